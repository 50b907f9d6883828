/*
 * Receives the outcome of GoogleSignInHandler's pending sign-in task. A result that still carries
 * a pendingIntent needs the user to act, so it goes to the handler's launcher; any other result is
 * handled at once.
 */
package signin;

import androidx.activity.result.IntentSenderRequest;

import app.web.GoogleSignInHandler;
import authdata.AuthResult;
import tasks.PendingTask;

public final class SignInTaskListener implements PendingTask.SuccessListener<AuthResult>, PendingTask.FailureListener {
    public final GoogleSignInHandler handler;

    public SignInTaskListener(GoogleSignInHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(AuthResult result) {
        // The launcher's own callback handles the outcome of this user step.
        if (result.pendingIntent != null) {
            handler.launcher.launch(new IntentSenderRequest.Builder(result.pendingIntent).build());
        } else {
            handler.handleSignInResult(result);
        }
    }

    @Override
    public void onFailure(Exception e) {
        // A failure is reported as a null result, which the handler must accept.
        handler.handleSignInResult(null);
    }
}
