/*
 * Reads the Namespace children of a Namespaces element and adds every type they declare to a set
 * supplied by ModuleHandler. For each Namespace, the required Name is read once, and each child is
 * sent by element name to the matching MetadataXmlReader reader for Class, Structure, Interface,
 * Enumeration or Delegate. Each resulting type records the namespace name before it is added.
 * Types from all namespaces share one set in document order, and any other element name raises
 * ParseException.
 */
package com.belvovio.signature.internal.xmlmeta;

import static com.belvovio.signature.internal.xmlmeta.MetadataXmlReader.checkNodeName;
import static com.belvovio.signature.internal.xmlmeta.MetadataXmlReader.forEachChildElement;
import static com.belvovio.signature.internal.xmlmeta.MetadataXmlReader.getRequiredAttribute;
import static com.belvovio.signature.internal.xmlmeta.MetadataXmlReader.indexOfName;
import static com.belvovio.signature.internal.xmlmeta.MetadataXmlReader.readClass;
import static com.belvovio.signature.internal.xmlmeta.MetadataXmlReader.readDelegate;
import static com.belvovio.signature.internal.xmlmeta.MetadataXmlReader.readEnumeration;
import static com.belvovio.signature.internal.xmlmeta.MetadataXmlReader.readInterface;
import static com.belvovio.signature.internal.xmlmeta.MetadataXmlReader.readStructure;
import static com.belvovio.signature.internal.xmlmeta.MetadataXmlReader.throwUnexpectedNode;

import com.belvovio.signature.internal.shaded.vendor.core.internal.model.TypeInfo2;
import com.belvovio.signature.internal.xmlmeta.MetadataXmlReader.ElementHandler;

import java.util.LinkedHashSet;

import org.w3c.dom.Element;

class NamespaceHandler implements ElementHandler {
    /**
     * A raw set shared with ModuleHandler that holds TypeInfo2 records; adds to it are unchecked.
     */
    final LinkedHashSet types;

    NamespaceHandler(ModuleHandler moduleHandler, LinkedHashSet types) {
        super();
        this.types = types;
    }

    @Override
    public void handle(Element el) {
        switch (indexOfName(el.getNodeName(), "Namespace")) {
            case 0:
                readNamespace(el);
                break;
            default:
                throwUnexpectedNode(el);
        }
    }

    private void readNamespace(Element element) {
        checkNodeName(element, "Namespace");
        // Made final so the anonymous handler can capture it; every type inside this Namespace
        // receives the same name.
        final String name = getRequiredAttribute(element, "Name");

        forEachChildElement(element.getChildNodes(), new ElementHandler() {

            @Override
            @SuppressWarnings("fallthrough")
            public void handle(Element el) {
                TypeInfo2 type = null;
                switch (indexOfName(el.getNodeName(), "Class", "Structure",
                    "Interface", "Enumeration", "Delegate")) {
                    case 0:
                        type = readClass(el);
                        break;
                    case 1:
                        type = readStructure(el);
                        break;
                    case 2:
                        type = readInterface(el);
                        break;
                    case 3:
                        type = readEnumeration(el);
                        break;
                    case 4:
                        type = readDelegate(el);
                        break;
                    default:
                        throwUnexpectedNode(el);
                }
                // Each matched case yields a type and the default throws, so this branch runs for
                // every accepted child.
                if (type != null) {
                    type.namespaceName = name;
                    types.add(type);
                }
            }
        });
    }

}
