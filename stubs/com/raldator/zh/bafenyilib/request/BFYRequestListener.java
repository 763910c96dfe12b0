// Stand-in for the maker's SDK request callbacks (com.raldator.zh.bafenyilib.request.BFYRequestListener).
package com.raldator.zh.bafenyilib.request;

import java.util.ArrayList;

public interface BFYRequestListener {
    interface getMoreAppPicResult {
        void onResult(boolean isSuccess, ArrayList<String> arrayList);
    }
}
