/*
 * Exposes NotationNode objects to scripts as six read properties. registerMembers declares the
 * property names, and invokeDefault maps a member name to its position in MEMBER_NAMES and returns
 * the matching NotationNode value wrapped for the script. The delegate type is NotationNode, and
 * getExtensionType reports XmlNode.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom2;

import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.dom2.NotationNode;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

public class DocumentTypeProxy2 extends ExtensionObject {
    private static final TypeInfo2 TYPE = TypeHelper.toTypeInfo(NotationNode.class);

    /**
     * Positions in this table are the case labels in invokeDefault, so inserting or reordering an
     * entry changes which getter each name reaches.
     */
    private static final KeywordTable MEMBER_NAMES = new KeywordTable("get_publicId", "get_systemId",
            "get_notationName", "get_inputEncoding", "get_xmlEncoding", "get_xmlVersion");

    @Override
    public void registerMembers() {
        // Each name registered here is a MEMBER_NAMES entry without its get_ prefix, so the two
        // lists must stay matched when a property is added.
        setParameter("publicId", 1);
        setParameter("systemId", 1);
        setParameter("notationName", 1);
        setParameter("inputEncoding", 1);
        setParameter("xmlEncoding", 1);
        setParameter("xmlVersion", 1);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return TYPE;
    }

    @Override
    protected Value invokeDefault(String name, Value target, Value[] args) {
        // The cast expects the target to wrap a NotationNode; any other object throws
        // ClassCastException before the name is looked up.
        NotationNode node = (NotationNode) target.getValue();
        // The position picks the getter as written: 0 calls getNodeName, 1 getDeclaration, 2
        // getPublicIdValue, 3 getSystemIdValue, 4 getBaseUri and 5 getEncodingName.
        switch (MEMBER_NAMES.indexOf(name)) {
            case 0:
                return wrapValue(node.getNodeName());
            case 1:
                return wrapValue(node.getDeclaration());
            case 2:
                return wrapValue(node.getPublicIdValue());
            case 3:
                return wrapValue(node.getSystemIdValue());
            case 4:
                return wrapValue(node.getBaseUri());
            case 5:
                return wrapValue(node.getEncodingName());
            default:
                break;
        }

        // Reached for any position outside 0 to 5, that is, for any name that is not in
        // MEMBER_NAMES.
        throw new ScriptException("unknown function");
    }

    @Override
    protected TypeInfo2 getExtensionType() {
        return TypeHelper.toTypeInfo(XmlNode.class);
    }
}
