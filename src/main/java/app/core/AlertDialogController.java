/*
 * Holds an alert dialog's state: its views, texts, icons and three buttons, plus layout ids and
 * options read from the AlertDialog theme attributes. The constructor reads those attributes once
 * and asks the dialog for no title. setButton stores a button's text and a Message aimed at a
 * WeakMessageHandler bound to the dialog; that handler's case 0 calls the listener with the button
 * id. The static helpers choose a content container and show or hide scroll indicators.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import android.widget.ListView;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.widget.NestedScrollView;

import com.mexlucky.R;

public final class AlertDialogController {
    public ListView listView;
    public View customView;
    public int layoutResId;
    public Drawable icon;
    public CharSequence title;
    public TextView titleView;
    public CharSequence message;
    public TextView messageView;
    public Button positiveButton;
    public CharSequence positiveButtonText;
    public Message positiveButtonMessage;
    public Drawable positiveButtonIcon;
    public Button negativeButton;
    public CharSequence negativeButtonText;
    public Message negativeButtonMessage;
    public Drawable negativeButtonIcon;
    public Button neutralButton;
    public CharSequence neutralButtonText;
    public Message neutralButtonMessage;
    public Drawable neutralButtonIcon;
    public NestedScrollView scrollView;
    public ImageView iconView;
    public int checkedItem;
    public final AppCompatDialog dialog;
    public final Window window;
    public ListAdapter adapter;
    public final int dialogLayoutId;
    public final int listItemLayoutId;
    public final int listLayoutId;
    public final int singleChoiceItemLayoutId;
    public final boolean showTitle;
    public final int buttonIconDimen;
    /**
     * Holds the dialog only weakly. Button messages from setButton are obtained from it, so they
     * are handled by it.
     */
    public final WeakMessageHandler handler;
    public final Context context;
    public final ClickDispatcher buttonHandler;

    /**
     * Indicators become VISIBLE or INVISIBLE, so they keep their layout space. -1 checks
     * scrolling up and 1 checks scrolling down.
     */
    public static void updateScrollIndicators(View contentView, View upIndicator, View downIndicator) {
        if (upIndicator != null) {
            upIndicator.setVisibility(contentView.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
        }
        if (downIndicator != null) {
            downIndicator.setVisibility(contentView.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * If v is null, returns otherView, inflated when it is a ViewStub. Otherwise it detaches
     * otherView from its parent and returns v, inflated when it is a stub. The result is cast to
     * ViewGroup, so the chosen view must be one. If both are null, the result is null.
     */
    public static ViewGroup inflateContainer(View v, View otherView) {
        if (v == null) {
            v = otherView;
            if (otherView instanceof ViewStub) {
                ViewStub stub2 = (ViewStub)otherView;
                v = stub2.inflate();
            }
        } else {
            if (otherView != null) {
                // otherView is removed from its parent only when it has a ViewGroup parent. A
                // detached view is left alone.
                ViewParent other = otherView.getParent();
                if (other instanceof ViewGroup) {
                    ViewGroup p = (ViewGroup)other;
                    p.removeView(otherView);
                }
            }

            View stub = v;
            if (v instanceof ViewStub) {
                ViewStub stub3 = (ViewStub)v;
                stub = stub3.inflate();
            }
            v = stub;
        }

        return (ViewGroup)v;
    }

    public AlertDialogController(Context context, AppCompatDialog dialog, Window window) {
        layoutResId = 0;
        // Starts with no item chosen; the layout id starts at 0 until set.
        checkedItem = -1;
        buttonHandler = new ClickDispatcher(0, this);
        this.context = context;
        this.dialog = dialog;
        this.window = window;
        // Uses the handler's default constructor, so it is tied to the looper of the thread that
        // builds the controller.
        handler = new WeakMessageHandler(dialog);
        // Missing attributes give resource id 0, a shown title and a zero button icon size.
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.AlertDialog,
                R.attr.alertDialogStyle, 0);
        this.dialogLayoutId = a.getResourceId(R.styleable.AlertDialog_android_layout, 0);
        a.getResourceId(R.styleable.AlertDialog_buttonPanelSideLayout, 0);
        this.listLayoutId = a.getResourceId(R.styleable.AlertDialog_listLayout, 0);
        a.getResourceId(R.styleable.AlertDialog_multiChoiceItemLayout, 0);
        this.singleChoiceItemLayoutId = a.getResourceId(R.styleable.AlertDialog_singleChoiceItemLayout, 0);
        this.listItemLayoutId = a.getResourceId(R.styleable.AlertDialog_listItemLayout, 0);
        this.showTitle = a.getBoolean(R.styleable.AlertDialog_showTitle, true);
        this.buttonIconDimen = a.getDimensionPixelSize(R.styleable.AlertDialog_buttonIconDimen, 0);
        a.recycle();

        // The no-title request must come before the dialog's content is set.
        dialog.getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Each call replaces that button's text and message and clears its icon. Without a listener
     * the message stays null. For example, BUTTON_NEGATIVE (-2) fills only the negative fields,
     * and any other id throws before a field changes.
     */
    public final void setButton(int i, CharSequence text,
                                DialogInterface.OnClickListener listener) {
        Message msg = null;
        if (listener != null) {
            // obtainMessage puts i in what and the listener in obj; WeakMessageHandler reads both
            // to call onClick with the dialog.
            msg = this.handler.obtainMessage(i, listener);
        }
        if (i == DialogInterface.BUTTON_POSITIVE) {
            this.positiveButtonText = text;
            this.positiveButtonMessage = msg;
            this.positiveButtonIcon = null;
        } else if (i == DialogInterface.BUTTON_NEGATIVE) {
            this.negativeButtonText = text;
            this.negativeButtonMessage = msg;
            this.negativeButtonIcon = null;
        } else if (i == DialogInterface.BUTTON_NEUTRAL) {
            this.neutralButtonText = text;
            this.neutralButtonMessage = msg;
            this.neutralButtonIcon = null;
        } else {
            throw new IllegalArgumentException("Button does not exist");
        }
    }

}
