/*
 * Finds the closing xpacket processing instruction at the end of an XMP document and turns its end
 * attribute into an XmpTrailer that holds a read/write flag. The candidate is the document's last
 * child when that child is a processing instruction. Otherwise it is the sibling just before a
 * last child of node type 13. Each structural check that fails throws XmpStructureException with
 * the document's inner XML, and XmpParser catches this and treats the trailer as absent.
 */
package com.belvovio.signature.internal.c.a.s.internal.xmp;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.xmpexceptions.XmpStructureException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpTrailer;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNode;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlProcessingInstruction;

/**
 * <h3>XmpTrailer</h3>
 * <p>Reads the xpacket trailer node of an XMP packet, a processing instruction like:</p>
 * <code>&lt;?xpacket end="w"?&gt;</code>
 * <para>The value of the <c>end</c> parameter must be <c>"r"</c> or <c>"w"</c>.</para>
 */

class XmpTrailerReader extends ChartGeometry implements CssCallback {
    /**
     * A value's index in this table gives the mode: "r" at index 0 maps to false, and "w" at index
     * 1 maps to true.
     */
    private static final KeywordTable accessModes = new KeywordTable("r", "w");

    /**
     * <summary>
     * <p>Reads and parses the xpacket trailer in the specified XML document.</p>
     * </summary>
     * <exception cref="T:System.ArgumentNullException">xmlDocument</exception>
     * <exception cref="XmpStructureException">XML has incorrect structure.</exception>
     *
     * @param xmlDocument Document to read XMP from.
     * @return Read XMP trailer.
     */
    @Override
    public final XmpTrailer readTrailer(XmlDocument xmlDocument) {
        if (xmlDocument == null) {
            throw new ArgumentNullException("xmlDocument");
        }

        XmlNode trailer = null;
        XmlNode lastChild = xmlDocument.getLastChild();

        switch (lastChild.getNodeType()) {
            case 7: // processing instruction
                trailer = lastChild;
                break;
            // Only one node back is examined, so a trailer followed by two nodes of other types is
            // not found.
            case 13:
                if (lastChild != null && lastChild.getNodeType() == 13
                        && lastChild.getPreviousSibling() != null
                        && lastChild.getPreviousSibling().getNodeType() == 7) {
                    trailer = lastChild.getPreviousSibling();
                }
                break;
        }

        // Reached when the last child has any other node type, or has type 13 with no processing
        // instruction before it.
        if (trailer == null) {
            throw new XmpStructureException(StringHelper.format("Invalid XMP structure. Trailer not found. XMP: {0}",
                    new Object[]{xmlDocument.getInnerXml()}));
        }

        XmlProcessingInstruction processingInst = (XmlProcessingInstruction) trailer;
        // The processing instruction's target must equal xpacket under StringHelper.areEqual. Any
        // other target is rejected as an invalid trailer.
        if (!StringHelper.areEqual(processingInst.getTarget(), "xpacket", (short) 5)) {
            throw new XmpStructureException(StringHelper.format("Invalid XMP structure. Invalid trailer. XMP: {0}",
                    new Object[]{xmlDocument.getInnerXml()}));
        }

        String[] valueForWrite = new String[1];
        // tryGetAttribute reports presence as its result and writes the value into the one-element
        // array, which acts as an out parameter.
        boolean found = attributeLookup.tryGetAttribute(processingInst, "end", valueForWrite);
        String accessModeValue = valueForWrite[0];
        if (!found) {
            throw new XmpStructureException(StringHelper.format("Invalid XMP structure. Read-write attribute not found. XMP: {0}",
                    new Object[]{xmlDocument.getInnerXml()}));
        }
        // An end attribute that is present but empty, as in end="", is rejected separately from a
        // missing one.
        if (StringHelper.isNullOrEmpty(accessModeValue)) {
            throw new XmpStructureException(StringHelper.format("Invalid XMP structure. Invalid trailer. XMP: {0}",
                    new Object[]{xmlDocument.getInnerXml()}));
        }

        boolean accessMode;
        // The value is lower-cased first. So end="W" becomes "w", gives index 1 and sets
        // accessMode to true, while end="x" matches neither entry and falls through to default.
        switch (accessModes.indexOf(StringHelper.toLowerInvariant(accessModeValue))) {
            case 0:
                accessMode = false;
                break;
            case 1:
                accessMode = true;
                break;
            default:
                throw new XmpStructureException(StringHelper.format("Invalid XMP structure. Invalid read-write attribute. XMP: {0}",
                        new Object[]{xmlDocument.getInnerXml()}));
        }

        return new XmpTrailer(accessMode);
    }
}
