/*
 * Builds the drawer panel as a vertical LinearLayout holding an optional header strip, a content
 * area and an optional footer strip. Its size comes from SfNavigationDrawer's position and dp
 * dimensions. The header, footer and content setters put each view into its holder and rebuild the
 * stack through RefreshSlider. While the drawer is closed, touches are swallowed. When it is open,
 * the layout tracks velocity and flags a fling faster than 500 px/s along the drawer's axis. It
 * shares the fromDrawer, isSlider and isXMoving flags with DrawerContentView and MainContentView.
 */
package com.evdevex.navigationdrawer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.VelocityTrackerCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class DrawerLayout extends LinearLayout {
	SfNavigationDrawer mSlideDrawer;
	private View Header;
	private View Footer;
	private View ContentView;
	HeaderView hdView;
	FooterView ftView;
	DrawerContentView drawerContentView;

	boolean isSlider = false;
	boolean fromDrawer = false;
	boolean isMoving = false;
	Activity appActivity;
	private VelocityTracker mVelocityTracker = null;
	private double velocityX;
	private double velocityY;
	float Height,Width,screenWidth;
	float scaleDensity; 

	public DrawerLayout(Context context, AttributeSet attrs, SfNavigationDrawer slideDrawer) {
		super(context, attrs);
		// The cast throws ClassCastException unless the context is an Activity; init uses it to
		// look up the action bar.
		appActivity = (Activity)context;
		OnLoading(slideDrawer);
	}

	public DrawerLayout(Context context, SfNavigationDrawer slideDrawer) {
		super(context);
		appActivity = (Activity)context;
		OnLoading(slideDrawer);
	}

	/**
	 * mSlideDrawer has to be set before init, because init reads the position and sizes from it.
	 */
	private void OnLoading(SfNavigationDrawer slideDrawer) {
		mSlideDrawer = slideDrawer;
		init();
	}

	public View getHeader() {
		return Header;
	}

	public void setHeader(View header) {
		Header = header;
		// Passing null stores null but leaves any header already added in place, because
		// OnHeaderChanged does nothing for null.
		OnHeaderChanged(header);
	}

	private void OnHeaderChanged(View header) {
		if (header != null && drawerContentView!=null && hdView!=null) {
			// A view can have only one parent, so it is detached first; otherwise addView would
			// throw IllegalStateException.
			RemovePrevParent(header);
			hdView.addView(header);
			RefreshSlider();
		}
	}

	public View getFooter() {
		return Footer;
	}

	public void setFooter(View footer) {
		Footer = footer;
		OnFooterChanged(footer);
	}

	public View getContentView() {
		return ContentView;
	}

	public void setContentView(View contentView) {
		ContentView = contentView;
		onContentChanged(contentView);
	}

	private void OnFooterChanged(View footer) {
		if (footer != null && drawerContentView!=null) {
			RemovePrevParent(footer);
			ftView.addView(footer);
			RefreshSlider();
		}
	}

	private void onContentChanged(View contentView) {
		// This tests the field that was just set, so null content is ignored and the previous
		// content stays.
		if (getContentView() != null && drawerContentView!=null) {
			RemovePrevParent(contentView);
			// The content holder keeps at most one child: the old content is removed before the
			// new one is added.
			drawerContentView.removeAllViews();
			drawerContentView.addView(contentView);
			RefreshSlider();
		}
	}

	@SuppressWarnings("deprecation")
	void init() {
		screenWidth = mSlideDrawer.screenWidth;
		scaleDensity = getContext().getResources().getDisplayMetrics().density;
		if (mSlideDrawer != null) {
			if (mSlideDrawer.getPosition() == Position.Left || mSlideDrawer.getPosition() == Position.Right) {
				// Drawer sizes are in dp and are multiplied by density to get pixels; for example,
				// 240 dp at density 2.0 gives 480 px, while the height is the full screen height.
				Width =  (mSlideDrawer.getDrawerWidth() * scaleDensity);
				if(appActivity.getActionBar() != null)
					Height = mSlideDrawer.screenHeight;
				else
					Height = mSlideDrawer.screenHeight;
			} else if (mSlideDrawer.getPosition() == Position.Top || mSlideDrawer.getPosition() == Position.Bottom) {
				// Top and Bottom drawers span the full screen width, and their height comes from
				// the dp setting.
				Width = mSlideDrawer.screenWidth;
				Height = (mSlideDrawer.getDrawerHeight() * scaleDensity);
			}
		}		

		this.setOrientation(LinearLayout.VERTICAL);
		// The computed size becomes the layout params; the int casts drop any fractional pixels.
		this.setLayoutParams(new ViewGroup.LayoutParams((int) Width, (int) Height));
		this.setBackgroundColor(Color.LTGRAY);
		hdView = new HeaderView(getContext());
		ftView = new FooterView(getContext());
		drawerContentView = new DrawerContentView(getContext());		
		// When called from init, no header, footer or content exists yet, so this only wires and
		// detaches the holders and adds nothing.
		RefreshSlider();
	}

	private void RefreshSlider() {	
		// Setting these back-references here ensures DrawerContentView has them before any touch
		// reaches it.
		drawerContentView.navigationDrawer = mSlideDrawer;
		drawerContentView.mDrawerLayout = this;
		if(drawerContentView!=null || hdView!=null || ftView!=null)
		{
			// All three holders are detached before being re-added, so each call rebuilds from
			// scratch and repeated setter calls never stack duplicate children.
			RemovePrevParent(drawerContentView);
			RemovePrevParent(hdView);
			RemovePrevParent(ftView);		
		}
		if (getHeader() != null) {
			// The header takes its dp height times density and the content gets the rest; for
			// example, Height 1000 with a 50 dp header at density 2 gives a 100 px header and 900
			// px of content.
			LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams((int) (Width), (int) ((mSlideDrawer.getDrawerHeaderHeight()*scaleDensity)));			
			this.addView(hdView, 0, headerParams);
			LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams((int) (Width), (int) (Height - (mSlideDrawer.getDrawerHeaderHeight()*scaleDensity)));
			this.addView(drawerContentView, 1, contentParams);

			if (getFooter() != null) {

				// With a footer as well, the content is re-added at index 1 and loses both strips:
				// Height 1000, header 100 px and footer 60 px leave 840 px.
				LinearLayout.LayoutParams contentWithFooterParams = new LinearLayout.LayoutParams((int) (Width), (int) (Height - ((mSlideDrawer.getDrawerHeaderHeight()*scaleDensity) + (mSlideDrawer.getDrawerFooterHeight() * scaleDensity))));
				RemovePrevParent(drawerContentView);
				this.addView(drawerContentView, 1, contentWithFooterParams);
				LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams((int) (Width), (int) (mSlideDrawer.getDrawerFooterHeight() * scaleDensity));
				this.addView(ftView, 2, footerParams);
			}
		} else if (getFooter() != null) {
			// With a footer but no header, the content sits at index 0 and the footer at index 1.
			LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams((int) (Width), (int) ((Height - (mSlideDrawer.getDrawerFooterHeight() * scaleDensity))));
			this.addView(drawerContentView, 0, contentParams);
			LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams((int) (Width), (int) (mSlideDrawer.getDrawerFooterHeight() * scaleDensity));
			this.addView(ftView, 1, footerParams);
		} else if (getContentView() != null) {
			LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams((int) (Width), (int) (Height));
			this.addView(drawerContentView, 0, contentParams);
		}
		
	}

	void RemovePrevParent(View Child) {
		// The cast assumes the parent is a ViewGroup.
		ViewGroup parent = (ViewGroup) Child.getParent();
		if (parent != null) {
			parent.removeView(Child);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While closed, returning true claims every touch without passing it to children or to
		// onTouchEvent.
		if (!mSlideDrawer.isOpened) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Marks the gesture as starting in the drawer so MainContentView skips its flag reset;
		// ACTION_UP clears the mark.
		fromDrawer = true;
		// Called only for tracking; its result is ignored, and LinearLayout's default decides
		// interception.
		onTouchEvent(event);
		return super.onInterceptTouchEvent(event);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = event.getActionIndex();
		int pointerId = event.getPointerId(index);

		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			isSlider = true;
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			} else {
				mVelocityTracker.clear();
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (mSlideDrawer.isEnableSwipeGesture()) {
				// Velocity calculation
				if (mVelocityTracker == null) {
					mVelocityTracker = VelocityTracker.obtain();
				}
				mVelocityTracker.addMovement(event);
				mVelocityTracker.computeCurrentVelocity(1000);
				velocityX = VelocityTrackerCompat.getXVelocity(mVelocityTracker, pointerId);
				velocityY = VelocityTrackerCompat.getYVelocity(mVelocityTracker, pointerId);

				if (mSlideDrawer.getPosition() == Position.Left || mSlideDrawer.getPosition() == Position.Right) {

					// The 500 px/s threshold applies to the axis that matches the position; for
					// example, a Top drawer moving at velocityY 600 sets isMoving.
					if ((velocityX < -500) || (velocityX > 500)) {
						isSlider = false;
						isMoving = true;
					}
				} else {
					if ((velocityY < -500) || (velocityY > 500)) {
						isSlider = false;
						isMoving = true;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// Release resets every flag, including DrawerContentView's isXMoving, so the next
			// gesture starts clean.
			fromDrawer = false;
			isSlider = true;
			isMoving = false;
			drawerContentView.isXMoving = false;

			break;
		}
		return super.onTouchEvent(event);
	}
}
