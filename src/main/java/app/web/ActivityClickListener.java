/*
 * Runs one of three actions on click, chosen by the action value fixed at construction. Action 0
 * switches the web view to another domain, or reports that none are left. Action 1 starts Google
 * sign-in, and any other value starts Facebook login. Everything it touches (domain state, web
 * view, both sign-in handlers) is reached through the WebActivity it holds.
 */
package app.web;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tring.libs.auth.GgSignInArgs;
import com.tring.libs.wbv.WebActivity;

import java.net.MalformedURLException;

public final class ActivityClickListener implements View.OnClickListener {
    public final int action;
    public final WebActivity activity;

    public ActivityClickListener(WebActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 0:
                // When no domains are left, no switch is tried: the activity is told and a long
                // toast shows a fixed message.
                if (activity.domainsExhausted) {
                    activity.onDomainsExhausted();
                    Toast.makeText(v.getContext(), "已经没有多余域名了", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        // The current page URL is handed to switchDomain; if that throws
                        // MalformedURLException, only the stack trace is printed.
                        activity.switchDomain(activity.webView.getUrl());
                    } catch (MalformedURLException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case 1:
                // The arguments are turned into JSON because GoogleSignInHandler.signIn does
                // nothing unless its args string starts with "{".
                GgSignInArgs ggSignInArgs = new GgSignInArgs("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
                activity.googleSignIn.signIn(activity, JSON.toJSONString(ggSignInArgs));
                break;
            default:
                // Facebook login receives an empty argument string here.
                activity.facebookSignIn.startLogin(activity, "");
                break;
        }
    }
}
