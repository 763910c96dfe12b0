package app.photo.common.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import app.ads.BaiduTokenFetcher;
import stubs.baidu.BaiduAiServer;

/** The app's face check: token, JSON body and post, against the local Baidu stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class BaiduFaceDetectTest {
    private BaiduAiServer server;
    private String realHost;

    @Before
    public void startServer() throws Exception {
        server = BaiduAiServer.start(0);
        realHost = BaiduTokenFetcher.host;
        BaiduTokenFetcher.host = server.url();
    }

    @After
    public void stopServer() {
        BaiduTokenFetcher.host = realHost;
        server.stop();
    }

    @Test
    public void aPhotoHasOneFaceAndJunkIsAnError() throws Exception {
        Bitmap photo = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 160, 140));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);

        JSONObject face = detect(Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT));
        assertEquals(0, face.getInt("error_code"));
        assertEquals(1, face.getJSONObject("result").getInt("face_num"));

        JSONObject junk = detect(Base64.encodeToString("not a photo".getBytes("UTF-8"), Base64.DEFAULT));
        assertNotEquals(0, junk.getInt("error_code"));
    }

    private JSONObject detect(String base64) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("image", base64);
        params.put("face_field", "faceshape,facetype");
        params.put("image_type", "BASE64");
        String token = BaiduTokenFetcher.fetchAccessToken();
        assertNotNull(token);
        return new JSONObject(HttpRequester.postRequest(BaiduTokenFetcher.host + "/rest/2.0/face/v3/detect", token, "application/json", JsonRequestBuilder.buildBody(params)));
    }
}
