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
import com.lb.library.DensityUtils;
import com.lb.library.DisplayUtils;
import com.style.musicpro.playerfree.musicup.musicstar.R;

public class GuideFragment extends BaseFragment implements OnClickListener {

	private View firstItem;
	private View secondItem;

	@Override
	public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_gide, null);
		rootView.setOnTouchListener(new GuideTouchListener(this));
		firstItem = rootView.findViewById(R.id.gide_item_1);
		secondItem = rootView.findViewById(R.id.gide_item_2);
		if (DisplayUtils.isLandscape(a)) {
			int width = DisplayUtils.getScreenWidth(a) / 5;
			int margin = DensityUtils.dpToPx(a, 4.0F);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
			params.bottomMargin = margin;
			params.leftMargin = margin;
			params.topMargin = margin;
			params.rightMargin = margin;
			firstItem.setLayoutParams(params);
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
	public final void g() {
		super.g();
		firstItem.clearAnimation();
		secondItem.clearAnimation();
		// Items slide sideways in landscape, up and down otherwise
		if (DisplayUtils.isLandscape(a)) {
			TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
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
			firstItem.startAnimation(translateAnimation2);
			secondItem.startAnimation(translateAnimation);
		} else {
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
	public final void h() {
		firstItem.clearAnimation();
		secondItem.clearAnimation();
		super.h();
	}

	@Override
	public void onClick(View v) {
		a();
	}

}
