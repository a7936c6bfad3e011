/*
 * Draws a black horizontal line with a 2 px stroke along the view's top edge, from x 0 to the
 * stored width. The width is given at construction, and each time it is set the view resets its
 * layout params to wrap content.
 */
package com.evdevex.navigationdrawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

public class SeparatorView extends View {
	public float getScreenWidth() {
		return ScreenWidth;
	}

	public void setScreenWidth(float screenWidth) {
		ScreenWidth = screenWidth;
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	float ScreenWidth;

	public SeparatorView(Context context,float width) {
		super(context);

		setScreenWidth(width);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint pnt = new Paint();
		pnt.setColor(Color.BLACK);
		pnt.setStrokeWidth(2);
		canvas.drawLine(0, 0, getScreenWidth(), 0, pnt);
	}
}
