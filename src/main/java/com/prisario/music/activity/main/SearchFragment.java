/*
 * Search page over every song. The constructor fixes the all-music set as the source, loadData
 * reads that set's song list from MusicSetManager, and onDataLoaded hands the list to
 * SearchAdapter. Each text change is trimmed, lowercased and passed to the adapter's filter, which
 * also shows or hides the cancel button. Several fields are package-visible because SearchAdapter
 * and SearchItemHolder read the skin, the set, the keyboard manager, the edit field and the cancel
 * button directly.
 */
package com.prisario.music.activity.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.ActionBarHelper;
import com.style.musicpro.playerfree.musicup.musicstar.R;

import java.util.List;

public final class SearchFragment extends BaseFragment implements TextWatcher, View.OnClickListener {
	/**
	 * Replaced in applySkin. Rows read it again on each bind.
	 */
	SkinConfig skin = MyApplication.instance.skin;
	MusicSet currentSet;
	InputMethodManager inputMethodManager;
	EditText searchEdit;

	private MusicRecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private SearchAdapter adapter;
	private View titleLayout;
	private View emptyView;
	View cancelButton;

	public SearchFragment() {
		super();
		currentSet = MusicSet.createAllMusicSet();
	}

	public static SearchFragment newInstance() {
		SearchFragment fragment = new SearchFragment();
		return fragment;
	}

	@Override
	public final void onStop() {
		super.onStop();
		// hide the soft keyboard when leaving the search page
		if (inputMethodManager.isActive()) {
			if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Fetched first because onStop() and SearchItemHolder both use inputMethodManager to hide
		// the keyboard.
		inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View root = inflater.inflate(R.layout.fragment_search, null);
		emptyView = root.findViewById(R.id.layout_list_empty);
		cancelButton = root.findViewById(R.id.main_search_cancel);
		cancelButton.setOnClickListener(this);
		root.findViewById(R.id.main_search_back).setOnClickListener(this);

		recyclerView = (MusicRecyclerView) root.findViewById(R.id.recyclerview);
		recyclerView.setEmptyView(emptyView);
		// 1 = vertical orientation
		layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new SearchAdapter(this, inflater);
		recyclerView.setAdapter(adapter);

		searchEdit = (EditText) root.findViewById(R.id.main_search_edittext);
		searchEdit.addTextChangedListener(this);
		titleLayout = root.findViewById(R.id.main_title_layout);
		((BaseActivity) activity).setActionBarHeight(titleLayout);
		// refresh repeats this same load call, so a refresh reloads the songs and reapplies the
		// current query through setSongs.
		ActionBarHelper.load(this);
		// Runs last because it uses emptyView, titleLayout, searchEdit and adapter, all of which
		// are assigned above.
		applySkin();
		return root;
	}

	@Override
	public final void onMusicChanged(Music playInfo) {
	}

	@Override
	protected final void onDataLoaded(Object data) {
		// setSongs copies the elements into the adapter's own list.
		adapter.setSongs((List) data);
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void refresh() {
		ActionBarHelper.load(this);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	protected final Object loadData() {
		List songs = MusicSetManager.getInstance().getMusicList(currentSet);
		return songs;
	}

	@Override
	public final void applySkin() {
		skin = MyApplication.instance.skin;
		applyEmptyViewSkin(emptyView, skin);
		titleLayout.setBackgroundColor(skin.getTitleColor());
		// The edit field's text and hint colours are fixed translucent white and do not follow the
		// skin.
		searchEdit.setTextColor(0xccffffff);
		searchEdit.setHintTextColor(0x80ffffff);
		// Rebinding makes the visible rows pick up the new skin's text colours in
		// SearchAdapter.onBindViewHolder.
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_search_back:
			goBack();
			break;
		case R.id.main_search_cancel:
			// Setting empty text fires onTextChanged, so the full list comes back and the cancel
			// button hides.
			searchEdit.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s == null) {
			adapter.filter(null);
		} else {
			// Trimming makes a query of only spaces act like an empty one. Lowercasing matches the
			// adapter's lowercased titles and artists.
			adapter.filter(s.toString().trim().toLowerCase());
		}
	}
}
