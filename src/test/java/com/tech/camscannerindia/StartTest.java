/*
 * Checks app start-up and navigation under Robolectric. It covers how the splash screen routes on
 * the stored "checkfirst" value, the onboarding button, the bottom navigation and home button in
 * MainActivity, and the options menu that opens the contact screen. The helpers start activities,
 * advance the main looper so that posted and delayed work runs, and read the class of the next
 * activity started. Robolectric gives each test empty preferences, so a test sees only the values
 * it writes itself.
 */
package com.tech.camscannerindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tech.camscannerindia.ui.dashboard.DashboardFragment;
import com.tech.camscannerindia.ui.home.HomeFragment;
import com.tech.camscannerindia.ui.notifications.NotificationsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * This is the application context. Its "MyPrefs" store is the same one the activities read and
     * write.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts SplashActivity as the launcher does and lets its 3 s delay pass. */
    private Activity launch() {
        // Builds the intent the launcher would send, so SplashActivity starts with the same action
        // and category as a real launch.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Moves the main looper 3 s forward so the splash screen's delayed routing runs before the
        // caller checks what it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    private static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started; the tests use this to check that the splash
        // screen stayed open.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static Fragment shown(MainActivity main) {
        // Runs pending fragment transactions first. Without this, the lookup could return the
        // fragment from before the last commit.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    @Test
    public void splashOpensOnboardingOnFreshInstall() {
        Activity splash = launch();
        assertEquals(OnboardingActivity.class.getName(), nextStarted(splash));
        // The splash screen finishes itself as it routes, so it does not stay under the next
        // screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onboardingStoresFirstLaunchAndNextLaunchGoesToMain() {
        Activity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        onboarding.findViewById(R.id.btnGetStarted).performClick();
        assertEquals("1", context.getSharedPreferences("MyPrefs", 0).getString("checkfirst", null));
        assertEquals(MainActivity.class.getName(), nextStarted(onboarding));
        // A second launch() reads the "1" stored by the click above and goes straight to
        // MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted(launch()));
    }

    @Test
    public void splashStaysWhenStoredValueIsNotOne() {
        // commit() writes at once, before launch() reads the store. A stored "0" leaves the splash
        // screen open with nothing started.
        context.getSharedPreferences("MyPrefs", 0).edit().putString("checkfirst", "0").commit();
        Activity splash = launch();
        assertNull(nextStarted(splash));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void mainShowsHomeAndBottomNavigationSwitchesScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main) instanceof HomeFragment);
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.navigation_dashboard);
        assertTrue(shown(main) instanceof DashboardFragment);
        nav.setSelectedItemId(R.id.navigation_notifications);
        assertTrue(shown(main) instanceof NotificationsFragment);
        nav.setSelectedItemId(R.id.navigation_home);
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void homeButtonOpensDashboard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen's button switches the container to the scan screen, just as picking the
        // dashboard item does.
        shown(main).getView().findViewById(R.id.btnOneClicktoPdf).performClick();
        assertTrue(shown(main) instanceof DashboardFragment);
    }

    @Test
    public void optionsMenuOpensContactDevelopersWithTitleAndIcon() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_contact));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(contactdevelopers.class.getName(), next.getComponent().getClassName());
        contactdevelopers contact = Robolectric.buildActivity(contactdevelopers.class, next).setup().get();
        Toolbar toolbar = contact.findViewById(R.id.my_toolbar);
        // The title keeps its two leading spaces, and the logo has to come from the ic_india
        // drawable.
        assertEquals("  Scan India", toolbar.getTitle().toString());
        assertEquals(R.drawable.ic_india, shadowOf(toolbar.getLogo()).getCreatedFromResId());
    }
}
