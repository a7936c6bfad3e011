/*
 * Hosts a main content view, a drawer panel and a black dimming overlay as stacked children, and
 * moves the drawer in from the left, right, top or bottom, either by animation or by following the
 * finger. InitiateLayout rebuilds all three children from the stored settings and from the size
 * captured in onSizeChanged, then calls ShowDrawer to place them for the current IsOpen value.
 * ACTION_DOWN records whether a press began near the drawer's edge. ACTION_MOVE then drags through
 * the Drag and Close methods, and ACTION_UP lets ActionUpSlidePush or ActionUpRevealPush settle
 * the result through ShowDrawer. ShowDrawer animates to the final position, sets both open flags
 * and notifies the Opened, Closed and Toggled listeners.
 */
package com.evdevex.navigationdrawer;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.VelocityTrackerCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * This is SfNavigationDrawer class which contains all basic behavior of SfNavigationDrawer.
 */
public class SfNavigationDrawer extends FrameLayout {

    /**
     * The caller's main view. Each rebuild detaches it from its current parent and adds it to the
     * new contentView wrapper.
     */
    private View ContentView;

    /**
     * Body of the drawer, handed to drawerLayout.setContentView on each rebuild and whenever it is
     * replaced.
     */
    private View DrawerContentView;

    /**
     * Added to the drawer by a rebuild only when DrawerContentView is also set.
     */
    private View DrawerHeaderView = null;

    /**
     * Added to the drawer by a rebuild only when both DrawerContentView and DrawerHeaderView are
     * set.
     */
    private View DrawerFooterView = null;

    /**
     * Size of a Top or Bottom drawer in density units; multiplied by screenDensity to get pixels,
     * so the default 250 at density 2 gives 500 px.
     */
    private float DrawerHeight;

    /**
     * Size of a Left or Right drawer in density units; at density 3 the default 200 becomes 600
     * px.
     */
    private float DrawerWidth = 200;

    /**
     * Edge the drawer belongs to; every placement, drag and settle method branches on it.
     */
    private Position drawerSide;

    /**
     * Distance in raw pixels, not scaled by density, from the drawer's edge within which
     * ACTION_DOWN counts as an edge press. For Top it is measured below the status bar and action
     * bar.
     */
    private double TouchThreshold;

    private long AnimationDuration;

    private float DrawerHeaderHeight;

    private float DrawerFooterHeight;

    /**
     * Public open state. InitiateLayout shows the drawer according to it, and ShowDrawer
     * overwrites it with each final state.
     */
    private boolean IsOpen;

    /**
     * SlideOnTop moves only the drawer over the content, Reveal moves only the content off a
     * drawer lying beneath it, and Push moves both, so Push takes both code paths in the drag and
     * settle methods.
     */
    private Transition transitionStyle;

    /**
     * Pixels per density unit, read again on each rebuild.
     */
    float screenDensity;

    /**
     * Recreated by every InitiateLayout and null until the first one. The change handlers test it
     * so that they only act on a drawer that exists.
     */
    DrawerLayout drawerLayout;
    /**
     * Created once in OnLoading and reused across rebuilds. Its alpha follows how far the drawer
     * is open, from 0 when closed up to 0.5 when open.
     */
    LinearLayout greyOverlayLayout;
    /**
     * Wrapper that holds ContentView. Reveal and Push move this wrapper instead of the caller's
     * view.
     */
    MainContentView contentView;
    /**
     * Width of this view minus the drawer's pixel width, which is the x of a fully open Right
     * drawer's left edge; 1080 − 200 × 3 gives 480.
     */
    float remainWidth;
    /**
     * Height minus the drawer's pixel height, which is the y of a fully open Bottom drawer's top
     * edge.
     */
    float remainHeight;
    /**
     * Size of this view as last reported to onSizeChanged; both stay 0 until the first size larger
     * than 10 px arrives.
     */
    float screenWidth;
    float screenHeight;
    /**
     * Open flag used by gestures. Drag methods set it mid-gesture, ShowDrawer sets it with IsOpen,
     * and touch routing and ToggleDrawer read it.
     */
    boolean isOpened = false;
    /**
     * Set when a move's speed along the drawer's axis exceeds 800 in the tracker's per-3000-ms
     * units, about 267 px/s. Close methods act only while it is set. ACTION_UP clears it.
     */
    boolean isMoving = false;
    /**
     * Obtained on the first ACTION_DOWN and cleared on later ones, so each gesture's velocity
     * starts fresh.
     */
    private VelocityTracker mVelocityTracker = null;
    /**
     * True while the current gesture began in the edge zone. It sends moves to the Drag methods,
     * which open the drawer, instead of the Close methods.
     */
    boolean isEdge = false;
    /**
     * Last raw coordinate handled. Drag and Close methods move views by the difference between the
     * finger and this value.
     */
    double prevX;
    double prevY;
    /**
     * Velocities from the latest move, in pixels per 3000 ms; ACTION_UP hands them to the settle
     * methods.
     */
    double velocityX;
    double velocityY;
    /**
     * Last alpha computed by swipeGrayLayout.
     */
    float overLayValue;

    /**
     * Running drag distance used by the SlideOnTop and Push closing paths of CloseLeft, CloseRight
     * and CloseBottom. Reversing direction or ACTION_UP resets it to 0.
     */
    double summation;
    /**
     * Counterpart of summation for the Reveal and Push closing paths.
     */
    double revSummation;
    /**
     * Pixel height of the theme's actionBarSize, or 0 when the theme does not define it. Together
     * with statusBarHeight it widens the Top edge zone and extends the Bottom drag limit.
     */
    double actionBarHeight;
    int statusBarHeight;
    int navigationBarHeight;
    /**
     * ACTION_UP sets it and ACTION_DOWN clears it. A Close method that still finds it set reseeds
     * the previous coordinate 2 px behind the finger, so its first step is small.
     */
    boolean isMouseButtonUp = false;

    /**
     * When false, ACTION_MOVE does nothing, but ACTION_UP still runs the settle logic.
     */
    boolean enableSwipeGesture = true;

    public SfNavigationDrawer(Context context) {
        super(context);
        // All three constructors apply the same defaults: a left drawer sliding over the content,
        // closed, with header and footer heights of 200.
        drawerSide = Position.Left;
        transitionStyle = Transition.SlideOnTop;
        DrawerHeight = 250;
        TouchThreshold = 40;
        IsOpen = false;
        AnimationDuration = 1000;
        DrawerHeaderHeight = 200;
        DrawerFooterHeight = 200;
        // Must run in every constructor, since InitiateLayout configures greyOverlayLayout and can
        // be reached from any setter.
        OnLoading(context);
    }

