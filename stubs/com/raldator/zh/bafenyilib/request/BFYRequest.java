// Stand-in for the maker's SDK server requests (com.raldator.zh.bafenyilib.request.BFYRequest): the
// more-apps pictures come from the remote params (BFYConfig "moreAppPics"); none there is a failed request.
package com.raldator.zh.bafenyilib.request;

import com.raldator.zh.bafenyilib.config.BFYConfig;

import java.util.ArrayList;

public class BFYRequest {
    public static void getMoreAppPic(BFYRequestListener.getMoreAppPicResult listener) {
        ArrayList<String> pics = BFYConfig.getMoreAppPics();
        listener.onResult(pics != null, pics != null ? pics : new ArrayList<>());
    }
}
