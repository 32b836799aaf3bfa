/* Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), not the real SDK: called members only. */
package com.qiyukf.unicorn.api;

/** The app's image loader for the service screen; the stand-in's screen shows no images. */
public interface UnicornImageLoader {
}
