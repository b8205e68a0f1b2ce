/*
 * Shows a small dialog for one skin that offers to select it and, for non-zero types, to delete
 * it. newInstance stores the skin's type and url in the arguments, and onCreateView copies them
 * into a fresh SkinColor. onClick dismisses the dialog, then either makes the skin current or
 * deletes it. Both paths end by notifying skinNotifier so listeners refresh.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinColor;
import com.prisario.music.model.skin.SkinManager;
import com.style.musicpro.playerfree.musicup.musicstar.R;

public final class SkinFragment extends BaseDialogFragment
    implements android.view.View.OnClickListener
{

    /**
     * Holds only the type and url taken from the arguments; the constructor supplies an empty
     * SkinColor until onCreateView fills it.
     */
    private SkinColor skinItem;

    public SkinFragment()
    {
        skinItem = new SkinColor();
    }

    public static SkinFragment newInstance(SkinColor skinColor)
    {
        SkinFragment fragment = new SkinFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", skinColor.type);
        bundle.putString("url", skinColor.url);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected final boolean isCancelableOnTouchOutside()
    {
        return true;
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        if(getArguments() != null)
        {
            // A missing type defaults to 10, so such a skin shows the delete entry.
            skinItem.type = getArguments().getInt("type", 10);
            skinItem.url = getArguments().getString("url");
        }
        View view = inflater.inflate(R.layout.dialog_skin, null);
        view.findViewById(R.id.skin_select).setOnClickListener(this);
        // Type 0 skins cannot be deleted from here: the delete entry and its divider are hidden
        // and get no listener.
        if(skinItem.type == 0)
        {
            view.findViewById(R.id.skin_delete).setVisibility(View.GONE);
            view.findViewById(R.id.skin_divider).setVisibility(View.GONE);
        } else
        {
            view.findViewById(R.id.skin_delete).setOnClickListener(this);
        }
        setDialogHeight(-2);
        return view;
    }

    public final void onClick(View view)
    {
        dismiss();
        if(view.getId() == R.id.skin_select)
        {
          // The skin and mode are saved before the notification, so listeners read the new state
          // when they react.
          SkinManager.setCurrentSkin(activity, skinItem);
          SkinManager.setSkinMode(activity, 1);
          MyApplication.skinNotifier.notifySkinChanged();
        } else
        if(view.getId() == R.id.skin_delete)
        {
          SkinManager.deleteSkin(activity, skinItem);
          MyApplication.skinNotifier.notifySkinChanged();
        }
    }
}
