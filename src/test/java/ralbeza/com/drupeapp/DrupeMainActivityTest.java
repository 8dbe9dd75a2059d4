/*
 * Drives DrupeMainActivity under Robolectric on a phone prepared by PhoneStart, with contacts from
 * a CSV file, chosen packages installed and permissions held. The helpers open the screen, press a
 * contacts row's drag handle so that row's number is stored in UserPref, and drop onto an icon,
 * returning the intent the screen then started. The tests cover the first-run permission flow,
 * which social icons appear, the new contact form and its errors, the contacts tab, item taps,
 * each drop target and the options menu. Rows 0 to 2 of stubs/contacts.csv are expected to carry
 * 9876543210, 9123456780 and 9988776655.
 */
package ralbeza.com.drupeapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.DragEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerGlobal;
import org.robolectric.shadows.ShadowSettings;

import androidx.test.runner.intent.IntentStubberRegistry;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import phone.PhoneStart;
import ralbeza.com.drupeapp.utils.UserPref;

@RunWith(RobolectricTestRunner.class)
public class DrupeMainActivityTest {

    /**
     * Short names for the grant results passed to onRequestPermissionsResult.
     */
    static final int GRANTED = PackageManager.PERMISSION_GRANTED, DENIED = PackageManager.PERMISSION_DENIED;

    /**
     * The phone is prepared before every launch, so each call gets a new activity over the CSV
     * contacts, and with no arguments no extra package is installed.
     */
    DrupeMainActivity open(String... installed) throws Exception {
        PhoneStart.prepare("stubs/contacts.csv", installed);
        return (DrupeMainActivity) PhoneStart.launch();
    }

    /** Opens the contacts tab and puts a finger down on the drag handle of the given row. */
    DrupeMainActivity drag(int row, String... installed) throws Exception {
        DrupeMainActivity activity = open(installed);
        // The star-contact icon switches the screen to the contacts tab.
        activity.ivStarContactClick.performClick();
        // Idling the main looper lets the ListView lay out its rows so that getChildAt can return
        // them.
        shadowOf(getMainLooper()).idle();
        View handle = activity.lvAllContacts.getChildAt(row).findViewById(R.id.ivDrag);
        // The handle must consume ACTION_DOWN, and the tests that use this helper then expect a
        // drag to have started and the row's number to be saved in UserPref.
        assertTrue(handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
        return activity;
    }

    /**
     * The drop event carries no clip, so the number used comes from UserPref, and the result is
     * null when the drop started no activity.
     */
    Intent drop(DrupeMainActivity activity, View icon) {
        icon.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).build());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensWithControlsBuiltWhenPermissionsAreHeld() throws Exception {
        DrupeMainActivity activity = open();
        assertTrue(activity.getActionBar().isShowing());
        assertNotNull(activity.ivCall);
        // With every permission held, launch stores 1 as the login flag, where the first-run test
        // below sees 0.
        assertEquals(1, new UserPref(activity).getisLogin());
        // Nothing is missing, so no permission or settings screen is opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void firstRunAsksForOverlayAndPermissionsThenHandlesTheAnswer() throws Exception {
        PhoneStart.prepare("stubs/contacts.csv");
        // With overlay drawing off and READ_PHONE_STATE denied, the launch behaves as a first run.
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        DrupeMainActivity activity = (DrupeMainActivity) PhoneStart.launch();
        // getNextStartedActivity hands out intents in the order they were started, so the
        // permission dialog must come before the overlay settings screen.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        // Every entry of activity.perms is requested in a single call.
        assertArrayEquals(activity.perms, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNull(activity.ivCall);
        assertEquals(0, new UserPref(activity).getisLogin());

        // An answer with request code 200 that lists only WRITE_CONTACTS does not build the
        // controls.
        activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.WRITE_CONTACTS}, new int[]{GRANTED});
        assertNull(activity.ivCall);

        // With two of the six denied, a toast asks for the permission, the controls are built
        // anyway and getOnRequestPerm stays 0.
        activity.onRequestPermissionsResult(200, activity.perms, new int[]{DENIED, GRANTED, DENIED, GRANTED, GRANTED, GRANTED});
        assertEquals("permission Denied please give the permission", ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.ivCall);
        assertEquals(0, new UserPref(activity).getOnRequestPerm());

