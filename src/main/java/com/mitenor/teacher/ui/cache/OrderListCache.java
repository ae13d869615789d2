/*
 * Process-wide singleton holding the last fetched order list with a refresh flag. setOrderList
 * stores the list and stamps the time. isRefreshNeeded turns the flag on once more than five
 * minutes have passed since that stamp, and only setNeedRefresh(false) clears it. It starts with
 * no list and needing refresh.
 */
package com.mitenor.teacher.ui.cache;

import com.mitenor.teacher.bean.order.MyOrderListInfoNew;

import java.util.List;

public class OrderListCache {
    private static OrderListCache instance = null;

    private List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> orderList = null;
    private boolean needRefresh = true;
    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    private final long timeout = 5 * 60 * 1000; // 5分钟
    private long lastUpdateTime = 0;

    private OrderListCache() {
    }

    public static OrderListCache getInstance() {
        if (instance == null) {
            synchronized (OrderListCache.class) {
                if (instance == null) {
                    instance = new OrderListCache();
                }
            }
        }
        return instance;
    }

    public void setOrderList(List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> list) {
        this.orderList = list;
        this.lastUpdateTime = System.currentTimeMillis();
    }

    public List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> getOrderList() {
        return orderList;
    }

    public boolean isRefreshNeeded() {
        // lastUpdateTime starts at 0, so before any setOrderList the elapsed time is far past the
        // timeout. Once set true here, the flag stays true until setNeedRefresh(false), even after
        // a newer setOrderList.
        if (System.currentTimeMillis() - lastUpdateTime > timeout) {
            needRefresh = true;
        }
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
