/*
 * Defines the write and read steps shared by every element type. write opens the element named by
 * elementName and writes Id, the subclass attributes and the node's attribute map, then leaves the
 * element open for the caller to close after the children. read lets the subclass build the node
 * and then restores its Id and attribute map.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization;

import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class NodeSerializer {
    protected abstract String elementName();

    public abstract boolean matches(ApsNode apsNode);

    protected abstract ApsNode readNode(ApsContentParser apsContentParser);

    protected abstract void writeAttributes(ApsNode apsNode, SerializationContext serializationContext);

    public void write(ApsNode node, SerializationContext writer) {
        writer.getWriter().writeStartElement(elementName());
        // A null or empty Id is omitted; read likewise ignores an empty Id.
        if (!StringHelper.isNullOrEmpty(node.getId())) {
            writer.getWriter().writeString("Id", node.getId());
        }
        writeAttributes(node, writer);
        writer.getWriter().writeAttributes(node.getAttributes());
    }

    public boolean matchesName(String name) {
        return StringHelper.equals(name, elementName());
    }

    public ApsNode read(ApsContentParser parser) {
        ApsNode readNode = readNode(parser);
        // When readNode returns null, Id and Attributes are not read and null goes back to the
        // caller.
        if (readNode != null) {
            String[] strArr = {null};
            boolean readString = parser.readString("Id", strArr);
            String str = strArr[0];
            if (readString && !StringHelper.isNullOrEmpty(str)) {
                readNode.setId(str);
            }
            // LinkedHashMap keeps the entries in the order the parser adds them before they are
            // copied into the node's map.
            Map linkedHashMap = new LinkedHashMap<>();
            if (parser.readNameValueMap("Attributes", linkedHashMap)) {
                for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                    readNode.getAttributes().put((String) entry.getKey(), (String) entry.getValue());
                }
            }
        }
        return readNode;
    }
}
