package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.ixredor.security.antivirus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** One path per library job: ads, player events, tables, blur, problem store, USB, app state. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void parsesEachResponseKindAndHandsAdsOutOnce() throws Exception {
        // One banner placement holds two ads. The first has an impression tracker, a tracker of
        // unknown type and a click tracker with an empty URL; the second has no trackers at all.
        AdResponse ads = AdResponseParser.getInstance().parse("{\"type\":\"ads\",\"placements\":[{"
                + "\"definition\":{\"placement\":\"webview_banner_50\"},\"feature_config\":\"unit-1\","
                + "\"ads\":[{\"adapter\":\"a1\",\"data\":{\"k\":1},\"trackers\":["
                + "{\"type\":\"impression\",\"url\":\"http://i\"},{\"type\":\"bogus\",\"url\":\"http://b\"},"
                + "{\"type\":\"click\",\"url\":\"\"}]},{\"data\":{}}]}]}");
        AdQueue queue = ((AdsResponse) ads).getPlacement();
        // The placement name webview_banner_50 maps to the banner format.
        assertEquals(AdFormat.BANNER, queue.getSlot().getFormat());
        AdEventUrls first = queue.nextResponse();
        assertEquals("a1", first.getPlacementId());
        // The tracker of unknown type is dropped, and the click with an empty URL gives an empty
        // list rather than null.
        assertEquals(Arrays.asList("http://i"), first.getUrls(TrackingEvent.IMPRESSION));
        assertTrue(first.getUrls(TrackingEvent.CLICK).isEmpty());
        // An ad with no trackers gives null, not an empty list.
        assertNull(queue.nextResponse().getUrls(TrackingEvent.IMPRESSION));
        // Two ads, two responses; after them the queue is empty.
        assertNull(queue.nextResponse());
        // A response put back with addResponse comes out again as the next one.
        queue.addResponse(first);
        assertEquals(first, queue.nextResponse());

        ErrorResponse error = (ErrorResponse) AdResponseParser.getInstance().parse("{\"type\":\"error\","
                + "\"message\":\"no fill\",\"code\":1001,\"placements\":[{\"definition\":{\"placement\":\"rewarded_video\"}}]}");
        assertEquals("no fill", error.getMessage());
        assertEquals(1001, error.getErrorCode());
        assertEquals(AdFormat.REWARDED_VIDEO, error.getPlacement().getSlot().getFormat());
        // An error with no placements has a null placement.
        assertNull(AdResponseParser.getInstance().parse("{\"type\":\"error\"}").getPlacement());
        // An object with an error member and no type still parses as an ErrorResponse and takes
        // its message from that member.
        assertEquals("m", ((ErrorResponse) AdResponseParser.getInstance().parse("{\"error\":{\"message\":\"m\"}}")).getMessage());
        // An empty object parses as a response of unknown type, not as null.
        assertEquals(AdResponse.ResponseType.UNKNOWN, AdResponseParser.getInstance().parse("{}").getType());
    }

    @Test
    public void onlyStatus200IsSuccess() {
        assertTrue(new AdStatusChecker(new HttpResponse(200)).isSuccess());
        // 204 is not a success, even though it is a 2xx code.
        assertFalse(new AdStatusChecker(new HttpResponse(204)).isSuccess());
    }

    /**
     * The view reads position and duration from these fields whenever an event makes it refresh.
     */
    private static class FakeController implements PlayerController {
        final EventBus bus = new EventBus();
        int position, duration;
        public EventBus getEventBus() { return bus; }
        public int getCurrentPosition() { return position; }
        public int getDuration() { return duration; }
    }

    @Test
    public void playerEventsReachTheViewThroughTheBus() {
        FakeController controller = new FakeController();
        VideoPlayerView view = new VideoPlayerView(app, new PlayerConfig(), controller, "ad1", "http://v");
        EventBus bus = controller.getEventBus();
        bus.post(new PlaybackReadyEvent());
        assertEquals(BaseVideoPlayer.PlaybackState.READY, view.getState());
        controller.position = 5000;
        controller.duration = 30000;
        // Position and duration events carry no values; the view pulls them from the controller.
        bus.post(new PositionEvent());
        bus.post(new DurationEvent());
        assertEquals(5000, view.getPosition());
        assertEquals(30000, view.getDuration());
        // The first constructor also subscribes to progress, whose values come from the event.
        bus.post(new ProgressEvent(7000, 31000));
        assertEquals(7000, view.getPosition());
        bus.post(new PauseEvent());
        assertEquals(BaseVideoPlayer.PlaybackState.PAUSED, view.getState());
        // The start event sets the playing state, which the check after unregistering relies on.
        bus.post(new PlaybackStartEvent());
        // The first replay is only recorded, the second one reaches the player.
        bus.post(new ReplayEvent());
        assertEquals(0, view.getReplayCount());
        bus.post(new ReplayEvent());
        assertEquals(1, view.getReplayCount());
        // Any event, and a content change, refresh from the controller.
        controller.position = 9000;
        bus.post(new GenericEvent());
        assertEquals(9000, view.getPosition());
        controller.position = 1000;
        // A content change alone refreshes the position from the controller: 1000.
        new PlayerContentObserver(new Handler(Looper.getMainLooper()), view).onChange(false);
        assertEquals(1000, view.getPosition());

        // After unregistering, pause leaves the state PLAYING and progress leaves the position at
        // 1000.
        view.unregisterListeners();
        bus.post(new PauseEvent());
        assertEquals(BaseVideoPlayer.PlaybackState.PLAYING, view.getState());
        bus.post(new ProgressEvent(25000, 30000));
        assertEquals(1000, view.getPosition());

        // A view restored from saved state takes progress too.
        Bundle saved = new Bundle();
        view.saveState(saved);
        // This constructor takes the saved Bundle; it is the second one that must subscribe to
        // progress.
        VideoPlayerView restored = new VideoPlayerView(app, new PlayerConfig(), controller, "ad1", "http://v", saved);
        bus.post(new ProgressEvent(20000, 30000));
        assertEquals(20000, restored.getPosition());
    }

    /**
     * A two-column table whose onCreated inserts one row, so the row exists only if the helper
     * calls onCreated on creation.
     */
    static class NotesTable extends DbTable {
        static final Column ID = new Column("_id", "INTEGER PRIMARY KEY");
        NotesTable(DatabaseHelper helper) { super(helper); }
        public Column[] getColumns() { return new Column[]{ID, new Column("text", "TEXT NOT NULL")}; }
        public String getTableName() { return "notes"; }
        @Override public void onCreated() {
            getDatabase().execSQL("INSERT INTO notes (text) VALUES (?)", new Object[]{"first"});
        }
    }

    @Test
    public void tableIsCreatedAndFilledOnCreation() {
        // Database file library.db at schema version 1.
        DatabaseHelper helper = new DatabaseHelper(app, "library.db", 1);
        NotesTable table = new NotesTable(helper);
        helper.addTable(table);
        // Selects every column of notes where _id equals the bound value; 1 is the id of the
        // single inserted row.
        Cursor c = helper.getDatabase().rawQuery(DbTable.buildSelectWhere("notes", table.getColumns(), NotesTable.ID),
                new String[]{"1"});
        assertTrue(c.moveToFirst());
        // Index 1 is the text column, following the order of getColumns.
        assertEquals("first", c.getString(1));
        assertFalse(c.moveToNext());
        c.close();
        helper.close();
    }

    @Test
    public void blurSpreadsAnEdgeByItsRadius() {
        // A 40 by 10 bitmap: columns 0 to 19 are black, and columns 20 to 39 are white.
        Bitmap source = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 10; y++) {
                source.setPixel(x, y, x < 20 ? Color.BLACK : Color.WHITE);
            }
        }
        // Radius 0 leaves the first white column, x = 20, white.
        assertEquals(Color.WHITE, new BitmapProcessor(source).applyFilter(0).getPixel(20, 5));
        BitmapProcessor processor = new BitmapProcessor(source);
        Bitmap blurred = processor.applyFilter(3);
        // At radius 3, x = 17 sees columns 14 to 20 and picks up white from column 20. x = 16 sees
        // only black columns 13 to 19, and x = 23 sees only white columns 20 to 26.
        assertNotEquals(Color.BLACK, blurred.getPixel(17, 5));
        assertEquals(Color.BLACK, blurred.getPixel(16, 5));
        assertEquals(Color.WHITE, blurred.getPixel(23, 5));
        // At radius 6, x = 23 reaches back to column 17, so black bleeds in.
        assertNotEquals(Color.WHITE, processor.applyFilter(6).getPixel(23, 5));
    }

    @Test
    public void storeSavesItsProblemsAndANewStoreLoadsThem() throws Exception {
        MenaceCache cache = new MenaceCache(app);
        AppProblem appProblem = new AppProblem("com.example.bad");
        appProblem.addPermission(new PermissionEntry("android.permission.READ_SMS", 1));
        cache.add(appProblem);
        // UsbProblem and UnknownAppProblem are added once each, next to the app problem, so three
        // are stored.
        cache.add(new UsbProblem());
        cache.add(new UnknownAppProblem());
        // A second UsbProblem equals the first one, so add refuses it and the count stays at
        // three.
        assertFalse(cache.add(new UsbProblem()));
        cache.save();

        // A new store reads what save wrote.
        MenaceCache loaded = new MenaceCache(app);
        assertEquals(3, loaded.size());
        assertTrue(loaded.getProblems().contains(new UsbProblem()));
        assertTrue(ProblemFilters.containsAppProblem("com.example.bad", loaded.getProblems()));
        AppProblem back = (AppProblem) ProblemFilters.toAppProblemSet(loaded).iterator().next();
        // The app problem comes back from the file with its one permission.
        assertEquals(1, back.getPermissions().size());
    }

    @Test
    public void usbProblemFollowsAdbSettingAndOpensDeveloperSettings() throws Exception {
        UsbProblem usb = new UsbProblem();
        // ADB enabled (1) leaves the problem open; disabled (0) resolves it.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        assertFalse(usb.isResolved(app));
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        assertTrue(usb.isResolved(app));
        // fix opens the developer settings screen.
        usb.fix(app);
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // The problem's JSON names its kind as "usb".
        assertEquals("usb", usb.toJson().optString("type"));
        assertEquals(app.getString(R.string.usb_title), usb.getTitle(app));
        // The unknown-sources problem shows its own title, not the USB one.
        assertEquals(app.getString(R.string.system_app_unknown_app_menace_title), new UnknownAppProblem().getTitle(app));
    }

    @Test
    public void appStateSurvivesAReload() {
        AppState state = AppState.getInstance(app);
        state.setRateDone(true);
        state.save(app);
        // Clearing the static instance forces a reload from the file; assertNotSame shows a new
        // object was built.
        AppState.instance = null;
        assertNotSame(state, AppState.getInstance(app));
        assertTrue(AppState.getInstance(app).isRateDone());
    }
}
