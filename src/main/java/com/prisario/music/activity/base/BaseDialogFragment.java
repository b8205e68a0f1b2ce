/*
 * Base for dialog fragments: it drops the title, keeps the host activity and the current skin from
 * attach, and sizes the window in onStart. Subclasses override the two hooks to get a full-width
 * bottom placement or cancelling on an outside touch. Any height must be set before the dialog
 * starts.
 */
package com.prisario.music.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.prisario.music.model.skin.SkinConfig;

/** A dialog without a title bar: centred, or at the bottom with full width, and the height it is given. */
public class BaseDialogFragment extends DialogFragment {
    public Activity activity;
    public SkinConfig skin;
    private int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The skin is read at attach, so it is the skin that was current when the dialog opened.
        activity = (Activity) context;
        skin = MyApplication.instance.skin;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        Window window = getDialog().getWindow();
        if (isBottomDialog()) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
        } else {
            // A centred dialog keeps the width its window already has and changes only the height,
            // which is WRAP_CONTENT unless setDialogHeight was called first.
            window.setLayout(window.getAttributes().width, dialogHeight);
        }
    }

    protected boolean isBottomDialog() {
        return false;
    }

    protected boolean isCancelableOnTouchOutside() {
        return false;
    }

    public void setDialogHeight(int height) {
        dialogHeight = height;
    }

    public FragmentManager getActivityFragmentManager() {
        return ((FragmentActivity) activity).getSupportFragmentManager();
    }
}
