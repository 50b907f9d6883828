/*
 * A page-state listener; HostAdapter implements it to show the domain switch.
 */
package support;

import app.web.PageStateListener;

public interface PageHost extends PageStateListener {
}
