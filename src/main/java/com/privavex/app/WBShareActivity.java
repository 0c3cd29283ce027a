/*
 * Activity with no members of its own; all of its behaviour comes from Umeng's
 * WBShareCallBackActivity.
 */
package com.privavex.app;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
