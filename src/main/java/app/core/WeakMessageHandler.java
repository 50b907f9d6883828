package app.core;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

/**
 * Holds its target weakly, so queued messages do not keep a dialog or drawable alive; kind selects
 * which one.
 */
public final class WeakMessageHandler extends Handler {
    public final int kind;
    public final WeakReference ref;

    public WeakMessageHandler(DialogInterface dialog) {
        super();
        kind = 0;
        ref = new WeakReference(dialog);
    }

    public WeakMessageHandler(GifDrawable drawable) {
        // Drawable messages always run on the main looper, while the dialog handler uses the
        // looper of the constructing thread.
        super(Looper.getMainLooper());
        kind = 1;
        ref = new WeakReference(drawable);
    }

    @Override
    public final void handleMessage(Message message) {
        switch (kind) {
            case 0:
                // Button messages carry a click listener, message 1 dismisses the dialog.
                int i = message.what;
                // For the neutral, negative and positive button ids, obj must be the listener. If
                // the dialog was collected, the listener receives null.
                if (i != DialogInterface.BUTTON_NEUTRAL && i != DialogInterface.BUTTON_NEGATIVE && i != DialogInterface.BUTTON_POSITIVE) {
                    if (i == 1) {
                        ((DialogInterface)message.obj).dismiss();
                    }
                } else {
                    ((DialogInterface.OnClickListener)message.obj).onClick((DialogInterface)ref.get(), message.what);
                }
                break;
            default:
                GifDrawable drawable = (GifDrawable)ref.get();
                if (drawable != null) {
                    // what -1 triggers a redraw.
                    if (message.what == -1) {
                        drawable.invalidateSelf();
                    } else {
                        // Any other what is a finished loop: each animation listener gets its number.
                        Iterator iterator = drawable.listeners.iterator();
                        while (iterator.hasNext()) {
                            ((AnimationListener) iterator.next()).onAnimationCompleted(message.what);
                        }
                    }
                }
                break;
        }
    }
}
