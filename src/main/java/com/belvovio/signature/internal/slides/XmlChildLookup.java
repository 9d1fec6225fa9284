/*
 * Finds a child element of an XML node by local name and namespace URI, and can append the child
 * when it is missing. The gb and w6 overloads only search, while the XmlNode overload also creates
 * the element. Java's overload resolution uses the argument's static type, so a gb or w6 argument
 * never triggers creation.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNode;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.gb;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.w6;
import com.belvovio.signature.internal.c.a.s.ms.System.qn;

class XmlChildLookup {
    public static XmlNode getChildElement(gb node, String name, String nsUri) {
        return findChildElement(node, name, nsUri);
    }

    public static XmlNode getChildElement(w6 node, String name, String nsUri) {
        return findChildElement(node, name, nsUri);
    }

    private static XmlNode findChildElement(XmlNode node, String name, String nsUri) {
        // Returns the first child in child-node order whose name and namespace both pass the qn.yx
        // comparison, or null when none does.
        for (XmlNode child : (Iterable<XmlNode>) node.getChildNodes()) {
            if (qn.yx(child.getLocalName(), name) && qn.yx(child.getNamespaceURI(), nsUri)) {
                return child;
            }
        }
        return null;
    }

    // Finds the child or appends a new one, using the prefix the node has for the namespace
    public static XmlNode getChildElement(XmlNode node, String name, String nsUri) {
        String prefix = node.getPrefixOfNamespace(nsUri);
        return getOrCreateChildElement(node, prefix, name, nsUri);
    }

    public static XmlNode getOrCreateChildElement(XmlNode node, String prefix, String name, String nsUri) {
        XmlNode child = findChildElement(node, name, nsUri);
        if (child == null) {
            // The new element is created through the owner document and appended as the last
            // child, so a second call with the same name finds it instead of creating another.
            child = node.getOwnerDocument().createElement(prefix, name, nsUri);
            node.appendChild(child);
        }
        return child;
    }
}
