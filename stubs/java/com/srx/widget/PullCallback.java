/* Stand-in for the srx PullToLoadView library's PullCallback (a JitPack library, not served): what
 * PullToLoadView asks of its user when the list is pulled down or scrolled to its end. */
package com.srx.widget;

public interface PullCallback {

    void onLoadMore();

    void onRefresh();

    boolean isLoading();

    boolean hasLoadedAllItems();
}
