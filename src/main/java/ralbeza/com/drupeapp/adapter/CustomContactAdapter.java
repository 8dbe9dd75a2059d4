/*
 * Shows a list of contacts, one row per name and number, and lets the user drag a row by its
 * handle. The constructor takes two parallel lists and a UserPref store. getView builds each row
 * from the same index in both lists. A press on a row's handle starts a drag that carries that
 * row's view and saves the row's number through UserPref.
 */
package ralbeza.com.drupeapp.adapter;

import android.content.ClipData;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralbeza.com.drupeapp.R;
import ralbeza.com.drupeapp.utils.UserPref;

import java.util.ArrayList;

public class CustomContactAdapter extends BaseAdapter {

    /**
     * Row names; its size alone sets getCount, so listNumber must hold at least as many entries or
     * getView throws IndexOutOfBoundsException.
     */
    ArrayList<String> arrayList = new ArrayList<>();
    ArrayList<String> listNumber = new ArrayList<>();
    /**
     * These fields are overwritten on every getView call, so after a layout pass they point at the
     * most recently built row only.
     */
    TextView tvContactsValue, tvContactsNumber;
    Context context;
    ImageView img;
    RelativeLayout layoutParams;
    UserPref userPref;

    public CustomContactAdapter(Context context, ArrayList<String> arrayList, ArrayList<String> listNumber) {
        userPref = new UserPref(context);
        this.context = context;
        this.arrayList = arrayList;
        this.listNumber = listNumber;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convert, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The recycled convert view is ignored, so every call inflates a new row; with a null
        // parent the layout's root params are not applied.
        final View view = inflater.inflate(R.layout.custom_contacts_item, null);
        tvContactsValue = view.findViewById(R.id.tvContactsValue);
        tvContactsNumber = view.findViewById(R.id.tvContactsNumber);
        img = view.findViewById(R.id.ivDrag);

        tvContactsValue.setText(arrayList.get(position));
        tvContactsNumber.setText(listNumber.get(position));
        img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    ClipData data = ClipData.newPlainText("hi jordan", "");
                    // v is this row's drag handle; the img field only holds the last inflated row
                    View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
                    // The row view is passed as local state, so a drop listener can get the
                    // dragged row from DragEvent.getLocalState().
                    v.startDrag(data, shadowBuilder, view, 0);
                    // The number is saved only after the drag has started, so code reading
                    // UserPref.getPhone() during the drop sees this row's number.
                    userPref.setPhone(listNumber.get(position));
                    return true;
                } else {
                    // Returning false lets moves and releases go on to other handlers; only the
                    // press is consumed.
                    return false;
                }
            }
        });


        return view;
    }
}
