/*
 * Runs a Facebook read-permission login for a web page and reports the outcome as a SignResult. It
 * also keeps a broadcast receiver on a window's context and removes a cancellation signal from a
 * fragment operation. startLogin either reports an unexpired current token at once, or builds a
 * login request, logs its start, registers result callbacks and launches FacebookActivity.
 * deliverResult turns a LoginResult into a success or failure SignResult. Both report through
 * onResult. register and unregisterReceiver pair up: register drops any earlier receiver, asks the
 * subclass for a filter and sends matching broadcasts to onBroadcast.
 */
package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.core.os.CancellationSignal;
import androidx.fragment.app.OperationState;
import androidx.fragment.app.SpecialEffectsOperation;

import com.facebook.FacebookActivity;
import com.tring.libs.auth.Rd3SignResult;
import com.tring.libs.auth.SignResult;
import com.tring.libs.wbv.WebActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.ActivityHost;
import app.auth.ActivityHostProvider;
import app.auth.Helpers;
import app.collections.CollectionUtils;
import app.facebook.AccessToken;
import app.facebook.CallbackManager;
import app.facebook.FacebookException;
import app.facebook.FacebookSdk;
import app.facebook.ProfileManager;
import app.facebook.TokenManager;
import app.facebook.internal.DefaultCallbackManager;
import app.facebook.internal.RequestCodeOffset;
import app.facebook.login.ActivityStarter;
import app.facebook.login.CodeChallengeMethod;
import app.facebook.login.DefaultAudience;
import app.facebook.login.LoginBehavior;
import app.facebook.login.LoginConfiguration;
import app.facebook.login.LoginLogger;
import app.facebook.login.LoginManager;
import app.facebook.login.LoginRequest;
import app.facebook.login.LoginResult;
import app.facebook.login.LoginResultCallback;
import app.facebook.login.ResultCode;
import app.facebook.login.StaticLoginCallback;
import app.facebook.sync.SyncLock;
import app.settings.AppSettings;
import app.store.CodeChallenge;
import app.web.WebHost;
import app.web.WebPageTracker;

/**
 * host and callback are untyped, and their meaning depends on the constructor. host is a SpecialEffectsOperation, a
 * WebHost or the registered BroadcastReceiver. callback is a CancellationSignal, a WindowDelegate or a
 * CallbackManager. Each method casts them, so call only the methods that match how the instance
 * was built.
 */
public abstract class AbstractLoginHandler implements ActivityHostProvider {
    public Object host;
    public Object callback;

    /**
     * Built this way for isCompatibleVersion and removeCallback, which cast host to
     * SpecialEffectsOperation and callback to CancellationSignal.
     */
    public AbstractLoginHandler(SpecialEffectsOperation operation, CancellationSignal callback) {
        this.host = operation;
        this.callback = callback;
    }

    /**
     * Leaves host null. register later fills it with a DispatchReceiver, and both register and
     * unregisterReceiver take the context from this delegate.
     */
    public AbstractLoginHandler(WindowDelegate delegate) {
    	this.callback = delegate;
    }

    /**
     * Leaves callback null, so the first startLogin creates a DefaultCallbackManager for it. The
     * debug toast in deliverResult reaches the web view through host.
     */
    public AbstractLoginHandler(WebHost activityHost) {
        host = activityHost;
    }

    /**
     * Called by the kind 0 DispatchReceiver that register creates, once for each broadcast
     * matching createIntentFilter.
     */
    public abstract void onBroadcast();
    /**
     * Returning null, or a filter with no actions, makes register return without registering
     * anything.
     */
    public abstract IntentFilter createIntentFilter();

    public abstract int getRequestCode();

    /**
     * startLogin and deliverResult both report here, so an override sees every success and failure
     * they produce.
     */
    public void onResult(SignResult result) {
        Helpers.deliver(this, result);
    }

    @Override
    public final ActivityHost getActivityHost() {
        return (ActivityHost)host;
    }
    
    /**
     * True when the view's current state equals the operation's final state, or when neither is 2.
     * For example, current 1 and final 3 gives true, current 2 and final 1 gives false, and 2 and
     * 2 gives true.
     */
    public final boolean isCompatibleVersion() {
        int current = OperationState.from(((SpecialEffectsOperation) host).fragment.view);
        int finalState = ((SpecialEffectsOperation) host).finalState;
        return current == finalState || (current != 2 && finalState != 2);
    }
    
