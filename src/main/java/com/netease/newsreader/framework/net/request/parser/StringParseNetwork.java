/*
 * Identity parser: returns the response string exactly as received.
 */
package com.netease.newsreader.framework.net.request.parser;

public class StringParseNetwork implements IParseNetwork<String> {
    @Override
    public String parseNetworkResponse(String jsonStr) {
        return jsonStr;
    }
}
