/*
 * Each test drives one helper through its public calls and checks its rules by result: cookie JSON
 * parsing and expiry text, transaction 1 of the package stats observer stub, app entry equality,
 * splitting and removing problems by kind, and a fade-in's alpha over time. The tests share no
 * state; only the menace cache needs the Robolectric application.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.pm.PackageStats;
import android.os.Parcel;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Rules of the finished helpers: cookies, package stats binder, app entries, problem filters. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {

    @Test
    public void cookiesParseAndFormatExpiry() throws Exception {
        // parseList gives null, not an empty list, both for null input and for text that does not
        // parse.
        assertNull(Cookie.parseList(null));
        assertNull(Cookie.parseList("not json"));
        // Only the two JSON objects become cookies and the bare number 5 is skipped, so the size
        // is 2.
        List<Cookie> list = Cookie.parseList("[{\"url\":\"u\",\"key\":\"k\",\"value\":\"v\",\"expiration\":60}, 5, {}]");
        assertEquals(2, list.size());
        // expiration is read in seconds: 60 becomes a Date of 60 * 1000 = 60000 ms.
        assertEquals(new Date(60000), list.get(0).expiration);
        assertTrue(list.get(0).isComplete());
        // The empty object still yields a cookie: its missing key is the empty string and its
        // expiry formats as the epoch.
        assertEquals("", list.get(1).key);
        assertEquals("Thu, 01-Jan-1970 00:00:00 GMT", list.get(1).formatExpires());
        // No expiry: one hour from now.
        Cookie session = new Cookie("u", "k", null, null);
        assertFalse(session.hasKeyAndValue);
        // The format keeps whole seconds only, so the gap to now falls just under one hour; the
        // lower bound of 3590000 leaves ten seconds for the test's own run time.
        long in = new java.text.SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss zzz").parse(session.formatExpires())
                .getTime() - System.currentTimeMillis();
        assertTrue(in > 3590000 && in <= 3600000);
    }

    @Test
    public void transactionOneReachesOnPackageStats() throws Exception {
        final Object[] got = new Object[2];
        PackageStatsObserver.Stub stub = new PackageStatsObserver.Stub() {
            public void onPackageStats(PackageStats stats, boolean succeeded) {
                got[0] = stats;
                got[1] = succeeded;
            }
        };
        // The request is the observer's interface token, then 1 as a flag that a PackageStats
        // follows, then the stats, then 1 for succeeded.
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("android.content.pm.IPackageStatsObserver");
        data.writeInt(1);
        PackageStats stats = new PackageStats("com.example");
        stats.codeSize = 1234;
        stats.writeToParcel(data, 0);
        data.writeInt(1);
        // Rewinding to 0 lets the stub read the parcel from its start.
        data.setDataPosition(0);
        assertTrue(stub.transact(1, data, Parcel.obtain(), 0));
        assertEquals("com.example", ((PackageStats) got[0]).packageName);
        assertEquals(1234L, ((PackageStats) got[0]).codeSize);
        assertEquals(true, got[1]);

        data = Parcel.obtain();
        data.writeInterfaceToken("android.content.pm.IPackageStatsObserver");
        // A 0 flag means no stats follow, so the callback gets null; the second 0 arrives as
        // false.
        data.writeInt(0);
        data.writeInt(0);
        data.setDataPosition(0);
        stub.transact(1, data, Parcel.obtain(), 0);
        assertNull(got[0]);
        assertEquals(false, got[1]);
    }

    @Test
    public void appEntriesNeedNameAndLabelToBeEqual() {
        // Equality needs both package name and label to match; the third argument is null on both
        // sides.
        AppEntry entry = new AppEntry("com.a", "A", null);
        assertTrue(entry.equals(new AppEntry("com.a", "A", null)));
        assertFalse(entry.equals(new AppEntry("com.a", "B", null)));
        assertFalse(entry.equals("com.a"));
    }

    @Test
    public void filtersSplitAndRemoveProblemsByKind() {
        AppProblem a = new AppProblem("com.a");
        AppProblem b = new AppProblem("com.b");
        UsbProblem usb = new UsbProblem();
        List<Problem> all = Arrays.<Problem>asList(a, usb, b);

        // collectAppProblems appends to the list it is given and returns that same list, so the
        // UsbProblem already in it stays first and a and b follow in input order.
        List<Problem> result = new ArrayList<>();
        result.add(usb);
        assertSame(result, ProblemFilters.collectAppProblems(all, result));
        assertEquals(Arrays.<Problem>asList(usb, a, b), result);
        assertEquals(Arrays.<Problem>asList(usb), ProblemFilters.collectSystemProblems(all, new ArrayList<Problem>()));
        assertTrue(ProblemFilters.containsAppProblem("com.b", all));
        assertFalse(ProblemFilters.containsAppProblem("com.c", all));

        // The cache holds all three problems but only the two app problems reach the set; removing
        // an absent name returns false and leaves the cache, while removing com.a drops the size
        // from 3 to 2.
        MenaceCache cache = new MenaceCache(RuntimeEnvironment.getApplication());
        cache.addAll(all);
        assertEquals(2, ProblemFilters.toAppProblemSet(cache).size());
        assertFalse(ProblemFilters.removeAppProblemByName(cache, "com.c"));
        assertTrue(ProblemFilters.removeAppProblemByName(cache, "com.a"));
        assertEquals(2, cache.size());
        assertFalse(ProblemFilters.containsAppProblem("com.a", cache.getProblems()));
    }

    @Test
    public void fadeInGoesFromTransparentToOpaqueAfterItsOffset() {
        // The test expects alpha 0 at time 805 and 1 at 805 + 210 = 1015, reading the second
        // argument as the start offset in ms and the first as the duration.
        Animation fade = AnimationFactory.createFadeIn(210, 805, null);
        fade.setStartTime(0);
        Transformation t = new Transformation();
        fade.getTransformation(805, t);
        assertEquals(0f, t.getAlpha(), 0.01f);
        fade.getTransformation(1015, t);
        assertEquals(1f, t.getAlpha(), 0.01f);
    }
}
