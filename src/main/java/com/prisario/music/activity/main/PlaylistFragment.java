/*
 * Shows the playlist screen: a header with three fixed entries (recently played, recently added,
 * favourites) and a banner over the user's own playlists, which follow in an AlbumAdapter.
 * loadData builds a PlaylistData holding the song counts of the three fixed sets and the list of
 * user sets; onDataLoaded writes the counts into the header and hands the sets to the adapter.
 * refresh passes the fragment to ActionBarHelper.load. applySkin restyles every header view from
 * the current skin and redraws the list. Clicks open a fixed set's songs or its menu, the
 * new-playlist dialog, or go back; dragging user playlists is handled by PlaylistDragListener.
 */
package com.prisario.music.activity.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.MusicMenuFragment;
import com.prisario.music.dialog.PlaylistEditDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.util.MusicSetFactory;
import com.prisario.music.view.recycle.DragCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.ActionBarHelper;
import com.lb.library.ViewUtil;
import com.style.musicpro.playerfree.musicup.musicstar.R;

public final class PlaylistFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The "artist" text views show song counts followed by suffix, not artist names.
     */
    private TextView recentAddArtist;
    private TextView recentAddTitle;
    /**
     * Package-private, unlike its siblings, so other classes in this package can reach it.
     */
    TextView recentPlayArtist;
    private TextView recentPlayTitle;
    private TextView favouriteArtist;
    private TextView favouriteTitle;

    private TextView mainListArtist;
    private TextView mainListTitle;

    private View mainListBanner;

    private View recentAddBanner;
    private ImageView recentAddImage;

    private View recentAddSplit;
    private ImageView recentAddMenu;

    private View recentPlayBanner;
    private ImageView recentPlayImage;

    private View recentPlaySplit;
    private ImageView recentPlayMenu;

    private View favouriteBanner;
    private ImageView favouriteImage;

    private View favouriteSplit;
    private ImageView favouriteMenu;

    private View mainDivider;
    private ImageView mainPlaylistAdd;

    private View titleLayout;

    /**
     * A space plus the "all music" string, so a count of 12 is shown as "12" then that text.
     */
    String suffix;
    private AlbumAdapter adapter;
    /**
     * Replaced in applySkin; rows read it when they are built, so rows created later get the new
     * skin.
     */
    SkinConfig skin = MyApplication.instance.skin;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Built first because onDataLoaded appends it to every count.
        this.suffix = " " + this.activity.getString(R.string.des_all_music);
        View inflate = layoutInflater.inflate(R.layout.fragment_playlist, null);
        // The header is inflated separately and given to the adapter as its header view. Its views
        // must therefore be found in header, not in the fragment layout.
        View header = layoutInflater.inflate(R.layout.fragment_playlist_header, null);
        this.recentPlayBanner = header.findViewById(R.id.list_recent_play_banner);
        this.recentPlayImage = (ImageView) this.recentPlayBanner.findViewById(R.id.list_recent_play_image);
        this.recentPlayTitle = (TextView) this.recentPlayBanner.findViewById(R.id.list_recent_play_title);
        this.recentPlayArtist = (TextView) this.recentPlayBanner.findViewById(R.id.list_recent_play_artist);
        this.recentPlayMenu = (ImageView) this.recentPlayBanner.findViewById(R.id.list_recent_play_menu);
        // Each banner has its own view with this id, so the lookup is scoped to the banner to get
        // that banner's divider rather than the first one in the header.
        this.recentPlaySplit = this.recentPlayBanner.findViewById(R.id.music_item_splite);
        this.recentPlayMenu.setOnClickListener(this);
        this.recentPlayBanner.setOnClickListener(this);

        this.recentAddBanner = header.findViewById(R.id.list_recent_add_banner);
        this.recentAddImage = (ImageView) this.recentAddBanner.findViewById(R.id.list_recent_add_image);
        this.recentAddTitle = (TextView) this.recentAddBanner.findViewById(R.id.list_recent_add_title);
        this.recentAddArtist = (TextView) this.recentAddBanner.findViewById(R.id.list_recent_add_artist);
        this.recentAddMenu = (ImageView) this.recentAddBanner.findViewById(R.id.list_recent_add_menu);
        this.recentAddSplit = this.recentAddBanner.findViewById(R.id.music_item_splite);
        this.recentAddMenu.setOnClickListener(this);
        this.recentAddBanner.setOnClickListener(this);

        this.favouriteBanner = header.findViewById(R.id.list_favourite_banner);
        this.favouriteImage = (ImageView) this.favouriteBanner.findViewById(R.id.list_favourite_image);
        this.favouriteTitle = (TextView) this.favouriteBanner.findViewById(R.id.list_favourite_title);
        this.favouriteArtist = (TextView) this.favouriteBanner.findViewById(R.id.list_favourite_artist);
        this.favouriteMenu = (ImageView) this.favouriteBanner.findViewById(R.id.list_favourite_menu);
        this.favouriteSplit = this.favouriteBanner.findViewById(R.id.music_item_splite);
        this.favouriteMenu.setOnClickListener(this);
        this.favouriteBanner.setOnClickListener(this);

        this.mainListBanner = header.findViewById(R.id.main_list_banner);
        this.mainListTitle = (TextView) this.mainListBanner.findViewById(R.id.main_list_name);
        this.mainListArtist = (TextView) this.mainListBanner.findViewById(R.id.main_list_artist);
        this.mainPlaylistAdd = (ImageView) this.mainListBanner.findViewById(R.id.main_playlist_add);
        this.mainDivider = header.findViewById(R.id.main_divider);
        this.mainPlaylistAdd.setOnClickListener(this);

        MusicRecyclerView recyclerView = (MusicRecyclerView) inflate.findViewById(R.id.recyclerview);
        this.adapter = new AlbumAdapter(this, layoutInflater);
        Activity context = this.activity;
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        this.adapter.setHeaderView(header);
        recyclerView.setAdapter(this.adapter);
        // Reordering is handed to PlaylistDragListener; unlike the play-queue screen, long-press
        // drag is not turned off here.
        new ItemTouchHelper(new DragCallback(new PlaylistDragListener(this))).attachToRecyclerView(recyclerView);

        this.titleLayout = inflate.findViewById(R.id.main_title_layout);
        this.titleLayout.findViewById(R.id.music_back).setOnClickListener(this);
        ((MainActivity) this.activity).setActionBarHeight(this.titleLayout);

        refresh();
        // Runs after every header view and titleLayout has been found, since it restyles each of
        // them.
        applySkin();
        return inflate;
    }

    @Override
    public final void onMusicChanged(Music music) {
        super.onMusicChanged(music);
        // The callback can arrive before the view exists; once it does, PlaylistScrollTask runs
        // 500 ms later on this view's message queue.
        if (this.recentPlayArtist != null) {
            this.recentPlayArtist.postDelayed(new PlaylistScrollTask(this), 500);
        }
    }

    @Override
    protected final void onDataLoaded(Object data) {
        PlaylistData playlistData = (PlaylistData) data;
        // A null adapter means the view has not been created yet, so the loaded data is dropped.
        if (this.adapter != null) {
            this.recentAddArtist.setText(playlistData.recentAddCount + this.suffix);
            this.recentPlayArtist.setText(playlistData.recentPlayCount + this.suffix);
            this.favouriteArtist.setText(playlistData.favouriteCount + this.suffix);
            this.adapter.setItems(playlistData.musicSets);
            // The banner shows the adapter's item count once the new sets are in, as " ( n )".
            this.mainListArtist.setText(" ( " + this.adapter.getItemCount() + " )");
        }
    }

    @Override
    public final void refresh() {
        ActionBarHelper.load(this);
    }

    @Override
    protected final Object loadData() {
        PlaylistData playlistData = new PlaylistData();
        // Set ids map to fields as stored here: -3 to recentAddCount, -2 to recentPlayCount, 1 to
        // favouriteCount.
        playlistData.recentAddCount = MusicSetManager.getInstance().getMusicCount(-3);
        playlistData.recentPlayCount = MusicSetManager.getInstance().getMusicCount(-2);
        playlistData.favouriteCount = MusicSetManager.getInstance().getMusicCount(1);
        playlistData.musicSets = MusicSetManager.getInstance().getMusicSets(false);
        return playlistData;
    }

    @Override
    public final void applySkin() {
        // Re-read so a skin swapped app-wide since the last call is used here and by rows built
        // afterwards.
        this.skin = MyApplication.instance.skin;
        this.titleLayout.setBackgroundColor(this.skin.getTitleColor());
        ViewUtil.setBackground(this.recentAddBanner, this.skin.getItemBackground());
        ViewUtil.setBackground(this.recentPlayBanner, this.skin.getItemBackground());
        ViewUtil.setBackground(this.favouriteBanner, this.skin.getItemBackground());
        this.mainListBanner.setBackgroundColor(this.skin.getBannerColor());
        this.recentAddTitle.setTextColor(this.skin.getTextColor());
        this.recentPlayTitle.setTextColor(this.skin.getTextColor());
        this.favouriteTitle.setTextColor(this.skin.getTextColor());
        this.mainListTitle.setTextColor(this.skin.getTextColor());
        this.mainListArtist.setTextColor(this.skin.getTextColor());
        this.recentAddArtist.setTextColor(this.skin.getSecondTextColor());
        this.recentPlayArtist.setTextColor(this.skin.getSecondTextColor());
        this.favouriteArtist.setTextColor(this.skin.getSecondTextColor());
        this.recentAddSplit.setBackgroundColor(this.skin.getDividerColor());
        this.recentPlaySplit.setBackgroundColor(this.skin.getDividerColor());
        this.favouriteSplit.setBackgroundColor(this.skin.getDividerColor());
        this.mainDivider.setBackgroundColor(this.skin.getDividerColor());
        // Menu, add and banner icons each have a day and a night variant, chosen by isLightTheme.
        this.recentAddMenu.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        this.recentPlayMenu.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        this.favouriteMenu.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        this.mainPlaylistAdd.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_list_add : R.drawable.ic_list_add_w);
        this.recentPlayImage.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_recent_play : R.drawable.ic_recent_play_night);
        this.recentAddImage.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_recent_add : R.drawable.ic_recent_add_night);
        this.favouriteImage.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_favourite : R.drawable.ic_favourite_night);
        // Redraws the list after the header is restyled.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_playlist_add:
                PlaylistEditDialog.newInstance(null, null, 0).show(getFragmentManager(), null);
                return;
            case R.id.music_back:
                goBack();
                return;
            // Each fixed set has two handlers: the banner opens its song list, the menu icon opens
            // its menu; the set object is built fresh from MusicSetFactory on each click.
            case R.id.list_recent_play_banner:
                ((MainActivity) this.activity).showFragment(MusicListFragment.newInstance(MusicSetFactory.getRecentPlaySet(this.activity)));
                return;
            case R.id.list_recent_play_menu:
                MusicMenuFragment.newInstance(MusicSetFactory.getRecentPlaySet(this.activity)).show(getFragmentManager(), null);
                return;
            case R.id.list_recent_add_banner:
                ((MainActivity) this.activity).showFragment(MusicListFragment.newInstance(MusicSetFactory.getRecentAddSet(this.activity)));
                return;
            case R.id.list_recent_add_menu:
                MusicMenuFragment.newInstance(MusicSetFactory.getRecentAddSet(this.activity)).show(getFragmentManager(), null);
                return;
            case R.id.list_favourite_banner:
                ((MainActivity) this.activity).showFragment(MusicListFragment.newInstance(MusicSetFactory.getFavouriteSet(this.activity)));
                return;
            case R.id.list_favourite_menu:
                MusicMenuFragment.newInstance(MusicSetFactory.getFavouriteSet(this.activity)).show(getFragmentManager(), null);
                return;
            default:
                return;
        }
    }
}
