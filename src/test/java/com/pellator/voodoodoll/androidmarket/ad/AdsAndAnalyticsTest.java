/*
 * Checks two things. AdHelper.newInstance, given a single ad wrapper class, adds that network's
 * banner view to the activity's ad container and makes the container visible. TrackerManager sends
 * screen and event hits through one shared Tracker, and each hit shows up as a log line under the
 * Analytics tag.
 */
package com.pellator.voodoodoll.androidmarket.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;

import com.fsn.cauly.CaulyAdView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.Tracker;
import com.pellator.voodoodoll.androidmarket.R;
import com.pellator.voodoodoll.androidmarket.ad.wrapper.AdMob;
import com.pellator.voodoodoll.androidmarket.ad.wrapper.Cauly;
import com.pellator.voodoodoll.androidmarket.play.analytics.TrackerManager;
import com.pellator.voodoodoll.androidmarket.ui.activity.DollListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsAndAnalyticsTest {

    @Test
    public void eachWrapperShowsTheBannerOnASuccessfulLoad() {
        DollListActivity activity = Robolectric.buildActivity(DollListActivity.class).setup().get();
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.ad_container);
        // Each row is the candidate list passed to newInstance, paired by index with the banner
        // class expected in the container.
        Class[][] candidates = { { AdMob.class }, { Cauly.class } };
        Class[] banners = { AdView.class, CaulyAdView.class };
        for (int i = 0; i < candidates.length; i++) {
            // Clearing and hiding the container first means each pass sees only its own banner and
            // its own change to VISIBLE.
            container.removeAllViews();
            container.setVisibility(View.GONE);

            AdHelper.newInstance(activity, candidates[i]);
            assertEquals(1, container.getChildCount());
            // assertSame on the class demands exactly that banner type, not a subclass.
            assertSame(banners[i], container.getChildAt(0).getClass());
            assertEquals(View.VISIBLE, container.getVisibility());
        }
    }

    @Test
    public void trackerManagerSendsScreenAndEventHitsOnOneTracker() {
        // screen returns its tracker, and event has to hand back that same instance.
        Tracker tracker = TrackerManager.screen("Dolls");
        assertSame(tracker, TrackerManager.event("Doll", "Needle", "Hit"));
        TrackerManager.event("Doll", "Needle", "Hit", "head", 3L);
        TrackerManager.screen("Dolls");

        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Analytics");
        // Four calls give four log entries, one per hit.
        assertEquals(4, hits.size());
        assertEquals("Hit sent: {&cd=Dolls, &t=screenview, &tid=UA-00000000-1, &ul=en}",
                hits.get(0).msg);
        // With three arguments, event sends the first as the screen name (&cd), the second as the
        // category (&ec) and the third as the action (&ea).
        assertEquals("Hit sent: {&cd=Doll, &ea=Hit, &ec=Needle, &t=event, &tid=UA-00000000-1,"
                + " &ul=en}", hits.get(1).msg);
        // The five-argument form adds the label as &el and the value as &ev, here head and 3.
        assertEquals("Hit sent: {&cd=Doll, &ea=Hit, &ec=Needle, &el=head, &ev=3, &t=event,"
                + " &tid=UA-00000000-1, &ul=en}", hits.get(2).msg);
        // A repeated screen call logs exactly the first hit again, so no event fields carry over
        // on the shared tracker.
        assertEquals(hits.get(0).msg, hits.get(3).msg);
    }
}
