/*
 * Reads VML shapes from XML nodes and inserts them through the document builder.
 * registerNamespaces records the prefixes bound to the three VML-related namespace URNs, and
 * readShape passes those prefixes, a shared shape-type map and the node's outer XML into a load
 * context for parsing. Prefixes must be registered before the shapes that use them are read.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.internal.ComparisonMode;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.HashMap;

final class VmlShapeReader {
    private DocumentBuilder documentBuilder;
    /**
     * Maps each registered prefix to its namespace URN.
     */
    private HashMap<String, String> namespaces;
    /**
     * The same map is handed to every load context, so whatever is stored in it persists across
     * shapes read by this reader.
     */
    private HashMap<String, DefaultStyle> shapeTypes;
    private ResourceLoader2 owner;
    
    VmlShapeReader(final DocumentBuilder documentBuilder, final ResourceLoader2 owner) {
        super();
        this.documentBuilder = documentBuilder;
        this.owner = owner;
        this.namespaces = new HashMap<String, String>();
        this.shapeTypes = new HashMap<String, DefaultStyle>();
    }
    
    final void registerNamespaces(final Document2 document2) {
        document2.getName();
        for (final NameValuePair nameValuePair : document2.getAttributes()) {
            // Only xmlns: declarations whose value is one of the three URNs are considered, and
            // the prefix check is case-sensitive.
            if (("urn:schemas-microsoft-com:office:office".equals(nameValuePair.getValue()) || "urn:schemas-microsoft-com:vml".equals(nameValuePair.getValue()) || "urn:schemas-microsoft-com:office:word".equals(nameValuePair.getValue())) && StringUtil.startsWith(nameValuePair.getName(), "xmlns:", ComparisonMode.ORDINAL)) {
                String substring;
                // The six characters of "xmlns:" are dropped to leave the prefix, and invalid
                // names are skipped.
                if (!StringUtil2.isValidName(substring = nameValuePair.getName().substring(6))) {
                    continue;
                }
                // Prefixes that contain a colon (character 58) are not stored.
                if (substring.indexOf(58) < 0) {
                    ObjectUtil.putValue(this.namespaces, substring, nameValuePair.getValue());
                }
            }
        }
    }
    
    /**
     * Returns 2 both on success and when the shape is malformed and skipped.
     */
    final int readShape(final Document2 document2) throws Exception {
        final ShapeBase element;
        try {
            // The whole node is parsed again from its outer XML.
            element = VmlShapeReader3.readElement(new ShapeLoadContext(this.documentBuilder, this.namespaces, this.shapeTypes, this.owner, document2.getOuterXml()));
        }
        catch (Exception ex) {
            // A parse failure is reported as a warning only when a callback is set, and reading
            // continues.
            if (this.documentBuilder.getDocument().getWarningCallback() != null) {
                this.documentBuilder.getDocument().getWarningCallback().warning(new WarningInfo(1, 16, "Malformed VML shape is ignored"));
            }
            return 2;
        }
        // Only elements with no parent are inserted, so a node already attached elsewhere is not
        // added twice.
        if (element != null && element.getParentNode() == null) {
            this.documentBuilder.insertNode(element);
        }
        return 2;
    }
}
