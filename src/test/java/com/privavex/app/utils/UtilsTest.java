/*
 * Checks parameter signing, the HttpDatas put modes and TimeUtils formatting with fixed inputs.
 */
package com.privavex.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privavex.app.entity.HttpDatas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void parametersAreSortedAndSigned() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("b", "2");
        map.put("a", "1");
        // sortParameter is expected to order the keys and put the joined key-value text between
        // the same prefix and suffix: a=1, b=2 become a1b2.
        assertEquals("YOUR_APP_SECRETa1b2YOUR_APP_SECRET", ParameterUtils.sortParameter(map));

        HttpDatas<String, String> params = ParameterUtils.getHttpDatas(RuntimeEnvironment.getApplication(),
                new String[] { "b", "a" }, new String[] { "2", "1" });
        assertEquals("1", params.get("a"));
        assertEquals("2", params.get("b"));
        assertEquals(Constant.APP_ID, params.get("appid"));
        assertEquals("1.0", params.get("v"));
        assertEquals("08019937b77b81c161cb2bef1d401f4c", params.get("sign"));
        // Six entries means the two given, appid, v, sign and one more field that getHttpDatas
        // adds and this test does not check.
        assertEquals(6, params.size());
    }

    @Test
    public void httpDatasEncodesOnlyWhenAsked() {
        HttpDatas<String, String> datas = new HttpDatas<String, String>();
        // encodePut trims key and value and URL-encodes the value, so a space becomes + and &
        // becomes %26; unEncodePut only trims.
        datas.encodePut(" k ", "a b&c ");
        datas.unEncodePut("u", " a b ");
        assertEquals("a+b%26c", datas.get("k"));
        assertEquals("a b", datas.get("u"));
    }

    @Test
    public void timesAreShownInTheirTwoLargestUnits() {
        long now = System.currentTimeMillis() / 1000;
        assertTrue(Math.abs(Long.parseLong(TimeUtils.currentTime()) - now) <= 1);
        // dealTime keeps the two largest units. 90061 seconds is 1 day 1 hour, with the day left
        // unpadded; 3725 is 1 hour 2 minutes; 125 is 2 minutes 5 seconds.
        assertEquals("1:01", TimeUtils.dealTime(90061));
        assertEquals("01:02", TimeUtils.dealTime(3725));
        assertEquals("02:05", TimeUtils.dealTime(125));
        assertEquals("00:59", TimeUtils.dealTime(59));
        assertEquals("07", TimeUtils.timeStrFormat("7"));
        assertEquals("123", TimeUtils.timeStrFormat("123"));
    }
}
