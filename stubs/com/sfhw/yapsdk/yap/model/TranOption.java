// Stand-in for the payment SDK's transaction options, which are not published.
package com.sfhw.yapsdk.yap.model;

public enum TranOption { NULL }
