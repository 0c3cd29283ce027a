/*
 * Holds app-wide constants and mutable shared state: storage directories under external storage,
 * request credentials, error codes, and the static fields that carry video and AR parameters into
 * the Unity activity.
 */
package com.privavex.app.utils;

import android.os.Environment;

import java.text.DecimalFormat;

public class Constant {

    public static final String HOST = "http://appapi.example:85";
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_SECRET = "YOUR_APP_SECRET";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Every directory below is built from DIR and ends in "/", so file names can be appended
     * directly.
     */
    public static final String DIR = Environment.getExternalStorageDirectory() + "/ExampleApp/";// 存储目录
    public static final String VIDEO_DIR = DIR + "video/";// APP视频存储目录
    public static final String ARVIDEO_DIR = DIR + "ARVideo/";// APP视频存储目录
    public static final String UPDATE_APP_DIR = DIR + "apk/";// 存储目录
    public static final String SCREEN_PATH = DIR + "ScreenPhoto/";// 截屏存储目录
    public static final String AR_VIDEO_DIR = DIR+"ARVideo/";
    public static final String AR_HB_DIR = DIR+"HB/";


    public static final int DEFAULTERROR = -1;
    public static final int GETDATAERROR = 1000;

    public static int currentPosition = 0;
    /**
     * Pattern "0" formats numbers with no decimal places.
     */
    public static final DecimalFormat DF = new DecimalFormat("0");
    public static int DIVIDER = 15;

    /**
     * Activity class that the Unity back actions start; null until assigned.
     */
    public static Class clazz = null;
    
     public static boolean isAR = false;
    public static String VideoUrl = "";// 视频地址
    public static String VideoAdvertUrl = "";//广告视频地址
    public static String AdvertImageUrl = "";//广告图片地址
    public static String AdvertImageUrlD = "";//广告图片详细地址
    public static String vId = "";// 视频Id
    public static String cataId = "";// 子CataId
    /**
     * -1 means no channel has been set.
     */
    public static int channelId = -1;
    public static String arUrl = "";//ARurl
}
