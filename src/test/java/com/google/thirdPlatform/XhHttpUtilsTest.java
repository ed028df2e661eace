/*
 * Checks XhHttpUtils against the local test server: GET sends its parameter map as the query
 * string in insertion order, and POST sends its string as the body.
 */
package com.google.thirdPlatform;

import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import xh.overseas.base.constants.XHConstant;
import xh.overseas.base.http.XhHttpUtils;

public class XhHttpUtilsTest extends GameTestBase {

    @Test
    public void getSendsItsParametersAsTheQueryAndPostSendsItsBody() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("game_id", "1001");
        params.put("language", "en");
        String page = XhHttpUtils.requestGet(XHConstant.URL_HOST + "/article/yhxy", params);
        // The page holds the query HTML-escaped, so the two parameters are joined by &amp;.
        assertTrue(page, page.contains("game_id=1001&amp;language=en"));

        String answer = XhHttpUtils.requestPost(XHConstant.URL_HOST + "/api/game/info", "oauth_token=a");
        assertTrue(answer, answer.contains("40000"));
    }
}
