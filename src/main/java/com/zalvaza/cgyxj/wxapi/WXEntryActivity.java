/*
 * Activity in the wxapi package that adds nothing to the behaviour it inherits from
 * ZSEntryActivity.
 */
package com.zalvaza.cgyxj.wxapi;

import com.zalvaza.sdk.authorize.ZSEntryActivity;

public class WXEntryActivity extends ZSEntryActivity {
}
