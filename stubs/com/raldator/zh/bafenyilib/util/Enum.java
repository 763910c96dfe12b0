// Stand-in for the maker's SDK enums (com.raldator.zh.bafenyilib.util.Enum): the active-window, update and
// web-page types its callers switch on.
package com.raldator.zh.bafenyilib.util;

public class Enum {
    public enum ShowActiveWindowType {
        ShowActiveWindowTypeScore, ShowActiveWindowTypeShare
    }

    public enum ShowUpdateType {
        ShowUpdateTypeNone, ShowUpdateTypeUpdate, ShowUpdateTypeForceUpdate
    }

    public enum UrlType {
        UrlTypeFeedBack, UrlTypeMoreApp, UrlTypeUserAgreement, UrlTypePrivacy
    }
}
