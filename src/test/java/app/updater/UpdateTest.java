/*
 * Robolectric tests for the in-app updater. Opening WebActivity binds VersionUpdateService, which
 * fetches a version JSON and an APK from a local MockWebServer. The binding creates an
 * UpdateManager that the tests drive through its dialogs. Download tasks are queued rather than
 * run, so each test decides when the download happens. Package-manager shadows supply the
 * installed signature and the archive info, to test the signature check before install.
 */
package app.updater;

import static android.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.net.*;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import androidx.core.content.FileProvider;

import com.lazylibs.updater.VersionUpdateService;
import com.mexlucky.R;
import com.tring.libs.update.VersionUpdateModel;
import com.tring.libs.wbv.WebActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.locks.LockSupport;

import okhttp3.mockwebserver.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import ui.ModalDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    final Application app = RuntimeEnvironment.getApplication();
    final MockWebServer server = new MockWebServer();
    /**
     * Collects AsyncTask runnables from the overridden executor; a test runs them with
     * tasks.remove(0).run().
     */
    final List<Runnable> tasks = new ArrayList<>();
    /**
     * Tests replace this response to make the APK download fail.
     */
    MockResponse apk = new MockResponse().setBody("APK");
    String json;
    int apkGets;
    VersionUpdateService service;
    UpdateManager m;
    File apkFile;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // Paths ending in .apk are counted in apkGets and answered with apk. All other
                // requests get the current json body.
                return r.getPath().endsWith(".apk") && ++apkGets > 0 ? apk : new MockResponse().setBody(json);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 18090);
        service = Robolectric.setupService(VersionUpdateService.class);
        // Binding to VersionUpdateService hands back an UpdateBinder over the service built above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VersionUpdateService.class), new UpdateBinder(service));
        // Queues AsyncTasks instead of running them, so a download only happens when a test runs
        // its task.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        // The installed package's signature. An archive whose signature differs must be rejected.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.mexlucky").signatures = new Signature[]{new Signature("01")};
        // The tests expect the APK for version 1.0.1 to be saved under this name in the cache
        // directory.
        apkFile = new File(app.getCacheDir(), "v1.0.1.apk");
        archive("01");
        // FileProvider keeps the first test's cache dir as its root.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * Registers archive info for apkFile with the given signature, so the updater's signature
     * check reads it.
     */
    void archive(String signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.mexlucky";
        info.versionCode = 2;
        info.signatures = new Signature[]{new Signature(signature)};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apkFile.getPath(), info);
    }

    void start() {
        start("1.0.1", false, true);
    }

    void start(String version, boolean force, boolean wifi) {
        // Builds the version response with unquoted keys and single-quoted values. The download
        // URL points at this server's a.apk.
        json = "{newVersionName:'" + version + "',downloadUrl:'" + server.url("a.apk") + "',updateInfo:'fixes',forceUpdate:" + force + "}";
        // Type 1 is TYPE_WIFI and 0 is TYPE_MOBILE, which selects the wifi or mobile path.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, wifi ? 1 : 0, 0, true, NetworkInfo.State.CONNECTED));
        // Starting WebActivity triggers the version check.
        Robolectric.buildActivity(WebActivity.class).setup();
        // Polls for up to 500 rounds of 10 ms until the service has an UpdateManager, parking to
        // let background work run and draining the main looper each round.
        for (int i = 0; i < 500 && service.updateManager == null; i++) {
            LockSupport.parkNanos(10_000_000);
            idle(0);
        }
        m = service.updateManager;
    }

    void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Clicks a button on the most recent dialog and drains the looper, returning that dialog so
     * its text can still be read after it closes.
     */
    ModalDialog click(int button) {
        ModalDialog d = (ModalDialog) ShadowDialog.getLatestDialog();
        d.findViewById(button).performClick();
        idle(0);
        return d;
    }

    String text(int id) {
        return app.getString(id);
    }

    void toast(int id) {
        assertEquals(text(id), ShadowToast.getTextOfLatestToast());
    }

    Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    String title(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void comparesVersionsNumberByNumber() {
        VersionUpdateModel model = new VersionUpdateModel();
        model.setNewVersionName("1.10");
        String needs = "";
        // 1.9 is older than 1.10 because the parts compare as numbers. 1.10.0 counts as equal and
        // 2 as newer, and a null installed version always needs the upgrade.
        for (String installed : new String[]{"1.9", "1.10.0", "2", null}) {
            model.setNeedUpgrade(installed);
            needs += model.isNeedUpgrade() + " ";
        }
        assertEquals("true false false true ", needs);
    }

    @Test
    public void sameVersionIsNoNewsAndUnbinds() {
        // An equal version must show no dialog and unbind from the service.
        start("1.0.0", false, true);
        assertNull(m.dialog);
        assertFalse(m.bound);
    }

    @Test
    public void newerVersionPromptsAndDontUpdateCancels() {
        start();
        ModalDialog d = m.dialog;
        // The update prompt cannot be cancelled, and the negative button is hidden when the update
        // is not forced.
        assertFalse(shadowOf(d).isCancelable());
        assertEquals(text(R.string.updater_version_upgrade), d.controller.titleView.getText().toString());
        assertEquals("fixes", d.controller.messageView.getText().toString());
        assertEquals(text(R.string.updater_update_now), d.controller.positiveButton.getText().toString());
        assertEquals(View.GONE, d.controller.negativeButton.getVisibility());
        // Button id 0 is rejected.
        assertThrows(IllegalArgumentException.class, () -> d.controller.setButton(0, "x", null));
        // button3 is the neutral button. Here it closes the prompt and unbinds without killing the
        // process.
        click(button3);
        assertFalse(d.isShowing());
        assertFalse(m.bound);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void wifiDownloadShowsProgressThenInstalls() throws Exception {
        // A stale APK in the cache must be deleted once the update starts.
        File old = new File(app.getCacheDir(), "old.apk");
        old.createNewFile();
        start();
        click(button1);
        assertTrue(m.progressFragment.getDialog().isShowing() && m.progressFragment.isCancelable());
        assertFalse(old.exists());
        // Before the queued task runs, the foreground notification shows 0%.
        assertEquals("0%", title(shadowOf(service).getLastForegroundNotification()));
        // Running the download task moves notification 100 to 100%. The success toast and the
        // install intent follow after the looper advances.
        tasks.remove(0).run();
        assertEquals("100%", title(shadowOf(service.notificationManager).getNotification(100)));
        idle(10);
        toast(R.string.updater_download_success);
        // The install intent carries the APK MIME type, and the manager unbinds afterwards.
        assertEquals("application/vnd.android.package-archive", started().getType());
        assertTrue(apkFile.exists() && !m.bound);
    }

    @Test
    public void apkSignedByOthersIsDeleted() {
        // A signature that does not match the installed one must delete the APK and start no
        // install.
        archive("02");
        start();
        click(button1);
        tasks.remove(0).run();
        idle(10);
        assertFalse(apkFile.exists());
        assertNull(started());
    }

    @Test
    public void offWifiAsksThenContinueDownloads() {
        start("1.0.1", false, false);
        // On mobile data, the first click opens a second, non-cancellable warning dialog.
        click(button1);
        // Confirming the warning with button1 queues exactly one download task.
        ModalDialog d = click(button1);
        assertEquals(text(R.string.updater_unwifi_tips), d.controller.messageView.getText().toString());
        assertFalse(shadowOf(d).isCancelable());
        assertEquals(1, tasks.size());
    }

    @Test
    public void failedDownloadToastsFail() {
        // An HTTP 500 for the APK must end in the failure toast.
        apk = new MockResponse().setResponseCode(500);
        start();
        click(button1);
        tasks.remove(0).run();
        idle(10);
        toast(R.string.updater_download_fail);
    }

    @Test
    public void cachedApkInstallsWithoutDownload() throws Exception {
        // A non-empty APK already in the cache is installed directly, with no task queued and no
        // APK request made.
        Files.write(apkFile.toPath(), new byte[]{1});
        start();
        click(button1);
        idle(10);
        assertNotNull(started());
        assertTrue(tasks.isEmpty() && apkGets == 0);
    }

    @Test
    public void browserPathOpensUrlThenSucceeds() {
        start();
        m.dialog.dismiss();
        // State 2 selects the browser path, which opens the download URL as an activity intent's
        // data.
        m.state = 2;
        m.installOrDownload();
        assertEquals(server.url("a.apk").toString(), started().getDataString());
        // Makes activity intents fail to resolve, so the second attempt must show the no-browser
        // toast.
        shadowOf(app).checkActivities(true);
        m.installOrDownload();
        toast(R.string.updater_no_browser);
        assertTrue(m.bound);
        // The manager stays bound until after a short delay on the main looper.
        idle(5);
        assertFalse(m.bound);
    }

    @Test
    public void disconnectReleasesEverything() {
        start();
        ModalDialog d = m.dialog;
        // A service disconnect must dismiss the dialog and drop the activity reference.
        m.onServiceDisconnected(null);
        assertFalse(d.isShowing());
        assertNull(m.activity);
    }

    @Test
    public void forcedUpdateLaterKillsProcess() {
        start("1.0.1", true, false);
        // A forced update hides the neutral button.
        assertEquals(View.GONE, m.dialog.controller.neutralButton.getVisibility());
        click(button1);
        // On mobile data, choosing button2 on the warning dialog of a forced update kills the
        // process.
        click(button2);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
