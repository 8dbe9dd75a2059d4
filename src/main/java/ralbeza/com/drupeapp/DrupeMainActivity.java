/*
 * Runs the main screen: it sets up permissions, loads the device contacts into two parallel lists
 * for a list view, and turns a row of icons into drop targets that start a call, a message, an
 * email or another app. onCreate asks for the overlay setting on API 23 and up, then gates runtime
 * permissions behind the UserPref login flag; every path ends in initialisecontrols, either
 * directly or through onRequestPermissionsResult. initialisecontrols stops ChatHeadService while
 * the screen is open, and onDestroy starts it again. Each drop listener reads the number from
 * UserPref rather than from the drag data, and most of them finish the activity once they launch
 * something.
 */
package ralbeza.com.drupeapp;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.DragEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.Toast;

import ralbeza.com.drupeapp.adapter.CustomContactAdapter;
import ralbeza.com.drupeapp.service.ChatHeadService;
import ralbeza.com.drupeapp.utils.UserPref;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;

public class DrupeMainActivity extends Activity {

    TelephonyManager telephonyManager;
    EditText etName, etMobileNumber;
    Button btnCreate, btnCancel;
    TableRow trRow;
    RelativeLayout rlLayout;
    LinearLayout lLayout;
    ImageView ivPlus, ivCall, ivSms, ivWhatsApp, ivFacebook, ivGmail, ivLinkln, ivTwitter, ivGooglePlus, ivStarPreviousClick, ivStarContactClick;
    /**
     * Hold the last text read from the add-contact form; they are overwritten on each press of the
     * create button.
     */
    String name = null, mobile = null;
    ListView lvAllContacts;
    /**
     * Parallel lists: entry i of arrayList is a contact name and entry i of numberArr is that
     * contact's number, so both must always grow together. The list item click reads numberArr by
     * the clicked position.
     */
    ArrayList<String> arrayList,numberArr;
    CustomContactAdapter customContactAdapter;
    SortedMap<Long, UsageStats> mySortedMap;
    List<ActivityManager.RunningAppProcessInfo> tasks;
    /* flags*/
    boolean slw, sm, cp, rps, rc, wes;

