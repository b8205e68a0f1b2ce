/*
 * Shows a dialog with a three-column grid of actions for one music set, where the set's id decides
 * which actions appear. onCreateView reads the set from the arguments, or builds the default set
 * when there is none. It then lists MenuItem entries and hands them to MenuAdapter. onItemClick
 * dismisses the dialog and dispatches on the clicked view's id, which MenuAdapter sets to the
 * item's title resource. Actions open further dialogs, start or enqueue playback through
 * MusicPlayService, or send a share intent.
 */
package com.prisario.music.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicSetFactory;
import com.lb.library.ToastUtil;
import com.style.musicpro.playerfree.musicup.musicstar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class MusicMenuFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener
{
  /**
   * Set in onCreateView and read by onItemClick, which assumes onCreateView has already run.
   */
  private com.prisario.music.entity.MusicSet musicSet;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Arguments are absent only when newInstance was given a null set, which falls back to the
    // default set.
    if (getArguments() != null)
    {
      musicSet = ((com.prisario.music.entity.MusicSet)getArguments().getSerializable("set"));
    }
    musicSet = musicSet == null ? MusicSetFactory.createDefault(activity) : musicSet;
    View view = inflater.inflate(R.layout.dialog_set_menu, null);
    GridView gridview = (GridView)view.findViewById(R.id.music_menu_grid);
    ArrayList items = new ArrayList();
    items.add(new MenuItem(R.string.operation_play, R.drawable.ic_menu_play));
    items.add(new MenuItem(R.string.operation_enqueue, R.drawable.ic_menu_enqueue));
    // Play and Enqueue always come first. For example, id -5 gives Play, Enqueue, Add to, Artwork,
    // Share and Delete tracks, six items in two rows of three.
    if (musicSet.getId() > 1)
    {
      items.add(new MenuItem(R.string.list_rename, R.drawable.ic_menu_rename));
    }
    if (musicSet.getId() == -5 || musicSet.getId() == -6 || musicSet.getId() == -4 || musicSet.getId() == -8 || musicSet.getId() == -3 || musicSet.getId() == -2)
    {
      items.add(new MenuItem(R.string.add_to, R.drawable.ic_menu_add));
    }
    if (musicSet.getId() == -5 || musicSet.getId() == -6 || musicSet.getId() == -4 || musicSet.getId() == -8 || musicSet.getId() > 1)
    {
      items.add(new MenuItem(R.string.dlg_manage_artwork, R.drawable.ic_menu_artwork));
    }
    // The share threshold is greater than 0, while artwork, rename and delete need greater than 1,
    // so id 1 gets share but none of those three.
    if (musicSet.getId() == -5 || musicSet.getId() == -6 || musicSet.getId() == -4 || musicSet.getId() == -8 || musicSet.getId() > 0)
    {
      items.add(new MenuItem(R.string.slidingmenu_share, R.drawable.ic_menu_share));
    }
    if (musicSet.getId() > 1)
    {
      items.add(new MenuItem(R.string.list_delete, R.drawable.ic_menu_remove));
    }
    if (musicSet.getId() == -5 || musicSet.getId() == -6 || musicSet.getId() == -4 || musicSet.getId() == -8)
    {
      items.add(new MenuItem(R.string.equize_edit_delete, R.drawable.ic_menu_remove));
    }
    MenuAdapter adapter = new MenuAdapter(this, inflater, items);
    gridview.setNumColumns(3);
    gridview.setAdapter(adapter);
    gridview.setOnItemClickListener(this);
    TextView title = ((TextView)view.findViewById(R.id.music_menu_title));
    // For -6 the name is a path and only its last segment is shown, so "/music/rock" shows as
    // "rock".
    if (musicSet.getId() == -6)
    {
      title.setText(new File(musicSet.getName()).getName());
    } else {
      title.setText(musicSet.getName());
    }
    // -2 equals ViewGroup.LayoutParams.WRAP_CONTENT.
    setDialogHeight(-2);
    return view;
  }

  @Override
  public final void onItemClick(AdapterView adapterview, View view, int i, long l)
  {
    // The menu closes first, whatever was clicked, and each branch then opens its own follow-up.
    dismiss();
    switch (view.getId())
    {
      case R.string.list_rename:
        PlaylistEditDialog.newInstance(musicSet, null, 1).show(getFragmentManager(), null);
        return;
        
      case R.string.dlg_manage_artwork:
    	// Album and artist are filled by set type: -4 fills only the artist, -6 uses the last path
    	// segment as the album, and the others use the name as the album. Ids outside these cases
    	// return without showing a dialog.
    	com.prisario.music.model.image.ArtworkParams artwork = new com.prisario.music.model.image.ArtworkParams(1, musicSet.getId(), musicSet.getName());
        if (musicSet.getId() == -5) {    
          artwork.album = musicSet.getName();
          artwork.artist = "";
        }
        else if (musicSet.getId() == -6){
          artwork.album = new File(musicSet.getName()).getName();
          artwork.artist = "";
        }
        else if (musicSet.getId() == -4){
          artwork.album = "";
          artwork.artist = musicSet.getName();
        } 
        else if (musicSet.getId() == -8) {
          artwork.album = musicSet.getName();
          artwork.artist = "";      	  
        }
        else if (musicSet.getId() > 1) {
          artwork.album = musicSet.getName();
          artwork.artist = "";
        }
        else 
        	return;
          
        ArtworkDialog.newInstance(artwork).show(getFragmentManager(), null);
        return;
      
      case R.string.slidingmenu_share:
        // Each track's file path becomes a file URI. An empty set only shows a toast and sends
        // nothing.
        ArrayList arraylist = MusicSetManager.getInstance().getMusicList(musicSet);
        if (arraylist.isEmpty())
        {
          ToastUtil.show(activity, R.string.list_is_empty);
          return;
        } else {
          ArrayList uris = new ArrayList();
          Iterator iterator = arraylist.iterator();
          do
          {
            if (!iterator.hasNext())
            {
              break;
            }
            Music music = (Music)iterator.next();
            uris.add(Uri.fromFile(new File(music.getPath())));
          } while (true);
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_SEND_MULTIPLE);
          intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
          intent.setType("audio/*");
          // If the chooser cannot start, the exception is printed and nothing else happens; the
          // menu is already dismissed.
          try
          {
            activity.startActivity(Intent.createChooser(intent, getString(R.string.slidingmenu_share)));
            return;
          }
          catch (Exception e)
          {
            e.printStackTrace();
            return;
          }
        }

      case R.string.list_delete:
        RemoveTrackDialog.newDeleteListInstance(musicSet).show(getFragmentManager(), null);
        return;
        
      case R.string.equize_edit_delete:
        RemoveTrackDialog.newDeleteTracksInstance(musicSet).show(getFragmentManager(), null);
        return;
        
      case R.string.add_to:
        AddToPlaylistDialog.newInstance(musicSet).show(getFragmentManager(), null);
        return;

      case R.string.operation_play:
    	MusicPlayService.play(activity, musicSet, null);
        return;

      case R.string.operation_enqueue:
        MusicPlayService.enqueue(activity, musicSet);
        return;
    }
  }

  /**
   * A null set produces a fragment with no arguments, which shows the default set's menu.
   */
  public static MusicMenuFragment newInstance(com.prisario.music.entity.MusicSet musicSet)
  {
    MusicMenuFragment fragment = new MusicMenuFragment();
    if (musicSet != null)
    {
      Bundle bundle = new Bundle();
      bundle.putSerializable("set", musicSet);
      fragment.setArguments(bundle);
    }
    return fragment;
  }

/**
 * A touch outside the dialog cancels it.
 */
@Override protected final boolean isCancelableOnTouchOutside()
{
  return true;
}

}
