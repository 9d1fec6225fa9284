/*
 * Copies the Accept and User-Agent header values from a header collection onto an HTTP request
 * through its dedicated setters. Only keys that HeaderRestrictions reports as restricted are
 * considered, and restricted keys other than these two are passed over.
 */
package com.belvovio.signature.internal.c.a.pd.internal.http;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.HeaderRestrictions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.HttpWebRequest2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.WebRequestFactory;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.web.HeaderCollection;

import java.util.Iterator;

public class RestrictedHeaderSetter
        extends HeaderSetter {
    /**
     * A name's position here selects the switch case below: 0 for Accept, 1 for User-Agent.
     */
    private static final ElementTagIndex restrictedHeaderNames = new ElementTagIndex("Accept", "User-Agent");

    @Override
    protected void applyRestrictedHeaders(WebRequestFactory request, HeaderCollection requestHeaders) {
        // The request must be an HttpWebRequest2, or this cast throws.
        HttpWebRequest2 httpRequest = (HttpWebRequest2) request;
        Iterator iterator = requestHeaders.getKeys().iterator();
        try {
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (HeaderRestrictions.isRestricted(key)) {
                    // Restricted keys not in the list reach the default case and are ignored.
                    switch (restrictedHeaderNames.indexOf(key)) {
                        case 0:
                            httpRequest.setAccept(requestHeaders.get_Item(key));
                            continue;
                        case 1:
                            httpRequest.setUserAgent(requestHeaders.get_Item(key));
                            continue;
                        default:
                            continue;
                    }
                }
            }
        } finally {
            // Runs even if a setter throws, disposing the iterator when it implements Disposable.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
