/*
 * Resolves XML entity requests only against a fixed set of in-memory byte arrays keyed by absolute
 * URI string, never reaching any other source. Each successful lookup wraps the stored bytes in a
 * new MemoryStream2; every other outcome yields null.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedDictionary;
import com.belvovio.signature.internal.c.a.s.internal.diagnostics.ExceptionUtils;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.UriParser;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlResolver;

/**
 * Resolves XML entities only from the given in-memory streams.
 */
class DictionaryXmlResolver extends XmlResolver {
    /**
     * The initializer is replaced in the constructor, so this always holds the copy made from the
     * constructor argument.
     */
    private Dictionary<String, byte[]> streams = new Dictionary<String, byte[]>();

    public DictionaryXmlResolver(SortedDictionary<String, byte[]> streams) {
        // Copies the entries into a new dictionary, so later changes to the caller's map do not
        // alter what this resolver finds.
        this.streams = new Dictionary<String, byte[]>(streams);
    }

    @Override
    public Object resolveEntity(UriParser absoluteUri, String role, TypeInfo2 ofObjectToReturn) {
        byte[] data;
        boolean exists;

        if (absoluteUri != null) {
            // One-element holder that tryGetValue fills with the found bytes, standing in for an
            // out parameter.
            byte[][] dataRef = new byte[][]{
                    null
            };
            // Lookup is an exact match on the absolute URI text, so the keys must be stored in the
            // same absolute form.
            exists = this.streams.tryGetValue(absoluteUri.getAbsoluteUri(), dataRef);
            data = dataRef[0];
        } else {
            data = null;
            exists = false;
        }

        if (exists) {
            try {
                // A fresh stream is built on each call, so two resolutions of the same URI never
                // share a read position.
                return new MemoryStream2(data, false);
            } catch (RuntimeException e) {
                // A failure to build the stream is swallowed and the method falls through to null,
                // as for an unknown URI.
                ExceptionUtils.ignore(e);
            }
        }

        return null;
    }
}
