// Stand-in for a fragment's special-effects operation: its final state (as OperationState.from
// gives it), its fragment with the view, the set of pending signals, and complete().
package androidx.fragment.app;

import android.view.View;

import java.util.HashSet;

public class SpecialEffectsOperation {
    public int finalState;
    public final OperationFragment fragment;
    public final HashSet signals = new HashSet();
    public boolean completed;

    public SpecialEffectsOperation(int state, View view) {
        finalState = state;
        fragment = new OperationFragment(view);
    }

    public void complete() {
        completed = true;
    }

    public static final class OperationFragment {
        public final View view;

        public OperationFragment(View view) {
            this.view = view;
        }
    }
}
