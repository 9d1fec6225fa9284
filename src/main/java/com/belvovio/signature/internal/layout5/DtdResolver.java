/*
 * Answers StAX DTD lookups: five known XHTML 1.0, 1.1 and Basic 1.1 system identifiers get a
 * bundled entity-definition stream, and every other identifier gets null, which leaves resolution
 * to the parser. A disabled flag makes every lookup return null.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ResourceLoader;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.io.InputStream;

import javax.xml.stream.XMLResolver;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.stream.StreamSource;

final class DtdResolver implements XMLResolver {
    /**
     * Set through setResolveDisabled; while true, resolveEntity returns null before any identifier
     * check.
     */
    private boolean resolveDisabled;

    @Override
    public final Object resolveEntity(String publicId, String systemId, String baseUri, String namespace) throws XMLStreamException {
        if (resolveDisabled) {
            return null;
        }
        if (!"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd".equals(systemId)
                && !"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd".equals(systemId)
                && !"http://www.w3.org/TR/xhtml1/DTD/xhtml1-frameset.dtd".equals(systemId)
                && !"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd".equals(systemId)
                && !"http://www.w3.org/TR/xhtml-basic/xhtml-basic11.dtd".equals(systemId)) {
            if (StringUtil2.indexOf(systemId, "-/W3C/DTD XHTML") >= 0) {
                return null;
            }
            return null;
        }
        // Known XHTML DTDs are served from the bundled entity definitions.
        InputStream stream = ResourceLoader.loadResource("Aspose.Words.Resources.XhtmlEntities.dtd",
                Document.class);
        StreamSource source;
        (source = new StreamSource(stream, systemId)).setPublicId(publicId);
        return source;
    }

    /**
     * Only the value 1 disables resolution; any other value, including 0, turns it back on.
     */
    final void setResolveDisabled(int flag) {
        resolveDisabled = flag == 1;
    }
}
