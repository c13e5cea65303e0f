/*
 * Robolectric tests of the start screen's two picks, a target among four labels and a board size
 * among nine images, and of the intent its start button sends to MainActivity. A picked label
 * shows the text_header colour, and a picked image is at alpha 1.
 */
package com.nortetor.twozerogame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.nortetor.twozerogame.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    static final int[] TARGETS = {R.id.tv_2048, R.id.tv_4096, R.id.tv_8192, R.id.tv_endless};
    static final int[] IMAGES = {R.id.img_1, R.id.img_2, R.id.img_3, R.id.img_4, R.id.img_5, R.id.img_6, R.id.img_7, R.id.img_8, R.id.img_9};
    StartActivity activity = Robolectric.setupActivity(StartActivity.class);

    /** Which target is highlighted and which size image is at full alpha, as "target,image" indexes. */
    String selection() {
        // -1 means nothing marked. The assertions fail if a second label or image is marked.
        int target = -1;
        int image = -1;
        for (int i = 0; i < TARGETS.length; i++) {
            TextView tv = activity.findViewById(TARGETS[i]);
            if (tv.getCurrentTextColor() == activity.getColor(R.color.text_header)) {
                assertEquals("one target highlighted", -1, target);
                target = i;
            }
        }
        for (int i = 0; i < IMAGES.length; i++) {
            if (activity.findViewById(IMAGES[i]).getAlpha() == 1F) {
                assertEquals("one image at full alpha", -1, image);
                image = i;
            }
        }
        return target + "," + image;
    }

    @Test
    public void opensWith2048And4x4Selected() {
        assertEquals("0,0", selection());
    }

    @Test
    public void picksHighlightOnlyTheLastTargetAndSize() {
        // Clicking 4096 then endless leaves only endless, index 3. line_5_8 marks image 7, and
        // line_3_5 then moves the mark to image 5 without touching the target.
        activity.findViewById(R.id.tv_4096).performClick();
        activity.findViewById(R.id.tv_endless).performClick();
        activity.findViewById(R.id.line_5_8).performClick();
        assertEquals("3,7", selection());
        activity.findViewById(R.id.line_3_5).performClick();
        assertEquals("3,5", selection());
    }

    @Test
    public void startOpensTheGameWithThePicks() {
        activity.findViewById(R.id.line_5_8).performClick();
        activity.findViewById(R.id.tv_endless).performClick();
        // 5 by 8 goes out as 5 columns and 8 rows, and endless as a target of 2097152.
        activity.findViewById(R.id.bt_start).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("number", 0));
        assertEquals(8, intent.getIntExtra("numberY", 0));
        assertEquals(2097152, intent.getIntExtra("startingMaxValue", 0));
    }
}
