/*
 * A dialog fragment whose whole content is a ProgressBar built in code, so it needs no layout
 * resource.
 */
package loading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

/** The dialog shown while the APK downloads: a spinner. */
public final class LoadingDialog extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no style given, the bar is the indeterminate spinner, so no progress is ever set on
        // it.
        return new ProgressBar(requireContext());
    }
}
