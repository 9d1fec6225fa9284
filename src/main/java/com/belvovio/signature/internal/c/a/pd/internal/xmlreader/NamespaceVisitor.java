/*
 * Walks the children of a reflection XML element and accepts only Namespace elements. For each one
 * it parses the Class, Structure, Interface, Enumeration and Delegate children into metadata
 * members, tags each member with the namespace name, and adds it to the shared types set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmlreader;

import com.belvovio.signature.internal.c.a.pd.internal.metadata.MetadataMember;

import java.util.LinkedHashSet;

import org.w3c.dom.Element;

/**
 * Iterates through the &lt;Namespace&gt; elements
 */
class NamespaceVisitor implements ReflectionXmlReader.ElementVisitor {

    /**
     * Raw set passed in by the creator and filled in place. It keeps insertion order, and a member
     * equal to one already present is not added again.
     */
    final LinkedHashSet types;
    // reader callback instance that created this visitor
    final Object outer;

    NamespaceVisitor(Object outer, LinkedHashSet types) {
        this.outer = outer;
        this.types = types;
    }

    @Override
    public void visit(Element node) {
        // Only case 0 is handled; any other node name goes to unexpectedNode.
        switch (ReflectionXmlReader.indexOfName(node.getNodeName(),
                "Namespace")) {
            case 0:
                this.visitNamespace(node);
                break;
            default:
                ReflectionXmlReader.unexpectedNode(node);
        }
    }

    private void visitNamespace(Element namespaceNode) {
        ReflectionXmlReader.expectNode(namespaceNode, "Namespace");
        // Read once per Namespace element and captured by the anonymous visitor below, so every
        // member parsed from this element gets the same namespace.
        final String namespaceName = ReflectionXmlReader.getRequiredAttribute(namespaceNode, "Name");
        ReflectionXmlReader.forEachChildElement(namespaceNode.getChildNodes(), new ReflectionXmlReader.ElementVisitor() {
            @Override
            public void visit(Element node) {
                MetadataMember member = null;
                switch (ReflectionXmlReader.indexOfName(node.getNodeName(),
                        "Class",
                        "Structure",
                        "Interface",
                        "Enumeration",
                        "Delegate")) {
                    case 0:
                        member = ReflectionXmlReader.parseClass(node);
                        break;
                    case 1:
                        member = ReflectionXmlReader.parseStructure(node);
                        break;
                    case 2:
                        member = ReflectionXmlReader.parseInterface(node);
                        break;
                    case 3:
                        member = ReflectionXmlReader.parseEnumeration(node);
                        break;
                    case 4:
                        member = ReflectionXmlReader.parseDelegate(node);
                        break;
                    default:
                        ReflectionXmlReader.unexpectedNode(node);
                }
                // The member is still null when the default branch runs and unexpectedNode
                // returns, so nothing is added for that node.
                if (member != null) {
                    member.namespaceName = namespaceName;
                    types.add(member);
                }
            }
        });
    }
}
