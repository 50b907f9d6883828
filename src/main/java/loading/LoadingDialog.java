package loading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

/** The dialog shown while the APK downloads: a spinner. */
public final class LoadingDialog extends DialogFragment {
    /** The state a new dialog starts in; it has no other. */
    public static final int DEFAULT_STATE = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ProgressBar(requireContext());
    }
}
