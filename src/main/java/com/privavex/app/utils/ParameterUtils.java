/*
 * Builds signed request parameters. The caller's names and values are paired, and a signature is
 * computed over them. That signature goes out with a timestamp, the app id and the app version,
 * followed by the caller's own pairs.
 */
package com.privavex.app.utils;

import android.content.Context;

import com.privavex.app.entity.HttpDatas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ParameterUtils {

    public static HttpDatas<String, String> getHttpDatas(Context context, String[] parametNames, String[] paramets) {
        HttpDatas<String, String> map = new HttpDatas<String, String>();

        // paramets must be at least as long as parametNames; each name takes the value at the same
        // index.
        for (int i = 0; i < parametNames.length; i++) {
            map.unEncodePut(parametNames[i], paramets[i]);
        }


        HttpDatas<String, String> params = new HttpDatas<String, String>();
        params.unEncodePut("timestamp", TimeUtils.currentTime());
        params.unEncodePut("appid", Constant.APP_ID);
        params.unEncodePut("v", AppUtils.getVersionName(context.getApplicationContext()));
        // Only the caller's pairs are signed; timestamp, appid and v are outside the signature.
        params.unEncodePut("sign", StringUtils.getMD5(sortParameter(map)));
        params.putAll(map);
        return params;
    }


    /**
     * Keys are sorted and each key is followed by its value, with APP_SECRET at both ends. For
     * example, {b=2, a=1} gives APP_SECRET + "a1b2" + APP_SECRET.
     */
    public static String sortParameter(Map<String, String> map) {

        StringBuilder sb = new StringBuilder();
        List<String> list = new ArrayList<String>(map.keySet());
        Collections.sort(list);
        sb.append(Constant.APP_SECRET);
        for (String key : list) {
            sb.append(key).append(map.get(key));
        }
        sb.append(Constant.APP_SECRET);
        return sb.toString();
    }

}
