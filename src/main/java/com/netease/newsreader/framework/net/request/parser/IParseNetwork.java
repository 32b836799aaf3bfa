/*
 * Turns a raw network response string into a typed result.
 */
package com.netease.newsreader.framework.net.request.parser;

public interface IParseNetwork<T> {
    T parseNetworkResponse(String jsonStr);
}
