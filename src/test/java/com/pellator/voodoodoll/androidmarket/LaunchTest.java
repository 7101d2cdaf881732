/*
 * Checks that the launcher intent resolves to DollListActivity, that this screen shows its add
 * button and a GridView, and that App.get returns the running application. It then starts each
 * setup activity in turn and checks that its window is shown.
 */
package com.pellator.voodoodoll.androidmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.GridView;

import com.pellator.voodoodoll.androidmarket.ui.activity.DollListActivity;
import com.pellator.voodoodoll.androidmarket.ui.activity.LockScreenActivity;
import com.pellator.voodoodoll.androidmarket.ui.activity.SetupFaceActivity;
import com.pellator.voodoodoll.androidmarket.ui.activity.SetupLockScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensTheDollList() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // setPackage restricts the lookup to this app's own manifest entries.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        assertEquals(DollListActivity.class.getName(), info.activityInfo.name);

        // Robolectric's setup runs create, start, post-create, resume and visible, so the layout
        // and BaseActivity's ad hooks both run.
        Activity list = Robolectric.buildActivity(DollListActivity.class, main).setup().get();
        assertNotNull(list.findViewById(R.id.btn_add));
        assertTrue(list.findViewById(R.id.gridview) instanceof GridView);
        // App.get matches the application only because Robolectric runs App.onCreate before any
        // activity is built.
        assertEquals(app, App.get());
    }

    @Test
    public void setupActivitiesOpen() {
        Class<?>[] classes = { SetupFaceActivity.class, LockScreenActivity.class,
                SetupLockScreenActivity.class };
        for (Class<?> clazz : classes) {
            // asSubclass throws ClassCastException if a listed class is not an Activity.
            Activity activity = Robolectric.buildActivity(clazz.asSubclass(Activity.class))
                    .setup().get();
            // The class name is the assertion message, so a failure names the activity whose
            // window was not shown.
            assertTrue(clazz.getSimpleName(), activity.getWindow().getDecorView().isShown());
        }
    }
}
