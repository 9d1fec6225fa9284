/*
 * Builds a new HttpWebRequest for each address; WebRequest registers one instance for http and
 * https.
 */
package com.belvovio.signature.internal.c.a.b.internal.dns;

import com.belvovio.signature.internal.compat.runtime.system.internal.arrayutil.Uri;

class HttpRequestCreator implements SchemaSlot {
    public WebRequest create(Uri address) {
        return new HttpWebRequest(address);
    }
}
