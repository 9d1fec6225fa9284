/*
 * Event data that exposes a URL and a caption through read-only getters.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.EventArgs;

public class ResourceHtmlRenderingEventArgs extends EventArgs {
    private String url;
    private String caption;

    public final String getUrl() {
        return url;
    }

    public final String getCaption() {
        return caption;
    }

}
