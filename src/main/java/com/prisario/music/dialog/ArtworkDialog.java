/*
 * Changes the artwork stored for the item its ArtworkParams describes, either to a picked picture
 * or to none. A picked image is copied into a new time-stamped file under the app's files
 * directory and that path is stored. setArtwork deletes the file at the previously stored path,
 * saves the new value through MusicSetManager and refreshes the player's data.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.image.ArtworkParams;
import com.prisario.music.service.MusicPlayService;
import com.style.musicpro.playerfree.musicup.musicstar.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sets a song's or set's artwork to a picked picture, or back to the default.
 */
public final class ArtworkDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * onActivityResult checks this request code, so it handles only this dialog's pick.
     */
    private static final int REQUEST_PICK = 1;
    private ArtworkParams params;

    public static ArtworkDialog newInstance(ArtworkParams params) {
        ArtworkDialog dialog = new ArtworkDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        params = (ArtworkParams) getArguments().getSerializable("params");
        View view = inflater.inflate(R.layout.dialog_artwork, null);
        view.findViewById(R.id.artwork_pick).setOnClickListener(this);
        view.findViewById(R.id.artwork_default).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.artwork_pick) {
            // The dialog stays open until the picture comes back in onActivityResult.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK);
        } else {
            setArtwork(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the pick is cancelled or returns no data, the dialog stays open and the artwork is
        // unchanged.
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && data != null) {
            // Copied into the app's files so the artwork outlives the picked document's permission.
            File file = new File(activity.getFilesDir(), "artwork_" + System.currentTimeMillis());
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                // Copies the picture in 8 KB chunks until read reports the end of the stream.
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy removes the partial file and returns before setArtwork, so the old
                // artwork and its file are kept.
                file.delete();
                return;
            }
            setArtwork(file.getAbsolutePath());
        }
    }

    private void setArtwork(String path) {
        MusicSetManager manager = MusicSetManager.getInstance();
        String old = manager.getArtwork(params.type, params.id, params.name);
        // Deleting the file at the previous path keeps replaced pictures from piling up in app
        // storage. A null path, as after a reset, skips this step.
        if (old != null) {
            new File(old).delete();
        }
        // A null path stores the reset to the default artwork.
        manager.setArtwork(params.type, params.id, params.name, path);
        MusicPlayService.refreshData(activity);
        dismiss();
    }
}
