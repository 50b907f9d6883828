// Stand-in for the Facebook SDK's callback manager type: takes activity results.
package app.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
