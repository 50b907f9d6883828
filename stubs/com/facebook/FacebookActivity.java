// Stand-in for the Facebook login screen: answers a login request at once with RESULT_OK and an
// access token it makes for the requested permissions; without a request it finishes cancelled.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.Date;

import app.facebook.AccessToken;
import app.facebook.login.LoginRequest;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getBundleExtra("com.facebook.LoginFragment:Request");
        LoginRequest request = extras == null ? null : (LoginRequest) extras.getParcelable("request");
        if (request != null) {
            SecureRandom random = new SecureRandom();
            byte[] bytes = new byte[32];
            random.nextBytes(bytes);
            String value = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            String userId = Long.toString(random.nextLong() & Long.MAX_VALUE);
            // Valid for 60 days.
            Date expires = new Date(System.currentTimeMillis() + 60L * 24 * 3600 * 1000);
            AccessToken token = new AccessToken(value, userId, request.permissions, expires);
            setResult(RESULT_OK, new Intent().putExtra("token", token).putExtra("request", request));
        }
        finish();
    }
}
