/*
 * Checks that an XMP document opens with an xpacket processing instruction and builds an XmpHeader
 * from that instruction's id pseudo-attribute. The begin and id values are read through the
 * piAttributeChecker inherited from Verification, and any structural mismatch is reported as an
 * XmpException carrying the document XML.
 */
package com.belvovio.signature.internal.engine.lib.core.system.xmpparsing;

import com.belvovio.signature.internal.engine.lib.core.errors.XmpException;
import com.belvovio.signature.internal.engine.lib.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.xml.dom.XmlContext;
import com.belvovio.signature.internal.engine.lib.core.system.xml.XmlProcessingInstruction;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpHeader;

public class XpacketHeaderReader extends Verification implements XmpHeaderSource {

    @Override
    public XmpHeader readHeader(XmlContext xmlDocument, boolean requireBom) {
        if (xmlDocument == null) {
            throw new ArgumentNullException2("xmlDocument");
        }

        // 7: processing instruction node
        final int nodeType = xmlDocument.getFirstChild().getNodeType();
        // Anything else as the first child, such as an element or a comment, is rejected.
        if (nodeType != 7) {
            String format = "Invalid xmp header. Xmp package should start from PI header. XMP: {0}";
            throw new XmpException(StringUtils.format(format, new Object[]{xmlDocument.getXml()}));
        }

        final XmlProcessingInstruction pi = (XmlProcessingInstruction) xmlDocument.getFirstChild();
        if (!StringUtils.matchesAt(pi.getTarget(), "xpacket", (short) 5)) {
            throw new XmpException(StringUtils.format("Invalid xmp header. Xmp package should start from xpacket PI. XMP: {0}", new Object[]{xmlDocument.getXml()}));
        }

        // begin and id are read independently; a missing attribute leaves its value null.
        boolean hasBom = false;

        final String[] beginStrings = new String[]{null};
        this.piAttributeChecker.hasPiAttribute(pi, "begin", beginStrings);
        final String begin = beginStrings[0];

        final String[] idStrings = new String[]{null};
        this.piAttributeChecker.hasPiAttribute(pi, "id", idStrings);
        final String id = idStrings[0];

        // Only a begin value equal to the single U+FEFF character counts as a byte order mark.
        if (!StringUtils.isNullOrEmpty(begin) && "\ufeff".equals(begin)) {
            hasBom = true;
        }

        if (!hasBom && !requireBom) {
            throw new XmpException(StringUtils.format("Invalid xmp header. Byte order marker not found. XMP: {0}", new Object[]{xmlDocument.getXml()}));
        }
        // The header keeps only the id; begin serves solely for the byte order mark check.
        return new XmpHeader(id);
    }
}
