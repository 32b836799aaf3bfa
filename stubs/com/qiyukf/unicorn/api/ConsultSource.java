/* Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), not the real SDK: called members only. */
package com.qiyukf.unicorn.api;

import java.io.Serializable;

/** Where a consultation starts: a page URI, its title and custom text. */
public class ConsultSource implements Serializable {
    public final String uri;
    public final String title;
    public final String custom;
    public long faqGroupId;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
