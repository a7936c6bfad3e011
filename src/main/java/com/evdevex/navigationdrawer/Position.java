/*
 * Lists the edges a drawer can sit on; Left and Right set its width.
 */
package com.evdevex.navigationdrawer;

public enum Position {

	Left,

	

	Right,

	

	Top,

	

	Bottom

}
