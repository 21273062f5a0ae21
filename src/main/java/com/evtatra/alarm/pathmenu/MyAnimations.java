/*
 * Static helpers that share offset state: initOffset should run first so the flight paths use
 * pixel offsets for the screen's density; otherwise the built-in defaults apply. startAnimationsIn
 * and startAnimationsOut each walk every child of the given group and move it between its laid-out
 * place and the toggle. getRotateAnimation and getMaxAnimation build ready-to-start animations for
 * the caller.
 */
package com.evtatra.alarm.pathmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * The path menu's animations: the small icons fly out of the toggle button to their places (their
 * left and bottom margins) and back; the toggle turns; a chosen icon grows and fades.
 */
public class MyAnimations {

	/** Where the toggle button sits, from the icons' left and bottom edges, in pixels. */
	private static int xOffset = 15;
	private static int yOffset = -13;

	public static void initOffset(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// Converts the dp distances to pixels; for example, density 1.5 gives 16 and -13.
		xOffset = (int) (10.667 * density);
		yOffset = -(int) (8.667 * density);
	}

	public static void startAnimationsIn(ViewGroup viewgroup, int durationMillis) {
		for (int i = 0; i < viewgroup.getChildCount(); i++) {
			View child = viewgroup.getChildAt(i);
			// Every child's layout params must carry margins, or the cast throws
			// ClassCastException.
			MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
			child.setVisibility(View.VISIBLE);
			child.setClickable(true);
			child.setFocusable(true);
			// Starts at the toggle and ends at the child's own place; with leftMargin 100,
			// bottomMargin 50 and offsets 16 and -13, it starts 84 px to the left and 37 px lower.
			Animation animation = new TranslateAnimation(-mlp.leftMargin + xOffset, 0, mlp.bottomMargin + yOffset, 0);
			animation.setFillAfter(true);
			animation.setDuration(durationMillis);
			// Staggers the children across 100 ms: five children start at 0, 25, 50, 75 and 100
			// ms; with one child the divisor becomes 1 so there is no division by zero.
			animation.setStartOffset((i * 100) / (viewgroup.getChildCount() - 1 == 0 ? 1 : viewgroup.getChildCount() - 1));
			child.startAnimation(animation);
		}
	}

	public static void startAnimationsOut(ViewGroup viewgroup, int durationMillis) {
		for (int i = 0; i < viewgroup.getChildCount(); i++) {
			final View child = viewgroup.getChildAt(i);
			MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
			// The reverse path, with every child starting at once and no stagger.
			Animation animation = new TranslateAnimation(0, -mlp.leftMargin + xOffset, 0, mlp.bottomMargin + yOffset);
			animation.setFillAfter(true);
			animation.setDuration(durationMillis);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Hidden only after the flight ends, so the icons are seen travelling back;
					// once gone and not clickable, they take no touches while folded.
					child.setVisibility(View.GONE);
					child.setClickable(false);
					child.setFocusable(false);
				}
			});
			child.startAnimation(animation);
		}
	}

	public static Animation getRotateAnimation(float fromDegrees, float toDegrees, int durationMillis) {
		// The pivot is the view's centre, and fillAfter keeps the final angle, so the next
		// rotation should start from that angle.
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(durationMillis);
		rotate.setFillAfter(true);
		return rotate;
	}

	public static Animation getMaxAnimation(int durationMillis) {
		AnimationSet set = new AnimationSet(true);
		// Grows fourfold about the centre while fading out; the shared duration and fillAfter
		// leave the view invisible at the end.
		set.addAnimation(new ScaleAnimation(1.0f, 4.0f, 1.0f, 4.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new AlphaAnimation(1.0f, 0.0f));
		set.setDuration(durationMillis);
		set.setFillAfter(true);
		return set;
	}
}
