/* Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), not the real SDK: called members only. */
package com.qiyukf.unicorn.api;

/** SDK options; the app passes none. */
public class YSFOptions {
}
