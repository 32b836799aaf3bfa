/* Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not the real kit: called members only. */
package com.netease.nim.uikit.api;

/** The app's online-state texts; the stand-in shows none. */
public interface OnlineStateContentProvider {
}
