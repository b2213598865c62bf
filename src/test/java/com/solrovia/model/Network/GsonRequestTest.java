/*
 * Tests GsonRequest.parseNetworkResponse without any network: parse() builds a POST request for
 * LabelListResp with no-op listeners and gives it a UTF-8 body wrapped in a NetworkResponse. A
 * body with code 0 becomes a successful LabelListResp whose child labels can be found by parent
 * id. A non-zero code still parses, with code and msg filled in and data null. A body that is not
 * JSON gives a ParseError.
 */
package com.solrovia.model.Network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.solrovia.model.Entity.business.NetResp.LabelListResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {

    private static Response<LabelListResp> parse(String body) {
        GsonRequest<LabelListResp> request = new GsonRequest<>(Request.Method.POST, "http://localhost/",
                LabelListResp.class, null, response -> { }, error -> { });
        return request.parseNetworkResponse(new NetworkResponse(body.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void serverAnswerBecomesTheResponseClass() {
        Response<LabelListResp> ok = parse("{\"code\":0,\"msg\":\"\",\"data\":{\"label_list\":"
                + "[{\"id\":\"1\",\"name\":\"热点\",\"child_labels\":[{\"id\":\"11\",\"name\":\"体育\"}]}]}}");
        assertTrue(ok.isSuccess());
        assertEquals(0, ok.result.code);
        assertEquals("11", ok.result.data.getChildLabels("1").get(0).id);

        Response<LabelListResp> refused = parse("{\"code\":40303,\"msg\":\"token expired\"}");
        assertEquals(40303, refused.result.code);
        assertEquals("token expired", refused.result.msg);
        assertNull(refused.result.data);

        assertTrue(parse("<html>busy</html>").error instanceof ParseError);
    }
}
