/*
 * Builds the main library screen: a header of banners for local songs, albums, artists, genres,
 * folders and playlists, placed above a recycler list of music sets. onCreateView reads the target
 * argument, finds the header views, sets up the adapter and layout manager, and applies the skin.
 * Only target 0 gets click listeners and drag reordering. loadData gathers the counts and sets
 * into a MainData, and onDataLoaded posts the counts to the banners and hands the sets to the
 * adapter. applySkin picks a SkinConfig by target and colors every view, and SongViewHolder reads
 * both the chosen skin and the target.
 */
package com.prisario.music.activity.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.PlaylistEditDialog;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.model.skin.SkinColor;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicSetFactory;
import com.prisario.music.view.recycle.DragCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.ActionBarHelper;
import com.lb.library.ScreenUtil;
import com.lb.library.ViewUtil;
import com.style.musicpro.playerfree.musicup.musicstar.R;

public class MainFragment extends BaseFragment implements OnClickListener {
	/**
	 * Starts as the application skin and is replaced by applySkin; row holders read it to restore
	 * their background after a drag.
	 */
	SkinConfig skin = MyApplication.instance.skin;
	private View rootView;
	private View titleLayout;
	private View localBanner;
	private TextView localName;
	private TextView localCount;
	private ImageView localPlay;
	private ImageView localImage;
	private View albumBanner;
	private TextView albumName;
	private TextView albumCount;
	private ImageView albumImage;
	private View artistBanner;
	private TextView artistName;
	private TextView artistCount;
	private ImageView artistImage;
	private View genreBanner;
	private TextView genreName;
	private TextView genreCount;
	private ImageView genreImage;
	private View folderBanner;
	private TextView folderName;
	private TextView folderCount;
	private ImageView folderImage;
	private View listBanner;
	private TextView listName;
	private ImageView playlistAdd;
	private ImageView playlistEdit;
	private View divider;
	private SongListAdapter adapter;
	boolean landscape;
	/**
	 * 0 is the interactive screen, while 1 and 2 choose a different skin in applySkin; any other
	 * value gets the application skin but no listeners.
	 */
	int target = 0;

	/**
	 * Skips null views and posts setText onto the view's queue, so the change runs on the UI
	 * thread whichever thread calls this, after work already queued for that view.
	 */
	private void setTextSafely(final TextView text, final String str) {
		if (text != null) {
			text.post(new Runnable() {
				@Override
				public void run() {
					text.setText(str);
				}
			});
		}
	}

