package ralbeza.com.drupeapp;

import android.content.ClipData;
import android.content.ClipDescription;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;

/**
 * Drag listener that accepts only plain-text drags. Each handled step redraws the view; on drop
 * the text is read from the first clip item but not kept.
 */
public class DragEventListenerClass implements View.OnDragListener {

    public boolean onDrag(View v, DragEvent event) {
        // Handles each of the expected events
        switch (event.getAction()) {

            // Only this step can opt the view out of the drag. Every other step assumes the view
            // already accepted.
            case DragEvent.ACTION_DRAG_STARTED:

                // Determines if this View can accept the dragged data
                if (event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {

                    // Invalidate the view to force a redraw
                    v.invalidate();

                    // returns true to indicate that the View can accept the dragged data.
                    return true;

                }

                // Returns false. During the current drag and drop operation, this View will
                // not receive events again until ACTION_DRAG_ENDED is sent.
                return false;

            case DragEvent.ACTION_DRAG_ENTERED:

                // Invalidate the view to force a redraw
                v.invalidate();

                // Returning true keeps the view taking part, so it goes on receiving location and
                // drop events.
                return true;

            case DragEvent.ACTION_DRAG_LOCATION:

                // Ignore the event
                return true;

            case DragEvent.ACTION_DRAG_EXITED:

                // Invalidate the view to force a redraw
                v.invalidate();

                // returns true; the value is ignored.
                return true;

            // A drag accepted at ACTION_DRAG_STARTED carries clip data here, so item 0 exists.
            case DragEvent.ACTION_DROP:

                // Gets the item containing the dragged data
                ClipData.Item item = event.getClipData().getItemAt(0);

                // Gets the text data from the item.
                item.getText();

                v.invalidate();

                // Returns true. DragEvent.getResult() will return true.
                return true;

            case DragEvent.ACTION_DRAG_ENDED:

                v.invalidate();

                if (event.getResult()) {

                }

                // returns true; the value is ignored.
                return true;

            // An unknown action type was received.
            default:
                Log.e("DragDrop Example", "Unknown action type received by OnDragListener.");
                break;
        }
        // Reached only after an unknown action. False tells the system the event was not consumed.
        return false;
    }
}
