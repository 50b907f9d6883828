package app.web;

import android.accounts.Account;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.common.api.Scope;
import com.tring.libs.auth.GgSignInArgs;
import com.tring.libs.auth.Rd3SignResult;
import com.tring.libs.auth.SignResult;
import com.tring.libs.wbv.WebActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apicalls.ApiCall;
import authclient.AuthClient;
import authdata.AuthOptions;
import authdata.AuthResult;
import authfeatures.AuthFeatures;
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult;
import dispatch.DispatchCall;
import exec.MainThreadExecutor;
import features.FeatureSpec;
import gapi.ApiClient;
import gapi.ApiError;
import app.settings.AppSettings;
import signin.SignInHandler;
import signin.SignInTaskListener;
import signin.Strings;
import signin.WebViewSupplier;
import support.LogHub;
import tasks.PendingTask;
import tasks.TaskThreads;
import util.Checks;

/**
 * Runs Google sign-in as an authorization request. signIn builds an auth client and a request for
 * the "email" scope, using the server client ID parsed from JSON args. It then rebuilds the
 * request with the client's session ID and runs it as an API call; both success and failure go to
 * SignInTaskListener on TaskThreads.MAIN. The launcher registered in the constructor delivers the
 * activity result to onActivityResult. That method reads the authorization result, or uses null on
 * any failure, and hands it to handleSignInResult, which sends a "GG" SignResult to the page and
 * logs it.
 */
public final class GoogleSignInHandler implements SignInHandler, ActivityResultCallback {
    /**
     * Null until the first signIn with JSON args and kept afterwards, so later calls reuse this
     * client and the first request, and ignore any new server client ID.
     */
    public AuthClient signInClient;
    public AuthorizationRequest authRequest;
    public final ActivityResultLauncher launcher;
    public final WebViewSupplier webViewSupplier;

    @Override
    public WebViewSupplier getSupplier() {
        return this.webViewSupplier;
    }

    public GoogleSignInHandler(ComponentActivity host, ActivityWebViewSupplier supplier) {
        StartIntentSenderForResult contracts = new StartIntentSenderForResult();
        // AndroidX requires registerForActivityResult before the activity reaches STARTED, so this
        // handler has to be built while the activity is being created.
        this.launcher = host.registerForActivityResult(contracts, this);
        this.webViewSupplier = supplier;
    }

    public final void signIn(WebActivity activity, String args) {
        // Args that are null, or that do not start with "{" once trimmed, are ignored: no call
        // runs and the page gets no result.
        if (args != null && args.trim().startsWith("{")) {
            AuthClient client = this.signInClient;
            String offlineClientId = null;
            if (client == null) {
                ArrayList scopes = new ArrayList<>();
                scopes.add(new Scope(1, "email"));
                // Read only to make sure the client class is initialized
                Object api = AuthClient.API;
                Checks.requireNonNull(activity);
                AuthOptions options = new AuthOptions(null);
                this.signInClient = new AuthClient(activity, options);
                // serverClientId comes from the JSON; if it is missing, the requireNonNull below
                // throws.
                GgSignInArgs userProvidedData = JSON.parseObject(args, GgSignInArgs.class);
                Checks.require("requestedScopes cannot be null or empty", !scopes.isEmpty());
                String serverClientId = userProvidedData.serverClientId;
                Checks.requireNonNull(serverClientId);
                // The request is stored with no account, hosted domain or session ID; those slots
                // are filled when the request is rebuilt below.
                this.authRequest = new AuthorizationRequest(scopes, serverClientId, true, false,
                        null, null, null, false);
            }
            ApiClient apiClient = this.signInClient;
            AuthorizationRequest authRequest = this.authRequest;
            Checks.requireNonNull(authRequest);
            List scopes = authRequest.requestedScopes;
            Checks.require("requestedScopes cannot be null or empty", scopes != null && !scopes.isEmpty());
            String hostedDomain = authRequest.hostedDomain;
            // A hosted domain is optional, but one that is present must not be empty.
            if (hostedDomain != null) {
                Checks.requireNotEmpty(hostedDomain);
            }
            Account account = authRequest.account;
            boolean isOfflineAccessRequested = authRequest.offlineAccessRequested;
            String clientId = authRequest.serverClientId;
            boolean offlineAccess;
            // Offline access is asked for only when the stored request wants it and has a client
            // ID; that ID is then kept in offlineClientId.
            if (isOfflineAccessRequested && clientId != null) {
                offlineClientId = clientId;
                offlineAccess = true;
            } else {
                offlineAccess = false;
            }
            boolean forceCodeForRefreshToken;
            boolean idTokenAccess;
            // With an ID token wanted, both uses must share one client ID. Otherwise clientId
            // falls back to offlineClientId. For example, idTokenRequested false with offline
            // access on and ID "X" gives clientId "X", offline true and idToken false. With both
            // false, clientId is null.
            if (authRequest.idTokenRequested && clientId != null) {
                Checks.require("two different server client ids provided",
                        offlineClientId == null || offlineClientId.equals(clientId));
                forceCodeForRefreshToken = authRequest.forceCodeForRefreshToken;
                idTokenAccess = true;
            } else {
                clientId = offlineClientId;
                idTokenAccess = false;
                forceCodeForRefreshToken = false;
            }
            // The session ID is read from the options the client was built with.
            String sessionId = ((AuthOptions) apiClient.options).sessionId;
            AuthorizationRequest localAuthRequest = new AuthorizationRequest(scopes, clientId, idTokenAccess,
                    offlineAccess, account, hostedDomain, sessionId, forceCodeForRefreshToken);
            ApiCall builder = new ApiCall();
            builder.features = new FeatureSpec[]{AuthFeatures.AUTHORIZE};
            // The remote call wraps the client and the rebuilt request. The builder's features,
            // autoResolve and methodKey are then read back and passed, with the builder, into a
            // second ApiCall, and that second call is what runCall receives.
            builder.remoteCall = new DispatchCall(apiClient, 28, localAuthRequest);
            builder.autoResolve = false;
            builder.methodKey = 1534;
            FeatureSpec[] features = builder.features;
            boolean autoResolve = builder.autoResolve;
            int methodKey = builder.methodKey;
            PendingTask task = apiClient.runCall(0, new ApiCall(builder, features, autoResolve, methodKey));
            SignInTaskListener taskCallback = new SignInTaskListener(this);
            MainThreadExecutor executor = TaskThreads.MAIN;
            // Success and failure get separate SignInTaskListener instances, both run on
            // TaskThreads.MAIN.
            task.addSuccessListener(executor, taskCallback);
            task.addFailureListener(executor, new SignInTaskListener(this));
        }
    }

