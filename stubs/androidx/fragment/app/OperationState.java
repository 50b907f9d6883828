// Stand-in for the state of a fragment operation: 0 removed, 1 visible, 2 gone, 3 invisible, read
// from a view by fragment's own SpecialEffectsController.Operation.State.from(View).
package androidx.fragment.app;

import android.view.View;

public final class OperationState {
    public static int from(View view) {
        return SpecialEffectsController.Operation.State.from(view).ordinal();
    }
}
