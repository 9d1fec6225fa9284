/*
 * Load options with a base URL and a script-stripping flag, defaulting to the mbox message format.
 */
package com.belvovio.signature.internal.c.a.e;

public class HtmlLoadOptions extends LoadOptions {
    private String baseUrl;
    private boolean stripScripts;

    public HtmlLoadOptions() {
        this.format = MessageFormat.getMbox();
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final boolean isStripScripts() {
        return stripScripts;
    }
}
