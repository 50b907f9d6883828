// Stand-in for a fragment's special-effects operation: its final state `a` (as k1_2.c gives it),
// its fragment `c` with the view `K`, the set `e` of pending signals, and b() to complete it.
package androidx.fragment.app;

import android.view.View;

import java.util.HashSet;

public class j1_2 {
    public int a;
    public final Target c;
    public final HashSet e = new HashSet();
    public boolean completed;

    public j1_2(int state, View view) {
        a = state;
        c = new Target(view);
    }

    public void b() {
        completed = true;
    }

    public static final class Target {
        public final View K;

        public Target(View view) {
            K = view;
        }
    }
}