    /* permissions require for this app*/
    String[] perms = new String[]{
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.SEND_SMS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * One request code is shared by the overlay settings screen, the six-permission batch and the
     * single WRITE_CONTACTS and READ_CONTACTS requests. The callback tells them apart only by the
     * number of results.
     */
    final int permsRequestCode = 200;
    /**
     * Set by the installed-package scan in initialisecontrols; nothing resets them, so once true
     * they stay true for the life of the activity.
     */
    boolean isFacebook = false;/* varaibles for applications are installed or not*/
    boolean isWhatsApp = false;
    boolean isLinkdln = false;
    boolean isTwitter = false;
    boolean isGooglePlus = false;
    /**
     * Persistent store for the isLogin and OnRequestPerm flags and for the phone number that every
     * drop listener dials or messages.
     */
    UserPref userPref;

    /**
     * Builds the screen in one of three ways: first launch on API 23 or later, first launch on
     * older APIs, or any later launch. Each path leads to initialisecontrols, at once or after the
     * permission callback.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drupe_main);
        userPref = new UserPref(DrupeMainActivity.this);
        // The overlay settings screen is opened without waiting for it; onCreate carries on
        // straight away with the permission logic below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {/* ask for draw over other apps permission*/
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, permsRequestCode);
            }
        }

        // A value of 0 marks the first-launch path. After a grant sets it to 1, later launches
        // skip the checks and go straight to the controls.
        if (userPref.getisLogin() == 0) {
            /* check for Marshmallow*/
            {
                if (shouldAskPermission()) {
                /* permission required  read_phone_state  read external permission or other permisiion required*/
                    int permissionPhoneState = ContextCompat.checkSelfPermission(DrupeMainActivity.this, Manifest.permission.READ_PHONE_STATE);
                    int permissionReadExt = ContextCompat.checkSelfPermission(DrupeMainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    ContextCompat.checkSelfPermission(DrupeMainActivity.this, Manifest.permission.SYSTEM_ALERT_WINDOW);

                    // Only phone state and external storage read are checked here, but the request
                    // asks for all six entries in perms. When both are already held, the flag is
                    // set and the screen is built at once.
                    if (permissionPhoneState != PackageManager.PERMISSION_GRANTED || permissionReadExt != PackageManager.PERMISSION_GRANTED) {/*check for permission has already been given or not*/
                        // The request is asynchronous, so the controls are not built here. They
                        // are built in onRequestPermissionsResult when the answer arrives.
                        requestPermissions(perms, permsRequestCode);/* request for perssion*/
                    } else {
                        userPref.setisLogin(1);
                        initialisecontrols();
                    }
                } else {/* lower marshmellow */
                    // Below API 23 the permissions were granted at install, so the controls can be
                    // built directly.
                    telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    initialisecontrols();
                }
            }
        } else {
            initialisecontrols();
        }

    }

    // true on Marshmallow and higher
    private boolean shouldAskPermission() {

        // LOLLIPOP_MR1 is API 22, so this is true from API 23 on, the first level with runtime
        // permissions.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case permsRequestCode:
                // single-permission requests share this request code. An empty result is a
                // cancelled request, and the controls are built as after a denial.
                if (grantResults.length < perms.length) {
                    // A single-permission request returns one result and only breaks out; a
                    // cancelled request returns zero results and still builds the controls.
                    if (grantResults.length == 0) {
                        initialisecontrols();
                    }
                    break;
                }

                // The indices follow the order of perms: 0 overlay, 1 SMS, 2 call, 3 phone state,
                // 4 read contacts, 5 write external storage.
                slw = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                sm = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                cp = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                rps = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                rc = grantResults[4] == PackageManager.PERMISSION_GRANTED;
                wes = grantResults[5] == PackageManager.PERMISSION_GRANTED;
                Log.d("permission slw", " =" + slw);
                Log.d("permission sm", "sm  =" + sm);
                Log.d("permission sm", "sm  =" + sm);
                Log.d("permission rps", "rps  =" + rps);
                Log.d("permission rc", "rc  =" + rc);
                Log.d("permission wes", "wes  =" + wes);
                // A value of 0 means no full grant has been recorded yet. Once all the required
                // permissions are granted it is set to 1, and later results only rebuild the
                // controls.
                if (userPref.getOnRequestPerm() == 0) {
                    // Overlay access is left out of this test because it is granted through the
                    // settings screen and not through this dialog. A denial still builds the
                    // controls, after a toast.
                    if ((wes) && (sm) && (cp) && (rps) && (rc)) {
                        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                        userPref.setOnRequestPerm(1);
                        initialisecontrols();
                    } else {
                        Toast.makeText(DrupeMainActivity.this, "permission Denied please give the permission", Toast.LENGTH_LONG).show();
                        initialisecontrols();
                    }
                } else {
                    initialisecontrols();
                }
                break;

        }

    }

    /**
     * Can run more than once, for example after a permission callback. Each run scans the
     * installed packages again, replaces both contact lists and the adapter with new ones, and
     * attaches the click and drag listeners again.
     */
    public void initialisecontrols() {
        // Stops the chat-head service while this screen is showing; onDestroy starts it again when
        // the screen goes away.
        stopService(new Intent(DrupeMainActivity.this, ChatHeadService.class));
        /*check whether application is installed or not*/
        List<ApplicationInfo> allpack = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        // The try swallows any exception thrown by one entry, such as a null process name, so a
        // single bad entry cannot end the scan early.
        for (ApplicationInfo app : allpack) {
            try {
                // String.matches needs the whole process name to fit the pattern, so a process
                // name with a suffix, such as a ":service" process, does not set the flag.
                if (app.processName.matches("com.facebook.katana")) {
                    isFacebook = true;
                } else if (app.processName.matches("com.whatsapp")) {
                    isWhatsApp = true;
                } else if (app.processName.matches("com.linkedin.android")) {
                    isLinkdln = true;
                } else if (app.processName.matches("com.twitter.android")) {
                    isTwitter = true;
                }
            } catch (Exception e) {
            }
        }
        //initialisecontrols the controls
        rlLayout = findViewById(R.id.rlLayout);
        trRow = findViewById(R.id.trRow);
        ivPlus = findViewById(R.id.ivPlus);
        ivCall = findViewById(R.id.ivCall);
        ivSms = findViewById(R.id.ivSms);
        ivWhatsApp = findViewById(R.id.ivWhatsApp);
        ivFacebook = findViewById(R.id.ivFacebook);
        ivGmail = findViewById(R.id.ivGmail);
        ivLinkln = findViewById(R.id.ivLinkln);
        ivTwitter = findViewById(R.id.ivTwitter);
        ivGooglePlus = findViewById(R.id.ivGooglePlus);

        lLayout = findViewById(R.id.lLayout);
        etName = findViewById(R.id.etName);
        etMobileNumber = findViewById(R.id.etMobileNumber);
        btnCreate = findViewById(R.id.btnCreate);
        btnCancel = findViewById(R.id.btnCancel);
        lvAllContacts = findViewById(R.id.lvAllContacts);
        // Fresh lists on every call keep getContactNames, which only appends, from adding the
        // contacts twice.
        arrayList = new ArrayList<String>();
        numberArr = new ArrayList<String>();
        customContactAdapter = new CustomContactAdapter(DrupeMainActivity.this, arrayList,numberArr);

        // Hides the icons of apps the scan did not find. The drag setup at the end hides the
        // WhatsApp and Facebook icons again when their flags are false.
        if (isFacebook) {
            ivFacebook.setVisibility(View.VISIBLE);
        } else {
            ivFacebook.setVisibility(View.GONE);
        }
        if (isWhatsApp) {
            ivWhatsApp.setVisibility(View.VISIBLE);
        } else {
            ivWhatsApp.setVisibility(View.GONE);
        }
        if (isLinkdln) {
            ivLinkln.setVisibility(View.VISIBLE);
        } else {
            ivLinkln.setVisibility(View.GONE);
        }
        if (isTwitter) {
            ivTwitter.setVisibility(View.VISIBLE);
        } else {
            ivTwitter.setVisibility(View.GONE);
        }
        if (isGooglePlus) {
            ivGooglePlus.setVisibility(View.VISIBLE);
        } else {
            ivGooglePlus.setVisibility(View.VISIBLE);
        }
        // Fills both lists now if READ_CONTACTS is held. Otherwise it only requests the
        // permission, and that single result breaks out of the callback without reloading, so the
        // list stays empty until initialisecontrols runs again.
        showContacts();
        //click listener for cancel the dialogue for new contact adding
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lLayout.setVisibility(View.GONE);
            }
        });
        // click listener on  add new contact button  which is showing on dialog
        btnCreate.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                name = etName.getText().toString();
                mobile = etMobileNumber.getText().toString();
                // The permission is checked before the input. When it is missing, the form is not
                // validated or saved, and the user has to press create again after granting it.
                if (ContextCompat.checkSelfPermission(DrupeMainActivity.this,
                        Manifest.permission.WRITE_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS}, permsRequestCode);
                } else if (name.length() == 0) {
                    etName.setError("please enter name");
                } else if (name.length() > 12) {
                    etName.setError("name is largest");
                } else if (mobile.length() == 0) {
                    etMobileNumber.setError("please enter mobile  number");
                } else if (mobile.length() != 10) {
                    etMobileNumber.setError("please enter correct mobile  number");
                } else {
                    // The new contact is written to the provider only. It is not added to the
                    // lists on screen, and the fields are cleared only after a successful save.
                    addContact(name, mobile);
                    Toast.makeText(DrupeMainActivity.this, "New contact is created", Toast.LENGTH_SHORT).show();
                    etName.setText("");
                    etMobileNumber.setText("");
                }
            }
        });

        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lLayout.setVisibility(View.VISIBLE);
            }
        });

        // click listener on the previous tab
        ivStarPreviousClick = findViewById(R.id.ivStarPreviousClick);
        // The previous tab shows the drop-target row and the plus button and hides the contact
        // list. The contact tab below does the reverse and also closes the add form.
        ivStarPreviousClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivStarPreviousClick.setImageResource(R.mipmap.star);
                ivStarContactClick.setImageResource(R.mipmap.stardeactivie);
                trRow.setVisibility(View.VISIBLE);
                ivPlus.setVisibility(View.VISIBLE);
                lvAllContacts.setVisibility(View.GONE);
            }
        });
        //click listener on the contact tab

        ivStarContactClick = findViewById(R.id.ivStarContactClick);
        // Sets the starting state, with the previous tab highlighted, to match the layout in which
        // the drop row is visible.
        ivStarPreviousClick.setImageResource(R.mipmap.star);
        ivStarContactClick.setImageResource(R.mipmap.stardeactivie);
        ivStarContactClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivStarPreviousClick.setImageResource(R.mipmap.stardeactivie);
                ivStarContactClick.setImageResource(R.mipmap.star);
                trRow.setVisibility(View.GONE);
                ivPlus.setVisibility(View.GONE);
                lLayout.setVisibility(View.GONE);
                lvAllContacts.setVisibility(View.VISIBLE);
                // The adapter is set again on each tab click, so the list view shows the lists
                // built by the latest run of initialisecontrols.
                lvAllContacts.setAdapter(customContactAdapter);
            }
        });
        //click listener on list view
        lvAllContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes numberArr directly, which works only because the two lists
                // stay the same length.
                String num =numberArr.get(position);
                Toast.makeText(DrupeMainActivity.this,num,Toast.LENGTH_SHORT).show();
            }
        });
        ivCall.setOnDragListener(new MyDragListenerCall());
        ivSms.setOnDragListener(new MyDragListenerSms());
        // WhatsApp and Facebook get a drop listener only when the scan found their package. The
        // other icons always get one.
        if (isWhatsApp) {/* to check whatsapp is installed or not*/
            ivWhatsApp.setOnDragListener(new MyDragListenerWhatsAppSms());
        } else ivWhatsApp.setVisibility(View.GONE);
        if (isFacebook) {
            ivFacebook.setOnDragListener(new MyDragListenerFacebook());
        } else ivFacebook.setVisibility(View.GONE);
        ivGmail.setOnDragListener(new MyDragListenerGmail());
        ivLinkln.setOnDragListener(new MyDragListenerLinkln());
        ivTwitter.setOnDragListener(new MyDragListenerTwitter());
        ivGooglePlus.setOnDragListener(new MyDragListenerGooglePlus());
    }

    /* add  contact */
    private void addContact(String name, String phone) {
        // Uses the legacy People provider in two inserts. The first creates the person with a name
        // and a custom label and returns its URI. The second adds a mobile phone row under that
        // person's Phones directory.
        ContentValues values = new ContentValues();
        values.put(Contacts.People.NUMBER, phone);
        values.put(Contacts.People.TYPE, Contacts.People.TYPE_CUSTOM);
        values.put(Contacts.People.LABEL, name);
        values.put(Contacts.People.NAME, name);
        Uri dataUri = getContentResolver().insert(Contacts.People.CONTENT_URI, values);
        Uri updateUri = Uri.withAppendedPath(dataUri, Contacts.People.Phones.CONTENT_DIRECTORY);
        // The values are cleared so that the name and label fields are not sent again with the
        // phone row.
        values.clear();
        values.put(Contacts.People.Phones.TYPE, Contacts.People.TYPE_MOBILE);
        values.put(Contacts.People.NUMBER, phone);
        getContentResolver().insert(updateUri, values);
    }

    /*get all contact from phone contacts*/
    private void showContacts() {
        // Check the SDK version and whether the permission is already granted or not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            //After this point you wait for callback in onRequestPermissionsResult(int, String[], int[]) overriden method
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, permsRequestCode);
        } else {
            // Android version is lesser than 6.0 or the permission is already granted.
            arrayList = (ArrayList<String>) getContactNames();
        }

    }

    // get contacts from phone function
    private List<String> getContactNames() {

        ContentResolver cr = getContentResolver();
        // Queries every contact with all columns and no filter. Each contact's numbers are then
        // fetched by its own query below.
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null).close();


        // An empty result makes moveToFirst return false, so nothing is added and the lists come
        // back as they were passed in.
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // Saves the list size before this contact is handled, so the check at the end can
                // tell whether the phone loop added anything. For example, Ann with two numbers
                // goes from 4 to 6 entries, while Bob with none stays at 6 and gets the no-number
                // value.
                int listed = arrayList.size();
            /*  this code for getting number of each contact which return one or more than one differnt number*/
            if (Integer.parseInt(cursor.getString(
                        cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // The contact id is bound as a selection argument to the "= ?" placeholder instead
                // of being joined into the SQL text.
                Cursor pCur = cr.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[]{id}, null);

                // One entry per phone row, so a contact with several numbers adds several entries,
                // each name beside its own number.
                while (pCur.moveToNext()) {
                    String phone = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // The '@' filter runs inside the loop, so an email-like name adds no entries,
                    // whatever its number rows hold.
                    if (!name.contains("@")) {
                        arrayList.add(name);
                        numberArr.add(phone);
                    }
                    }
                    // Each contact's phone cursor is closed before the next contact is read, so
                    // only one stays open at a time.
                    pCur.close();
                }

                // Names containing '@' are left out of both lists. A contact without a number is
                // listed beside the no-number value.
                if (!name.contains("@") && arrayList.size() == listed) {
                    arrayList.add(name);
                    numberArr.add("Phone number not available");
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        // Returns the field itself and not a copy, so the assignment in showContacts keeps the
        // same list that was handed to the adapter.
        return arrayList;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_drupe_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action, so the default handling does not run
            // for it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    //click listener on the google plus appliaction
    private class MyDragListenerGooglePlus implements View.OnDragListener {
        /**
         * Returns true for every event, ACTION_DRAG_STARTED included, so the icon accepts any drag
         * whatever its content. Only a drop does anything.
         */
        @Override
        public boolean onDrag(View v, DragEvent event) {
            final int action = event.getAction();
            switch (action) {

                case DragEvent.ACTION_DROP:
                    // The number comes from UserPref and not from the dragged clip. matches with
                    // this pattern, which has no regex metacharacters, acts as an exact
                    // comparison.
                    String phone = userPref.getPhone();
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com"));
                        DrupeMainActivity.this.startActivity(intent);
                        // The activity finishes right after the launch. The no-number toast here
                        // is only a notice and does not stop the page from opening.
                        DrupeMainActivity.this.finish();
                        if (phone.matches("Phone number not available")) {
                            Toast.makeText(DrupeMainActivity.this, "Phone no. not valid ", Toast.LENGTH_SHORT).show();
                        }
                    } catch (ActivityNotFoundException se) {

                    }
                    break;
            }
            return true;
        }
    }

    /*click listener on tweeter*/
    private class MyDragListenerTwitter implements View.OnDragListener {
        /**
         * Works the same way as the listener above: every event is accepted, and a drop opens the
         * web page and finishes the activity.
         */
        @Override
        public boolean onDrag(View v, DragEvent event) {
            final int action = event.getAction();
            switch (action) {

                case DragEvent.ACTION_DROP:
                    String phone = userPref.getPhone();
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/login"));
                        DrupeMainActivity.this.startActivity(intent);
                        DrupeMainActivity.this.finish();
                        if (phone.matches("Phone number not available")) {
                            Toast.makeText(DrupeMainActivity.this, "Phone no. not valid ", Toast.LENGTH_SHORT).show();
                        }
                    } catch (ActivityNotFoundException se) {

                    }
                    break;
            }
            return true;
        }
    }

    //click listener on linkdln
    private class MyDragListenerLinkln implements View.OnDragListener {
        /**
         * Works the same way as the web listeners above, with a different web page. The stored
         * number is only checked for the toast.
         */
        @Override
        public boolean onDrag(View v, DragEvent event) {
            final int action = event.getAction();
            switch (action) {

                case DragEvent.ACTION_DROP:
                    String phone = userPref.getPhone();
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.linkedin.com/profile/view?id=you"));
                        DrupeMainActivity.this.startActivity(intent);
                        DrupeMainActivity.this.finish();

                        if (phone.matches("Phone number not available")) {
                            Toast.makeText(DrupeMainActivity.this, "Phone no. not valid ", Toast.LENGTH_SHORT).show();
                        }
                    } catch (ActivityNotFoundException se) {

                    }
                    break;
            }
            return true;
        }
    }

    /**
     * A drop opens a mailto intent with subject and body extras, then finishes the activity. The
     * stored number is only checked for the toast.
     */
    private class MyDragListenerGmail implements View.OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            final int action = event.getAction();
            switch (action) {

                case DragEvent.ACTION_DROP:
                    String phone = userPref.getPhone();
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("mailto:enter your email here"));
                        intent.putExtra(Intent.EXTRA_SUBJECT, "your_subject");
                        intent.putExtra(Intent.EXTRA_TEXT, "your_text");
                        DrupeMainActivity.this.startActivity(intent);
                        DrupeMainActivity.this.finish();
                        if (phone.matches("Phone number not available")) {
                            Toast.makeText(DrupeMainActivity.this, "Phone no. not valid ", Toast.LENGTH_SHORT).show();
                        }
                    } catch (ActivityNotFoundException se) {

                    }
                    break;
            }
            return true;
        }
    }

    //click listener on facebook
    private class MyDragListenerFacebook implements View.OnDragListener {
        /**
         * A drop sends a text/plain ACTION_SEND limited to one package, so the system does not
         * offer a chooser. No text extra is attached.
         */
        @Override
        public boolean onDrag(View v, DragEvent event) {

            final int action = event.getAction();
            switch (action) {

                case DragEvent.ACTION_DROP:
                    String phone = userPref.getPhone();
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.setPackage("com.facebook.katana");
                        DrupeMainActivity.this.startActivity(intent);
                        DrupeMainActivity.this.finish();

                        if (phone.matches("Phone number not available")) {
                            Toast.makeText(DrupeMainActivity.this, "Phone no. not valid ", Toast.LENGTH_SHORT).show();
                        }
                    } catch (ActivityNotFoundException se) {

                    }
                    break;
            }
            return true;
        }
    }

    /*dragging listener on whatsApp*/
    private class MyDragListenerWhatsAppSms implements View.OnDragListener {
        // This is the method that the system calls when it dispatches a drag event to the
        // listener.
        @Override
        public boolean onDrag(View v, DragEvent event) {

            // Defines a variable to store the action type for the incoming event
            final int action = event.getAction();

            // Unlike the web listeners, this one checks the number before launching, so the
            // no-number value shows a toast and keeps the screen open.
            switch (action) {

                case DragEvent.ACTION_DROP:
                    String phone = userPref.getPhone();
                    try {
                        // smsto plus the stored number, limited to one package; the chooser then
                        // shows only that package's matching activities.
                        Uri uri = Uri.parse("smsto:" + phone);
                        Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                        i.setPackage("com.whatsapp");
                        if (phone.matches("Phone number not available")) {
                            Toast.makeText(DrupeMainActivity.this, "Phone no. not valid ", Toast.LENGTH_SHORT).show();
                        } else {
                            DrupeMainActivity.this.startActivity(Intent.createChooser(i, ""));
                            DrupeMainActivity.this.finish();
                        }
                    } catch (ActivityNotFoundException e) {

                    }
                    break;
            }
            return true;
        }
    }

    /**
     * Sends ACTION_SENDTO with no package set, so the system's default or chosen SMS app opens,
     * addressed to the stored number.
     */
    private class MyDragListenerSms implements View.OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            final int action = event.getAction();
            switch (action) {

                case DragEvent.ACTION_DROP:
                    String phone = userPref.getPhone();
                    try {
                        Uri uri = Uri.parse("smsto:" + phone);
                        Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                        if (phone.matches("Phone number not available")) {
                            Toast.makeText(DrupeMainActivity.this, "Phone no. not valid ", Toast.LENGTH_SHORT).show();
                        } else {
                            DrupeMainActivity.this.startActivity(i);
                            DrupeMainActivity.this.finish();
                        }
                    } catch (ActivityNotFoundException se) {

                    }
                    break;
            }
            return true;
        }
    }

    //MyDragListener is a inner class object

    private class MyDragListenerCall implements View.OnDragListener {
        /**
         * Places a call to the stored number on drop. The no-number value is caught before launch,
         * and a missing handler leaves the screen open without a message.
         */
        @Override
        public boolean onDrag(View v, DragEvent event) {
            final int action = event.getAction();
            switch (action) {

                case DragEvent.ACTION_DROP:
                    String phone = userPref.getPhone();
                    try {
                        // ACTION_CALL dials at once and needs CALL_PHONE. Without it the call is
                        // refused with a SecurityException, and the screen stays open.
                        Intent my_callIntent = new Intent(Intent.ACTION_CALL);
                        my_callIntent.setData(Uri.parse("tel:" + phone));
                        // Checked before the launch, so an entry without a number never reaches
                        // startActivity.
                        if (phone.matches("Phone number not available")) {
                            Toast.makeText(DrupeMainActivity.this, "Phone no. not valid ", Toast.LENGTH_SHORT).show();
                        } else {
                            //here the word 'tel' is important for making a call...
                            DrupeMainActivity.this.startActivity(my_callIntent);
                            DrupeMainActivity.this.finish();
                        }

                    } catch (ActivityNotFoundException activityException) {
                    } catch (SecurityException securityException) {
                        Toast.makeText(DrupeMainActivity.this, "permission Denied please give the permission", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Starts the chat-head service again when the screen goes away, pairing with the
        // stopService call in initialisecontrols.
        startService(new Intent(DrupeMainActivity.this, ChatHeadService.class));

    }
}
