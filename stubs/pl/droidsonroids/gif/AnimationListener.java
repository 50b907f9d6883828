// Stand-in for the GIF library's animation listener: told each time the animated drawable finishes
// a loop.
package pl.droidsonroids.gif;

public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
