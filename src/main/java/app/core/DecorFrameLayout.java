/*
 * A content frame that offers key events to its WindowDelegate first and closes the delegate's
 * panel 0 when a touch begins more than 5 pixels outside its bounds.
 */
package app.core;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.ContentFrameLayout;

import app.settings.AppSettings;

public final class DecorFrameLayout extends ContentFrameLayout {
    public final WindowDelegate owner;

    public DecorFrameLayout(WindowDelegate delegate, ContextThemeWrapper context) {
        super(context, null);
        owner = delegate;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Only the initial down is checked.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            // A touch outside the bounds closes the panel.
            if (x < -5 || y < -5 || x > getWidth() + 5 || y > getHeight() + 5) {
                owner.closePanel(owner.getPanel(0), true);
                return true;
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // The owner gets first refusal. The frame's own handling runs only if the owner returns
        // false.
        if (this.owner.dispatchKeyEvent(keyEvent)) {
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final void setBackgroundResource(int i) {
        // The drawable is loaded through AppSettings.getDrawable instead of the view's own
        // resource lookup.
        setBackgroundDrawable(AppSettings.getDrawable(getContext(), i));
    }
}
