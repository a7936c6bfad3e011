/*
 * Wraps the main screen beside the drawer and closes an open drawer when it is tapped. While the
 * drawer is open, or a horizontal drag is in progress, it intercepts every event. Otherwise it
 * only watches events through onTouchEvent and lets its children handle them. slideDrawer, mLayout
 * and mDrawerContent must be assigned before any touch arrives.
 */
package com.evdevex.navigationdrawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MainContentView extends RelativeLayout {
	SfNavigationDrawer slideDrawer;
	boolean isMoving = false;
	DrawerLayout mLayout;
	DrawerContentView  mDrawerContent;
	float x1, x2, y1, y2, dx, dy;

	public MainContentView(Context context) {
		super(context);
	}
	public MainContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		// The drag flag is cleared on release before the check below, so a finished drag does not
		// cause the next gesture to be intercepted.
		switch (ev.getAction()) {
		
		
		case MotionEvent.ACTION_UP:
			isMoving = false;
			break;
		default:
			break;
		}
		
		if (slideDrawer.isOpened || isMoving) {
			return true;
		} else {
			// Called only to record coordinates and drag state; children still receive the event.
			onTouchEvent(ev);
			
			return super.onInterceptTouchEvent(ev);
		}
		
	}
	
	
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When the gesture did not start in the drawer and the drawer is open, the drag flags on
		// the layout, drawer content and drawer are reset.
		if (!mLayout.fromDrawer && slideDrawer.isOpened)
			{mLayout.isSlider = false; mDrawerContent.isXMoving = false; slideDrawer.isMoving = false;}
		   	     
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x1 = event.getRawX();
			y1 = event.getRawY();			
			break;
		case MotionEvent.ACTION_MOVE:
			x2 = event.getRawX();
			y2 = event.getRawY();
			dx = x2 - x1;
			dy = y2 - y1;
			
			// For example, dx 30 and dy 10 counts as a drag; dx 15 stays a tap.
			if(Math.abs(dx) > Math.abs(dy))
				if(Math.abs(dx) > 20)
			  isMoving = true;
			
			break;
		case MotionEvent.ACTION_UP:
			// A release without a drag, while the drawer is open, closes it.
			if (!isMoving)
				if (slideDrawer != null)
					if (slideDrawer.isOpened)
						slideDrawer.ShowDrawer(false);
			isMoving = false;
		default:
			break;
		}
		// Returning false leaves every event unconsumed by this view.
		return false;
	}

	
}
