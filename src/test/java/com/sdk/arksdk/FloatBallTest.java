/*
 * Drives the floating ball through the demo app's buttons and through synthetic touch events. It
 * reads the ball's internals by reflection on AttachViewController: the record's floatView and the
 * dropArea field. touch() turns a screen point into an event in the ball window's own coordinates,
 * and dragTo() builds on it to drag from the ball's centre past the move threshold. Most tests log
 * in first through loggedIn(), since the ball only appears once a token is stored. They then check
 * window attachment, layout params after snapping, the drop area's rect and hit testing, and the
 * activity a click opens.
 */
package com.sdk.arksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.reyun.tracking.sdk.Tracking;
import com.sdk.arksdk.test.MainActivity;
import com.sdk.arksdk.ui.activity.ArkRealNameActivity;
import com.sdk.arksdk.ui.widget.floatview.view.AttachViewController;
import com.sdk.arksdk.ui.widget.floatview.view.widget.DropAreaView;
import com.sdk.arksdk.ui.widget.floatview.view.widget.SdkFloatButton;
import com.sdk.arksdk.utils.storage.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 10: the floating ball (shown after login, drag and snap, drop area, click, show/hide, clean-up).
 */
public class FloatBallTest extends SdkTestBase {

    private static AttachViewController ctl() {
        return AttachViewController.getInstance();
    }

    /**
     * Clicks the demo's login button and waits for a non-empty stored token, which the ball needs
     * before it will show.
     */
    private MainActivity loggedIn() {
        MainActivity activity = startDemo();
        activity.findViewById(R.id.tv_loging).performClick();
        waitFor(() -> !android.text.TextUtils.isEmpty(UserInfo.getToken()));
        return activity;
    }

    /**
     * Looks only at fields declared on the object's own class; a field inherited from a superclass
     * raises NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The ball's window root view (its FloatContainer). */
    private static View ball() throws Exception {
        SdkFloatButton button = (SdkFloatButton) field(field(ctl(), "record"), "floatView");
        return button.getContentView();
    }

    private static DropAreaView dropArea() throws Exception {
        // Null whenever no drag is in progress; the tests take that as the sign that the area has
        // been removed.
        return (DropAreaView) field(ctl(), "dropArea");
    }

    /**
     * The ball window's top-left corner in screen pixels is kept in its root view's
     * WindowManager.LayoutParams.
     */
    private static WindowManager.LayoutParams params(View root) {
        return (WindowManager.LayoutParams) root.getLayoutParams();
    }

    /** A touch at a screen point, given to the ball's window in its own coordinates. */
    private static void touch(int action, float rawX, float rawY) throws Exception {
        View root = ball();
        // The event is created at the screen point and then offset by the window position.
        // getX/getY become window-relative while getRawX/getRawY keep the screen point; for
        // example, a window at (0, 600) receives (50, 30) for the screen point (50, 630).
        MotionEvent e = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        e.offsetLocation(-params(root).x, -params(root).y);
        root.dispatchTouchEvent(e);
        e.recycle();
        // Runs the work the ball posts to the main looper, so each touch's effect can be asserted
        // straight away.
        idle();
    }

