package com.galvivo.utils;

/**
 * A view that can reload its own content, e.g. a header card when its list is pulled to refresh.
 */
public interface IRefreshInterface {
    void onRefresh();
}
