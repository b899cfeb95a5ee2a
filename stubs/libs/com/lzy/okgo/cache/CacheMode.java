// Stand-in for OkGo 2.x (com.lzy.net:okgo, not served by Maven Central): how a request uses the cache.
// This stand-in keeps no cache: real OkGo hands cached replies only to onCacheSuccess, which the app never overrides.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE,
    FIRST_CACHE_THEN_REQUEST
}
