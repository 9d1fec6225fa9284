/*
 * Accepts a URL only when it has the same host and protocol as a reference URL and its path lies
 * under the reference's directory.
 */
package com.belvovio.signature.internal.c.a.pd.internal.urlrestriction;

import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ExactUrlRestriction extends UrlRestriction {
    private final Url expectedUrl;

    public ExactUrlRestriction(Url url) {
        // Reparsing the href yields a separate Url, so clearing a segment below does not touch the
        // caller's object.
        expectedUrl = new Url(url.getHref());

        // Clears the last path segment of the expected URL.
        if (expectedUrl.UrlRecord.path.size() > 0)
            expectedUrl.UrlRecord.path.get_Item(expectedUrl.UrlRecord.path.size() - 1).setLength(0);
    }

    @Override
    public boolean matches(Url url) {
        // Path check is a prefix test: a reference of /out/docs/page.html gives /out/docs/, so
        // /out/docs/img/a.png matches while /out/other.png does not.
        return StringHelper.stringEquals(url.getHost(), expectedUrl.getHost()) &&
                StringHelper.stringEquals(url.getProtocol(), expectedUrl.getProtocol()) &&
                StringHelper.startsWith(url.getPathname(), expectedUrl.getPathname());
    }
}
