// Stand-in for the Facebook SDK's login callback: turns the login activity's result into a
// LoginResult through the LoginManager and delivers it to the handler.
package app.facebook.login;

import android.content.Intent;

import app.core.AbstractLoginHandler;
import app.facebook.internal.DefaultCallbackManager;

public final class LoginResultCallback implements DefaultCallbackManager.Callback {
    public final LoginManager loginManager;
    public final AbstractLoginHandler handler;

    public LoginResultCallback(LoginManager loginManager, AbstractLoginHandler handler) {
        this.loginManager = loginManager;
        this.handler = handler;
    }

    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        handler.deliverResult(loginManager.onActivityResult(resultCode, data));
        return true;
    }
}
