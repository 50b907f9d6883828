// Stand-in for the Facebook SDK's login starter: starts the login activity for result from its owner.
package app.facebook.login;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultRegistryOwner;

import app.facebook.CallbackManager;
import app.facebook.internal.RequestCodeOffset;

public final class ActivityStarter {
    public final ActivityResultRegistryOwner owner;
    public final CallbackManager callbackManager;

    public ActivityStarter(ComponentActivity activity, CallbackManager callbackManager) {
        this.owner = activity;
        this.callbackManager = callbackManager;
    }

    public void start(Intent intent) {
        ((Activity) owner).startActivityForResult(intent, RequestCodeOffset.Login.toRequestCode());
    }
}
