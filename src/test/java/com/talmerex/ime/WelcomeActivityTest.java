package com.talmerex.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmerex.ime.ui.MainActivity;
import com.talmerex.ime.ui.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class WelcomeActivityTest extends AppTestBase {

    private WelcomeActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.talmerex.ime");
        return Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
    }

    private static TextView label(WelcomeActivity welcome) {
        ViewGroup main = welcome.findViewById(R.id.welcome_main);
        return (TextView) ((ViewGroup) main.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void countdownOpensMainActivity() {
        WelcomeActivity welcome = launch();
        assertEquals("3 跳过", label(welcome).getText().toString());
        waitFor(welcome::isFinishing);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowWebView web = shadowOf((android.webkit.WebView) main.findViewById(R.id.main_web));
        assertEquals("https://web.company.example/ime_mobile/", web.getLastLoadedUrl());
        System.out.println("Started WelcomeActivity, counted down, opened MainActivity showing " + web.getLastLoadedUrl());
    }

    @Test
    public void tappingTheLabelSkipsTheCountdown() {
        WelcomeActivity welcome = launch();
        label(welcome).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(welcome.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
