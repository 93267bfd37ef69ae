package com.ZenneTro.lib;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * Shows one child screen at a time, filling the switcher. A horizontal swipe moves to the next or
 * the previous screen and tells the OnScreenSwitchListener.
 */
public class RealViewSwitcher extends ViewGroup {

	public interface OnScreenSwitchListener {
		void onScreenSwitched(int screen);
	}

	private int currentScreen = 0;
	private OnScreenSwitchListener onScreenSwitchListener;
	private final GestureDetector gestureDetector;

	public RealViewSwitcher(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (Math.abs(velocityX) <= Math.abs(velocityY))
					return false;
				int next = currentScreen + (velocityX < 0 ? 1 : -1);
				if (next < 0 || next >= getChildCount())
					return false;
				currentScreen = next;
				requestLayout();
				if (onScreenSwitchListener != null)
					onScreenSwitchListener.onScreenSwitched(currentScreen);
				return true;
			}
		});
	}

	public void setOnScreenSwitchListener(OnScreenSwitchListener listener) {
		onScreenSwitchListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Screens stand side by side, the current one in view; the others are clipped away.
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			int left = (i - currentScreen) * width;
			getChildAt(i).layout(left, 0, left + width, b - t);
		}
	}
}