    public SfNavigationDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawerSide = Position.Left;
        transitionStyle = Transition.SlideOnTop;
        DrawerHeight = 250;
        TouchThreshold = 40;
        IsOpen = false;
        AnimationDuration = 1000;
        DrawerHeaderHeight = 200;
        DrawerFooterHeight = 200;
        OnLoading(context);
    }

    public SfNavigationDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        drawerSide = Position.Left;
        transitionStyle = Transition.SlideOnTop;
        DrawerHeight = 250;
        TouchThreshold = 40;
        IsOpen = false;
        AnimationDuration = 1000;
        DrawerHeaderHeight = 200;
        DrawerFooterHeight = 200;
        OnLoading(context);
    }

    /**
     * Reads the action bar and system bar heights once and creates the overlay that every rebuild
     * reuses.
     */
    private void OnLoading(Context context) {
        TypedValue tv = new TypedValue();
        // resolveAttribute returns false when the theme lacks actionBarSize, and actionBarHeight
        // then stays 0. Otherwise, for example, 56 dp at density 2 converts to 112 px.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        // Both bar heights are read from platform dimension resources by name.
        statusBarHeight = getStatusBarHeight(context);
        navigationBarHeight = getNavigationBarHeight(context);
        greyOverlayLayout = new LinearLayout(context);
    }

    public View getDrawerHeaderView() {
        return DrawerHeaderView;
    }

    public void setDrawerHeaderView(View drawerHeaderView) {
        this.DrawerHeaderView = drawerHeaderView;
        // Attaches the header to the existing drawer, then RefreshDrawer rebuilds, and the rebuild
        // adds it again from the stored field.
        this.OnHeaderAdded(drawerHeaderView);
        this.RefreshDrawer();
    }

    public View getDrawerFooterView() {
        return DrawerFooterView;
    }

    /**
     * Unlike the header setter, this rebuilds through InitiateLayout even before a size is known.
     */
    public void setDrawerFooterView(View drawerFooterView) {
        this.DrawerFooterView = drawerFooterView;
        this.OnFooterChanged(drawerFooterView);
        this.InitiateLayout();
    }

    public View getContentView() {
        return ContentView;
    }

    public void setContentView(View contentView) {
        this.ContentView = contentView;
        // Moves the view into the current wrapper at once; RefreshDrawer then rebuilds if a size
        // is known.
        this.onMainContentChanged(contentView);
        this.RefreshDrawer();
    }

    public double getTouchThreshold() {
        return TouchThreshold;
    }

    public void setTouchThreshold(double touchThreshold) {
        this.TouchThreshold = touchThreshold;
    }

    public Position getPosition() {
        return drawerSide;
    }

    public void setPosition(Position position) {
        this.drawerSide = position;
        // OnPositionChanged rebuilds only for a new side, but InitiateLayout below runs whether or
        // not the side changed.
        this.OnPositionChanged(position);
        this.InitiateLayout();
    }

    public View getDrawerContentView() {
        return DrawerContentView;
    }

    /**
     * Swaps the body of the existing drawer without a rebuild; later rebuilds reuse the stored
     * view.
     */
    public void setDrawerContentView(View drawerContentView) {
        this.DrawerContentView = drawerContentView;
        this.OnSliderContentChanged(drawerContentView);
    }

    public float getDrawerWidth() {
        return DrawerWidth;
    }

    /**
     * The rebuild recomputes remainWidth and the closed position of the drawer from the new width.
     */
    public void setDrawerWidth(float drawerWidth) {
        this.DrawerWidth = drawerWidth;
        this.InitiateLayout();
    }

    public float getDrawerHeight() {
        return DrawerHeight;
    }

    public void setDrawerHeight(float drawerHeight) {
        this.DrawerHeight = drawerHeight;
        this.InitiateLayout();
    }

    public boolean isOpen() {
        return IsOpen;
    }

    /**
     * Acts only when the value differs from IsOpen, and then animates through ShowDrawer once the
     * drawer is built.
     */
    public void setIsOpen(boolean isOpen) {
        if (this.IsOpen != isOpen) {
            this.IsOpen = isOpen;
            this.onIsOpenChanged(isOpen);
        }
    }

    public Transition getTransition() {
        return transitionStyle;
    }

    /**
     * onTransitionChanged clears the children and rebuilds, because the child order differs
     * between Reveal and the other styles.
     */
    public void setTransition(Transition transition) {
        this.transitionStyle = transition;
        this.onTransitionChanged(transition);
        this.InitiateLayout();
    }

    public long getAnimationDuration() {
        return AnimationDuration;
    }

    public void setAnimationDuration(long animationDuration) {
        AnimationDuration = animationDuration;
    }

    public float getDrawerFooterHeight() {
        return DrawerFooterHeight;
    }

    public void setDrawerFooterHeight(float drawerFooterHeight) {
        this.DrawerFooterHeight = drawerFooterHeight;
        this.InitiateLayout();
    }

    public float getDrawerHeaderHeight() {
        return DrawerHeaderHeight;
    }

    public void setDrawerHeaderHeight(float drawerHeaderHeight) {
        this.DrawerHeaderHeight = drawerHeaderHeight;
        this.InitiateLayout();
    }

    public boolean isEnableSwipeGesture() {
        return enableSwipeGesture;
    }

    /**
     * Rebuilds even though only the move handling reads this flag.
     */
    public void setEnableSwipeGesture(boolean enableSwipeGesture) {
        this.enableSwipeGesture = enableSwipeGesture;
        this.InitiateLayout();
    }

    private void onIsOpenChanged(boolean isOpen) {
        // Before the first build there is no drawer to move; InitiateLayout then shows it from
        // IsOpen.
        if (drawerLayout == null) {
            return;
        }
        this.ShowDrawer(isOpen);
    }

    private void onTransitionChanged(Transition transitions) {
        if (this.getChildCount() > 0) {
            this.removeAllViews();
        }
        this.InitiateLayout();
    }

    /**
     * Acts only when a drawer exists. Otherwise the stored footer is picked up by the next
     * InitiateLayout.
     */
    private void OnFooterChanged(View footer) {
        if (this.getDrawerFooterView() != null && footer != null && drawerLayout != null) {
            drawerLayout.setFooter(footer);
        }
    }

    /**
     * Without a drawer the view is only stored and is attached on the next rebuild.
     */
    private void OnSliderContentChanged(View sliderContent) {
        if (sliderContent != null && drawerLayout != null) {
            drawerLayout.setContentView(sliderContent);
        }
    }

    Position prevPosition;

    /**
     * prevPosition starts null, so the first call with a non-null side always rebuilds.
     */
    private void OnPositionChanged(Position position) {
        if (position != prevPosition) {
            removeAllViews();
            InitiateLayout();
            prevPosition = position;
        }
    }

    /**
     * Replaces whatever the wrapper holds with the new view. Nothing changes until the first
     * rebuild has created the wrapper.
     */
    private void onMainContentChanged(View mainContent) {
        if (contentView != null) {
            if (mainContent != null) {
                contentView.removeAllViews();
                // A View may have only one parent, and addView throws IllegalStateException if it
                // still has one, so it is detached first. The cast expects that parent to be a
                // ViewGroup.
                ViewGroup contentParent = (ViewGroup) mainContent.getParent();
                if (contentParent != null) {
                    contentParent.removeView(mainContent);
                }
                contentView.addView(mainContent);
                contentView.invalidate();
                contentView.requestLayout();
            }
        }
    }

    private void OnHeaderAdded(View header) {
        if (this.getDrawerHeaderView() != null && header != null && drawerLayout != null) {
            drawerLayout.setHeader(header);
        }
    }

    /**
     * Called by ShowDrawer after every open or close, rebuilds included, with the new state.
     */
    protected ToggledListener toggledListener;

    public void setToggledListener(ToggledListener listener) {
        this.toggledListener = listener;
    }

    /**
     * Skips notification while no listener is set.
     */
    private void Toggled(Object sender, boolean isOpened) {
        if (toggledListener != null)
            toggledListener.Toggled(sender, isOpened);
    }

    public interface ToggledListener {

        void Toggled(Object sender, boolean isOpened);

    }

    /**
     * Does nothing before the first build. If no size has been measured yet, the children stay
     * removed until onSizeChanged rebuilds.
     */
    public void RefreshDrawer() {
        if (contentView != null && drawerLayout != null) {
            removeAllViews();
            contentView.removeAllViews();
            drawerLayout.removeAllViews();
            if (screenHeight > 0 && screenWidth > 0)
                this.InitiateLayout();
        }
    }

    private void InitiateLayout() {
        // The old wrappers are discarded below, and the caller's views have to leave them before
        // they can join the new ones.
        if (contentView != null && drawerLayout != null) {
            removeAllViews();
            contentView.removeAllViews();
            drawerLayout.removeAllViews();
        }
        // The density is read on every rebuild, so the pixel sizes below always use the current
        // value.
        screenDensity = this.getContext().getResources().getDisplayMetrics().density;
        // With a width of 1080, DrawerWidth 200 and density 3, remainWidth is 1080 − 600 = 480.
        remainWidth = screenWidth - (this.getDrawerWidth() * (screenDensity));
        remainHeight = screenHeight - (this.getDrawerHeight() * (screenDensity));
        // The overlay covers this whole view, and it starts fully transparent until ShowDrawer or
        // swipeGrayLayout sets its alpha.
        greyOverlayLayout.setLayoutParams(new LayoutParams((int) screenWidth, (int) screenHeight));
        greyOverlayLayout.setBackgroundColor(Color.BLACK);
        greyOverlayLayout.setAlpha(0f);

        // The wrapper and the drawer are rebuilt every time. The wrapper gets references to this
        // view, the drawer and the drawer's content container before any of them is added.
        contentView = new MainContentView(this.getContext());
        contentView.slideDrawer = this;
        drawerLayout = new DrawerLayout(this.getContext(), this);
        contentView.mLayout = drawerLayout;
        contentView.mDrawerContent = drawerLayout.drawerContentView;

        // Adding drawer Content View
        if (this.getDrawerContentView() != null && this.getDrawerHeaderView() != null && this.getDrawerFooterView() != null) {
            // Header and footer are attached only with a drawer body: a header needs
            // DrawerContentView, and a footer needs both DrawerContentView and a header.
            drawerLayout.setContentView(this.getDrawerContentView());
            drawerLayout.setHeader(this.getDrawerHeaderView());
            drawerLayout.setFooter(this.getDrawerFooterView());
        } else if (this.getDrawerContentView() != null && this.getDrawerHeaderView() != null) {
            drawerLayout.setContentView(this.getDrawerContentView());
            drawerLayout.setHeader(this.getDrawerHeaderView());
        } else if (this.getDrawerContentView() != null) {
            drawerLayout.setContentView(this.getDrawerContentView());
        }

        if (contentView != null) {
            if (this.getContentView() != null) {
                ViewGroup contentParent = (ViewGroup) this.getContentView().getParent();
                if (contentParent != null) {
                    contentParent.removeView(this.getContentView());
                }
                contentView.addView(this.getContentView());
            }
        }


        // Adding Drawer Transitions
        if (this.getTransition() == Transition.SlideOnTop || this.getTransition() == Transition.Push) {
            // The drawer is added last so that it sits above the overlay and the content. It is
            // then parked just past its edge, at −600 px for a 600 px Left drawer or at
            // screenWidth for a Right drawer.
            this.addView(contentView);
            this.addView(greyOverlayLayout);
            this.addView(drawerLayout);
            if (this.getPosition() == Position.Left) {
                drawerLayout.setX(-(this.getDrawerWidth() * (screenDensity)));
            } else if (this.getPosition() == Position.Right) {
                drawerLayout.setX(screenWidth);
            } else if (this.getPosition() == Position.Top) {
                drawerLayout.setY(-(this.getDrawerHeight() * (screenDensity)));
            } else if (this.getPosition() == Position.Bottom) {
                drawerLayout.setY(screenHeight);
            }
            if (this.isOpen()) {
                if (this.getPosition() == Position.Left) {
                    drawerLayout.animate().translationX(0)
                            .setDuration(320)
                            .withLayer()
                            .start();
                } else if (this.getPosition() == Position.Right) {
                    drawerLayout.animate().translationX(remainWidth)
                            .setDuration(320)
                            .withLayer()
                            .start();
                } else if (this.getPosition() == Position.Top) {
                    drawerLayout.animate().translationY(0)
                            .setDuration(320)
                            .withLayer()
                            .start();
                } else if (this.getPosition() == Position.Bottom) {
                    drawerLayout.animate().translationY(remainHeight)
                            .setDuration(320)
                            .withLayer()
                            .start();
                }
            }
        } else if (this.getTransition() == Transition.Reveal) {
            // For Reveal the drawer sits beneath the content at index 0. A Right or Bottom drawer
            // is placed at its open position at once, while Left and Top stay at 0; the content
            // moves away to expose it.
            this.addView(drawerLayout, 0);
            this.addView(contentView, 1);
            this.addView(greyOverlayLayout, 2);
            if (this.getPosition() == Position.Right) {
                drawerLayout.setX(remainWidth);
            } else if (this.getPosition() == Position.Bottom) {
                drawerLayout.setY(remainHeight);
            }
            if (this.isOpen()) {
                if (this.getPosition() == Position.Left) {
                    // The wrapper shifts right by the drawer's pixel width, 600 px in the density
                    // 3 example, so that the Left drawer shows.
                    contentView.animate().translationX(this.getDrawerWidth() * (screenDensity))
                            .setDuration(320)
                            .withLayer()
                            .start();
                } else if (this.getPosition() == Position.Right) {
                    contentView.animate().translationX(-(this.getDrawerWidth() * (screenDensity)))
                            .setDuration(320)
                            .withLayer()
                            .start();
                } else if (this.getPosition() == Position.Top) {
                    contentView.animate().translationY(this.getDrawerHeight() * (screenDensity))
                            .setDuration(320)
                            .withLayer()
                            .start();
                } else if (this.getPosition() == Position.Bottom) {
                    contentView.animate().translationY(-this.getDrawerHeight() * (screenDensity))
                            .setDuration(320)
                            .withLayer()
                            .start();
                }
            }
        }
        // Applies the current state. A closed rebuild therefore also fades the overlay out and
        // notifies the Closed and Toggled listeners.
        this.ShowDrawer(this.isOpen());
    }

    public void ToggleDrawer() {
        // Chooses by isOpened, the gesture flag, which ShowDrawer keeps equal to IsOpen.
        if (isOpened) {
            this.ShowDrawer(false);
        } else {
            this.ShowDrawer(true);
        }
    }

    /**
     * Requires a completed InitiateLayout, since the last statement dereferences drawerLayout. The
     * movement animations use the default ViewPropertyAnimator duration.
     */
    void ShowDrawer(boolean isOpen) {
        if (isOpen) {
            if (this.getTransition() == Transition.SlideOnTop) {
                SlideTransition();
            } else if (this.getTransition() == Transition.Reveal) {
                RevealTransition();
            } else if (this.getTransition() == Transition.Push) {
                PushTransition();
            }
            // The listener runs at once, while the movement animation is still starting.
            Opened(this);
        } else {
            if (this.getTransition() == Transition.SlideOnTop) {
                HideSlide();
            } else if (this.getTransition() == Transition.Reveal) {
                HideReveal();
            } else if (this.getTransition() == Transition.Push) {
                HidePush();
            }
            Closed(this);
        }
        if (isOpen) {
            // Open fades the overlay to half opacity. For Reveal it also slides the overlay along
            // with the content, by the drawer's Width or Height, negative for Right and Bottom.
            greyOverlayLayout.animate().alpha(0.5f).setDuration(500).withLayer().start();
            if (this.getTransition() == Transition.Reveal) {
                if (this.getPosition() == Position.Left) {
                    greyOverlayLayout.setY(0);
                    greyOverlayLayout.animate().x(drawerLayout.Width).setDuration(320).withLayer().start();
                } else if (this.getPosition() == Position.Right) {
                    greyOverlayLayout.setY(0);
                    greyOverlayLayout.animate().x(-drawerLayout.Width).setDuration(320).withLayer().start();
                } else if (this.getPosition() == Position.Top) {
                    greyOverlayLayout.setX(0);
                    greyOverlayLayout.animate().y(drawerLayout.Height).setDuration(320).withLayer().start();
                } else if (this.getPosition() == Position.Bottom) {
                    greyOverlayLayout.setX(0);
                    greyOverlayLayout.animate().y(-drawerLayout.Height).setDuration(320).withLayer().start();
                }
            }
        } else {
            // Closing fades the overlay out, and for Reveal the overlay moves back to the origin
            // together with the content.
            greyOverlayLayout.animate().alpha(0).setDuration(500).withLayer().start();
            if (this.getTransition() == Transition.Reveal) {
                if (this.getPosition() == Position.Left) {
                    greyOverlayLayout.setY(0);
                    greyOverlayLayout.animate().x(0).setDuration(300).withLayer().start();
                } else if (this.getPosition() == Position.Right) {
                    greyOverlayLayout.setY(0);
                    greyOverlayLayout.animate().x(0).setDuration(300).withLayer().start();
                } else if (this.getPosition() == Position.Top) {
                    greyOverlayLayout.setX(0);
                    greyOverlayLayout.animate().y(0).setDuration(300).withLayer().start();
                } else if (this.getPosition() == Position.Bottom) {
                    greyOverlayLayout.setX(0);
                    greyOverlayLayout.animate().y(0).setDuration(300).withLayer().start();
                }
            }
        }
        // Both flags are set so that the public state and the gesture state agree after every
        // settle.
        IsOpen = isOpen;
        isOpened = isOpen;
        Toggled(this, isOpen);
        // The drawer's fromDrawer flag is cleared after every settle.
        drawerLayout.fromDrawer = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the drawer is closed, and until the release of an edge swipe that opens it, every
        // event is first fed to onTouchEvent, so edge swipes are tracked even over children that
        // consume touches; returning false still lets those children receive the event. Once open,
        // default interception applies, and onTouchEvent sees only touches no child takes.
        if (!isOpened || isEdge) {
            onTouchEvent(ev);
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used, not coordinates relative to this view, and they are
        // compared with screenWidth and screenHeight.
        int X = (int) event.getRawX();
        int Y = (int) event.getRawY();

        final int action = event.getAction();
        // The mask removes the pointer index bits, so that secondary pointers' down events become
        // ACTION_POINTER_DOWN.
        final int actionCode = action & MotionEvent.ACTION_MASK;
        final int index = event.getActionIndex();
        // Velocity is read for the pointer that caused this event.
        int pointerId = event.getPointerId(index);

        switch (actionCode) {
            // A new gesture starts with a cleared tracker and with isMouseButtonUp cleared.
            case MotionEvent.ACTION_DOWN:
                isMouseButtonUp = false;

                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                } else {
                    mVelocityTracker.clear();
                }
                mVelocityTracker.addMovement(event);

                if (this.getPosition() == Position.Left) {
                    // With threshold 40, a press at x = 30 is an edge press and prevX becomes 0,
                    // so the first move pulls the drawer out by the finger's full x. A press at x
                    // = 500 stores 500 and is not an edge press.
                    if (X <= this.getTouchThreshold()) {
                        isEdge = true;
                        prevX = 0;
                    } else {
                        isEdge = false;
                        prevX = X;
                    }
                } else if (this.getPosition() == Position.Right) {
                    // On a 1080 px view the edge zone is x ≥ 1040. Outside it prevX starts at
                    // remainWidth.
                    if (X >= screenWidth - this.getTouchThreshold()) {
                        isEdge = true;
                        prevX = screenWidth;
                    } else {
                        isEdge = false;
                        prevX = remainWidth;
                    }
                } else if (this.getPosition() == Position.Top) {
                    // The zone starts under the bars: a 72 px status bar, a 168 px action bar and
                    // threshold 40 give Y ≤ 280. A non-edge press leaves prevY unchanged.
                    if (Y <= actionBarHeight + statusBarHeight + this.getTouchThreshold()) {
                        isEdge = true;
                        prevY = 0;
                    } else {
                        isEdge = false;
                    }
                } else if (this.getPosition() == Position.Bottom) {
                    if (Y >= screenHeight - this.getTouchThreshold()) {
                        isEdge = true;
                        prevY = screenHeight;
                    } else {
                        isEdge = false;
                        prevY = remainHeight;
                    }
                }
                break;
            // Extra pointers do not change the tracking.
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.isEnableSwipeGesture()) {
                    if (mVelocityTracker != null) {
                        mVelocityTracker.addMovement(event);
                        // Units of 3000 ms give pixels per 3 seconds; the threshold of 800
                        // therefore means about 267 px/s.
                        mVelocityTracker.computeCurrentVelocity(3000);
                        velocityX = VelocityTrackerCompat.getXVelocity(mVelocityTracker, pointerId);
                        velocityY = VelocityTrackerCompat.getYVelocity(mVelocityTracker, pointerId);
                        if (this.getPosition() == Position.Left || this.getPosition() == Position.Right) {
                            if (velocityX > 800 || velocityX < -800) {
                                isMoving = true;
                            }
                        } else {
                            if (velocityY > 800 || velocityY < -800) {
                                isMoving = true;
                            }
                        }
                        // An edge gesture opens the drawer through the Drag methods. Any other
                        // gesture goes to the Close methods, which act only on an open drawer
                        // while isMoving is set.
                        if (isEdge) {
                            if (this.getPosition() == Position.Left) {
                                this.DragLeft(X);
                            } else if (this.getPosition() == Position.Right) {
                                this.DragRight(X);
                            } else if (this.getPosition() == Position.Top) {
                                this.DragTop(Y);
                            } else if (this.getPosition() == Position.Bottom) {
                                this.DragBottom(Y);
                            }
                        } else {
                            if (this.getPosition() == Position.Left) {
                                this.CloseLeft(X);
                            } else if (this.getPosition() == Position.Right) {
                                this.CloseRight(X);
                            } else if (this.getPosition() == Position.Top) {
                                this.CloseTop(Y);
                            } else if (this.getPosition() == Position.Bottom) {
                                this.CloseBottom(Y);
                            }
                        }
                        // Recorded after the methods above so that each of them measures its step
                        // from the previous event.
                        prevX = event.getRawX();
                        prevY = event.getRawY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A Push drawer goes through both settle methods, so ShowDrawer can run twice and
                // the second call's choice stands.
                if (this.getTransition() == Transition.SlideOnTop || this.getTransition() == Transition.Push) {
                    this.ActionUpSlidePush(velocityX, velocityY);
                }
                if (this.getTransition() == Transition.Reveal || this.getTransition() == Transition.Push) {
                    this.ActionUpRevealPush(velocityX, velocityY);
                }
                // A release without a fast move while the drawer is open counts as a tap and
                // closes it, unless the drawer's isSlider flag is set.
                if (!isMoving && isOpened && !drawerLayout.isSlider) {
                    this.ShowDrawer(false);
                }
                // Gesture state is reset so that the next ACTION_DOWN starts from scratch.
                isEdge = false;
                isMoving = false;
                drawerLayout.fromDrawer = false;
                summation = 0;
                revSummation = 0;
                isMouseButtonUp = true;
                break;
        }
        // Runs after every event, ACTION_DOWN included, so the overlay's alpha matches wherever
        // the views now sit.
        this.swipeGrayLayout();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Derives the overlay alpha from the current position, 0 when closed and 0.5 when open. For
     * Reveal the overlay also follows the wrapper's offset.
     */
    void swipeGrayLayout() {
        if (this.getPosition() == Position.Left) {
            if (this.getTransition() == Transition.Reveal) {
                greyOverlayLayout.setX(contentView.getX());
                // The content's offset over the drawer Width, halved; content at x = 300 with a
                // Width of 600 gives 0.25.
                overLayValue = (contentView.getX() / drawerLayout.Width) / 2;
                greyOverlayLayout.setAlpha(overLayValue);
            } else {
                greyOverlayLayout.setX(0);
                greyOverlayLayout.setY(0);
                // A Left drawer at x = −300 with a Width of 600 gives 0.5 − (300 / 600) / 2 =
                // 0.25, and at x = 0 it gives 0.5.
                overLayValue = (float) (0.5 - (-drawerLayout.getX() / drawerLayout.Width) / 2);
                greyOverlayLayout.setAlpha(overLayValue);
            }
        } else if (this.getPosition() == Position.Right) {
            if (this.getTransition() == Transition.Reveal) {
                greyOverlayLayout.setX(contentView.getX());
                overLayValue = (-contentView.getX() / drawerLayout.Width) / 2;
                greyOverlayLayout.setAlpha(overLayValue);
            } else {
                greyOverlayLayout.setX(0);
                greyOverlayLayout.setY(0);
                // The visible part of a Right drawer: at x = 480 on a 1080 px view with a Width of
                // 600, (1080 − 480) / 600 / 2 = 0.5.
                overLayValue = ((screenWidth - drawerLayout.getX()) / drawerLayout.Width) / 2;
                greyOverlayLayout.setAlpha(overLayValue);
            }
        } else if (this.getPosition() == Position.Top) {
            if (this.getTransition() == Transition.Reveal) {
                greyOverlayLayout.setX(0);
                greyOverlayLayout.setY(contentView.getY());
                overLayValue = (contentView.getY() / drawerLayout.Height) / 2;
                greyOverlayLayout.setAlpha(overLayValue);
            } else {
                greyOverlayLayout.setX(0);
                greyOverlayLayout.setY(0);
                overLayValue = (float) (0.5 - (-drawerLayout.getY() / drawerLayout.Height) / 2);
                greyOverlayLayout.setAlpha(overLayValue);
            }
        } else if (this.getPosition() == Position.Bottom) {
            if (this.getTransition() == Transition.Reveal) {
                greyOverlayLayout.setX(0);
                greyOverlayLayout.setY(contentView.getY());
                overLayValue = (-contentView.getY() / drawerLayout.Height) / 2;
                greyOverlayLayout.setAlpha(overLayValue);
            } else {
                greyOverlayLayout.setX(0);
                greyOverlayLayout.setY(0);
                overLayValue = ((screenHeight - drawerLayout.getY()) / drawerLayout.Height) / 2;
                greyOverlayLayout.setAlpha(overLayValue);
            }
        }
    }

    void ActionUpRevealPush(double velX, double velY) {
        // Settles Reveal and Push by the wrapper's offset. A Left edge swipe faster than 100
        // opens. A leftward fling below −500, or an offset under half the width (250 < 300 for 600
        // px), closes. Otherwise an edge or fast gesture opens.
        if (this.getPosition() == Position.Left) {
            if (isEdge && !isOpened && velX > 100) {
                this.ShowDrawer(true);
            } else if (velX < -500 || (this.getDrawerWidth() * (screenDensity) / 2) > contentView.getX()) {
                this.ShowDrawer(false);
            } else if (isEdge || isMoving) {
                this.ShowDrawer(true);
            }
        }
        if (this.getPosition() == Position.Right) {
            if (isEdge && !isOpened && velX < -500) {
                this.ShowDrawer(true);
            } else if (velX > 1000 || Math.abs(contentView.getX()) <= this.getDrawerWidth() * (screenDensity) / 2) {
                this.ShowDrawer(false);
            } else if (Math.abs(contentView.getX()) >= this.getDrawerWidth() * (screenDensity) / 2) {
                this.ShowDrawer(true);
            }
        }
        if (this.getPosition() == Position.Top) {
            if (isEdge && !isOpened && velY > 100) {
                this.ShowDrawer(true);
            } else if (velY < -500 || (this.getDrawerHeight() * (screenDensity) / 2) > contentView.getY()) {
                this.ShowDrawer(false);
            } else if (isEdge || isMoving) {
                this.ShowDrawer(true);
            }
        }
        if (this.getPosition() == Position.Bottom) {
            if (isEdge && !isOpened && velY < -500) {
                this.ShowDrawer(true);
            } else if (velY > 1000 || Math.abs(contentView.getY()) <= this.getDrawerHeight() * (screenDensity) / 2) {
                this.ShowDrawer(false);
            } else if (Math.abs(contentView.getY()) >= this.getDrawerHeight() * (screenDensity) / 2) {
                this.ShowDrawer(true);
            }
        }
        // revSummation is reset and isMouseButtonUp set, just as on ACTION_UP.
        revSummation = 0;
        isMouseButtonUp = true;
    }

    void ActionUpSlidePush(double velX, double velY) {
        // Settles SlideOnTop and Push by the drawer's own x. A Left drawer hidden by more than
        // half closes; at x = −350 against a half width of 300, that is the case.
        if (this.getPosition() == Position.Left) {
            if (isEdge && !isOpened && velX > 1000) {
                this.ShowDrawer(true);
            } else if (velX < -1000 || (this.getDrawerWidth() * (screenDensity) / 2) < Math.abs(drawerLayout.getX())) {
                this.ShowDrawer(false);
            } else if (isMoving) {
                this.ShowDrawer(true);
            }
        }
        // The closed limit is remainWidth plus half the width, so 480 + 300 = 780. A drawer at x =
        // 800 is past it and closes, as does a rightward fling above 1000.
        if (this.getPosition() == Position.Right) {
            if (isEdge && !isOpened && velX < -1000) {
                this.ShowDrawer(true);
            } else if (velX > 1000 || (remainWidth + this.getDrawerWidth()
                    * (screenDensity) / 2) < Math.abs(drawerLayout.getX())) {
                this.ShowDrawer(false);
            } else if (isMoving) {
                this.ShowDrawer(true);
            }
        }
        if (this.getPosition() == Position.Top) {
            if (isEdge && !isOpened && velY > 1000) {
                this.ShowDrawer(true);
            } else if (velY < -1000 || (this.getDrawerHeight() * (screenDensity) / 2) < Math.abs(drawerLayout.getY())) {
                this.ShowDrawer(false);
            } else if (isMoving) {
                this.ShowDrawer(true);
            }
        }
        if (this.getPosition() == Position.Bottom) {
            if (isEdge && !isOpened && velY < -1000) {
                this.ShowDrawer(true);
            } else if (velY > 1000 || (remainHeight + this.getDrawerHeight() * (screenDensity) / 2) < Math.abs(drawerLayout.getY())) {
                this.ShowDrawer(false);
            } else if (isMoving) {
                this.ShowDrawer(true);
            }
        }
        // summation is reset and isMouseButtonUp set, just as on ACTION_UP.
        summation = 0;
        isMouseButtonUp = true;
    }

    /**
     * Returns both views: the drawer goes to its parked position past the edge, and the wrapper
     * back to 0.
     */
    private void HidePush() {
        if (this.getPosition() == Position.Left) {
            drawerLayout.animate().translationX(-(this.getDrawerWidth() * (screenDensity)));
            contentView.animate().translationX(0);
        } else if (this.getPosition() == Position.Right) {
            drawerLayout.animate().translationX(screenWidth);
            contentView.animate().translationX(0);
        } else if (this.getPosition() == Position.Top) {
            drawerLayout.animate().translationY(-(this.getDrawerHeight() * (screenDensity)));
            contentView.animate().translationY(0);
        } else if (this.getPosition() == Position.Bottom) {
            drawerLayout.animate().translationY(screenHeight);
            contentView.animate().translationY(0);
        }
    }

    /**
     * Only the wrapper moves back; the drawer stays where it is, beneath it.
     */
    private void HideReveal() {
        if (this.getPosition() == Position.Left
                || this.getPosition() == Position.Right) {
            contentView.animate().translationX(0);
        } else if (this.getPosition() == Position.Top
                || this.getPosition() == Position.Bottom) {
            contentView.animate().translationY(0);
        }
    }

    /**
     * Moves the drawer to the parked positions used by InitiateLayout: minus its pixel size for
     * Left and Top, and screenWidth or screenHeight for Right and Bottom.
     */
    private void HideSlide() {
        if (this.getPosition() == Position.Left) {
            drawerLayout.animate().translationX(-(this.getDrawerWidth() * (screenDensity)));
        } else if (this.getPosition() == Position.Right) {
            drawerLayout.animate().translationX(screenWidth);
        } else if (this.getPosition() == Position.Top) {
            drawerLayout.animate().translationY(-(this.getDrawerHeight() * (screenDensity)));
        } else if (this.getPosition() == Position.Bottom) {
            drawerLayout.animate().translationY(screenHeight);
        }
    }

    /**
     * The drawer slides in and the wrapper moves by the same pixel size in the same direction,
     * which keeps the two side by side.
     */
    private void PushTransition() {
        if (this.getPosition() == Position.Left) {
            drawerLayout.animate().translationX(0);
            contentView.animate().translationX(this.getDrawerWidth() * (screenDensity));
        } else if (this.getPosition() == Position.Right) {
            drawerLayout.animate().translationX(remainWidth);
            contentView.animate().translationX(-(this.getDrawerWidth() * (screenDensity)));
        } else if (this.getPosition() == Position.Top) {
            drawerLayout.animate().translationY(0);
            contentView.animate().translationY(this.getDrawerHeight() *
                    (screenDensity));
        } else if (this.getPosition() == Position.Bottom) {
            drawerLayout.animate().translationY(remainHeight);
            contentView.animate().translationY(-(this.getDrawerHeight() *
                    (screenDensity)));
        }
    }

    /**
     * The wrapper moves aside by the drawer's pixel size, away from the drawer's edge.
     */
    private void RevealTransition() {
        if (this.getPosition() == Position.Left) {
            contentView.animate().translationX(this.getDrawerWidth()
                    * (screenDensity));
        } else if (this.getPosition() == Position.Right) {
            contentView.animate().translationX(-(this.getDrawerWidth()
                    * (screenDensity)));
        } else if (this.getPosition() == Position.Top) {
            contentView.animate().translationY(this.getDrawerHeight() *
                    (screenDensity));
        } else if (this.getPosition() == Position.Bottom) {
            contentView.animate().translationY(-this.getDrawerHeight() *
                    (screenDensity));
        }
    }

    /**
     * Right and Bottom stop at remainWidth and remainHeight, so the drawer's far edge meets the
     * view's edge: 480 + 600 = 1080.
     */
    private void SlideTransition() {
        if (this.getPosition() == Position.Left) {
            drawerLayout.animate().translationX(0);
        } else if (this.getPosition() == Position.Right) {
            drawerLayout.animate().translationX(remainWidth);
        } else if (this.getPosition() == Position.Top) {
            drawerLayout.animate().translationY(0);
        } else if (this.getPosition() == Position.Bottom) {
            drawerLayout.animate().translationY(remainHeight);
        }
    }

    /**
     * Follows a rightward drag that closes an open Right drawer, and acts only while isMoving and
     * isOpened are set.
     */
    private void CloseRight(int x) {
        if (this.getTransition() == Transition.SlideOnTop || this.getTransition() == Transition.Push) {
            if (isMoving && isOpened) {
                if (isMouseButtonUp) {
                    // Seeded 2 px left of the finger, so the first step counts as a 2 px rightward
                    // move.
                    prevX = x - 2;
                    isMouseButtonUp = false;
                }
                double diffX = x - prevX;
                if (x >= prevX) {
                    // The drawer moves only while the finger is right of the drawer's left edge
                    // and inside the view, and only when the drawer is at or past remainWidth.
                    if (x >= drawerLayout.getX() && x <= screenWidth) {
                        if (drawerLayout.getX() >= remainWidth) {
                            // The drawer is placed from summation before the newest step is added,
                            // so it trails the finger by one event.
                            drawerLayout.setX((float) (remainWidth + summation));
                            summation = summation + diffX;
                            // Once the drawer is within 40 px of the right edge it closes fully.
                            if (drawerLayout.getX() >= screenWidth - 40) {
                                this.ShowDrawer(false);
                            }
                        }
                    }
                    // A rightward fling above 4000 units (about 1333 px/s) that starts left of
                    // remainWidth closes the drawer, as does a finger at the edge.
                    if ((x < remainWidth && velocityX > 4000) || x >= screenWidth) {
                        this.ShowDrawer(false);
                    }
                } else {
                    if (x <= screenWidth) {
                        if (drawerLayout.getX() >= remainWidth) {
                            // A leftward step moves the drawer with the finger but never left of
                            // remainWidth. summation restarts at 0.
                            diffX = drawerLayout.getX() - (prevX - x);
                            if (diffX >= remainWidth) {
                                drawerLayout.setX((float) (drawerLayout.getX() - (prevX - x)));
                                summation = 0;
                                if (drawerLayout.getX() >= screenWidth - 25) {
                                    this.ShowDrawer(false);
                                }
                            }
                        }
                    }
                    if ((x < remainWidth && velocityX > 4000) || x >= screenWidth) {
                        this.ShowDrawer(false);
                    }
                }
            }
        }

        // For Reveal and Push, the wrapper's x stays between minus the drawer's pixel width and 0
        // as it follows the finger.
        if (this.getTransition() == Transition.Reveal || this.getTransition() == Transition.Push) {
            if (isMoving && isOpened) {
                if (isMouseButtonUp) {
                    prevX = x - 2;
                    isMouseButtonUp = false;
                }
                double diffX = x - prevX;
                if (x >= prevX) {
                    if (x >= drawerLayout.getX() && contentView.getX() <= 0
                            && contentView.getX() + diffX >= -(this.getDrawerWidth() * (screenDensity))) {
                        contentView.setX((float) (contentView.getX() + (x - prevX)));
                        revSummation = 0;
                        // Within 25 px of 0 the content is considered back in place, and the
                        // drawer closes.
                        if (contentView.getX() > -25) {
                            this.ShowDrawer(false);
                        }
                    } else if (x < remainWidth && velocityX > 4000) {
                        this.ShowDrawer(false);
                    }
                } else {
                    if (x >= drawerLayout.getX() && contentView.getX() <= 0
                            && contentView.getX() + diffX >= -(this.getDrawerWidth() * (screenDensity))) {
                        contentView.setX((float) (contentView.getX() + (x - prevX)));
                        revSummation = x - prevX;
                        if (contentView.getX() > -25) {
                            this.ShowDrawer(false);
                        }
                    } else {
                        if (x < remainWidth && velocityX > 4000) {
                            this.ShowDrawer(false);
                        }
                    }
                }
            }
        }
    }

    private void CloseBottom(int y) {
        // Follows a downward drag that closes an open Bottom drawer, with the same seeding as
        // CloseRight, but vertical.
        if (this.getTransition() == Transition.SlideOnTop || this.getTransition() == Transition.Push) {
            if (isMoving && isOpened) {
                if (isMouseButtonUp) {
                    prevY = y - 2;
                    isMouseButtonUp = false;
                }
                if (y >= prevY) {
                    if (y >= drawerLayout.getY() && y <= screenHeight) {
                        // The drawer moves by the previous step's distance and summation then
                        // holds the newest one, so the movement lags by one event.
                        drawerLayout.setY((float) (drawerLayout.getY() + summation));
                        summation = y - prevY;
                        if (drawerLayout.getY() > screenHeight - 25) {
                            this.ShowDrawer(false);
                        }
                    } else if (y < remainHeight && velocityY > 4000) {
                        this.ShowDrawer(false);
                    }
                } else {
                    // An upward step may raise the drawer above remainHeight by the action bar and
                    // status bar heights.
                    if (drawerLayout.getY() >= remainHeight - (actionBarHeight + statusBarHeight)
                            && drawerLayout.getY() - (prevY - y) >= remainHeight - (actionBarHeight + statusBarHeight)) {
                        drawerLayout.setY((float) (drawerLayout.getY() - (prevY - y)));
                        summation = 0;
                        if (drawerLayout.getY() > screenHeight - 25) {
                            this.ShowDrawer(false);
                        }
                    } else if (y < remainHeight && velocityY > 4000) {
                        this.ShowDrawer(false);
                    }
                }
            }
        }
        if (this.getTransition() == Transition.Reveal || this.getTransition() == Transition.Push) {
            if (isMoving && isOpened) {
                // The wrapper moves by the previous step stored in revSummation while the finger
                // is below remainHeight. Once it is within 5 px of 0, the drawer closes.
                if (y >= remainHeight && contentView.getY() <= 0) {
                    contentView.setY((float) (contentView.getY() + revSummation));
                    revSummation = y - prevY;
                    if (contentView.getY() > -5) {
                        this.ShowDrawer(false);
                    }
                } else if (y < remainHeight && velocityY > 4000) {
                    this.ShowDrawer(false);
                }
            }
        }
    }

    /**
     * Follows a leftward drag that closes an open Left drawer, and acts only while isMoving and
     * isOpened are set.
     */
    private void CloseLeft(int x) {
        if (this.getTransition() == Transition.SlideOnTop || this.getTransition() == Transition.Push) {
            if (isMoving && isOpened) {
                if (isMouseButtonUp) {
                    // Seeded 2 px right of the finger, so the first step counts as a 2 px leftward
                    // move.
                    prevX = x + 2;
                    isMouseButtonUp = false;
                }
                double diffX = 0.0;
                if (prevX >= x) {
                    if (drawerLayout.getX() >= -(this.getDrawerWidth() * (screenDensity))) {
                        if (x <= this.getDrawerWidth() * (screenDensity)) {
                            // summation accumulates how far the finger has moved left, and the
                            // drawer sits at minus that distance. This happens only while the
                            // finger is within the drawer's pixel width.
                            drawerLayout.setX((float) -summation);
                            summation = summation + (prevX - x);
                            // With a 600 px drawer, reaching x < −575 closes it fully.
                            if (drawerLayout.getX() < -((this.getDrawerWidth() * (screenDensity)) - 25)) {
                                this.ShowDrawer(false);
                            }
                        }
                    }
                } else {
                    // A rightward step moves the drawer with the finger but never beyond x = 0,
                    // and summation restarts at 0.
                    if (drawerLayout.getX() >= -(this.getDrawerWidth() * (screenDensity))) {
                        diffX = drawerLayout.getX() + (x - prevX);
                        if (diffX <= 0) {
                            drawerLayout.setX((float) (drawerLayout.getX() + (x - prevX)));
                            summation = 0;
                            if (drawerLayout.getX() < -((this.getDrawerWidth() * (screenDensity)) - 25)) {
                                this.ShowDrawer(false);
                            }
                        }
                    }
                }
            }
        }
        if (this.getTransition() == Transition.Reveal || this.getTransition() == Transition.Push) {
            if (isMoving && isOpened) {
                if (isMouseButtonUp) {
                    prevX = x + 2;
                    isMouseButtonUp = false;
                }
                double diffX = 0;
                // For Reveal and Push, the wrapper's x moves with the finger inside the range from
                // 0 to the drawer's pixel width. Below 25 px the drawer closes.
                if (prevX >= x) {
                    if (contentView.getX() >= 0) {
                        if (contentView.getX() <= this.getDrawerWidth() * (screenDensity)) {
                            if (x <= this.getDrawerWidth() * (screenDensity)) {
                                if (x < this.getDrawerWidth() * (screenDensity)) {
                                    diffX = contentView.getX() - (prevX - x);
                                    contentView.setX((float) diffX);
                                    revSummation = revSummation + (prevX - x);
                                    if (contentView.getX() < 25) {
                                        this.ShowDrawer(false);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (contentView.getX() >= 0) {
                        if (contentView.getX() <= this.getDrawerWidth() * (screenDensity)) {
                            diffX = contentView.getX() + (x - prevX);
                            if (diffX <= this.getDrawerWidth() * (screenDensity)) {
                                if (x < this.getDrawerWidth() * (screenDensity)) {
                                    contentView.setX((float) (contentView.getX() + (x - prevX)));
                                    revSummation = 0;
                                    if (contentView.getX() < 25) {
                                        this.ShowDrawer(false);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Follows an upward drag that closes an open Top drawer. In the SlideOnTop path the drawer's
     * bottom edge tracks the finger, and the release decides the final state.
     */
    private void CloseTop(int y) {
        if (this.getTransition() == Transition.SlideOnTop || this.getTransition() == Transition.Push) {
            if (isMoving && isOpened) {
                if (drawerLayout.getY() >= -(this.getDrawerHeight() * (screenDensity))) {
                    if (y <= this.getDrawerHeight() * (screenDensity)) {
                        // With a 500 px drawer, a finger at y = 300 puts the drawer at y = −200.
                        drawerLayout.setY((y - (this.getDrawerHeight() * (screenDensity))));
                    }
                }
            }
        }

        if (this.getTransition() == Transition.Reveal || this.getTransition() == Transition.Push) {
            if (isMoving && isOpened) {
                // For Reveal and Push the wrapper's top follows the finger directly, and below 15
                // px the drawer closes. A fast upward fling below DrawerHeight also closes it.
                if (contentView.getY() >= 0 && y <= this.getDrawerHeight() * (screenDensity)) {
                    contentView.setY(y);
                    if (contentView.getY() < 15) {
                        this.ShowDrawer(false);
                    }
                } else if (y > this.getDrawerHeight() && velocityY < -4000) {
                    this.ShowDrawer(false);
                }
            }
        }
    }

    /**
     * Opens a Right drawer from an edge press, moving the drawer left with the finger but never
     * past remainWidth.
     */
    private void DragRight(int x) {
        double diffX = 0;
        if (this.getTransition() == Transition.SlideOnTop || this.getTransition() == Transition.Push) {
            diffX = drawerLayout.getX() - (prevX - x);
            // From prevX = 1080 with the finger at 1000, the drawer moves from 1080 to 1000, which
            // is still right of 480.
            if (diffX >= remainWidth) {
                drawerLayout.setX((float) (drawerLayout.getX() - (prevX - x)));
                // Exact equality is needed for isOpened to become set, so only a stop exactly at
                // remainWidth marks the drawer open here.
                if (drawerLayout.getX() == remainWidth) {
                    isOpened = true;
                }
            }
        }
        if (this.getTransition() == Transition.Reveal || this.getTransition() == Transition.Push) {
            // For Reveal and Push the wrapper moves left by the same step, never past minus the
            // drawer's pixel width. Within 5 px of that limit the drawer counts as open.
            diffX = contentView.getX() - (prevX - x);
            if (diffX >= -(this.getDrawerWidth() * (screenDensity))) {
                contentView.setX((float) (contentView.getX() - (prevX - x)));
                if (contentView.getX() <= -(this.getDrawerWidth() * (screenDensity)) + 5) {
                    isOpened = true;
                }
            }
        }
    }

    /**
     * Opens a Bottom drawer, following the finger upward; the drawer may rise as far as
     * remainHeight minus the bar heights.
     */
    private void DragBottom(int y) {
        double diffY = 0;
        if (this.getTransition() == Transition.SlideOnTop || this.getTransition() == Transition.Push) {
            diffY = drawerLayout.getY() - (prevY - y);
            // isOpened becomes set only when the drawer stops exactly at remainHeight.
            if (diffY >= remainHeight - (actionBarHeight + statusBarHeight)) {
                drawerLayout.setY((float) (drawerLayout.getY() - (prevY - y)));
                if (drawerLayout.getY() == remainHeight) {
                    isOpened = true;
                }
            }
        }
        if (this.getTransition() == Transition.Reveal || this.getTransition() == Transition.Push) {
            diffY = contentView.getY() - (prevY - y);
            if (diffY >= -(this.getDrawerHeight() * (screenDensity))) {
                contentView.setY((float) (contentView.getY() - (prevY - y)));
                if (contentView.getY() <= -(this.getDrawerHeight() * (screenDensity)) + 5) {
                    isOpened = true;
                }
            }
        }
    }

    /**
     * Opens a Left drawer from an edge press, moving it right with the finger but never past x =
     * 0.
     */
    private void DragLeft(int x) {
        double diffX = 0;
        if (this.getTransition() == Transition.SlideOnTop || this.getTransition() == Transition.Push) {
            diffX = drawerLayout.getX() + (x - prevX);
            if (diffX <= 0) {
                drawerLayout.setX((float) (drawerLayout.getX() + (x - prevX)));
                // A drawer within 3 px of x = 0 counts as open.
                if (drawerLayout.getX() >= -3) {
                    isOpened = true;
                }
            }
        }
        if (this.getTransition() == Transition.Reveal || this.getTransition() == Transition.Push) {
            diffX = contentView.getX() + (x - prevX);
            // For Reveal and Push the wrapper follows while its new x stays under the drawer's
            // pixel width. Within 3 px of that width it counts as open, and within 3 px of 0 it
            // snaps back to 0 and counts as closed.
            if (diffX < this.getDrawerWidth() * (screenDensity)) {
                if (contentView.getX() >= 0) {
                    contentView.setX((float) (contentView.getX() + (x - prevX)));
                    if (contentView.getX() >= this.getDrawerWidth() *
                            (screenDensity) - 3) {
                        isOpened = true;
                    } else if (contentView.getX() <= 3) {
                        contentView.setX(0);
                        isOpened = false;
                    }
                }
            }
        }
    }

    /**
     * The vertical counterpart of DragLeft, for a Top drawer, with the same 3 px tolerances.
     */
    private void DragTop(int y) {
        double diffY = 0;
        if (this.getTransition() == Transition.SlideOnTop || this.getTransition() == Transition.Push) {
            diffY = drawerLayout.getY() + (y - prevY);
            if (diffY <= 0) {
                drawerLayout.setY((float) (drawerLayout.getY() + (y - prevY)));
                if (drawerLayout.getY() >= -3) {
                    isOpened = true;
                }
            }
        }
        if (this.getTransition() == Transition.Reveal || this.getTransition() == Transition.Push) {
            diffY = contentView.getY() + (y - prevY);
            if (diffY < this.getDrawerHeight() * (screenDensity)) {
                if (contentView.getY() >= 0) {
                    contentView.setY((float) (contentView.getY() + (y - prevY)));
                    if (contentView.getY() >= this.getDrawerHeight() * (screenDensity) - 3) {
                        isOpened = true;
                    } else if (contentView.getY() <= 3) {
                        contentView.setY(0);
                        isOpened = false;
                    }
                }
            }
        }
    }

    private int getStatusBarHeight(Context con) {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such resource, and the height then
        // stays 0.
        int resourceId = con.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = con.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Works the same way as getStatusBarHeight, but for the navigation bar's dimension.
     */
    private int getNavigationBarHeight(Context con) {
        int result = 0;
        int resourceId = con.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = con.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sizes of 10 px or less are ignored, which skips the initial 0 × 0 pass. Every real size
        // change, such as a rotation, rebuilds the layout. The rebuilt children are laid out in one
        // more pass, as a layout request made during this pass is dropped.
        if (w > 10) {
            // These become the bounds for every placement, edge zone and overlay computation until
            // the next size change.
            screenWidth = w;
            screenHeight = h;
            InitiateLayout();
            post(this::requestLayout);
        }
    }

    /**
     * ShowDrawer(true) calls it, including during a rebuild while IsOpen is true.
     */
    protected OpenedListener OpenedListener;

    public interface OpenedListener {
        void Opened(Object sender);
    }

    /**
     * One listener at a time; a later call replaces the earlier one.
     */
    public void setOpenedListener(OpenedListener listener) {
        this.OpenedListener = listener;
    }

    private void Opened(Object sender) {
        if (OpenedListener != null)
            OpenedListener.Opened(sender);
    }

    /**
     * ShowDrawer(false) calls it, including during every rebuild while the drawer is closed.
     */
    protected ClosedListener ClosedListener;

    public interface ClosedListener {
        void Closed(Object sender);
    }

    /**
     * One listener at a time; a later call replaces the earlier one.
     */
    public void setClosedListener(ClosedListener listener) {
        this.ClosedListener = listener;
    }

    private void Closed(Object sender) {
        if (ClosedListener != null)
            ClosedListener.Closed(sender);
    }

}
