/*
 * Resolves XML external resources from an in-memory table of byte arrays keyed by path, returning
 * each match as a new MemoryStream2 over its bytes.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.internal.diagnostics.ExceptionUtils;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.UriParser;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlResolver;

class EmbeddedResourceResolver extends XmlResolver {
    private SortedList<String, byte[]> resources;

    public EmbeddedResourceResolver(SortedList<String, byte[]> resources) {
        this.resources = new SortedList<String, byte[]>();

        this.resources = new SortedList<String, byte[]>(resources);
    }

    @Override
    public Object resolve(UriParser absoluteUri, String role, TypeInfo2 ofObjectToReturn) {
        // Lookup uses only the URI's local path, so a null URI or an unknown path yields null and
        // the caller gets no stream.
        if ((absoluteUri == null) || (resources.containsKey(absoluteUri.getLocalPath()) == false)) {
            return null;
        }

        try {
            return new MemoryStream2(TypeHelper.cast(resources.get_Item(absoluteUri.getLocalPath()), byte[].class), false);
        } catch (RuntimeException exp) {
            ExceptionUtils.ignore(exp);
            return null;
        }
    }
}
