/*
 * Calls DragEventListenerClass.onDrag directly with drag events built by Robolectric. A drag start
 * whose description is plain text is accepted, one that names only image/png is refused, and a
 * drop that carries the text clip returns true.
 */
package ralbeza.com.drupeapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipDescription;
import android.view.DragEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class DragEventListenerClassTest {

    @Test
    public void acceptsPlainTextRefusesOtherKindsAndTakesTheDrop() {
        View view = new View(RuntimeEnvironment.getApplication());
        DragEventListenerClass listener = new DragEventListenerClass();
        // newPlainText gives a description with the text/plain MIME type, and the same clip is
        // reused for the drop below.
        ClipData text = ClipData.newPlainText("label", "9876543210");
        assertTrue(listener.onDrag(view, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED)
                .setClipDescription(text.getDescription()).build()));
        assertFalse(listener.onDrag(view, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED)
                .setClipDescription(new ClipDescription("image", new String[]{"image/png"})).build()));
        assertTrue(listener.onDrag(view, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
                .setClipData(text).build()));
    }
}