	/**
	 * callback must be null or a CallbackManager. The method throws FacebookException when
	 * FacebookActivity cannot be started or a publish permission is requested.
	 */
	public final void startLogin(WebActivity activity, String value) {
	    // Only on the first call: creates the manager and registers a LoginResultCallback for this
	    // handler under the login request code. Later calls reuse that manager.
	    if (callback == null) {
	        callback = new DefaultCallbackManager();
	        LoginManager lm = LoginManager.getInstance();
	        CallbackManager cm = (CallbackManager) callback;
	        if (!(cm instanceof DefaultCallbackManager)) {
	            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
	        }
	        DefaultCallbackManager manager = (DefaultCallbackManager) cm;
	        int requestCode = RequestCodeOffset.Login.toRequestCode();
	        LoginResultCallback resultCallback = new LoginResultCallback(lm, this);
	        manager.callbacks.put(requestCode, resultCallback);
	    }
	    AccessToken token = LoginManager.getCurrentAccessToken();
	    // Login runs only when there is no token or the current one has expired. A token that has
	    // not expired goes to the page as it is.
	    if (token == null || new Date().after(token.expires)) {
    	    LoginManager loginManager = LoginManager.getInstance();
    	    CallbackManager cm = (CallbackManager) callback;
    	    // Only email is requested. The loop would reject it if it were a publish permission,
    	    // because this is a read login.
    	    List list = Collections.singletonList("email");
    	    for (String permission : (List<String>) list) {
    	        if (LoginManager.isPublishPermission(permission)) {
    	            String message = Helpers.concat("Cannot pass a publish or manage permission (", permission,
    	                    ") to a request for read authorization");
    	            throw new FacebookException(message);
    	        }
    	    }
    	    LoginConfiguration configuration = new LoginConfiguration(list);
    	    String codeChallenge = configuration.codeVerifier;
    	    CodeChallengeMethod method = CodeChallengeMethod.S256;
    	    // If the S256 challenge cannot be made, method falls back to PLAIN and codeChallenge
    	    // keeps the raw verifier value.
    	    try {
    	        codeChallenge = CodeChallenge.create(codeChallenge);
    	    } catch (FacebookException e) {
    	        method = CodeChallengeMethod.PLAIN;
    	    }
    	    Set permissions = CollectionUtils.toSet(configuration.permissions);
    	    String applicationId = FacebookSdk.getApplicationId();
    	    // A fresh random id per attempt; the same id goes into the start event's logging
    	    // bundle.
    	    String authId = UUID.randomUUID().toString();
    	    String nonce = configuration.nonce;
    	    String codeVerifier = configuration.codeVerifier;
    	    LoginRequest request = new LoginRequest(permissions, applicationId, authId, nonce, codeVerifier, codeChallenge, method);
    	    // The request is marked as a reauthorization when a current token is still active.
    	    request.reauthorize = LoginManager.isCurrentAccessTokenActive();
    	    request.pageId = null;
    	    boolean started = false;
    	    request.resetState = false;
    	    request.familyLogin = false;
    	    request.skipDedupe = false;
    	    ActivityStarter starter = new ActivityStarter(activity, cm);
    	    ActivityResultRegistryOwner owner = starter.owner;
    	    Activity ownerActivity = owner instanceof Activity ? (Activity) owner : null;
    	    LoginLogger logger = LoginManager.getLogger(ownerActivity);
    	    // With no logger, no start event is sent. A JSONException leaves the extras out of the
    	    // bundle, but the event is still logged.
    	    if (logger != null) {
    	        // familyLogin was just set to false, so the event name here is
    	        // fb_mobile_login_start.
    	        String eventName = request.familyLogin ? "foa_mobile_login_start" : "fb_mobile_login_start";
    	        Bundle bundle = LoginManager.newAuthorizationLoggingBundle(authId);
    	        try {
    	            JSONObject extras = new JSONObject();
    	            extras.put("login_behavior", LoginBehavior.NATIVE_WITH_FALLBACK.toString());
    	            extras.put("request_code", RequestCodeOffset.Login.toRequestCode());
    	            extras.put("permissions", TextUtils.join(",", request.permissions));
    	            extras.put("default_audience", DefaultAudience.FRIENDS.toString());
    	            extras.put("isReauthorize", request.reauthorize);
    	            String facebookVersion = logger.facebookVersion;
    	            if (facebookVersion != null) {
    	                extras.put("facebookVersion", facebookVersion);
    	            }
    	            extras.put("target_app", "facebook");
    	            bundle.putString("6_extras", extras.toString());
    	        } catch (JSONException e) {
    	        }
    	        logger.eventLogger.logEvent(bundle, eventName);
    	    }
    	    SyncLock lock = DefaultCallbackManager.lock;
    	    RequestCodeOffset offset = RequestCodeOffset.Login;
    	    int requestCode = offset.toRequestCode();
    	    StaticLoginCallback staticCallback = new StaticLoginCallback(loginManager);
    	    // Under the shared lock, a static callback is added only if none exists for the login
    	    // request code, so the first one registered is kept.
    	    synchronized (lock) {
    	        HashMap staticCallbacks = DefaultCallbackManager.staticCallbacks;
    	        if (!staticCallbacks.containsKey(requestCode)) {
    	            staticCallbacks.put(requestCode, staticCallback);
    	        }
    	    }
    	    // The intent's action is the request's login behavior, and the request travels as a
    	    // parcelable inside a bundle extra.
    	    Intent intent = new Intent();
    	    intent.setClass(FacebookSdk.getApplicationContext(), FacebookActivity.class);
    	    intent.setAction(request.loginBehavior.toString());
    	    Bundle requestBundle = new Bundle();
    	    requestBundle.putParcelable("request", request);
    	    intent.putExtra("com.facebook.LoginFragment:Request", requestBundle);
    	    // started becomes true only if the intent resolves to an activity and start does not
    	    // throw ActivityNotFoundException.
    	    if (FacebookSdk.getApplicationContext().getPackageManager().resolveActivity(intent, 0) != null) {
    	        try {
    	            offset.toRequestCode();
    	            starter.start(intent);
    	            started = true;
    	        } catch (ActivityNotFoundException e) {
    	        }
    	    }
    	    // On failure, an ERROR result is logged with the request before the exception is
    	    // thrown to the caller.
    	    if (!started) {
    	        FacebookException exception = new FacebookException("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.");
    	        ActivityResultRegistryOwner failedOwner = starter.owner;
    	        LoginManager.logLoginResult(failedOwner instanceof Activity ? (Activity) failedOwner : null, ResultCode.ERROR, null, exception, false, request);
    	        throw exception;
    	    }
	    } else {
	        // An unexpired token is reported as success straight away, with no activity started.
	        onResult(new SignResult("FB", true, new Rd3SignResult(token.token)));
	    }
	}
	
