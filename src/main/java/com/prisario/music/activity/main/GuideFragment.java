/*
 * Shows a guide screen with two items that slide back and forth in a loop, and a button that
 * leaves the screen. onCreateView inflates the layout, hooks up a touch listener and the button,
 * and in landscape resizes both items. onResume starts the looping animations and onPause stops
 * them, so they run only while the fragment is resumed. The item fields are set in onCreateView
 * and read by the other lifecycle methods, so those must run after it.
 */
package com.prisario.music.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.prisario.music.activity.base.BaseFragment;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.style.musicpro.playerfree.musicup.musicstar.R;

public class GuideFragment extends BaseFragment implements OnClickListener {

	private View firstItem;
	private View secondItem;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the layout root's own layout params are not resolved against
		// a container.
		View rootView = inflater.inflate(R.layout.fragment_gide, null);
		rootView.setOnTouchListener(new GuideTouchListener(this));
		firstItem = rootView.findViewById(R.id.gide_item_1);
		secondItem = rootView.findViewById(R.id.gide_item_2);
		if (ScreenUtil.isLandscape(activity)) {
			// In landscape each item becomes a square a fifth of the screen width with 4 dp on
			// every side; for example, a 1920 px wide screen gives 384 x 384 px items.
			int width = ScreenUtil.getScreenWidth(activity) / 5;
			int margin = DensityUtil.dp2px(activity, 4.0F);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
			params.bottomMargin = margin;
			params.leftMargin = margin;
			params.topMargin = margin;
			params.rightMargin = margin;
			firstItem.setLayoutParams(params);
			// A new params object for the second item, so the two views never share one instance
			// that a later change to either would alter for both.
			params = new LinearLayout.LayoutParams(width, width);
			params.bottomMargin = margin;
			params.leftMargin = margin;
			params.topMargin = margin;
			params.rightMargin = margin;
			secondItem.setLayoutParams(params);
		}
		rootView.findViewById(R.id.gide_button).setOnClickListener(this);
		return rootView;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Clearing first drops any animation left from an earlier resume before the new ones
		// start.
		firstItem.clearAnimation();
		secondItem.clearAnimation();
		// Items slide sideways in landscape, up and down otherwise
		if (ScreenUtil.isLandscape(activity)) {
			// Distances are fractions of each view's own size: -1 moves the view left by its full
			// width, so a 384 px item travels 384 px, while the second animation moves right by
			// the same amount.
			TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
			// Each animation waits 2000 ms, then runs for 1500 ms with easing at both ends,
			// repeating endlessly until cleared.
			translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			translateAnimation.setRepeatCount(Animation.INFINITE);
			translateAnimation.setDuration(1500);
			translateAnimation.setStartOffset(2000);
			TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
			translateAnimation2.setInterpolator(new AccelerateDecelerateInterpolator());
			translateAnimation2.setDuration(1500);
			translateAnimation2.setRepeatCount(Animation.INFINITE);
			translateAnimation2.setStartOffset(2000);
			// The right-moving animation goes to the first item and the left-moving one to the
			// second.
			firstItem.startAnimation(translateAnimation2);
			secondItem.startAnimation(translateAnimation);
		} else {
			// In portrait the movement is vertical: this one moves up by the view's own height and
			// the next moves down by it.
			TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
			translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			translateAnimation.setRepeatCount(Animation.INFINITE);
			translateAnimation.setDuration(1500);
			translateAnimation.setStartOffset(2000);
			TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
			translateAnimation2.setInterpolator(new AccelerateDecelerateInterpolator());
			translateAnimation2.setDuration(1500);
			translateAnimation2.setRepeatCount(Animation.INFINITE);
			translateAnimation2.setStartOffset(2000);
			firstItem.startAnimation(translateAnimation2);
			secondItem.startAnimation(translateAnimation);
		}
	}

	@Override
	public final void onPause() {
		// The endless animations are stopped before the base pause so they do not keep running
		// while the fragment is not resumed.
		firstItem.clearAnimation();
		secondItem.clearAnimation();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// The guide button is the only view registered with this listener, so any click here
		// leaves the screen through goBack.
		goBack();
	}

}