    @Override
    public final void onActivityResult(Object o) {
        ActivityResult result = (ActivityResult) o;
        WebPageTracker.log("GG", "setActivityResultGoogle");
        // With no result, or with no client because signIn never built one, failure is reported to
        // the page at once.
        if (result == null || this.signInClient == null) {
            LogHub.report(AppSettings.getContext(), "GG:无结果");
            this.handleSignInResult(null);
            return;
        }

        try {
            // The intent data is turned into the authorization result. An ApiError is sent to the
            // page as a plain failure before any logging.
            AuthResult credential = this.signInClient.getAuthorizationResult(result.getData());
            this.handleSignInResult(credential);
        } catch (ApiError e) {
            this.handleSignInResult(null);
            WebPageTracker.log("GG", "ApiException:" + e.getMessage());
            String errorMsg;
            // Only the log text depends on the status code; the page gets the same failed result
            // in every case.
            switch (e.status.code) {
                case 7:
                    LogHub.report(AppSettings.getContext(), "GG:网络错误");
                    errorMsg = "One-tap encountered a network error.";
                    break;
                case 16:
                    LogHub.report(AppSettings.getContext(), "GG:用户取消");

                    errorMsg = "One-tap dialog was closed.";
                    break;
                default:
                    LogHub.report(AppSettings.getContext(), "GG:未知错误");

                    errorMsg = "Couldn't get credential from result." + e.getLocalizedMessage();
                    break;
            }

            WebPageTracker.log("GG", errorMsg);

        }

    }

    public final void handleSignInResult(AuthResult acct) {
        // In debug mode only, the granted scopes, access token and server auth code are shown in a
        // long toast when a web view is available, and the scopes go to Log.e.
        if (acct != null && AppSettings.debugMode) {
            String msg = "grantedScopes：" + Arrays.toString(acct.grantedScopes.toArray()) +
                    "|accessToken：" + acct.accessToken +
                    "|serverAuthCode：" + acct.serverAuthCode;
            if (webViewSupplier != null && webViewSupplier.getWebView() != null) {
                Context context = this.webViewSupplier.getWebView().getContext().getApplicationContext();
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }

            Log.e("", "grantedScopes：" + Arrays.toString(acct.grantedScopes.toArray()));
        }
        SignResult signResult;
        // Null means failure, SignResult("GG", false). On success, only the server auth code
        // reaches the page through Rd3SignResult; the scopes and access token are not passed on.
        if (acct == null) {
            signResult = new SignResult<>("GG", false);
        } else {
            String authCode = acct.serverAuthCode;
            signResult = new SignResult<>("GG", true, new Rd3SignResult(authCode));
        }

        // The page gets the result first; the JSON report follows.
        Strings.sendSignResult(this, signResult);
        String json = JSON.toJSONString(signResult);
        LogHub.report(AppSettings.getContext(), "GG：" + json);
    }
}
