/*
 * Hosts the drawer's scrollable body inside DrawerLayout and watches touches on it.
 * onInterceptTouchEvent first runs every event through onTouchEvent, so a horizontal fling on a
 * Left or Right drawer can take the gesture away from child views. Move events are passed on to
 * SfNavigationDrawer. On release, the last measured velocities go to the drawer's release handlers
 * for the active transition. navigationDrawer and mDrawerLayout must be assigned before any touch
 * arrives; DrawerLayout.RefreshSlider assigns them.
 */
package com.evdevex.navigationdrawer;

import android.content.Context;
import android.support.v4.view.VelocityTrackerCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.RelativeLayout;

public class DrawerContentView extends RelativeLayout {
	SfNavigationDrawer navigationDrawer;
	DrawerLayout mDrawerLayout;
	boolean isSlider = false;
	boolean isXMoving = false, isYMoving = false;
	private VelocityTracker mVelocityTracker = null;
	private double velocityX;
	private double velocityY;
	private double X;
	private double prevX;
	private double Y;
	private double prevY;

	public DrawerContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawerContentView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The event goes through this view's own tracking first, so the velocity test can decide,
		// before any child sees the event, whether to intercept it.
		onTouchEvent(ev);
		if (isXMoving)
			return true;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = event.getActionIndex();
		int pointerId = event.getPointerId(index);

		// Masking removes the pointer-index bits; down and up events from extra fingers match no
		// case and are not handled.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			X = event.getRawX();
			Y = event.getRawY();				
			prevY = 0;
			prevX = 0;				
			isSlider = true;
			// The tracker is obtained once and then reused; clear() drops the samples from the
			// previous gesture so the velocity reflects only this one.
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			} else {
				mVelocityTracker.clear();
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (mVelocityTracker != null) {
				mDrawerLayout.fromDrawer = false;					
				mVelocityTracker.addMovement(event);
				// A unit of 1000 gives velocities in pixels per second, read for the pointer that
				// caused this event.
				mVelocityTracker.computeCurrentVelocity(1000);
				velocityX = VelocityTrackerCompat.getXVelocity(mVelocityTracker, pointerId);
				velocityY = VelocityTrackerCompat.getYVelocity(mVelocityTracker, pointerId);	

				if (navigationDrawer.getPosition() == Position.Left || navigationDrawer.getPosition() == Position.Right) {
					// For example, a velocityX of -350 has magnitude 350, which is over 200, so
					// isXMoving is set. It stays set until ACTION_UP, so every later move in the
					// gesture is intercepted.
					if (Math.abs(velocityX) > 200) {
						isXMoving = true;
						mDrawerLayout.fromDrawer = false;
					}
					// Every move is forwarded for side drawers, even below the threshold.
					navigationDrawer.onTouchEvent(event);
					prevX = X;
					prevY = Y;
				}

			}
			break;
		case MotionEvent.ACTION_UP:
			// Push matches both conditions, so both release handlers run in order.
			if(navigationDrawer.getTransition() == Transition.SlideOnTop || navigationDrawer.getTransition() == Transition.Push)
			navigationDrawer.ActionUpSlidePush(velocityX, velocityY);
			if(navigationDrawer.getTransition() == Transition.Reveal || navigationDrawer.getTransition() == Transition.Push)
				navigationDrawer.ActionUpRevealPush(velocityX, velocityY);
			
			isXMoving = false;				
			break;

		}

		// While a horizontal swipe is active, RelativeLayout's default handling decides the
		// result; otherwise true keeps the event stream coming to this view.
		if (isXMoving)
			return super.onTouchEvent(event);
		else
			return true;
	}
}