	/**
	 * The target is kept in the arguments so it survives the fragment being recreated, and
	 * onCreateView reads it back.
	 */
	public static MainFragment newInstance(int target) {
		MainFragment fragment = new MainFragment();
		Bundle args = new Bundle();
		args.putInt("target", target);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no arguments, as with a plain constructor, target stays 0.
		if (getArguments() != null) {
			target = getArguments().getInt("target", 0);
		}
		rootView = inflater.inflate(R.layout.fragment_main, null);
		// The header is a separate view handed to the adapter below, so every banner lookup
		// searches headerView rather than rootView.
		View headerView = inflater.inflate(R.layout.fragment_main_header, null);
		titleLayout = rootView.findViewById(R.id.main_title_layout);
		localBanner = headerView.findViewById(R.id.main_local_banner);
		localName = (TextView) localBanner.findViewById(R.id.main_local_name);
		localCount = (TextView) localBanner.findViewById(R.id.main_local_count);
		localPlay = (ImageView) localBanner.findViewById(R.id.main_local_play);
		localImage = (ImageView) localBanner.findViewById(R.id.main_local_image);
		albumBanner = headerView.findViewById(R.id.main_album_banner);
		albumName = (TextView) albumBanner.findViewById(R.id.main_album_name);
		albumCount = (TextView) albumBanner.findViewById(R.id.main_album_count);
		albumImage = (ImageView) albumBanner.findViewById(R.id.main_album_image);
		artistBanner = headerView.findViewById(R.id.main_artist_banner);
		artistName = (TextView) artistBanner.findViewById(R.id.main_artist_name);
		artistCount = (TextView) artistBanner.findViewById(R.id.main_artist_count);
		artistImage = (ImageView) artistBanner.findViewById(R.id.main_artist_image);
		genreBanner = headerView.findViewById(R.id.main_genre_banner);
		genreName = (TextView) genreBanner.findViewById(R.id.main_genre_name);
		genreCount = (TextView) genreBanner.findViewById(R.id.main_genre_count);
		genreImage = (ImageView) genreBanner.findViewById(R.id.main_genre_image);
		folderBanner = headerView.findViewById(R.id.main_folder_banner);
		folderName = (TextView) folderBanner.findViewById(R.id.main_folder_name);
		folderCount = (TextView) folderBanner.findViewById(R.id.main_folder_count);
		folderImage = (ImageView) folderBanner.findViewById(R.id.main_folder_image);
		listBanner = headerView.findViewById(R.id.main_list_banner);
		listName = (TextView) listBanner.findViewById(R.id.main_list_name);
		playlistAdd = (ImageView) listBanner.findViewById(R.id.main_playlist_add);
		playlistEdit = (ImageView) listBanner.findViewById(R.id.main_playlist_edit);
		divider = headerView.findViewById(R.id.main_divider);
		MusicRecyclerView musicRecyclerView = (MusicRecyclerView) rootView.findViewById(R.id.recyclerview);
		musicRecyclerView.setEmptyView(rootView.findViewById(R.id.layout_list_empty));
		adapter = new SongListAdapter(this, inflater);
		landscape = ScreenUtil.isLandscape(activity);
		// Landscape uses a four-column grid with images a quarter of the screen wide, so a 1920 px
		// screen gives 480 px; portrait uses a vertical list with the default art size.
		if (landscape) {
			adapter.setImageSize(ScreenUtil.getScreenWidth(activity) / 4);
			musicRecyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
		} else {
			adapter.setImageSize(AlbumArtLoader.defaultImageSize);
			musicRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayout.VERTICAL, false));
		}
		adapter.setHeaderView(headerView);
		musicRecyclerView.setAdapter(adapter);
		// Must follow every lookup above and the adapter's creation, since applySkin touches all
		// those views and calls notifyDataSetChanged.
		applySkin();
		// Other targets get no click listeners and no drag helper, so the screen only displays
		// them.
		if (target == 0) {
			((MainActivity) activity).setActionBarHeight(titleLayout);
			rootView.findViewById(R.id.main_menu).setOnClickListener(this);
			rootView.findViewById(R.id.main_search).setOnClickListener(this);
			playlistAdd.setOnClickListener(this);
			listBanner.setOnClickListener(this);
			folderBanner.setOnClickListener(this);
			genreBanner.setOnClickListener(this);
			artistBanner.setOnClickListener(this);
			albumBanner.setOnClickListener(this);
			localPlay.setOnClickListener(this);
			localBanner.setOnClickListener(this);
			// Drag reordering of rows goes through a DragCallback wrapping a SortCallback bound to
			// this fragment.
			DragCallback callback = new DragCallback(new SortCallback(this));
			ItemTouchHelper dragHelper = new ItemTouchHelper(callback);
			dragHelper.attachToRecyclerView(musicRecyclerView);
		}
		// The same call is repeated on every refresh.
		ActionBarHelper.load(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// The codes passed to SongListFragment match those loadData uses for each banner's count:
		// -5 album, -4 artist, -8 genre and -6 folder.
		switch (v.getId()) {
		case R.id.main_menu:
			((MainActivity) activity).openMenu();
			break;
		case R.id.main_search:
			((MainActivity) activity).showFragment(SearchFragment.newInstance());
			break;
		case R.id.main_local_banner:
			((MainActivity) activity).showFragment(MusicListFragment.newInstance(MusicSetFactory.createLocalSet(activity)));
			break;
		// Starts playback of the local set directly, while tapping the banner itself opens the
		// list instead.
		case R.id.main_local_play:
			MusicPlayService.play(activity, MusicSetFactory.createLocalSet(activity), null);
			break;
		case R.id.main_album_banner:
			((MainActivity) activity).showFragment(SongListFragment.newInstance(-5));
			break;
		case R.id.main_artist_banner:
			((MainActivity) activity).showFragment(SongListFragment.newInstance(-4));
			break;
		case R.id.main_genre_banner:
			((MainActivity) activity).showFragment(SongListFragment.newInstance(-8));
			break;
		case R.id.main_folder_banner:
			((MainActivity) activity).showFragment(SongListFragment.newInstance(-6));
			break;
		case R.id.main_list_banner:
			((MainActivity) activity).showFragment(new PlaylistFragment());
			break;
		case R.id.main_playlist_add:
			// Opens the playlist dialog with no existing playlist data (null, null, 0).
			PlaylistEditDialog.newInstance(null, null, 0)
					.show(getFragmentManager(), null);
			break;
		default:
			break;
		}
	}

	@Override
	public final void applySkin() {
		// Target 1 takes a fresh config holding only the default background, and target 2 takes
		// the custom background plus a theme color; every other target reuses the application skin
		// as it is.
		SkinConfig seed;
		if (target == 1) {
			seed = new SkinConfig();
			seed.background = SkinManager.getDefaultBackground(activity);
		} else if (target == 2) {
			seed = new SkinConfig();
			seed.background = SkinManager.getCustomBackground(activity);
			// For target 2 the theme color comes from the first dark skin found: the application
			// skin, then the skin this fragment held before this call, else one computed from the
			// stored skin color. The field check sees the old value because the field is
			// reassigned only after this choice.
			if (!MyApplication.instance.skin.isLightTheme()) {
				seed.themeColor = MyApplication.instance.skin.themeColor;
			} else if (skin != null && !skin.isLightTheme()) {
				seed.themeColor = skin.themeColor;
			} else {
				SkinColor seedColor = SkinManager.getSkinColor(activity);
				seed.themeColor = SkinManager.getThemeColor(activity, seedColor);
			}
		} else {
			seed = MyApplication.instance.skin;
		}
		this.skin = seed;
		// Light themes get an opaque light gray root; dark ones stay transparent so whatever lies
		// behind shows through.
		if (skin.isLightTheme()) {
			rootView.setBackgroundColor(0xfff1f1f1);
		} else {
			rootView.setBackgroundColor(Color.TRANSPARENT);
		}
		titleLayout.setBackgroundColor(skin.getTitleColor());
		ViewUtil.setBackground(localBanner, skin.getItemBackground());
		ViewUtil.setBackground(albumBanner, skin.getItemBackground());
		ViewUtil.setBackground(artistBanner, skin.getItemBackground());
		ViewUtil.setBackground(genreBanner, skin.getItemBackground());
		ViewUtil.setBackground(folderBanner, skin.getItemBackground());
		ViewUtil.setBackground(listBanner, skin.getItemBackground());
		// Only the four category icons are tinted; the local image and play button swap drawables
		// by theme below instead.
		albumImage.setColorFilter(skin.getIconColor());
		artistImage.setColorFilter(skin.getIconColor());
		genreImage.setColorFilter(skin.getIconColor());
		folderImage.setColorFilter(skin.getIconColor());
		localName.setTextColor(skin.getTextColor());
		albumName.setTextColor(skin.getTextColor());
		artistName.setTextColor(skin.getTextColor());
		genreName.setTextColor(skin.getTextColor());
		folderName.setTextColor(skin.getTextColor());
		// The playlist banner has a name but no count, so it gets no second text color.
		listName.setTextColor(skin.getTextColor());
		localCount.setTextColor(skin.getSecondTextColor());
		albumCount.setTextColor(skin.getSecondTextColor());
		artistCount.setTextColor(skin.getSecondTextColor());
		genreCount.setTextColor(skin.getSecondTextColor());
		folderCount.setTextColor(skin.getSecondTextColor());
		localImage.setImageResource(
				skin.isLightTheme() ? R.drawable.ic_local_image : R.drawable.ic_local_image_night);
		localPlay.setImageResource(skin.isLightTheme() ? R.drawable.ic_main_play : R.drawable.ic_main_play_night);
		divider.setBackgroundColor(skin.getDividerColor());
		playlistAdd.setImageResource(skin.isLightTheme() ? R.drawable.ic_list_add : R.drawable.ic_list_add_w);
		playlistEdit.setImageResource(
				skin.isLightTheme() ? R.drawable.ic_list_arrow : R.drawable.ic_list_arrow_night_2);
		// Rebinds the list rows so they pick up the new skin.
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	protected final Object loadData() {
		MainData result = new MainData();
		result.allCount = MusicSetManager.getInstance().getCount(-1);
		result.artistCount = MusicSetManager.getInstance().getCount(-4);
		result.albumCount = MusicSetManager.getInstance().getCount(-5);
		result.folderCount = MusicSetManager.getInstance().getCount(-6);
		result.genreCount = MusicSetManager.getInstance().getCount(-8);
		result.musicSets = MusicSetManager.getInstance().getMusicSets(true);
		return result;
	}

	@Override
	protected final void onDataLoaded(Object data) {
		// The data is the MainData returned by loadData.
		MainData result = (MainData) data;
		setTextSafely(localCount, result.allCount + "");
		setTextSafely(artistCount, result.artistCount + "");
		setTextSafely(albumCount, result.albumCount + "");
		setTextSafely(genreCount, result.genreCount + "");
		setTextSafely(folderCount, result.folderCount + "");
		// Guards against a call made before onCreateView has created the adapter.
		if (adapter != null) {
			adapter.setSongs(result.musicSets);
		}
	}

	@Override
	public final void refresh() {
		ActionBarHelper.load(this);
	}
}
