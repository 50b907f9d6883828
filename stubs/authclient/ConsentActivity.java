package authclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

// Stand-in for the sign-in service's consent screen: grants the requested scopes with a new token and code.
public final class ConsentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent answer = new Intent()
                .putStringArrayListExtra(AuthClient.SCOPES, request.getStringArrayListExtra(AuthClient.SCOPES))
                .putExtra(AuthClient.TOKEN, UUID.randomUUID().toString())
                .putExtra(AuthClient.CODE, request.getStringExtra(AuthClient.CLIENT_ID) + "/" + UUID.randomUUID());
        setResult(RESULT_OK, answer);
        finish();
    }
}
