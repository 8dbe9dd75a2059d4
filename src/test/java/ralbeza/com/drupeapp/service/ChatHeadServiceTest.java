/*
 * Checks the chat head service with Robolectric. The main screen must stop the service while it is
 * open and start it again when destroyed. With overlay permission the service must add one
 * TYPE_APPLICATION_OVERLAY view whose click opens DrupeMainActivity in a new task and which goes
 * away with the service. Without the permission it must add nothing and stop itself. The windows
 * helper reads the views held by the shadowed window manager.
 */
package ralbeza.com.drupeapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import phone.PhoneStart;
import ralbeza.com.drupeapp.DrupeMainActivity;

@RunWith(RobolectricTestRunner.class)
public class ChatHeadServiceTest {

    Application app = RuntimeEnvironment.getApplication();

    ShadowWindowManagerImpl windows() {
        return (ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
    }

    @Test
    public void screenStopsServiceWhileItRunsAndStartsItWhenItCloses() throws Exception {
        PhoneStart.prepare("stubs/contacts.csv");
        // setup takes the screen through to resumed, by which time it must have asked to stop the
        // service.
        ActivityController<DrupeMainActivity> screen = Robolectric.buildActivity(DrupeMainActivity.class).setup();
        assertEquals(ChatHeadService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        screen.destroy();
        assertEquals(ChatHeadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void headShowsOpensTheScreenAndGoesWithTheService() {
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<ChatHeadService> controller = Robolectric.buildService(ChatHeadService.class).create();
        assertEquals(1, windows().getViews().size());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) windows().getViews().get(0).getLayoutParams();
        // This expected type assumes an SDK of Android O or later, because below that the service
        // picks TYPE_PHONE.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);

        windows().getViews().get(0).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(DrupeMainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        controller.destroy();
        assertEquals(0, windows().getViews().size());
    }

    @Test
    public void showsNothingAndStopsWithoutOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(false);
        ServiceController<ChatHeadService> controller = Robolectric.buildService(ChatHeadService.class).create();
        assertEquals(0, windows().getViews().size());
        // isStoppedBySelf confirms that onCreate called stopSelf, and the destroy that follows
        // must not fail even though no view was added.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
    }
}
