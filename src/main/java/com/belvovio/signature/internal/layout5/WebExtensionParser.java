/*
 * Fills a WebExtension and its parts from an XML element read through a reader that
 * DocumentLoader2 opens. Each attribute or element local name is mapped to an index through NAMES,
 * and a switch on that index picks the setter. Attributes with no matching case are ignored, and
 * child elements with no matching case are skipped. readExtension reads its own attributes first
 * and then its children, and hands reference, alternateReferences, properties and bindings to
 * helpers that fill the matching parts of the WebExtension. Snapshot content goes to
 * ColorFillParser through the loader. readExtension finishes by calling endElement on the loader.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class WebExtensionParser
{
    /**
     * The switch cases depend on this order: id 0, frozen 1, reference 2, alternateReferences 3,
     * properties 4, bindings 5, snapshot 6, store 7, version 8, storeType 9, property 10, name 11,
     * value 12, binding 13, appref 14, type 15. Inserting or reordering names here breaks every
     * switch in the class.
     */
    private static final KeywordTable NAMES = new KeywordTable("id", "frozen", "reference", "alternateReferences", "properties", "bindings", "snapshot", "store", "version", "storeType", "property", "name", "value", "binding", "appref", "type");

    static void readExtension(final String s, final DocumentLoader2 documentObjectModel1, final WebExtension webExtension) throws Exception {
        final NamedStyleValue xmlParser1 = documentObjectModel1.openReader(s);
        // Attributes are read before any child is visited; names other than id and frozen fall out
        // of the switch and are ignored.
        while (xmlParser1.moveToNextAttribute()) {
            switch (WebExtensionParser.NAMES.indexOf(xmlParser1.getLocalName())) {
                case 0: {
                    webExtension.setId(xmlParser1.getValue());
                    continue;
                }
                case 1: {
                    webExtension.isFrozen(xmlParser1.readBooleanValue());
                    continue;
                }
            }
        }
        // Loops while the reader reports another child of the webextension element.
        while (xmlParser1.moveToNextChild("webextension")) {
            switch (WebExtensionParser.NAMES.indexOf(xmlParser1.getLocalName())) {
                case 2: {
                    readReference(xmlParser1, webExtension.getReference());
                    continue;
                }
                case 3: {
                    readReferences(xmlParser1, webExtension.getAlternateReferences());
                    continue;
                }
                case 4: {
                    readProperties(xmlParser1, webExtension.getProperties());
                    continue;
                }
                case 5: {
                    readBindings(xmlParser1, webExtension.getBindings());
                    continue;
                }
                case 6: {
                    // The snapshot is parsed through the loader instead of the attribute reader,
                    // and the result is passed to zzYFZ.
                    webExtension.zzYFZ(ColorFillParser.parse(documentObjectModel1));
                    continue;
                }
                default: {
                    // Unrecognized children are skipped so that the loop moves on to the next
                    // child.
                    xmlParser1.skip();
                    continue;
                }
            }
        }
        documentObjectModel1.endElement();
    }
    
    /**
     * Reads only the id, store, version and storeType attributes of a reference element into the
     * given object; other attributes are ignored.
     */
    private static void readReference(final NamedStyleValue xmlParser, final WebExtensionReference webExtensionReference) {
        while (xmlParser.moveToNextAttribute()) {
            switch (WebExtensionParser.NAMES.indexOf(xmlParser.getLocalName())) {
                case 0: {
                    webExtensionReference.setId(xmlParser.getValue());
                    continue;
                }
                case 7: {
                    webExtensionReference.setStore(xmlParser.getValue());
                    continue;
                }
                case 8: {
                    webExtensionReference.setVersion(xmlParser.getValue());
                    continue;
                }
                case 9: {
                    // The value is lowercased before conversion, so "ABC" and "abc" map to the
                    // same store type.
                    webExtensionReference.setStoreType(EnumConverter.toStoreType(xmlParser.getValue().toLowerCase()));
                    continue;
                }
            }
        }
    }
    
    private static void readReferences(final NamedStyleValue xmlParser, final WebExtensionReferenceCollection webExtensionReferenceCollection) {
        // Only reference children are read; each one makes a new WebExtensionReference, and any
        // other child is skipped.
        while (xmlParser.moveToNextChild("alternateReferences")) {
            switch (WebExtensionParser.NAMES.indexOf(xmlParser.getLocalName())) {
                case 2: {
                    final WebExtensionReference webExtensionReference = new WebExtensionReference();
                    // The reference is added before its attributes are read; because the
                    // collection holds the same object, the values read afterwards still show in
                    // it.
                    webExtensionReferenceCollection.add(webExtensionReference);
                    readReference(xmlParser, webExtensionReference);
                    continue;
                }
                default: {
                    xmlParser.skip();
                    continue;
                }
            }
        }
    }
    
    private static void readProperties(final NamedStyleValue xmlParser, final WebExtensionPropertyCollection webExtensionPropertyCollection) {
        // Each property child adds one property to the collection; other children are skipped.
        while (xmlParser.moveToNextChild("properties")) {
            switch (WebExtensionParser.NAMES.indexOf(xmlParser.getLocalName())) {
                case 10: {
                    webExtensionPropertyCollection.add(readProperty(xmlParser));
                    continue;
                }
                default: {
                    xmlParser.skip();
                    continue;
                }
            }
        }
    }
    
    private static WebExtensionProperty readProperty(final NamedStyleValue xmlParser) {
        // A new property is built for each element; a missing name or value attribute leaves that
        // field at the WebExtensionProperty default.
        final WebExtensionProperty webExtensionProperty = new WebExtensionProperty();
        while (xmlParser.moveToNextAttribute()) {
            switch (WebExtensionParser.NAMES.indexOf(xmlParser.getLocalName())) {
                case 11: {
                    webExtensionProperty.setName(xmlParser.getValue());
                    continue;
                }
                case 12: {
                    webExtensionProperty.setValue(xmlParser.getValue());
                    continue;
                }
            }
        }
        return webExtensionProperty;
    }
    
    private static void readBindings(final NamedStyleValue xmlParser, final WebExtensionBindingCollection webExtensionBindingCollection) {
        // Each binding child adds one binding to the collection; other children are skipped.
        while (xmlParser.moveToNextChild("bindings")) {
            switch (WebExtensionParser.NAMES.indexOf(xmlParser.getLocalName())) {
                case 13: {
                    webExtensionBindingCollection.add(readBinding(xmlParser));
                    continue;
                }
                default: {
                    xmlParser.skip();
                    continue;
                }
            }
        }
    }
    
    private static WebExtensionBinding readBinding(final NamedStyleValue xmlParser) {
        final WebExtensionBinding webExtensionBinding = new WebExtensionBinding();
        while (xmlParser.moveToNextAttribute()) {
            switch (WebExtensionParser.NAMES.indexOf(xmlParser.getLocalName())) {
                case 0: {
                    webExtensionBinding.setId(xmlParser.getValue());
                    continue;
                }
                case 14: {
                    webExtensionBinding.setAppRef(xmlParser.getValue());
                    continue;
                }
                case 15: {
                    // The type attribute is lowercased before EnumConverter maps it, as is done
                    // for storeType.
                    webExtensionBinding.setBindingType(EnumConverter.toBindingType(xmlParser.getValue().toLowerCase()));
                    continue;
                }
            }
        }
        return webExtensionBinding;
    }
}
