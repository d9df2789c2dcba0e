/*
 * Drives the service details screen for service "1" under Robolectric, with Wash.open before each
 * test and Wash.close after it. The test waits for the three price rows, then checks the title,
 * the message and the second row. It also checks the rich body text, whose inline image must load
 * at the body's full width, and the header image, which must replace its resource placeholder.
 * Last, it taps wash-now and checks that the order screen is started.
 */
package com.mivivex.cw_plugin.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.cmanage.SdkCarManageActivityTest.Wash;
import com.mivivex.cw_plugin.activity.order.SdkPlaceOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkCarWashDetailsActivitysTest {

    @Before
    public void setUp() {
        Wash.open();
    }

    @After
    public void tearDown() {
        Wash.close();
    }

    @Test
    public void showsTheServiceAndWashNowOpensTheOrder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SdkCarWashDetailsActivitys.class);
        intent.putExtra("key_service_id", "1");
        // setup() takes the activity through create, start and resume, so the screen has begun its
        // asynchronous loads before any view is looked up.
        SdkCarWashDetailsActivitys screen = Robolectric.buildActivity(SdkCarWashDetailsActivitys.class, intent).setup().get();
        RecyclerView prices = screen.findViewById(R.id.car_washing_details_rv);
        TextView body = screen.findViewById(R.id.ht_tv);
        ImageView header = screen.findViewById(R.id.wash_details_iv);
        // The price list fills asynchronously, so nothing is read until it holds exactly three
        // rows; row index 1 is the second row, expected to be SUV at 49.90.
        Wash.await(() -> prices.getAdapter().getItemCount() == 3);
        assertEquals("标准洗车", Wash.text(screen.getWindow().getDecorView(), R.id.wash_details_title_tv));
        assertEquals("外观清洗 + 轮毂清洁", Wash.text(screen.getWindow().getDecorView(), R.id.wash_details_message_tv));
        assertEquals("SUV", Wash.text(Wash.row(prices, 1), R.id.title_tv));
        assertEquals("49.90", Wash.text(Wash.row(prices, 1), R.id.amount_tv));
        // The body starts with the service message and carries at least one ImageSpan; index 0
        // takes the first, and an image-free body would make the span array empty and throw here.
        assertTrue(body.getText().toString().startsWith("外观清洗 + 轮毂清洁"));
        ImageSpan image = ((Spanned) body.getText()).getSpans(0, body.length(), ImageSpan.class)[0];
        // MyImageGetter fills the image in when it has loaded, scaled to the text's width.
        Wash.await(() -> image.getDrawable().getBounds().width() > 0);
        // Once loaded, the drawable's bounds must match body.getWidth() exactly, so the image is
        // scaled to the text view's full width and not just to some non-zero size.
        assertEquals(body.getWidth(), image.getDrawable().getBounds().width());
        // The loaded header replaces the placeholder drawable (which comes from a resource).
        Wash.await(() -> shadowOf(header.getDrawable()).getCreatedFromResId() == -1);
        // In Robolectric's shadow, a created-from-resource id of -1 means the drawable was not
        // inflated from a resource, so the placeholder has been swapped out.
        assertEquals(-1, shadowOf(header.getDrawable()).getCreatedFromResId());

        // The click only records the started intent on the activity's shadow;
        // getNextStartedActivity pops it for inspection.
        Wash.tap(screen.findViewById(R.id.wash_details_tv));
        Intent order = shadowOf(screen).getNextStartedActivity();
        assertEquals(SdkPlaceOrderActivity.class.getName(), order.getComponent().getClassName());
        // The place-order type is "index", the same value the home screen's wash button sends.
        assertEquals("index", order.getStringExtra("key_place_order_type"));
    }
}
