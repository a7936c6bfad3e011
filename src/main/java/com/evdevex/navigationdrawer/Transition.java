package com.evdevex.navigationdrawer;

/**
 * Push is handled by both the slide and the reveal release paths.
 */
public enum Transition {
	/** Defines slide on top type transition to the navigation drawer */
	SlideOnTop,

	/** Defines reveal type transition to the navigation drawer */
	Reveal,

	/** Defines push type transition to the navigation drawer */
	Push
}
