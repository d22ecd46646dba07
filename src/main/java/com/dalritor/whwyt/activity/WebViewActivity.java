package com.dalritor.whwyt.activity;

/**
 * 网页: the same page screen as WebViewUI ("key1" address, "key2" title), under the name
 * OwnersCommitteeLawsActivity starts.
 */
public class WebViewActivity extends WebViewUI {
}
