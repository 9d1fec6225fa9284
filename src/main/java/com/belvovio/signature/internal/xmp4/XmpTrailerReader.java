/*
 * Extracts the read/write flag of an XMP packet from the xpacket node that is either the root of a
 * parsed OwnerDocument or the root's first child. Every structural problem found here throws
 * InvalidXmpStructureException, and each message embeds the document text. The node is checked
 * step by step: first its position and type, then its target name, then the presence of the end
 * attribute, and finally the value of that attribute.
 */
package com.belvovio.signature.internal.xmp4;

import com.belvovio.signature.internal.c.a.b.internal.sqltypes.OwnerDocument;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlNode;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.ProcessingInstruction;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.xmp.InvalidXmpStructureException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.xmp2.XmpTrailer;

class XmpTrailerReader extends XmpParserBase implements XmpTrailerParser {
    private static final MetadataKeyTable readWriteMap = new MetadataKeyTable("r", "w");

    public final XmpTrailer parseTrailer(OwnerDocument xmlDocument) {
        if (xmlDocument == null) {
            throw new ArgumentNullException2("xmlDocument");
        } else {
            XmlNode root = xmlDocument.getRoot();
            XmlNode trailerNode = null;
            // The trailer is either the root node itself or the first child of a node of type 13.
            switch (root.getNodeType()) {
                case 7:
                    trailerNode = root;
                    break;
                case 13:
                    // The repeated checks guard the first child, which must exist and have type 7.
                    if (root != null && root.getNodeType() == 13 && root.getFirstChild() != null && root.getFirstChild().getNodeType() == 7) {
                        trailerNode = root.getFirstChild();
                    }
            }

            // Reached for any other root type, and for a type 13 root whose first child is missing
            // or not of type 7.
            if (trailerNode == null) {
                throw new InvalidXmpStructureException(ErrorText.format("Invalid XMP structure. Trailer not found. XMP: {0}", new Object[]{xmlDocument.getText()}));
            } else {
                ProcessingInstruction pi = (ProcessingInstruction)trailerNode;
                // Only the target name is checked here; the node's content is examined next
                // through tryGetAttribute.
                if (!ErrorText.isEqual(pi.getTarget(), "xpacket", (short)5)) {
                    throw new InvalidXmpStructureException(ErrorText.format("Invalid XMP structure. Invalid trailer. XMP: {0}", new Object[]{xmlDocument.getText()}));
                } else {
                    String[] attributeValue = new String[]{null};
                    // A missing end attribute and an empty end value fail with different messages,
                    // so the message shows which case occurred.
                    boolean attributeMissing = !ShapeState.tryGetAttribute(pi, "end", attributeValue);
                    String value = attributeValue[0];
                    if (attributeMissing) {
                        throw new InvalidXmpStructureException(ErrorText.format("Invalid XMP structure. Read-write attribute not found. XMP: {0}", new Object[]{xmlDocument.getText()}));
                    } else if (ErrorText.isNullOrEmpty(value)) {
                        throw new InvalidXmpStructureException(ErrorText.format("Invalid XMP structure. Invalid trailer. XMP: {0}", new Object[]{xmlDocument.getText()}));
                    } else {
                        boolean result;
                        // The value is lower-cased first, so R and r look up alike. A result of 0
                        // gives false, 1 gives true, and any other value throws.
                        switch (readWriteMap.lookup(ErrorText.toLowerCaseInvariant(value))) {
                            case 0:
                                result = false;
                                break;
                            case 1:
                                result = true;
                                break;
                            default:
                                throw new InvalidXmpStructureException(ErrorText.format("Invalid XMP structure. Invalid read-write attribute. XMP: {0}", new Object[]{xmlDocument.getText()}));
                        }

                        // The flag is the only state the trailer keeps from this node.
                        return new XmpTrailer(result);
                    }
                }
            }
        }
    }
}
