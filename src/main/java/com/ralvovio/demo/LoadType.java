package com.ralvovio.demo;

/**
 * Why a page loads: the first load (Get), a pull to refresh (Refresh) or the next page (More).
 */
public enum LoadType {
    Get, Refresh, More
}
