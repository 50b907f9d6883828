/*
 * Robolectric tests for the dialog and window helpers. AlertDialogController must show scroll
 * indicators only for directions the content can still scroll, and pick or inflate a container
 * view. DecorFrameLayout must close an open panel on an outside touch or a back key before other
 * handlers see it. WeakMessageHandler must drive its GifDrawable on the main looper only while its
 * weak reference still holds the drawable.
 */
package app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class DecorTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void scrollIndicatorsAndContainer() {
        // This content can only scroll down, so only the down indicator may stay visible.
        View content = new View(app) {
            @Override
            public boolean canScrollVertically(int direction) {
                return direction > 0;
            }
        };
        View up = new View(app), down = new View(app);
        AlertDialogController.updateScrollIndicators(content, up, down);
        assertEquals(View.INVISIBLE, up.getVisibility());
        assertEquals(View.VISIBLE, down.getVisibility());

        FrameLayout parent = new FrameLayout(app), other = new FrameLayout(app), v = new FrameLayout(app);
        parent.addView(other);
        // A non-null first view wins, and the second view must be detached from its parent.
        assertSame(v, AlertDialogController.inflateContainer(v, other));
        assertNull(other.getParent());
        // With no first view the second is returned as is, and with neither the result is null.
        assertSame(other, AlertDialogController.inflateContainer(null, other));
        assertNull(AlertDialogController.inflateContainer(null, null));
        // A ViewStub is inflated in place, so the inflated view takes the stub's parent.
        ViewStub stub = new ViewStub(app, android.R.layout.list_content);
        parent.addView(stub);
        assertSame(parent, AlertDialogController.inflateContainer(stub, null).getParent());
    }

    @Test
    public void decorClosesPanelOnTouchOutsideAndOffersKeysToDelegate() {
        WindowDelegate delegate = new WindowDelegate(app, null);
        // The delegate and the decor share panel 0, so opening it here is seen by the decor's
        // touch and key handling.
        DecorFrameLayout decor = new DecorFrameLayout(delegate, new ContextThemeWrapper(app, androidx.appcompat.R.style.Theme_AppCompat));
        decor.layout(0, 0, 100, 100);
        WindowDelegate.Panel panel = delegate.getPanel(0);
        panel.isOpen = true;
        // With 100x100 bounds, a down at (-5,105) must not be intercepted and leaves the panel
        // open.
        assertFalse(decor.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -5, 105, 0)));
        assertTrue(panel.isOpen);
        // A down at (50,106) must be consumed and close the panel.
        assertTrue(decor.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 106, 0)));
        assertFalse(panel.isOpen);

        int[] keys = {0};
        decor.setFocusableInTouchMode(true);
        decor.requestFocus();
        // The listener counts every key it receives, so the count shows whether the decor let the
        // key through.
        decor.setOnKeyListener((view, code, event) -> ++keys[0] > 0);
        panel.isOpen = true;
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // With the panel open, back is consumed by the decor and closes the panel without reaching
        // the listener.
        assertTrue(decor.dispatchKeyEvent(back));
        assertEquals(0, keys[0]);
        assertFalse(panel.isOpen);
        // With the panel already closed, the same back key goes on to the listener.
        decor.dispatchKeyEvent(back);
        assertEquals(1, keys[0]);

        // A color resource set as the background must come back as a ColorDrawable of that color.
        decor.setBackgroundResource(android.R.color.black);
        assertEquals(Color.BLACK, ((ColorDrawable) decor.getBackground()).getColor());
    }

    @Test
    public void gifHandlerInvalidatesAndTellsListenersOnMainLooperUntilCollected() {
        int[] invalidated = {0}, loops = {0};
        View view = new View(app) {
            @Override
            public void invalidateDrawable(Drawable who) {
                invalidated[0]++;
            }
        };
        GifDrawable drawable = new GifDrawable();
        drawable.setCallback(view);
        // The handler holds the drawable weakly, and every message is handled on the main looper,
        // so the looper must be drained before asserting.
        WeakMessageHandler handler = new WeakMessageHandler(drawable);
        // A what of -1 must reach the view's invalidateDrawable through the drawable's callback.
        handler.sendEmptyMessage(-1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, invalidated[0]);
        // Other what values go to the drawable's listeners as the loop number, so 2 arrives as 2.
        drawable.listeners.add((AnimationListener) loop -> loops[0] = loop);
        handler.sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, loops[0]);

        // Once the reference is cleared, both message kinds must be dropped and leave the counters
        // unchanged.
        handler.ref.clear();
        handler.sendEmptyMessage(-1);
        handler.sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, invalidated[0]);
        assertEquals(2, loops[0]);
    }
}
