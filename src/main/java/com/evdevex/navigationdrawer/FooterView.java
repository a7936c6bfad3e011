/*
 * A RelativeLayout subclass with no behavior of its own beyond its single context constructor.
 */
package com.evdevex.navigationdrawer;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Holds the drawer's footer view; DrawerLayout adds the caller's view into it and sizes it.
 */
public class FooterView extends RelativeLayout {

	public FooterView(Context context) {
		super(context);
	}
}
