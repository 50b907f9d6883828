// Stand-in for the Facebook SDK's static login callback: handles a login result that no handler
// registered for (the token still becomes current).
package app.facebook.login;

import android.content.Intent;

import app.facebook.internal.DefaultCallbackManager;

public final class StaticLoginCallback implements DefaultCallbackManager.Callback {
    public final LoginManager loginManager;

    public StaticLoginCallback(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        loginManager.onActivityResult(resultCode, data);
        return true;
    }
}
