package app.core;

import android.content.Context;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Window;

/**
 * The delegate of a window: the context it runs in, its panels by feature id, and the key events
 * it handles before the window's views.
 */
public class WindowDelegate {
    public final Context context;
    public final Window.Callback callback;
    public final SparseArray<Panel> panels = new SparseArray<>();

    public WindowDelegate(Context context, Window.Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** The panel of a feature id, created closed on first use. */
    public final Panel getPanel(int featureId) {
        Panel panel = panels.get(featureId);
        if (panel == null) {
            panel = new Panel(featureId);
            panels.put(featureId, panel);
        }
        return panel;
    }

    /** Closes an open panel; with doCallback the window's callback is told. */
    public void closePanel(Panel panel, boolean doCallback) {
        if (!panel.isOpen) {
            return;
        }
        panel.isOpen = false;
        if (doCallback && callback != null) {
            callback.onPanelClosed(panel.featureId, null);
        }
    }

    /**
     * Back, when released while panel 0 is open, closes that panel and is consumed. Any other key
     * is left to the views.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            Panel panel = panels.get(0);
            if (panel != null && panel.isOpen) {
                closePanel(panel, true);
                return true;
            }
        }
        return false;
    }

    public static final class Panel {
        public final int featureId;
        public boolean isOpen;

        Panel(int featureId) {
            this.featureId = featureId;
        }
    }
}
