// Stands in for nrecyclerview's LoadingListener: a class whose callbacks are empty unless overridden.
package com.github.nrecyclerview.interfaces;

public abstract class LoadingListener {

    public void onRefresh() {
    }

    public void onLoadMore() {
    }
}
