package com.dalritor.whwyt.activity;

/**
 * Same host as SimpleBackActivity (same extras), started by UIHelper.showSimpleMore.
 */
public class SimpleBackAndMoreActivity extends SimpleBackActivity {
}
