/*
 * A bare RelativeLayout subclass whose only member is a constructor that passes the context up.
 */
package com.evdevex.navigationdrawer;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Holds the drawer's header view; DrawerLayout adds the caller's view into it and sizes it.
 */
public class HeaderView extends RelativeLayout {

	public HeaderView(Context context) {
		super(context);
	}
}
