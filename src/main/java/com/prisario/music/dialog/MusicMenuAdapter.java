/*
 * Feeds MusicMenuDialog's grid with MenuItem entries, each row showing an icon and a title string.
 * Because getView sets each row's view id to the item's title resource id, the dialog's
 * onItemClick can switch on view.getId() to tell which action was tapped.
 */
package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.style.musicpro.playerfree.musicup.musicstar.R;

import java.util.ArrayList;

/**
 * 菜单列表适配器
 */
final class MusicMenuAdapter extends BaseAdapter {
	final MusicMenuDialog dialog;
	LayoutInflater inflater;
	/**
	 * Must hold only MenuItem objects, since getItemAt casts every element.
	 */
	ArrayList items;
	
	public MusicMenuAdapter(MusicMenuDialog dialog,
			LayoutInflater inflater,
			ArrayList list) {
		this.dialog = dialog;
		items = list;
		this.inflater = inflater;
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	private MenuItem getItemAt(int position) {
		// Throws if position is outside the list or the element is not a MenuItem.
		return (MenuItem) items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so the setId below
		// always applies to a fresh view.
		View view = inflater.inflate(R.layout.dialog_menu_item, null);
		ImageView imageView = (ImageView) view.findViewById(com.style.musicpro.playerfree.musicup.musicstar.R.id.item_image);
		TextView textView = (TextView) view.findViewById(com.style.musicpro.playerfree.musicup.musicstar.R.id.item_text);
		MenuItem menuItem = getItemAt(position);
		imageView.setImageResource(menuItem.iconId);
		textView.setText(menuItem.titleId);
		// the title resource id doubles as the view id, read back in onItemClick
		view.setId(menuItem.titleId);
		return view;
	}
}
