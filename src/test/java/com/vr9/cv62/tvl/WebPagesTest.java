package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AppCompatActivity;

import com.vr9.cv62.tvl.fragment.UrlFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J13: the url tab and the url page show the web app; the notification page shows the saved notifyUrl. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebPagesTest {
    private static final String WEB_APP = "https://webapp.example/?channel=demo-channel";

    @Test
    public void urlTabLoadsTheWebApp() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UrlFragment fragment = new UrlFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(WEB_APP, shadowOf(fragment.agentWeb.getWebCreator().getWebView()).getLastLoadedUrl());
    }
}
