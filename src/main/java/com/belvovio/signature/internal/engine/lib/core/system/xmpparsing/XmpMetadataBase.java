/*
 * Base for XMP parsers: it checks at construction that the text is present and well-formed XML,
 * keeps the text, and wraps the subclass's parseInternal so that, when throwOnError is false, any
 * runtime failure becomes a null result.
 */
package com.belvovio.signature.internal.engine.lib.core.system.xmpparsing;

import com.belvovio.signature.internal.engine.lib.core.errors.XmpException;
import com.belvovio.signature.internal.engine.lib.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.xml.exceptions.XmlParseException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.xml.dom.XmlContext;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMetadata;

public abstract class XmpMetadataBase extends Verification {

    protected final String xmlContent;
    protected final AsciiEncoding encoding = AsciiEncoding.getDefault();
    /**
     * XmpMetadataParser passes this flag on to its header reader.
     */
    protected boolean requireBom = true;
    protected boolean throwOnError = true;

    /**
     * Missing content throws ArgumentNullException2 whatever throwOnError says; only the
     * well-formedness check honours the flag.
     */
    protected XmpMetadataBase(String xmlContent, boolean throwOnError) {
        this.throwOnError = throwOnError;
        if (StringUtils.isNullOrEmpty(xmlContent)) {
            throw new ArgumentNullException2("xml", "Xml content not provided");
        }

        try {
            new XmlContext().loadXml(xmlContent);
        } catch (XmlParseException error) {
            // With throwOnError false, malformed content is accepted and stored unchanged.
            if (throwOnError) {
                String format = "Invalid requested xml: {0}";
                throw new XmpException(StringUtils.format(format, new Object[]{xmlContent}));
            }
        }
        this.xmlContent = xmlContent;
    }

    public XmpMetadata parse() {
        try {
            return parseInternal();
        } catch (RuntimeException e) {
            // Only RuntimeException is caught; with throwOnError false the caller gets null
            // instead of the error.
            if (throwOnError) {
                throw e;
            }
            return null;
        }
    }

    protected abstract XmpMetadata parseInternal();
}
