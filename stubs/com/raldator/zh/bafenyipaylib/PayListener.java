// Stand-in for the maker's billing SDK callback types (com.raldator.zh.bafenyipaylib.PayListener).
package com.raldator.zh.bafenyipaylib;

public interface PayListener {
    interface GetPayResult {
        void onSuccess();
    }
}
