package com.netease.newsreader.framework;

/**
 * 资源ID
 */
public final class R {
}
