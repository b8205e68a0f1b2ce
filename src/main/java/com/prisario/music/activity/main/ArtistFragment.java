/*
 * Builds an artist page for one MusicSet: a header image at full screen width and 200 dp tall, the
 * artist's name, and two tabs. The tab pages come from MusicListFragment for the set and from
 * SongListFragment for the artist's name. newInstance writes the set into the arguments Bundle
 * under "set", and onCreateView reads it back. The selected tab survives recreation through
 * "pager_index", and applySkin colours the tab indicator from the current application skin.
 */
package com.prisario.music.activity.main;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.adapter.TabPagerAdapter;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.view.PagerSlidingTabStrip;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.ViewUtil;
import com.style.musicpro.playerfree.musicup.musicstar.R;

import java.util.ArrayList;
import java.util.List;

public final class ArtistFragment extends BaseFragment implements View.OnClickListener {
	private SkinConfig skin;
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabs;
	private MusicSet artist;

	public ArtistFragment() {
		super();
		// The skin is read here and read again in applySkin, so a new skin takes effect whenever
		// applySkin is called.
		skin = MyApplication.instance.skin;
	}

	public static ArtistFragment newInstance(MusicSet musicSet) {
		ArtistFragment fragment = new ArtistFragment();
		Bundle data = new Bundle();
		data.putSerializable("set", musicSet);
		fragment.setArguments(data);
		return fragment;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			artist = (MusicSet) getArguments().getSerializable("set");
		}
		// With no usable argument the page still builds, from an empty-named set with id -4, which
		// is the id SongItemHolder routes to this fragment.
		if (artist == null) {
			artist = new MusicSet(-4, "");
		}
		View root = inflater.inflate(R.layout.fragment_artist, null);
		tabs = (PagerSlidingTabStrip) root.findViewById(R.id.tabs);
		viewPager = (ViewPager) root.findViewById(R.id.pager);
		List fragments = new ArrayList(2);
		fragments.add(MusicListFragment.newInstance(artist));
		// Passing only the name makes SongListFragment use set id -5 with an artist. This tab then
		// lists the artist's albums and hides its own title bar.
		fragments.add(SongListFragment.newInstance(artist.getName()));
		List titles = new ArrayList(2);
		titles.add(activity.getString(R.string.music));
		titles.add(activity.getString(R.string.album));
		FragmentManager fragmentManager = getChildFragmentManager();

		TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(fragmentManager, fragments, titles);
		viewPager.setAdapter(tabPagerAdapter);
		tabs.setViewPager(viewPager);

		ImageView imageView = (ImageView) root.findViewById(R.id.artist_image);
		// The width in pixels is the screen width. The height converts 200 dp to pixels for the
		// current density, for example 600 px at a density of 3.
		AlbumArtLoader.load(imageView, artist, ScreenUtil.getScreenWidth(activity), DensityUtil.dp2px(activity, 200.0F),
				R.drawable.th_album_large);

		TextView titleText = (TextView) root.findViewById(R.id.artist_title);
		titleText.setText(String.valueOf(artist.getName()));
		root.findViewById(R.id.artist_back).setOnClickListener(this);
		root.findViewById(R.id.artist_search).setOnClickListener(this);
		View titleLayout = root.findViewById(R.id.main_title_layout);
		((BaseActivity) activity).setActionBarHeight(titleLayout);
		// The title bar darkens from semi-opaque black at its top edge to transparent. The tab
		// strip below gets the same fade reversed, darkest at its bottom edge.
		GradientDrawable titleDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xcc000000, 0 });
		ViewUtil.setBackground(titleLayout, titleDrawable);
		GradientDrawable tabsDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] { 0xcc000000, 0 });
		ViewUtil.setBackground(root.findViewById(R.id.tabs_prarent), tabsDrawable);
		if (savedInstanceState != null) {
			// If the key is missing, getInt returns 0 and the first tab is shown.
			viewPager.setCurrentItem(savedInstanceState.getInt("pager_index"));
		}
		applySkin();
		return root;
	}

	@Override
	public final void onSaveInstanceState(Bundle outstate) {
		super.onSaveInstanceState(outstate);
		// viewPager is assigned only in onCreateView, so if state is saved before a view exists,
		// no index is written.
		if (viewPager != null) {
			outstate.putInt("pager_index", viewPager.getCurrentItem());
		}
	}

	@Override
	public final void applySkin() {
		skin = MyApplication.instance.skin;
		tabs.setIndicatorColor(skin.themeColor);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.artist_back:
			goBack();
			break;
		case R.id.artist_search:
			((MainActivity) activity).showFragment(SearchFragment.newInstance());
			break;

		default:
			break;
		}
	}
}
