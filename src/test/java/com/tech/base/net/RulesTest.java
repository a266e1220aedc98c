package com.tech.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.talmerex.ime.AppTestBase;
import com.talmerex.ime.netdata.model.UserInfoEntity;
import com.talmerex.ime.utils.UrlTool;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

public class RulesTest extends AppTestBase {

    @Test
    public void responseCodeReadsCodeMessageAndAnyData() {
        ResponseCode object = ResponseCode.create("{\"code\":\"200\",\"message\":\"ok\",\"data\":{\"uid\":\"7\"}}");
        assertEquals("200", object.getCode());
        assertEquals("ok", object.getMsg());
        assertEquals("7", ((JSONObject) object.getData()).getString("uid"));
        assertTrue(ResponseCode.create("{\"code\":\"200\",\"data\":[1,2]}").getData() instanceof JSONArray);
        ResponseCode none = ResponseCode.create("{\"code\":\"4001\",\"message\":\"bad\",\"data\":\"x\"}");
        assertEquals("{}", none.getData().toString());
    }

    @Test
    public void mainUrlsAreTheFixedDomainAndTheWhitelist() {
        assertTrue(UrlTool.isMainUrl("https://m.MAINSITE.example/a", null));
        assertFalse(UrlTool.isMainUrl("https://badmainsite.example/", null));
        assertFalse(UrlTool.isMainUrl("about:blank", null));
        assertTrue(UrlTool.isMainUrl("https://shop.partner.example/x", Arrays.asList(null, "shop.partner.example/p")));
        assertTrue(UrlTool.isMainUrl("https://a.pay.partner.example/", Arrays.asList("https://pay.partner.example")));
        assertFalse(UrlTool.isMainUrl("https://other.example/", Arrays.asList("shop.partner.example")));
    }

    @Test
    public void requestDataBecomesTheClassOnlyForCodeZero() throws Exception {
        DefaultRequest typed = new DefaultRequest(0, "", null, null, UserInfoEntity.class);
        Object converted = typed.doParseNetworkResponse("{\"code\":\"0\",\"data\":{\"uid\":\"7\"}}").getData();
        assertEquals("7", ((UserInfoEntity) converted).getUid());
        assertTrue(typed.doParseNetworkResponse("{\"code\":\"200\",\"data\":{\"uid\":\"7\"}}").getData() instanceof JSONObject);
        assertNull(typed.doParseNetworkResponse("{\"code\":\"0\"}").getData());
        assertTrue(new DefaultRequest(0, "", null, null).doParseNetworkResponse("{\"code\":\"0\",\"data\":{}}")
                .getData() instanceof JSONObject);
    }

    @Test
    public void aReplyThatIsNotJsonReachesTheErrorListener() {
        AtomicReference<VolleyError> error = new AtomicReference<>();
        DefaultClient.sendRequest(DefaultBuilder.getInstance().setMethod(BuilderImpl.GET).setUrl(API + "files/ime.apk")
                .setListener(response -> { })
                .setErrorListener(error::set));
        waitFor(() -> error.get() != null);
        assertTrue(error.get() instanceof ParseError);
    }
}
