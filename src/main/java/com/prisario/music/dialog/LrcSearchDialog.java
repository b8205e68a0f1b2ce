/*
 * Searches the whole external storage tree for .lrc files whose lower-cased names contain the
 * typed text, and stores the tapped file's path through AppSettings as the song's lyrics file.
 * search() reads the key on the UI thread, hands the walk to ActionBarHelper.execute, and posts
 * the found paths back to the UI thread. It runs once with the song's title prefilled, then again
 * on the button or the keyboard's action key.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.AppSettings;
import com.prisario.music.widget.ActionBarHelper;
import com.style.musicpro.playerfree.musicup.musicstar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Finds .lrc files on the device whose names hold the typed text and binds the chosen one to a song.
 */
public final class LrcSearchDialog extends BaseDialogFragment
        implements View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemClickListener {
    private Music music;
    private EditText editText;
    private ArrayAdapter adapter;

    public static LrcSearchDialog newInstance(Music music) {
        LrcSearchDialog dialog = new LrcSearchDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", music);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        music = (Music) getArguments().getSerializable("music");
        View view = inflater.inflate(R.layout.dialog_lrc_search, null);
        editText = (EditText) view.findViewById(R.id.lrc_search_edit);
        editText.setText(music.getTitle());
        editText.setOnEditorActionListener(this);
        view.findViewById(R.id.lrc_search_button).setOnClickListener(this);
        adapter = new ArrayAdapter(activity, R.layout.dialog_list_item, new ArrayList());
        ListView listView = (ListView) view.findViewById(R.id.lrc_search_list);
        listView.setAdapter(adapter);
        listView.setEmptyView(view.findViewById(R.id.lrc_search_empty));
        listView.setOnItemClickListener(this);
        search();
        return view;
    }

    private void search() {
        // The key is lower-cased with Locale.ROOT, the same way find lower-cases file names, so
        // matching ignores case. An empty key matches every .lrc file.
        final String key = editText.getText().toString().trim().toLowerCase(Locale.ROOT);
        ActionBarHelper.execute(new Runnable() {
            @Override
            public void run() {
                // Each run collects paths into its own list, so overlapping searches do not mix
                // results, and whichever run posts last decides what the list shows.
                final ArrayList paths = new ArrayList();
                find(Environment.getExternalStorageDirectory(), key, paths);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter is changed only here, on the UI thread, and clear followed
                        // by addAll replaces the old results.
                        adapter.clear();
                        adapter.addAll(paths);
                    }
                });
            }
        });
    }

    /**
     * Walks the tree depth-first and adds absolute paths in listing order. Every directory is
     * searched whatever its name, and a directory's own name never counts as a match.
     */
    private static void find(File dir, String key, ArrayList paths) {
        File[] files = dir.listFiles();
        // Unreadable directories list as null.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                find(file, key, paths);
            } else if (name.endsWith(".lrc") && name.contains(key)) {
                paths.add(file.getAbsolutePath());
            }
        }
    }

    @Override
    public void onClick(View view) {
        search();
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        search();
        // Every editor action starts a search and is reported as handled.
        return true;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The chosen path is stored against the song's id, then the player's data is refreshed and
        // the dialog closes.
        AppSettings.getInstance().setLrcPath(music.getId(), (String) adapter.getItem(position));
        MusicPlayService.refreshData(activity);
        dismiss();
    }
}
