/*
 * Lets the user switch between the default skin and the chosen skin, open a skin from a grid, or
 * add a picture as a new skin. Two pairs of main and control fragments preview the two skins. A
 * tap on a pick button sets the skin mode, and a grid tap opens SkinFragment for that skin.
 * applySkin reloads the backgrounds and the skin list on create, on theme changes and after a
 * picture is added. An added picture is first copied into app storage, and the copy's path becomes
 * the new skin.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lb.library.DensityUtil;
import com.lb.library.ToastUtil;
import com.lb.library.ViewUtil;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.main.ControlFragment;
import com.prisario.music.activity.main.MainFragment;
import com.prisario.music.dialog.SkinFragment;
import com.prisario.music.model.skin.SkinColor;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.widget.ActionBarHelper;
import com.style.musicpro.playerfree.musicup.musicstar.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Skins: previews of the default and the chosen skin (a tap picks one), the skins to choose from, adding a picture. */
public class ActivityTheme extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Backs the grid; the adapter's positions index it directly, and applySkin replaces its
     * contents.
     */
    private final List<SkinColor> skins = new ArrayList<>();
    private final SkinAdapter adapter = new SkinAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        // After a recreation the fragment manager restores the previews itself, so adding them
        // only on a fresh start avoids duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.theme_preview_main_1, MainFragment.newInstance(1))
                    .add(R.id.theme_preview_control_1, ControlFragment.newInstance(1))
                    .add(R.id.theme_preview_main_2, MainFragment.newInstance(2))
                    .add(R.id.theme_preview_control_2, ControlFragment.newInstance(2))
                    .commit();
        }
        setActionBarHeight(findViewById(R.id.activity_title_layout));
        findViewById(R.id.activity_back).setOnClickListener(v -> finish());
        findViewById(R.id.theme_add_picture).setOnClickListener(this);
        findViewById(R.id.theme_pick_1).setOnClickListener(this);
        findViewById(R.id.theme_pick_2).setOnClickListener(this);
        GridView grid = (GridView) findViewById(R.id.theme_skins);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        applySkin();
    }

    private void applySkin() {
        SkinConfig skin = MyApplication.instance.skin;
        ViewUtil.setBackground(findViewById(R.id.activity_root), skin.background);
        findViewById(R.id.activity_title_layout).setBackgroundColor(skin.getTitleColor());
        ViewUtil.setBackground(findViewById(R.id.theme_preview_1), SkinManager.getDefaultBackground(this));
        ViewUtil.setBackground(findViewById(R.id.theme_preview_2), SkinManager.getCustomBackground(this));
        // Cleared before refilling so that repeated calls do not duplicate tiles;
        // notifyDataSetChanged then redraws the grid.
        skins.clear();
        skins.addAll(SkinManager.getSkins(this));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        applySkin();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight to skins because the adapter's items are that same list.
        SkinFragment.newInstance(skins.get(position)).show(getSupportFragmentManager(), null);
    }

    @Override
    public void onClick(View view) {
        // Add picture asks for any image with ACTION_GET_CONTENT under request code 1; any other
        // click is one of the two pick buttons.
        if (view.getId() == R.id.theme_add_picture) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
            return;
        }
        // The previews pick the skin mode: the default light skin or the chosen skin.
        SkinManager.setSkinMode(this, view.getId() == R.id.theme_pick_1 ? 0 : 1);
        MyApplication.skinNotifier.notifySkinChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data, leaves the skins as they are.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        // Naming the file after the current time in milliseconds gives each added picture its own
        // file.
        File file = new File(getFilesDir(), "skin_" + System.currentTimeMillis());
        ActionBarHelper.execute(() -> {
            // Both streams close on leaving the block, even on failure; a failed copy shows a
            // toast and returns before any skin is added.
            try (InputStream in = getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                // Each read fills at most the 8 KiB buffer, and only its count n is written, so a
                // short final read writes just its own bytes.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                runOnUiThread(() -> ToastUtil.show(this, R.string.act_theme_add_failed));
                return;
            }
            // The skin is added and the views reloaded on the UI thread, and only after the whole
            // copy has succeeded.
            runOnUiThread(() -> {
                SkinManager.addSkin(this, file.getPath());
                applySkin();
            });
        });
    }

    /** One tile per skin: its colour, or its picture scaled down. */
    private final class SkinAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return skins.size();
        }

        @Override
        public Object getItem(int position) {
            return skins.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses a recycled tile when the grid passes one; only new tiles get the crop scaling
            // and a height of 72 dp across the full column width.
            ImageView image = (ImageView) view;
            if (image == null) {
                image = new ImageView(ActivityTheme.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(ActivityTheme.this, 72)));
            }
            SkinColor skin = skins.get(position);
            // Type 0 is a plain colour tile in the theme colour; any other type decodes the
            // picture file at skin.url.
            if (skin.type == 0) {
                image.setImageDrawable(new ColorDrawable(SkinManager.getThemeColor(ActivityTheme.this, skin)));
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes every 8th pixel in each direction, so a 1080 by 1920 picture loads as
                // 135 by 240 for the small tile.
                options.inSampleSize = 8;
                image.setImageBitmap(BitmapFactory.decodeFile(skin.url, options));
            }
            return image;
        }
    }
}
