/*
 * Shows the MusicSets for one set id, or an artist's albums when created with an artist name. The
 * factories store the id and the optional artist in the arguments, and onCreateView reads them
 * back. It then builds or hides the title bar, sets up the adapter and layout, and starts a load
 * through ActionBarHelper. loadData picks the MusicSetManager query, and onDataLoaded passes the
 * result to SongListAdapter2. AppSettings supplies the list-or-grid choice for each set id, and
 * setColumns applies it by building a new layout manager on every call.
 */
package com.prisario.music.activity.main;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.AlbumMorePopup;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.util.AppSettings;
import com.prisario.music.util.MusicSetFactory;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.ActionBarHelper;
import com.lb.library.ScreenUtil;
import com.style.musicpro.playerfree.musicup.musicstar.R;

import java.util.List;

public class SongListFragment extends BaseFragment implements View.OnClickListener {
	private MusicRecyclerView recyclerView;
	private SongListAdapter2 adapter;
	private String artist;
	/**
	 * Package-visible because SongListAdapter2 passes it to the skin's default artwork lookup.
	 */
	int setId;

	private View emptyView;
	private View titleLayout;
	SkinConfig skin = MyApplication.instance.skin;

	/**
	 * The id is stored in a Bundle, which onCreateView reads back through getArguments().
	 */
	public static SongListFragment newInstance(int setId) {
		SongListFragment fragment = new SongListFragment();
		Bundle data = new Bundle();
		data.putInt("setId", setId);
		fragment.setArguments(data);
		return fragment;
	}

	public static SongListFragment newInstance(String artist) {
		SongListFragment fragment = new SongListFragment();
		Bundle data = new Bundle();
		data.putString("artist", artist);
		// The value -5 together with an artist name is the combination that loadData turns into an
		// artist-album query.
		data.putInt("setId", -5);
		fragment.setArguments(data);
		return fragment;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// A Bundle without "setId" also falls back to -5, matching the case with no arguments.
			setId = bundle.getInt("setId", -5);
			artist = bundle.getString("artist", null);
		} else {
			setId = -5;
		}

		View root = inflater.inflate(R.layout.fragment_album, null);
		emptyView = root.findViewById(R.id.layout_list_empty);

		titleLayout = root.findViewById(R.id.main_title_layout);
		// set -5 with an artist name is shown embedded in the artist page, without its own title bar
		if (setId != -5 || artist == null) {
			titleLayout.findViewById(R.id.album_back).setOnClickListener(this);
			titleLayout.findViewById(R.id.album_search).setOnClickListener(this);
			titleLayout.findViewById(R.id.album_more).setOnClickListener(this);
			((TextView) titleLayout.findViewById(R.id.album_title)).setText(MusicSetFactory.getTitle(setId));
			((BaseActivity) activity).setActionBarHeight(titleLayout);
		} else {
			titleLayout.setVisibility(View.GONE);
		}

		recyclerView = (MusicRecyclerView) root.findViewById(R.id.recyclerview);
		adapter = new SongListAdapter2(this, inflater);
		// Zero selects a list, and any other value selects a grid.
		int columns = AppSettings.getInstance().getListMode(setId);
		// Must come after the adapter is created, since setColumns calls adapter.setGridMode.
		setColumns(columns);
		recyclerView.setEmptyView(emptyView);
		recyclerView.setAdapter(adapter);
		ActionBarHelper.load(this);
		applySkin();
		return root;
	}

	@Override
	protected final void onDataLoaded(Object data) {
		// If onDataLoaded is called before onCreateView has built the adapter, it does nothing.
		if (adapter != null) {
			adapter.setItems((List) data);
		}
	}

	@Override
	public final void refresh() {
		ActionBarHelper.load(this);
	}

	@Override
	protected final Object loadData() {
		List data = null;
		if (setId == -5 && artist != null) {
			data = MusicSetManager.getInstance().getArtistAlbums(artist);
		} else {
			data = MusicSetManager.getInstance().getMusicSets(setId);
		}
		return data;
	}

	public final void setColumns(int columns) {
		// Before onCreateView there is no list to configure, so the call is ignored.
		if (recyclerView != null) {
			GridLayoutManager gridLayoutManager;
			LinearLayoutManager linearLayoutManager;
			if (columns != 0) {
				// Two columns in portrait and three in landscape. Each cell's artwork is the
				// screen width divided by the span, for example 1080 / 3 = 360 pixels.
				int span = 2;
				if (ScreenUtil.isLandscape(activity)) {
					span = 3;
				}
				gridLayoutManager = new GridLayoutManager(activity, span);
				adapter.setGridMode(true, ScreenUtil.getScreenWidth(activity) / span);
				recyclerView.setLayoutManager(gridLayoutManager);
			} else {
				// 1 = vertical orientation
				linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
				// List rows use AlbumArtLoader's default size instead of one derived from the
				// screen width.
				adapter.setGridMode(false, AlbumArtLoader.defaultImageSize);
				recyclerView.setLayoutManager(linearLayoutManager);
			}
		}
	}

	@Override
	public final void applySkin() {
		skin = MyApplication.instance.skin;
		applyEmptyViewSkin(emptyView, skin);
		titleLayout.setBackgroundColor(skin.getTitleColor());
		// Rebinding lets the rows pick up the new skin's text colours and default artwork.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.album_back:
			goBack();
			break;
		case R.id.album_more:
			new AlbumMorePopup(activity, setId).show(view);
			break;
		case R.id.album_search:
			((MainActivity) activity).showFragment(SearchFragment.newInstance());
			break;
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
	}
}
