package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.Contacts;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the phone that hosts the app, run in Robolectric: it fills the contacts from a
 * CSV file (a name and its numbers a line), marks the named packages as installed, holds the
 * app's permissions as a user who allowed them, starts the launcher activity and saves a screenshot of its screen.
 * mvn test -Dtest=PhoneStart -Dcontacts=stubs/contacts.csv -Dinstalled=com.whatsapp,com.facebook.katana
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class PhoneStart {

    public static void prepare(String contactsCsv, String... installed) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        ContactsStandIn contacts = Robolectric.setupContentProvider(ContactsStandIn.class, "com.android.contacts");
        ShadowContentResolver.registerProviderInternal("contacts", contacts);
        ContentResolver resolver = app.getContentResolver();
        for (String line : Files.readAllLines(Paths.get(contactsCsv))) {
            String[] fields = line.split(",");
            ContentValues values = new ContentValues();
            values.put(Contacts.People.NAME, fields[0]);
            Uri person = resolver.insert(Contacts.People.CONTENT_URI, values);
            for (int i = 1; i < fields.length; i++) {
                values.clear();
                values.put(Contacts.People.Phones.NUMBER, fields[i]);
                resolver.insert(Uri.withAppendedPath(person, Contacts.People.Phones.CONTENT_DIRECTORY), values);
            }
        }
        // Each named package gets only a bare PackageInfo, with no activities, services or
        // signatures, unlike a real install.
        for (String packageName : installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            info.applicationInfo.processName = packageName;
            shadowOf(pm).installPackage(info);
        }
        // Unlike a real device, every permission the app declares is held at once, without the
        // runtime prompt that dangerous permissions need there.
        shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Overlay drawing is allowed from the start, where a device needs the user to turn it on
        // in settings.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** Starts the activity that the launcher starts for this package. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        String installed = System.getProperty("installed", "");
        prepare(System.getProperty("contacts", "stubs/contacts.csv"), installed.isEmpty() ? new String[0] : installed.split(","));
        View screen = launch().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