	/**
	 * Does nothing without a current token. Otherwise it clears the token, the authentication
	 * token and the profile, then turns off express login in the login manager's preferences.
	 */
	public final void clearLogin() {
		if (LoginManager.getCurrentAccessToken() == null) {
			return;
		}
		
		LoginManager login = LoginManager.getInstance();

		TokenManager.companion.getInstance().setCurrent(null, true);
		LoginManager.setCurrentAuthenticationToken(null);
		ProfileManager.companion.getInstance().setCurrent(null, true);

		SharedPreferences.Editor editor = login.sharedPreferences.edit();
		editor.putBoolean("express_login_allowed", false);
		// apply updates the in-memory preferences at once and writes to disk asynchronously.
		editor.apply();
	}
    
    /**
     * Needs callback to be a WindowDelegate whenever host is set.
     */
    public final void unregisterReceiver() {
    	if (host != null) {
    		// The IllegalArgumentException that a receiver which is not registered causes is
    		// ignored, so host is cleared either way.
    		try {
    			((WindowDelegate)callback).context.unregisterReceiver((BroadcastReceiver)host);
			} catch (IllegalArgumentException x) {
			}
    		
    		host = null;
    	}
    }
    
    /**
     * Completes the operation only when this call removes the signal and leaves the set empty.
     * Calling it again for the same signal does nothing.
     */
    public final void removeCallback() {
    	SpecialEffectsOperation operation = (SpecialEffectsOperation) host;
    	CancellationSignal signal = (CancellationSignal) callback;
    	HashSet signals = operation.signals;
    	if (signals.remove(signal) && signals.isEmpty()) {
    		operation.complete();
    	}
    }
    
    /**
     * A null result and a result without a token both end as a failure SignResult.
     */
    public final void deliverResult(LoginResult result) {
        AccessToken token = result == null ? null : result.accessToken;
    	
        // Only with a token and debug mode on: builds a summary of granted and denied permissions
        // plus the token string, permissions and user id, then shows it and records it under FB.
        if (token != null && AppSettings.debugMode) {
        	String granted = Arrays.toString(result.grantedPermissions.toArray(new String[0]));
        	String denied = Arrays.toString(result.deniedPermissions.toArray(new String[0]));
        	String details = "granted：" + granted +
        	    "|denied：" + denied +
        		"|accessToken：" + token.token +
        		"|permissions：" + token.permissions +
        	    "|userId：" + token.userId;
        	ActivityHost activityHost = (ActivityHost) host;
			// The toast appears only when host has a web view, and it uses that view's application
			// context.
			if (activityHost != null && ((WebHost) activityHost).getWebView() != null) {
            	Toast.makeText(((WebHost) host).getWebView().getContext().getApplicationContext(), details, Toast.LENGTH_LONG).show();
        	}
        	
            WebPageTracker.record("FB", details);
        }
    	
	        // Failure carries no payload. Success wraps only the token string in an Rd3SignResult.
	        if (token == null) {
            onResult(new SignResult<Object>("FB", false));
        	
        	return;
        }

        onResult(new SignResult("FB", true, new Rd3SignResult(token.token)));
    }
    
    public final void register() {
        // Drops any earlier receiver first. After this step host is always null, so each
        // registration that goes ahead creates a new receiver.
        unregisterReceiver();
        
		IntentFilter filter = createIntentFilter();
		// Because unregistering has already happened, a null or empty filter leaves the handler
		// with no receiver at all.
		if (filter == null || filter.countActions() == 0) {
			return;
		}
		
		if (host == null) {
			host = new DispatchReceiver(0, this);
		}
		
		WindowDelegate window = (WindowDelegate)callback;
		// Registered on the WindowDelegate's context, which unregisterReceiver uses too.
		window.context.registerReceiver((BroadcastReceiver)host, filter);
	}
}