        // With only the first of the six denied, getOnRequestPerm becomes 1, unlike the two-denial
        // answer above.
        activity.onRequestPermissionsResult(200, activity.perms, new int[]{DENIED, GRANTED, GRANTED, GRANTED, GRANTED, GRANTED});
        assertEquals(1, new UserPref(activity).getOnRequestPerm());
    }

    @Test
    public void showsOnlyInstalledAppsIcons() throws Exception {
        DrupeMainActivity activity = open("com.whatsapp", "com.twitter.android");
        assertEquals(View.VISIBLE, activity.ivWhatsApp.getVisibility());
        assertEquals(View.VISIBLE, activity.ivTwitter.getVisibility());
        assertEquals(View.GONE, activity.ivFacebook.getVisibility());
        assertEquals(View.GONE, activity.ivLinkln.getVisibility());
        // Google Plus is shown although its package was never installed, unlike the four icons
        // above, which follow the installed packages.
        assertEquals(View.VISIBLE, activity.ivGooglePlus.getVisibility());
    }

    @Test
    public void createsContactFromTheForm() throws Exception {
        DrupeMainActivity activity = open();
        activity.ivPlus.performClick();
        assertEquals(View.VISIBLE, activity.lLayout.getVisibility());
        activity.etName.setText("Dan Moss");
        activity.etMobileNumber.setText("9012345678");
        activity.btnCreate.performClick();
        assertEquals("New contact is created", ShadowToast.getTextOfLatestToast());
        assertEquals("", activity.etName.getText().toString());
        assertEquals("", activity.etMobileNumber.getText().toString());

        // Running initialisecontrols again rebuilds arrayList and numberArr, and they must then
        // hold the contact just created.
        activity.initialisecontrols();
        assertTrue(activity.arrayList.contains("Dan Moss"));
        assertTrue(activity.numberArr.contains("9012345678"));

        // Cancel hides the form that the plus icon showed.
        activity.btnCancel.performClick();
        assertEquals(View.GONE, activity.lLayout.getVisibility());
    }

    @Test
    public void formShowsEachFieldError() throws Exception {
        DrupeMainActivity activity = open();
        // Each case holds a name, a number, the expected name error and the expected number error,
        // with null for none. A 13-letter name is too long and a 9-digit number is refused. The
        // double space in the number messages is part of the expected text.
        String[][] cases = {{"", "9012345678", "please enter name", null},
                {"Abcdefghijklm", "9012345678", "name is largest", null},
                {"Dan", "", null, "please enter mobile  number"},
                {"Dan", "901234567", null, "please enter correct mobile  number"}};
        for (String[] c : cases) {
            // Errors are cleared first, so each case sees only its own.
            activity.etName.setError(null);
            activity.etMobileNumber.setError(null);
            activity.etName.setText(c[0]);
            activity.etMobileNumber.setText(c[1]);
            activity.btnCreate.performClick();
            assertEquals(c[2], activity.etName.getError() == null ? null : activity.etName.getError().toString());
            assertEquals(c[3], activity.etMobileNumber.getError() == null ? null : activity.etMobileNumber.getError().toString());
        }
        // No case may reach the success toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void createAsksForWriteContactsWhenMissing() throws Exception {
        PhoneStart.prepare("stubs/contacts.csv");
        // With WRITE_CONTACTS denied, create asks for just that permission and leaves the typed
        // name in place instead of clearing the form.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_CONTACTS);
        DrupeMainActivity activity = (DrupeMainActivity) PhoneStart.launch();
        activity.etName.setText("Dan Moss");
        activity.etMobileNumber.setText("9012345678");
        activity.btnCreate.performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_CONTACTS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals("Dan Moss", activity.etName.getText().toString());
    }

    @Test
    public void contactsTabListsContactsAndFavouritesTabBringsIconsBack() throws Exception {
        DrupeMainActivity activity = open();
        activity.ivStarContactClick.performClick();
        // getCreatedFromResId shows which drawable the previous star icon now holds, and it must
        // be the inactive star.
        assertEquals(R.mipmap.stardeactivie, shadowOf(activity.ivStarPreviousClick.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.trRow.getVisibility());
        assertEquals(View.GONE, activity.ivPlus.getVisibility());
        assertEquals(View.VISIBLE, activity.lvAllContacts.getVisibility());
        // Three CSV lines give three adapter rows, and the count is known before layout, while the
        // row views only exist after the looper idles.
        assertEquals(3, activity.lvAllContacts.getAdapter().getCount());
        shadowOf(getMainLooper()).idle();
        View row = activity.lvAllContacts.getChildAt(1);
        assertEquals("Ben Carter", ((android.widget.TextView) row.findViewById(R.id.tvContactsValue)).getText().toString());
        assertEquals("9123456780", ((android.widget.TextView) row.findViewById(R.id.tvContactsNumber)).getText().toString());

        activity.ivStarPreviousClick.performClick();
        assertEquals(View.VISIBLE, activity.trRow.getVisibility());
        assertEquals(View.GONE, activity.lvAllContacts.getVisibility());
    }

    @Test
    public void tapOnContactShowsItsNumber() throws Exception {
        DrupeMainActivity activity = open();
        activity.ivStarContactClick.performClick();
        shadowOf(getMainLooper()).idle();
        // A click on position 2 toasts the third row's number.
        activity.lvAllContacts.performItemClick(activity.lvAllContacts.getChildAt(2), 2, 0);
        assertEquals("9988776655", ShadowToast.getTextOfLatestToast());

        // A contact without a number, one with two and one with '@' keep later rows on their own numbers.
        File csv = File.createTempFile("contacts", ".csv");
        Files.write(csv.toPath(), Arrays.asList("Ann Lee", "Bo Ng,9111111111,9222222222", "mail@home.net,9000000001", "Cy Oh,9333333333"));
        // prepare registers a new provider filled from the temporary file, and the second launch
        // lists those four lines.
        PhoneStart.prepare(csv.getPath());
        activity = (DrupeMainActivity) PhoneStart.launch();
        activity.ivStarContactClick.performClick();
        shadowOf(getMainLooper()).idle();
        // The row is looked up by name instead of assumed to be 3, so the check holds however the
        // screen lists the earlier lines.
        int row = activity.arrayList.indexOf("Cy Oh");
        activity.lvAllContacts.performItemClick(activity.lvAllContacts.getChildAt(row), row, 0);
        assertEquals("9333333333", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dragStartsAndStoresTheRowsNumber() throws Exception {
        DrupeMainActivity activity = drag(1);
        assertNotNull(ShadowWindowManagerGlobal.getLastDragClipData());
        // Row 1 is Ben Carter, so his number is what the drag must save in UserPref.
        assertEquals("9123456780", new UserPref(activity).getPhone());
    }

    @Test
    public void dropOnCallCalls() throws Exception {
        DrupeMainActivity activity = drag(0);
        // As on a phone, a direct call without CALL_PHONE is refused.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        // Until reset, each activity start goes through this stubber, which throws
        // SecurityException while CALL_PHONE is not held. The activity must then toast and stay
        // open.
        IntentStubberRegistry.load(intent -> {
            if (activity.checkSelfPermission(Manifest.permission.CALL_PHONE) != GRANTED) {
                throw new SecurityException("CALL_PHONE not held");
            }
            return null;
        });
        // Reset sits in finally so that a failing assertion cannot leave the stubber active for
        // later tests.
        try {
            assertNull(drop(activity, activity.ivCall));
        } finally {
            IntentStubberRegistry.reset();
        }
        assertEquals("permission Denied please give the permission", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Once the permission is granted, the same drop places the call and finishes the screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent call = drop(activity, activity.ivCall);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876543210", call.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dropWithoutNumberOnCallOrWhatsAppOnlyToasts() throws Exception {
        DrupeMainActivity activity = open("com.whatsapp");
        // The drop reads its number from UserPref, so a value that is not a number is set there
        // directly, without a drag.
        new UserPref(activity).setPhone("Phone number not available");
        for (View icon : new View[]{activity.ivCall, activity.ivWhatsApp}) {
            // The toast is cleared on each pass so the check sees this icon's toast and not the
            // previous one.
            ShadowToast.reset();
            assertNull(drop(activity, icon));
            assertEquals("Phone no. not valid ", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void dropOnSmsOpensMessage() throws Exception {
        DrupeMainActivity activity = drag(0);
        Intent sms = drop(activity, activity.ivSms);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:9876543210", sms.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dropOnWhatsAppOpensChooser() throws Exception {
        DrupeMainActivity activity = drag(2, "com.whatsapp");
        Intent chooser = drop(activity, activity.ivWhatsApp);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real intent in EXTRA_INTENT, an SMS-to intent for row 2 pinned to
        // the WhatsApp package.
        Intent sms = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:9988776655", sms.getDataString());
        assertEquals("com.whatsapp", sms.getPackage());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dropOnFacebookSharesText() throws Exception {
        DrupeMainActivity activity = drag(0, "com.facebook.katana");
        Intent send = drop(activity, activity.ivFacebook);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("com.facebook.katana", send.getPackage());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dropOnGmailOpensMail() throws Exception {
        DrupeMainActivity activity = drag(0);
        Intent mail = drop(activity, activity.ivGmail);
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("your_subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("your_text", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dropOnLinkedInTwitterGooglePlusOpensTheirPages() throws Exception {
        // The three drops run on one activity, each taking the next started intent in turn, and
        // Google Plus needs no installed package.
        DrupeMainActivity activity = drag(0, "com.linkedin.android", "com.twitter.android");
        assertEquals("http://www.linkedin.com/profile/view?id=you", drop(activity, activity.ivLinkln).getDataString());
        assertEquals("https://twitter.com/login", drop(activity, activity.ivTwitter).getDataString());
        assertEquals("https://plus.google.com", drop(activity, activity.ivGooglePlus).getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionsMenuShowsSettings() throws Exception {
        DrupeMainActivity activity = open();
        // RoboMenu gives onCreateOptionsMenu a menu to inflate into without a real action bar.
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
    }
}
