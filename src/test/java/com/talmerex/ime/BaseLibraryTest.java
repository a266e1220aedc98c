/*
 * Exercises base-library helpers in the Robolectric app. It checks the wheel managers, where the
 * test also drags a WheelView with synthetic touch events. It reads toasts back through
 * ShadowToast. It also runs SimpleImageLoader against the test backend, polling with waitFor
 * because the reply arrives on another thread.
 */
package com.talmerex.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tech.base.util.SimpleImageLoader;
import com.tech.base.util.ToastUtil;
import com.tech.base.widget.wheel.BankWheelManagerBuilder;
import com.tech.base.widget.wheel.TextWheelManager;
import com.tech.base.widget.wheel.WheelManagerBuilder;
import com.tech.base.widget.wheel.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class BaseLibraryTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void wheelPickerViewsPreselectionAndResultAgree() {
        TextWheelManager manager = WheelManagerBuilder.getInstance().build(context, new String[]{"a", "b", "c"});
        assertEquals(1, manager.getWheelViews().size());
        // Index 2 of a, b, c picks c; setCheckResult then finds an item by its text.
        manager.setCheckNum(2);
        assertEquals(Collections.singletonList("c"), manager.getResult());
        manager.setCheckResult("b");
        assertEquals(Collections.singletonList("b"), manager.getResult());
        // out of range or unknown values leave the wheel as it is
        manager.setCheckNum(3);
        manager.setCheckResult("z");
        assertEquals(Collections.singletonList("b"), manager.getResult());

        TextWheelManager banks = BankWheelManagerBuilder.getInstance().build(context, Arrays.asList("ICBC", "CCB", "BOC"));
        WheelView wheel = banks.getWheelViews().get(0);
        // A spec of 0 is UNSPECIFIED, so onMeasure gets exactly five rows, and one fifth of the
        // height is one row.
        wheel.measure(0, 0);
        float row = wheel.getMeasuredHeight() / 5f;
        // Dragging up two rows from the first bank steps the index twice, from ICBC to BOC.
        drag(wheel, 200, 200 - 2 * row);
        assertEquals(Collections.singletonList("BOC"), banks.getResult());
    }

    private static void drag(WheelView wheel, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        // A single move carries the whole distance, since WheelView adds the change since the
        // previous event.
        for (float[] step : new float[][]{{MotionEvent.ACTION_DOWN, fromY}, {MotionEvent.ACTION_MOVE, toY},
                {MotionEvent.ACTION_UP, toY}}) {
            // The arguments are down time, event time, action, x, y and meta state; the wheel
            // reads only y.
            MotionEvent event = MotionEvent.obtain(time, time, (int) step[0], 10, step[1], 0);
            // Calling onTouchEvent directly skips dispatch, so no parent can intercept.
            wheel.onTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void toastsShowTheirText() {
        ToastUtil.showShort(context, "已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        ToastUtil.showImgShort(context, "已复制", R.string.jump, R.color.red);
        // The image toast's view is expected to be a LinearLayout whose second child holds the
        // text.
        LinearLayout view = (LinearLayout) ShadowToast.getLatestToast().getView();
        assertEquals("已复制", ((TextView) view.getChildAt(1)).getText().toString());
    }

    @Test
    public void imageLoaderShrinksTheImageBelowTheBudget() {
        AtomicReference<Bitmap> loaded = new AtomicReference<>();
        // 4096 is the byte budget passed to the loader; the assertions check that the decoded
        // bitmap fits it and is under 64 px wide.
        SimpleImageLoader.getInstance().loadImage(API + "files/pic.png", 4096, (success, bitmap) -> loaded.set(bitmap));
        waitFor(() -> loaded.get() != null);
        assertTrue(loaded.get().getAllocationByteCount() <= 4096);
        assertTrue(loaded.get().getWidth() < 64);

        // Without this, Robolectric turns even undecodable bytes into a bitmap; turning it off
        // lets the missing file end in a failed load.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        AtomicReference<Boolean> succeeded = new AtomicReference<>();
        SimpleImageLoader.getInstance().loadImage(API + "files/missing.png", 4096, (success, bitmap) -> succeeded.set(success));
        waitFor(() -> succeeded.get() != null);
        assertFalse(succeeded.get());
    }
}
