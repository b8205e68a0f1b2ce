/*
 * Feeds MusicMenuFragment's action grid from a list of MenuItem entries, each shown as an icon and
 * a label. Each row view takes its item's title string resource as its id. The fragment's item
 * click handler switches on that id to pick the action.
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

final class MenuAdapter extends BaseAdapter
{

    LayoutInflater inflater;
    /**
     * Raw list expected to hold only MenuItem objects; itemAt casts each element, so any other
     * type throws ClassCastException.
     */
    ArrayList items;
    final MusicMenuFragment fragment;

    public MenuAdapter(MusicMenuFragment fragment, LayoutInflater inflater, ArrayList items)
    {
        super();
        this.fragment = fragment;
        this.items = items;
        this.inflater = inflater;
    }

    private MenuItem itemAt(int i)
    {
        return (MenuItem)items.get(i);
    }

    public final int getCount()
    {
        return items.size();
    }

    public final Object getItem(int i)
    {
        return itemAt(i);
    }

    public final long getItemId(int i)
    {
        // The position itself serves as the id; the title resource on the view is what identifies
        // the action.
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // A new row is inflated on every call and the recycled view passed in is ignored.
        view = inflater.inflate(R.layout.dialog_menu_item, null);
        ImageView imageview = (ImageView)view.findViewById(com.style.musicpro.playerfree.musicup.musicstar.R.id.item_image);
        TextView textview = (TextView)view.findViewById(com.style.musicpro.playerfree.musicup.musicstar.R.id.item_text);
        MenuItem menuItem = itemAt(i);
        imageview.setImageResource(menuItem.iconId);
        textview.setText(menuItem.titleId);
        // onItemClick in MusicMenuFragment depends on this id being the title resource.
        view.setId(menuItem.titleId);
        return view;
    }
}
