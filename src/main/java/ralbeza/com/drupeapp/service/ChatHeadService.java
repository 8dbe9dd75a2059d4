/*
 * Puts the launcher icon in a small floating window above other apps for as long as the service
 * lives. onCreate checks the overlay permission, fetches the window manager, builds the view with
 * a click handler that opens DrupeMainActivity, and adds it at the top-left corner. onDestroy
 * removes the view again, and relies on chatHead still being null when onCreate stopped early.
 */
package ralbeza.com.drupeapp.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import ralbeza.com.drupeapp.DrupeMainActivity;
import ralbeza.com.drupeapp.R;

/**
 * Floating chat head drawn over other apps while DrupeMainActivity is closed. A tap on the head
 * opens the screen again, and the screen stops this service while it runs.
 */
public class ChatHeadService extends Service {

    WindowManager windowManager;
    ImageView chatHead;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding is refused with null.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without the draw over other apps permission there is nothing to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            stopSelf();
            return;
        }
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        chatHead = new ImageView(this);
        chatHead.setImageResource(R.mipmap.ic_launcher);
        chatHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatHeadService.this, DrupeMainActivity.class);
                // A service has no task of its own, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // From Android O apps must use TYPE_APPLICATION_OVERLAY for this kind of window, and
        // TYPE_PHONE is kept for older versions.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE keeps key input going to the app underneath while the head is shown.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        windowManager.addView(chatHead, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After an early stopSelf both fields are still null and no view was added, so removing is
        // skipped.
        if (chatHead != null) {
            windowManager.removeView(chatHead);
        }
    }
}
