/*
 * Binder returned by the update service, so that a bound UpdateManager can reach the
 * VersionUpdateService instance directly.
 */
package app.updater;

import android.os.Binder;

import com.lazylibs.updater.VersionUpdateService;

public final class UpdateBinder extends Binder {
    public final VersionUpdateService service;

    public UpdateBinder(VersionUpdateService versionUpdateService) {
        this.service = versionUpdateService;
    }
}
