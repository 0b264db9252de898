/*
 * Robolectric tests for mall screens. One hosts the exchange-record fragment in a small activity
 * that answers the fragment's argument lookup with a goods id, waits for the exchange list to
 * arrive and checks the rendered rows. The other starts the consignee and express screens and
 * checks only which texts their layouts show.
 */
package com.ralbenex.activity.mall;

import android.app.Activity;
import android.widget.ListView;
import com.ralbenex.AppTest;
import com.ralbenex.app.R;
import com.ralbenex.base.qbi.QtydActivityInf;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

/** The exchange records of a goods item, and the consignee and express screens (layouts only). */
public class MallScreensTest extends AppTest {

    /** A goods page (missing from the sources) hands its goods id to the fragment, as ConversionRecordFragment expects. */
    public static class GoodsHost extends Activity implements QtydActivityInf {
        @Override
        public Object getArgument(String key) {
            // Only a lookup keyed by the fragment's class name gets goods id 201; every other key
            // yields null.
            return ConversionRecordFragment.class.getName().equals(key) ? "201" : null;
        }
    }

    @Test
    public void exchangeRecordsOfAGoodsItem() {
        GoodsHost host = Robolectric.buildActivity(GoodsHost.class).setup().get();
        // commitNow attaches the fragment synchronously, so its list view exists before the lookup
        // on the next line.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new ConversionRecordFragment()).commitNow();
        ListView list = host.findViewById(R.id.conversion_record_list);
        // Polls until the asynchronous exchange-list request has filled the adapter with exactly
        // two rows.
        waitFor("pgoods_exchangelist", () -> list.getAdapter().getCount() == 2);
        String rows = rows(list);
        assertTrue(rows, rows.startsWith("138****0001  兑换1件\n"));
        assertTrue(rows, rows.contains("138****0001  兑换2件\n"));
    }

    @Test
    public void consigneeAndExpressScreensShowTheirLayouts() {
        Activity add = Robolectric.buildActivity(AddConsigneeActivity.class).setup().get();
        assertTrue(texts(add.getWindow().getDecorView()).contains("添加收货人"));
        String t = texts(Robolectric.buildActivity(ExpressDetailsActivity.class).setup().get().getWindow().getDecorView());
        assertTrue(t, t.contains("订单详情") && !t.contains("订单状态"));
    }
}