    /** Drags the ball from its centre to (x, y) past the threshold, without releasing. */
    private static float[] dragTo(float x, float y) throws Exception {
        View root = ball();
        // Window position plus half the view size gives the ball's centre on screen.
        float sx = params(root).x + root.getWidth() / 2f;
        float sy = params(root).y + root.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, sx, sy);
        // A 20 px move comes first to pass the drag threshold; only after it does the move to (x,
        // y) count as dragging.
        touch(MotionEvent.ACTION_MOVE, sx + 20, sy);
        touch(MotionEvent.ACTION_MOVE, x, y);
        return new float[]{sx, sy};
    }

    @Test
    public void ballShowsOnTheTopActivityAfterLoginOnlyWithAToken() throws Exception {
        MainActivity activity = startDemo();
        activity.findViewById(R.id.tv_showfloat).performClick();
        idle();
        assertFalse(ctl().isFloatShow());
        assertFalse(ball() != null && ball().isAttachedToWindow());

        activity.findViewById(R.id.tv_loging).performClick();
        waitFor(() -> !android.text.TextUtils.isEmpty(UserInfo.getToken()));
        assertTrue(ctl().isFloatShow());
        assertTrue(ball().isAttachedToWindow());
        assertSame(activity, ball().getContext());
    }

    @Test
    public void dragMovesTheBallPastTheThresholdAndReleaseSnapsToTheNearerEdge() throws Exception {
        loggedIn();
        View root = ball();
        int y0 = params(root).y;
        // sx leaves out params.x, so this test relies on the ball starting at x 0. The asserted x
        // of 100 below is that start plus the 100 px move.
        float sx = root.getWidth() / 2f, sy = y0 + root.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, sx, sy);
        // A 10 px move stays under the threshold, so no drop area exists yet.
        touch(MotionEvent.ACTION_MOVE, sx + 10, sy + 10);
        assertNull(dropArea());
        // Past the threshold the drop area is created. The repeated move to the same point then
        // places the window at its start plus (100, 50).
        touch(MotionEvent.ACTION_MOVE, sx + 100, sy + 50);
        assertNotNull(dropArea());
        touch(MotionEvent.ACTION_MOVE, sx + 100, sy + 50);
        assertEquals(100, params(root).x);
        assertEquals(y0 + 50, params(root).y);

        int width = ScreenUtils.getScreenWidth();
        // Released 10 px left of the screen's middle, the ball is nearer the left edge and snaps
        // to x 0. The 300 ms let the snap finish, and y is kept.
        touch(MotionEvent.ACTION_UP, width / 2f - 10, sy + 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, params(root).x);
        assertEquals(y0 + 50, params(root).y);

        dragTo(width - 40, sy);
        touch(MotionEvent.ACTION_UP, width - 40, sy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Released near the right edge, the ball ends at screen width minus its own width, flush
        // with that edge.
        assertEquals(width - root.getWidth(), params(root).x);
    }

    @Test
    public void dropAreaShowsWhileDraggingAndHidesTheBallWhenReleasedOverIt() throws Exception {
        MainActivity activity = loggedIn();
        dragTo(100, 100);
        DropAreaView area = dropArea();
        assertTrue(area.isVisible());
        assertSame(activity, area.getContext());
        assertEquals(ScreenUtils.getScreenHeight(), area.getAreaRect().bottom);
        // A release at (100, 100) lies outside the area: the area is removed and hidden, but the
        // ball stays shown.
        touch(MotionEvent.ACTION_UP, 100, 100);
        assertNull(dropArea());
        assertFalse(area.isVisible());
        assertTrue(ctl().isFloatShow());

        dragTo(100, 100);
        Rect rect = dropArea().getAreaRect();
        // Moving onto the area's centre before release makes the release count as a drop, which
        // hides and detaches the ball.
        touch(MotionEvent.ACTION_MOVE, rect.centerX(), rect.centerY());
        touch(MotionEvent.ACTION_UP, rect.centerX(), rect.centerY());
        assertNull(dropArea());
        assertFalse(ctl().isFloatShow());
        assertFalse(ball().isAttachedToWindow());
    }

    @Test
    public void clickOnTheBallOpensTheUserCentre() throws Exception {
        MainActivity activity = loggedIn();
        // Drains every activity intent recorded so far, so the next getNextStartedActivity returns
        // the one the click starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what login started
        }
        View root = ball();
        float x = root.getWidth() / 2f, y = params(root).y + root.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // DOWN and UP at the same point with no move between them count as a click.
        touch(MotionEvent.ACTION_UP, x, y);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(ArkRealNameActivity.class.getName(), intent.getComponent().getClassName());
        // The user centre opens as ArkRealNameActivity with EntranceClass 10003, and the ball
        // stays shown.
        assertEquals(10003, intent.getIntExtra("EntranceClass", 0));
        assertTrue(ctl().isFloatShow());
    }

    @Test
    public void demoButtonsHideAndShowAndLogoutHidesTheBall() throws Exception {
        MainActivity activity = loggedIn();
        activity.findViewById(R.id.tv_hidefloat).performClick();
        idle();
        assertFalse(ctl().isFloatShow());
        assertFalse(ball().isAttachedToWindow());
        activity.findViewById(R.id.tv_showfloat).performClick();
        idle();
        assertTrue(ctl().isFloatShow());
        assertTrue(ball().isAttachedToWindow());

        // Logging out through the SDK hides and detaches the ball, just as the demo's hide button
        // does.
        ArkClubSdkApi.getInstance().logout();
        idle();
        assertFalse(ctl().isFloatShow());
        assertFalse(ball().isAttachedToWindow());
    }

    @Test
    public void onDestoryRemovesTheBallAndExitsTracking() throws Exception {
        loggedIn();
        View root = ball();
        // The window reference is taken before onDestory, because afterwards the ball must be
        // detached and tracking ended with an exitSdk event.
        ArkClubSdkApi.getInstance().onDestory();
        idle();
        assertFalse(root.isAttachedToWindow());
        assertFalse(ctl().isFloatShow());
        assertTrue(Tracking.events.contains("exitSdk"));
    }

    @Test
    public void dropAreaHitTestFollowsItsRectAndSetsPressed() {
        MainActivity activity = startDemo();
        DropAreaView area = new DropAreaView(activity);
        Rect rect = area.getAreaRect();
        // The area is centred horizontally: the gap on its left equals the gap on its right, and
        // it touches the bottom of the screen.
        assertEquals(ScreenUtils.getScreenWidth() - rect.right, rect.left);
        assertEquals(ScreenUtils.getScreenHeight(), rect.bottom);
        // Its width is 200 dp, converted with the screen density.
        assertEquals(SizeUtils.dp2px(200), rect.width());
        View icon = ((ViewGroup) area.getContentView()).getChildAt(0);

        // Hit testing also sets the icon's pressed state. The top-left corner is inside and
        // presses it, the right edge counts as outside and clears it, and one pixel above the top
        // is outside.
        assertTrue(area.pointInView(rect.left, rect.top));
        assertTrue(icon.isPressed());
        assertFalse(area.pointInView(rect.right, rect.centerY()));
        assertFalse(icon.isPressed());
        assertFalse(area.pointInView(rect.centerX(), rect.top - 1));

        // After a switch to landscape the rect is worked out again and must still be centred and
        // on the bottom edge.
        RuntimeEnvironment.setQualifiers("+land");
        area.getContentView().dispatchConfigurationChanged(activity.getResources().getConfiguration());
        rect = area.getAreaRect();
        assertEquals(ScreenUtils.getScreenWidth() - rect.right, rect.left);
        assertEquals(ScreenUtils.getScreenHeight(), rect.bottom);
    }

    @Test
    public void alwaysOnTopSwitchedOnWhileShownFollowsTheTopActivity() {
        MainActivity activity = startDemo();
        List<Activity> tops = new ArrayList<>();
        // The override records each new top activity instead of moving the window, so the test
        // sees only the callbacks.
        SdkFloatButton button = new SdkFloatButton(ctl(), activity) {
            @Override
            protected void performActivityChanged(Activity oldTop, Activity newTop) {
                tops.add(newTop);
            }
        };
        assertTrue(button.showOnTopActivity());
        button.setAlwaysTopOnActivity(true);
        // Starting another activity while always-on-top is on reports that activity exactly once.
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(Arrays.asList(second), tops);

        // Switching off, hiding, switching on while hidden and showing again must leave the ball
        // following the top activity again. The list then holds exactly the second and third
        // activities.
        button.setAlwaysTopOnActivity(false);
        button.hide();
        button.setAlwaysTopOnActivity(true);
        assertTrue(button.showOnTopActivity());
        Activity third = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(Arrays.asList(second, third), tops);
    }
}
