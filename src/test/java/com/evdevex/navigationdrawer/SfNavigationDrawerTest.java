/*
 * Robolectric tests that use SfNavigationDrawer the way an app would: each builds an Activity,
 * makes the drawer its content, then opens and closes it from code, by synthetic touch and by
 * click, and reads back view offsets, overlay alpha, sizes, children and listener counts. The
 * helpers form one pipeline. show or startExample builds and settles a drawer. press, move and
 * release turn coordinates into timed MotionEvents sent through the Activity. settle runs the main
 * looper so animations end before anything is asserted. Expected places come from Position and
 * Transition through sideways, leading and size, all in pixels.
 */
package com.evdevex.navigationdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevex.navigationdrawer.example.ExampleActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs under Robolectric, so Activities, MotionEvents and the main looper work on the JVM, and
 * animations posted to that looper are played out by settle.
 */
@RunWith(RobolectricTestRunner.class)
public class SfNavigationDrawerTest {

    /** Runs the main looper long enough for every drawer animation to end. */
    private static void settle() {
        // Two seconds on the looper's clock runs every message and frame due in that span; an
        // animation longer than that would still be part way when positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static SfNavigationDrawer drawerOf(Activity activity) {
        // setContentView puts the drawer as the only child of the android.R.id.content frame, so
        // child 0 is the drawer.
        return (SfNavigationDrawer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static ExampleActivity startExample() {
        // setup() takes the Activity through create, start and resume, so ExampleActivity has
        // built and attached its drawer; settle then lets the first layout finish.
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        settle();
        return activity;
    }

    /** A drawer with main content and drawer content, shown as an Activity's content. */
    private static SfNavigationDrawer show(Position position, Transition transition) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every setter runs before the drawer is attached, so the later settle also checks that
        // attaching applies them.
        SfNavigationDrawer drawer = new SfNavigationDrawer(activity);
        drawer.setPosition(position);
        drawer.setTransition(transition);
        drawer.setContentView(new TextView(activity));
        drawer.setDrawerContentView(new TextView(activity));
        activity.setContentView(drawer);
        settle();
        return drawer;
    }

    /** Sends a press at (x, y), in window coordinates, and returns its time. */
    private static long press(Activity activity, float x, float y) {
        // Every later event of the gesture carries this down time, and event times count on from
        // it in 10 ms steps, which fixes the speed the drawer sees.
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        return down;
    }

    /** Moves in steps of 10 ms from (x1, y1), reached at time t, to (x2, y2); returns the last move's time. */
    private static long move(Activity activity, long down, long t, float x1, float y1, float x2, float y2, int steps) {
        // i starts at 1, so the start point is not sent again and the last move lands exactly on
        // (x2, y2); e.g. from x 5 to 190 in 10 steps the moves fall at 23.5, 42, and so on up to
        // 190.
        for (int i = 1; i <= steps; i++) {
            float x = x1 + (x2 - x1) * i / steps;
            float y = y1 + (y2 - y1) * i / steps;
            activity.dispatchTouchEvent(MotionEvent.obtain(down, t + 10 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The caller adds 10 to this for the next event, so gaps stay 10 ms; with steps 0 nothing
        // is sent and t comes back unchanged.
        return t + 10 * steps;
    }

    private static void release(Activity activity, long down, long t, float x, float y) {
        // The up comes 10 ms after t at the final point, and settle lets any open or close
        // animation it started finish.
        activity.dispatchTouchEvent(MotionEvent.obtain(down, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** A press, ten moves 10 ms apart and a release, from (x1, y1) to (x2, y2). */
    private static void swipe(Activity activity, float x1, float y1, float x2, float y2) {
        long down = press(activity, x1, y1);
        // Ten moves make the drag last 100 ms, so e.g. a 185 px swipe runs at about 1850 px/s.
        release(activity, down, move(activity, down, down, x1, y1, x2, y2, 10), x2, y2);
    }

    private static void tap(Activity activity, float x, float y) {
        long down = press(activity, x, y);
        // There are no moves and the up comes at down + 50 on the same point, so the drawer sees a
        // tap, not a drag.
        release(activity, down, down + 40, x, y);
    }

    private static boolean sideways(Position position) {
        return position == Position.Left || position == Position.Right;
    }

    /**
     * The tests expect Left and Top drawers to open at coordinate 0 and hide at negative offsets,
     * and Right and Bottom ones to sit against the far edge.
     */
    private static boolean leading(Position position) {
        return position == Position.Left || position == Position.Top;
    }

    /** The drawer's size in pixels across its edge. */
    private static float size(SfNavigationDrawer drawer) {
        // Drawer sizes are multiplied by density, e.g. 200 at density 2 gives 400 px; Left and
        // Right use the width, Top and Bottom the height.
        float density = drawer.getResources().getDisplayMetrics().density;
        return (sideways(drawer.getPosition()) ? drawer.getDrawerWidth() : drawer.getDrawerHeight()) * density;
    }

    private static float along(View view, Position position) {
        // Reads the offset on the axis the drawer slides along: X for Left and Right, Y for Top
        // and Bottom.
        return sideways(position) ? view.getX() : view.getY();
    }

    // Show.
    @Test
    public void exampleShowsMainContentAndStacksHeaderContentFooter() {
        // startExample gives the example's Left, SlideOnTop drawer with a header, content and
        // footer all set.
        SfNavigationDrawer drawer = drawerOf(startExample());
        float density = drawer.getResources().getDisplayMetrics().density;
        // contentView is the drawer's own holder field, not the caller's view from getContentView,
        // and it must fill the drawer.
        assertEquals(drawer.getWidth(), drawer.contentView.getWidth());
        assertEquals(drawer.getHeight(), drawer.contentView.getHeight());
        assertTrue(drawer.getContentView().getWidth() > 0 && drawer.getContentView().getHeight() > 0);

        DrawerLayout layout = drawer.drawerLayout;
        // The int cast matches layout's truncation of pixel sizes, e.g. 255 at density 1.5 is
        // 382.5 and becomes 382.
        assertEquals((int) size(drawer), layout.getWidth());
        assertEquals(drawer.getHeight(), layout.getHeight());
        View[] callerViews = {drawer.getDrawerHeaderView(), drawer.getDrawerContentView(), drawer.getDrawerFooterView()};
        int top = 0;
        // Each of the three holders must host the caller's view as child 0 and start where the
        // previous one ended, with the first at 0. This stacks header, content and footer with no
        // gap or overlap.
        for (int i = 0; i < 3; i++) {
            ViewGroup part = (ViewGroup) layout.getChildAt(i);
            assertSame(callerViews[i], part.getChildAt(0));
            assertTrue(callerViews[i].getWidth() > 0);
            assertEquals(top, part.getTop());
            top = part.getBottom();
        }
        assertEquals((int) (drawer.getDrawerHeaderHeight() * density), layout.getChildAt(0).getHeight());
        assertEquals((int) (drawer.getDrawerFooterHeight() * density), layout.getChildAt(2).getHeight());
        // Only the header and footer heights are fixed, so the last bottom equalling the layout's
        // height shows the content holder takes the rest.
        assertEquals(layout.getHeight(), top);

        // A Top drawer swaps the axes: it spans the full width and its height is the drawer size.
        SfNavigationDrawer topDrawer = show(Position.Top, Transition.SlideOnTop);
        assertEquals(topDrawer.getWidth(), topDrawer.drawerLayout.getWidth());
        assertEquals((int) size(topDrawer), topDrawer.drawerLayout.getHeight());
    }

    // Open and close from code.
    @Test
    public void setIsOpenAndToggleDrawerMoveTheDrawerForEveryPositionAndTransition() {
        // Each combination gets a fresh Activity and drawer from show, so no state carries over
        // between them.
        for (Position position : Position.values()) {
            for (Transition transition : Transition.values()) {
                SfNavigationDrawer drawer = show(position, transition);
                String name = position + "/" + transition;
                boolean sideways = sideways(position);
                boolean leading = leading(position);
                float size = size(drawer);
                float screen = sideways ? drawer.getWidth() : drawer.getHeight();
                // For Right with Reveal on a 480 px screen and a 200 px drawer, the open drawer is
                // at 280. The closed drawer is also at 280, because Reveal leaves it in place, and
                // the open content is at -200. With SlideOnTop the content stays at 0, and a
                // closed Left drawer sits at -200.
                float openDrawer = leading ? 0 : screen - size;
                float closedDrawer = transition == Transition.Reveal ? openDrawer : leading ? -size : screen;
                float openContent = transition == Transition.SlideOnTop ? 0 : leading ? size : -size;

                drawer.setIsOpen(true);
                settle();
                assertTrue(name, drawer.isOpen());
                assertEquals(name, openDrawer, along(drawer.drawerLayout, position), 0.5f);
                assertEquals(name, openContent, along(drawer.contentView, position), 0.5f);
                // The grey overlay must reach alpha 0.5 when open and 0 when closed for every
                // combination.
                assertEquals(name, 0.5f, drawer.greyOverlayLayout.getAlpha(), 0.01f);

                // Called on an open drawer, ToggleDrawer must close it, so it has to act on the
                // current state.
                drawer.ToggleDrawer();
                settle();
                assertFalse(name, drawer.isOpen());
                assertEquals(name, closedDrawer, along(drawer.drawerLayout, position), 0.5f);
                assertEquals(name, 0f, along(drawer.contentView, position), 0.5f);
                assertEquals(name, 0f, drawer.greyOverlayLayout.getAlpha(), 0.01f);
            }
        }
    }

    // Open and close by touch.
    @Test
    public void exampleOpensOnEdgeSwipeAndClosesOnTapOrSwipeBack() {
        ExampleActivity activity = startExample();
        SfNavigationDrawer drawer = drawerOf(activity);

        // Starts 5 px from the left edge and drags to x 190 along y 300.
        swipe(activity, 5, 300, 190, 300);
        assertTrue(drawer.isOpen());
        assertEquals(0f, drawer.drawerLayout.getX(), 0.5f);

        // A tap at x 300 is expected to close the open drawer.
        tap(activity, 300, 300);
        assertFalse(drawer.isOpen());

        swipe(activity, 5, 300, 190, 300);
        // Dragging back from 150 to 10 must close it, leaving the SlideOnTop Left drawer a full
        // size off-screen at -size.
        swipe(activity, 150, 300, 10, 300);
        assertFalse(drawer.isOpen());
        assertEquals(-size(drawer), drawer.drawerLayout.getX(), 0.5f);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void swipeFromEachEdgeOpensAndSwipeBackClosesForEveryTransition() {
        // xhdpi sets density 2, so every pixel size below is twice its unscaled value.
        for (Position position : Position.values()) {
            for (Transition transition : Transition.values()) {
                SfNavigationDrawer drawer = show(position, transition);
                Activity activity = (Activity) drawer.getContext();
                String name = position + "/" + transition;
                boolean sideways = sideways(position);
                boolean leading = leading(position);
                float size = size(drawer);
                // edge is 5 px in from the drawer's side of the screen, and inside lies size - 7
                // further in. E.g. with a 400 px drawer, Left swipes from 5 to 398, and Right on a
                // 720 px screen from 715 to 322.
                float edge = leading ? 5 : (sideways ? drawer.getWidth() : drawer.getHeight()) - 5;
                float inside = edge + (leading ? 1 : -1) * (size - 7);
                int[] origin = new int[2];
                // The points so far are relative to the drawer; adding its window location gives
                // the window coordinates dispatchTouchEvent takes.
                drawer.getLocationInWindow(origin);
                float middle = (sideways ? drawer.getHeight() : drawer.getWidth()) / 2f;
                float x1 = origin[0] + (sideways ? edge : middle);
                float y1 = origin[1] + (sideways ? middle : edge);
                float x2 = origin[0] + (sideways ? inside : middle);
                float y2 = origin[1] + (sideways ? middle : inside);

                swipe(activity, x1, y1, x2, y2);
                assertTrue(name, drawer.isOpen());
                // Running the same path backwards must close the drawer.
                swipe(activity, x2, y2, x1, y1);
                assertFalse(name, drawer.isOpen());

                // On a dense screen, a drag back from the content at 800 px/s is followed, and when
                // the finger then rests, the release closes the drawer only past half of it.
                swipe(activity, x1, y1, x2, y2);
                // Under Reveal the content moves while the drawer stays put, so the test watches
                // whichever view slides.
                View moved = transition == Transition.Reveal ? drawer.contentView : drawer.drawerLayout;
                float open = along(moved, position);
                for (float part : new float[] {0.2f, 0.8f}) {
                    float[] x = new float[3];
                    float[] y = new float[3];
                    for (int i = 0; i < 3; i++) {
                        // The points start 15 px past the open drawer's inner edge, on the
                        // content, then step back twice by part * size / 2. E.g. Left with size
                        // 400 and part 0.8 gives 415, 255 and 95, a 320 px drag.
                        float at = edge + (leading ? 1 : -1) * (size + 10 - i * part * size / 2);
                        x[i] = origin[0] + (sideways ? at : middle);
                        y[i] = origin[1] + (sideways ? middle : at);
                    }
                    // Each half takes part * size / 16 steps of 10 ms, so a step covers about 8
                    // px, the 800 px/s above; in the example each half is 20 steps.
                    int steps = (int) (part * size / 16);
                    long down = press(activity, x[0], y[0]);
                    long t = move(activity, down, down, x[0], y[0], x[1], y[1], steps);
                    // Halfway through the large drag the sliding view must already have left its
                    // open offset, which shows the drag is followed as it happens.
                    if (part > 0.5f) {
                        assertNotEquals(name, open, along(moved, position), 0.5f);
                    }
                    t = move(activity, down, t, x[1], y[1], x[2], y[2], steps);
                    // Twenty moves on the final point give 200 ms of rest, so the release carries
                    // no fling speed and distance alone decides: 20% keeps the drawer open, 80%
                    // closes it.
                    release(activity, down, move(activity, down, t, x[2], y[2], x[2], y[2], 20), x[2], y[2]);
                    assertEquals(name + " " + part, part < 0.5f, drawer.isOpen());
                }
            }
        }
    }

    @Test
    public void exampleStaysShutForSwipeAwayFromEdgeOrWithSwipesOff() {
        ExampleActivity activity = startExample();
        SfNavigationDrawer drawer = drawerOf(activity);

        // The start lies 20 px past the getTouchThreshold value, out of reach of an edge swipe, so
        // the same kind of drag must not open the drawer.
        swipe(activity, (float) drawer.getTouchThreshold() + 20, 300, 250, 300);
        assertFalse(drawer.isOpen());

        // Swipes are switched off on a shown drawer, then the edge swipe that opens it elsewhere
        // is repeated.
        drawer.setEnableSwipeGesture(false);
        settle();
        swipe(activity, 5, 300, 190, 300);
        assertFalse(drawer.isOpen());
    }

    // Listen.
    @Test
    public void exampleListenersHearEachOpeningAndClosing() {
        ExampleActivity activity = startExample();
        SfNavigationDrawer drawer = drawerOf(activity);
        // Single-element arrays let the lambdas count, since lambdas can capture only effectively
        // final locals.
        int[] opened = new int[1];
        int[] closed = new int[1];
        drawer.setOpenedListener(sender -> opened[0]++);
        drawer.setClosedListener(sender -> closed[0]++);

        // The caller's content view is the example's Menu button, whose click calls ToggleDrawer.
        // The example's toggled listener stays in place beside these two and sets the title.
        drawer.getContentView().performClick();
        settle();
        assertEquals(1, opened[0]);
        assertEquals("Menu open", activity.getTitle());

        // Closing from code must notify just as opening by click did.
        drawer.setIsOpen(false);
        settle();
        assertEquals(1, closed[0]);
        assertEquals("Menu closed", activity.getTitle());

        // An opening by touch counts too, raising opened to 2.
        swipe(activity, 5, 300, 190, 300);
        assertEquals(2, opened[0]);
        assertEquals("Menu open", activity.getTitle());
    }

    // Change while shown.
    @Test
    public void settersOnAShownDrawerReplaceItsViewsAndSizes() {
        ExampleActivity activity = startExample();
        SfNavigationDrawer drawer = drawerOf(activity);
        float density = drawer.getResources().getDisplayMetrics().density;
        TextView main = new TextView(activity);
        TextView header = new TextView(activity);
        TextView footer = new TextView(activity);
        // Every setter runs on a drawer that is already attached, and the child counts check that
        // holders swap their child rather than gain a second one.
        drawer.setContentView(main);
        drawer.setDrawerHeaderView(header);
        drawer.setDrawerFooterView(footer);
        drawer.setDrawerWidth(150);
        drawer.setDrawerHeaderHeight(50);
        settle();
        assertEquals(1, drawer.contentView.getChildCount());
        assertSame(main, drawer.contentView.getChildAt(0));
        DrawerLayout layout = drawer.drawerLayout;
        assertEquals(1, ((ViewGroup) layout.getChildAt(0)).getChildCount());
        assertSame(header, ((ViewGroup) layout.getChildAt(0)).getChildAt(0));
        assertSame(footer, ((ViewGroup) layout.getChildAt(2)).getChildAt(0));
        // That is 150 wide with a 50 high header before scaling, e.g. 225 and 75 px at density
        // 1.5.
        assertEquals((int) (150 * density), layout.getWidth());
        assertEquals((int) (50 * density), layout.getChildAt(0).getHeight());

        // Position and transition change after the first layout. Opened Right with Reveal, the
        // drawer must sit against the right edge and the content shift left by its width.
        drawer.setPosition(Position.Right);
        drawer.setTransition(Transition.Reveal);
        drawer.setIsOpen(true);
        settle();
        assertEquals(drawer.getWidth() - 150 * density, drawer.drawerLayout.getX(), 0.5f);
        assertEquals(-150 * density, drawer.contentView.getX(), 0.5f);

        TextView second = new TextView(activity);
        drawer.setDrawerContentView(new TextView(activity));
        drawer.setDrawerContentView(second);
        // The last call passes null, and the holder is expected to keep only the second view, with
        // the first one replaced.
        drawer.setDrawerContentView(null);
        settle();
        ViewGroup holder = drawer.drawerLayout.drawerContentView;
        assertEquals(1, holder.getChildCount());
        assertSame(second, holder.getChildAt(0));
        // isLaidOut shows the swapped-in view was measured and laid out, not only added.
        assertTrue(second.isLaidOut());
    }

    // From a layout file.
    @Test
    public void inflaterConstructorTakesSettersBeforeLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The two-argument constructor is the one a layout inflater calls; the empty AttributeSet
        // gives it no XML attributes.
        SfNavigationDrawer drawer = new SfNavigationDrawer(activity, Robolectric.buildAttributeSet().build());
        TextView header = new TextView(activity);
        TextView footer = new TextView(activity);
        drawer.setDrawerHeaderView(header);
        drawer.setContentView(new TextView(activity));
        drawer.setDrawerContentView(new TextView(activity));
        // Setters run in mixed order, with opening before the footer is set, and all before
        // attaching; after settle each must hold, with the open drawer at X 0.
        drawer.setIsOpen(true);
        drawer.setDrawerFooterView(footer);
        activity.setContentView(drawer);
        settle();

        assertTrue(drawer.isOpen());
        assertEquals(0f, drawer.drawerLayout.getX(), 0.5f);
        assertSame(header, ((ViewGroup) drawer.drawerLayout.getChildAt(0)).getChildAt(0));
        assertSame(footer, ((ViewGroup) drawer.drawerLayout.getChildAt(2)).getChildAt(0));
        assertTrue(header.getHeight() > 0 && footer.getHeight() > 0);
    }

    // SeparatorView.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void separatorDrawsABlackLineScreenWidthLongAlongItsTop() {
        // Native graphics mode makes Canvas paint real pixels into the Bitmap, so getPixel reads
        // what SeparatorView drew.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SeparatorView separator = new SeparatorView(activity, 100);
        // The bitmap is wider than the 100 passed in, so pixels beyond it can be checked.
        Bitmap bitmap = Bitmap.createBitmap(200, 10, Bitmap.Config.ARGB_8888);
        separator.draw(new Canvas(bitmap));

        // Row 0 must be black from 0 to 99 and clear at 150, and row 3 clear, so the line is as
        // long as the argument and thin at the top.
        assertEquals(Color.BLACK, bitmap.getPixel(0, 0));
        assertEquals(Color.BLACK, bitmap.getPixel(99, 0));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(150, 0));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(50, 3));
    }
}
