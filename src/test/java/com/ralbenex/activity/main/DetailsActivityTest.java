/*
 * Checks that the details menu shows its title and that its points row starts the points-records
 * screen.
 */
package com.ralbenex.activity.main;

import com.alnofen.youdai.activity.IntegralBrowseActivity;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class DetailsActivityTest extends AppTest {

    @Test
    public void menuOpensPointsRecords() {
        // No login is done before launching this screen.
        DetailsActivity a = Robolectric.buildActivity(DetailsActivity.class).setup().get();
        assertTrue(texts(a.getView()).contains("交易明细"));
        a.findViewById(R.id.details_integral).performClick();
        assertEquals(IntegralBrowseActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}
