/*
 * Resolves namespace bindings for DOM nodes by starting at an element and walking up its chain of
 * parent elements. lookupPrefix takes a prefix in its namespaceUri parameter and returns the
 * namespace URI bound to it, through lookupNamespaceURIInElement. lookupNamespaceURI takes a
 * namespace URI in its prefix parameter and returns a prefix bound to it, through
 * lookupPrefixInElement. isDefaultNamespace compares a URI against what lookupPrefix returns for a
 * null prefix. All methods are static and share no state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AttrPredicate;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Implements the namespace lookup methods of the Node interface.
 */
public class NamespaceLookup {
    /**
     * Looks up the namespace URI bound to the given prefix, starting from the node.
     *
     * @param node         Node.
     * @param namespaceUri The prefix to look up.
     * @return String namespace URI.
     */
    public static String lookupPrefix(Node node, String namespaceUri) {
        // The branch follows the DOM node type: an element (1) is searched directly, a document
        // (9) is searched from its document element, a doctype (10) or fragment (11) always yields
        // null, and any other node starts from its parent element.
        switch (node.getNodeType()) {
            case 1:
                return lookupNamespaceURIInElement((Element) node, namespaceUri);
            case 9:
                Element documentElement = ((Document2) node).getDocumentElement();

                if (documentElement != null) {
                    return lookupNamespaceURIInElement(documentElement, namespaceUri);
                }
                return null;

            case 10:
            case 11:
                return null;
            default:
                Element parentElement = node.getParentElement();

                if (parentElement != null) {
                    return lookupNamespaceURIInElement(parentElement, namespaceUri);
                }
                return null;
        }
    }

    /**
     * Looks up the prefix bound to the given namespace URI, starting from the node.
     *
     * @param node   Node.
     * @param prefix The namespace URI to look up.
     * @return String prefix, or null for a null or empty namespace URI.
     */
    public static String lookupNamespaceURI(Node node, String prefix) {
        // A null or empty argument returns null before any tree walk, so no xmlns attribute value
        // is ever compared with an empty string here.
        if (StringHelper.isNullOrEmpty(prefix)) {
            return null;
        }
        switch (node.getNodeType()) {
            case 1:
                return lookupPrefixInElement((Element) node, prefix);
            case 9:

                Element documentElement = ((Document2) node).getDocumentElement();

                if (documentElement != null) {
                    return lookupPrefixInElement(documentElement, prefix);
                }

                return null;

            case 10:
            case 11:
                return null;
            default:
                Element parentElement = node.getParentElement();

                if (parentElement != null) {
                    return lookupPrefixInElement(parentElement, prefix);
                }
                return null;
        }
    }

    /**
     * Check if default namespace.
     *
     * @param node         Node.
     * @param namespaceUri String.
     * @return boolean.
     */
    public static boolean isDefaultNamespace(Node node, String namespaceUri) {
        // Turning an empty URI into null lets "" and null be treated alike, because the lookup
        // below returns null when no default namespace is found.
        if (StringHelper.isNullOrEmpty(namespaceUri)) {
            namespaceUri = null;
        }
        return StringHelper.compareWithMode(namespaceUri, lookupPrefix(node, null), (short) 4);
    }

    private static String lookupPrefixInElement(Element element, String namespaceUri) {
        // When the namespace matches, the element's own prefix wins. If that prefix is null, the
        // search goes on to the attributes and then to the ancestors.
        if (StringHelper.compareWithMode(namespaceUri, element.getNamespaceURI(), (short) 4)) {
            if (element.getPrefix() != null) {
                return element.getPrefix();
            }
        }

        Iterator iterator = element.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                Attr att = (Attr) iterator.next();
                // A declaration such as xmlns:foo="urn:x" has prefix xmlns and local name foo, so
                // looking up "urn:x" returns foo.
                if ((StringHelper.stringEquals(DomConstants.NodeName.xmlnsPrefix, att.getPrefix())) && (StringHelper.stringEquals(namespaceUri, att.getValue()))) {
                    return att.getLocalName();
                }
            }
        } finally {
            // The finally block also disposes the iterator when the loop returns early with a
            // match.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // Each ancestor repeats both checks, so the nearest match wins, and null is returned once
        // the root element has no match.
        if (element.getParentElement() != null) {
            return lookupPrefixInElement(element.getParentElement(), namespaceUri);
        } else {
            return null;
        }
    }

    private static String lookupNamespaceURIInElement(Element element, final String localName) {
        String namespaceURI = element.getNamespaceURI();
        String prefix = element.getPrefix();

        // The element's own binding is checked first. For example, an element with prefix "svg"
        // and a non-empty namespace answers a lookup of "svg" directly. A null argument matches an
        // unprefixed element that has a namespace.
        if (!StringHelper.isNullOrEmpty(namespaceURI) && StringHelper.stringEquals(prefix, localName)) {
            return namespaceURI;
        }

        // A null name asks for the default namespace, which is a plain xmlns attribute with no
        // prefix. Any other name asks for an xmlns:name attribute.
        AttrPredicate predicate =
                localName == null
                        ? new AttrPredicate<Attr>() {
                    @Override
                    public boolean matches(Attr att) {
                        return StringHelper.stringEquals(att.getNamespaceURI(), DomConstants.NodeName.xmlnsNamespace) && att.getPrefix() == null
                                && StringHelper.stringEquals(att.getLocalName(), DomConstants.NodeName.xmlnsPrefix);
                    }
                }
                        : new AttrPredicate<Attr>() {
                    @Override
                    public boolean matches(Attr att) {
                        return StringHelper.stringEquals(att.getNamespaceURI(), DomConstants.NodeName.xmlnsNamespace) && StringHelper.stringEquals(att.getPrefix(), DomConstants.NodeName.xmlnsPrefix)
                                && StringHelper.stringEquals(att.getLocalName(), localName);
                    }
                };

        Iterator iterator = element.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                Attr att = (Attr) iterator.next();
                if (predicate.matches(att)) {
                    String value = att.getValue();
                    // A matching declaration with an empty value returns null at once, without
                    // searching the ancestors.
                    return StringHelper.isNullOrEmpty(value) ? null : value;
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        if (element.getParentElement() != null) {
            return lookupNamespaceURIInElement(element.getParentElement(), localName);
        } else {
            return null;
        }
    }

}
