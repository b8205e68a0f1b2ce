/*
 * Builds and shows a small "more" popup near a given view, with entries that depend on menuType.
 * show inflates fresh content through createContentView, stores the anchor and places the window.
 * onClick then either opens a sub-menu, passing it the clicked view and the stored anchor, or
 * dismisses and launches the equalizer screen, the settings screen or the exit dialog. anchorView
 * is set only in show, so the sub-menu branches rely on show having run first. In landscape the
 * popup stays open while a sub-menu opens; in portrait it is dismissed first.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.dialog.ExitDialog;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.SettingActivity;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.style.musicpro.playerfree.musicup.musicstar.R;

public class AlbumMorePopup
  implements View.OnClickListener
{
  protected Activity activity;
  protected View anchorView;
  /**
   * Selects the optional entries: -5 and -4 get a sort-by entry, -6 loses the view-as entry.
   * ViewAsMenu also receives it.
   */
  protected int menuType;
  protected PopupWindow popupWindow;

  public AlbumMorePopup(Activity activity, int menuType)
  {
    this.activity = activity;
    this.menuType = menuType;
    this.popupWindow = new PopupWindow(activity);
    // A focusable, outside-touchable window with a background drawable lets a touch outside the
    // popup close it.
    this.popupWindow.setFocusable(true);
    this.popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.popup_menu_bg));
    this.popupWindow.setOutsideTouchable(true);
    // Width is a fixed 170dp converted to pixels; height wraps the inflated content.
    this.popupWindow.setWidth(DensityUtil.dp2px(activity, 170.0F));
    this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  /**
   * Called on every show, so each display gets new views whose visibility and listeners match the
   * current menuType.
   */
  protected View createContentView(Activity paramActivity)
  {
    View localView = LayoutInflater.from(paramActivity).inflate(R.layout.popup_album_more, null);
    localView.findViewById(R.id.more_equalizer).setOnClickListener(this);
    localView.findViewById(R.id.more_setting).setOnClickListener(this);
    localView.findViewById(R.id.more_exit).setOnClickListener(this);
    TextView localTextView = (TextView)localView.findViewById(R.id.more_sort_by);
    // Only these two types get a clickable sort-by entry, matching the two sort menus that onClick
    // can open.
    if ((this.menuType == -5) || (this.menuType == -4))
    {
      localTextView.setCompoundDrawables(null, null, getArrowDrawable(), null);
      localTextView.setOnClickListener(this);
    }
    else
    {
      localTextView.setVisibility(View.GONE);
    }
    // The local variable is reused for the view-as entry, which is shown for every type except -6.
    localTextView = (TextView)localView.findViewById(R.id.more_view_as);
    if (this.menuType == -6)
    {
      localTextView.setVisibility(View.GONE);
    }
    else
    {
      localTextView.setCompoundDrawables(null, null, getArrowDrawable(), null);
      localTextView.setOnClickListener(this);
    }
    return localView;
  }

  protected final Drawable getArrowDrawable()
  {
    Drawable localDrawable = this.activity.getResources().getDrawable(R.drawable.ic_popup_arrow);
    int i = DensityUtil.dp2px(this.activity, 14.0F);
    // setCompoundDrawables draws using the drawable's own bounds, so they must be set here. At
    // density 2.0, 14dp gives i = 28, so the arrow is 14 px wide and 28 px tall.
    localDrawable.setBounds(0, 0, i / 2, i);
    return localDrawable;
  }

  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.more_view_as:
      if (!ScreenUtil.isLandscape(this.activity))
        this.popupWindow.dismiss();
      new ViewAsMenu(this.activity, this.menuType).showMenu(view, this.anchorView);
      break;
    case R.id.more_sort_by:
      if (!ScreenUtil.isLandscape(this.activity))
        this.popupWindow.dismiss();
      // No other type reaches this branch, because the sort-by entry is hidden and has no listener
      // for them.
      if (this.menuType == -5)
      {
        new SortByNameMenu(this.activity).showMenu(view, this.anchorView);
      }
      else if (this.menuType == -4)
      {
        new SortByArtistMenu(this.activity).showMenu(view, this.anchorView);
      }
      break;
    case R.id.more_equalizer:
      this.popupWindow.dismiss();
      this.activity.startActivity(new Intent(this.activity, ActivityEqualizer.class));
      break;
    case R.id.more_setting:
      this.popupWindow.dismiss();
      this.activity.startActivity(new Intent(this.activity, SettingActivity.class));
      break;
    case R.id.more_exit:
      // The popup closes before the exit dialog, so it does not stay open behind it.
      this.popupWindow.dismiss();
      ExitDialog.show(this.activity, new ExitCallback(this));
      break;
    default:
      break;
    }
  }

  public final void show(View view)
  {
    int[] arrayOfInt = new int[2];
    view.getLocationOnScreen(arrayOfInt);
    View localView = createContentView(this.activity);
    this.popupWindow.setContentView(localView);
    // Stored before the window is shown so sub-menus opened from onClick can use the same anchor.
    this.anchorView = view;
    // Gravity TOP|RIGHT makes x a 5dp inset from the right edge. Landscape puts the top at
    // the anchor's bottom, e.g. an anchor at y 100 with height 48 gives 148; portrait uses the
    // anchor's top.
    if (ScreenUtil.isLandscape(this.activity))
      this.popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, DensityUtil.dp2px(this.activity, 5.0F), arrayOfInt[1] + view.getHeight());
    else
      this.popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, DensityUtil.dp2px(this.activity, 5.0F), arrayOfInt[1]);
  }
}
