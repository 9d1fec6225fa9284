/*
 * Reads one web extension part from a zip package into a new entry of the worksheets' web
 * extension collection. readWebExtension adds the entry and maps the part's file name to its
 * index, then walks the root element's children, handing references, alternate references,
 * properties and bindings to helper readers that fill the entry. A snapshot child only yields a
 * relationship id, which is resolved through the part's relationships file after the main reader
 * is closed to load the snapshot part.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.deflate.streams.PartReader;
import com.belvovio.signature.internal.deflate.streams.ZipPackage;
import com.belvovio.signature.internal.lookup.ElementName;
import com.belvovio.signature.internal.system.StringUtil;
import com.belvovio.signature.internal.system.io.PathUtil;
import java.util.HashMap;

class WebExtensionReader {

    private WorksheetCollection worksheets;
    private WebExtension extension;

    /**
     * One lookup table serves element names at 0 to 5, attribute names at 6 to 11 and store type
     * values at 12 to 18; the switch cases depend on these positions, so inserting a name shifts
     * them.
     */
    private static final ElementName KNOWN_ELEMENTS = new ElementName("reference", "alternateReferences", "properties",
            "bindings", "snapshot", "extLst", "id", "type", "appref", "version", "store", "storeType", "omex",
            "spcatalog", "spapp", "exchange", "filesystem", "registry", "excatalog");

    WebExtensionReader(WorksheetCollection worksheets) {
        this.worksheets = worksheets;
    }

    void readWebExtension(ZipPackage pack, String partName, HashMap webExtMap) throws Exception {
        // The entry is added and mapped before the part is opened, so it exists even when the
        // reader comes back null.
        int weIdx = worksheets.getWebExtensions().add();
        this.extension = worksheets.getWebExtensions().get(weIdx);
        webExtMap.put(PathUtil.getFileName(partName), weIdx);

        String partPath = Convert2.toPartPath(partName);
        XmlPullReader xmlReader = XmlWriterFactory.createReader(pack, partPath, true);
        if (xmlReader == null)
            return;

        skipElement(xmlReader);

        String id = xmlReader.getAttribute("id", null);
        if (!StringUtil.isNullOrEmpty(id)) {
            // Drops the first and last characters; e.g. {A1} becomes A1.
            id = id.substring(1, 1 + (id.length() - 2));
            this.extension.id = id;
        }

        String we = null;
        xmlReader.readStartElement();
        while (XmlReadHelper.hasNextElement(xmlReader)) {
            switch (KNOWN_ELEMENTS.indexOf(xmlReader.getLocalName())) {
                case 0: //reference
                    this.extension.reference = readReference(xmlReader);
                    break;
                case 1: //alternateReferences
                    readReferences(xmlReader);
                    break;
                case 2: //properties
                    readProperties(xmlReader);
                    break;
                case 3: //bindings
                    readBindings(xmlReader);
                    break;
                case 4: //snapshot
                    // Only the relationship id is kept here; the snapshot is loaded after this
                    // reader is closed.
                    we = xmlReader.getAttribute("embed", null);
                    xmlReader.skip();
                    break;
                case 5: //extLst
                    this.extension.extensionList = xmlReader.readOuterXml();
                    break;
            }
        }
        xmlReader.close();

        if (!StringUtil.isNullOrEmpty(we)) {
            String wePath = Convert2.toRelationshipsPath(partPath);
            xmlReader = XmlWriterFactory.createReader(pack, wePath, true);
            HashMap relMap = RelationshipParser.parse(xmlReader);
            xmlReader.close();
            // A relationship id missing from the map leaves the snapshot unset.
            ListStyle rel = (ListStyle) relMap.get(we);
            if (rel != null) {
                this.extension.snapshot = PartReader.readPart(pack, rel.target, true);
            }
        }
    }

    private void readBindings(XmlPullReader xmlReader) throws Exception {
        if (xmlReader.isEmptyElement()) {
            xmlReader.skip();
            return;
        }
        xmlReader.readStartElement();
        while (XmlReadHelper.hasNextElement(xmlReader)) {
            if ("binding".equals(xmlReader.getLocalName()))
                this.extension.getBindings().add(readBinding(xmlReader));
            else
                xmlReader.skip();
        }
    }

    private WebExtensionBinding readBinding(XmlPullReader xmlReader) throws Exception {
        WebExtensionBinding webExtensionBinding = new WebExtensionBinding();
        // Only id, type and appref attributes are kept; others are ignored.
        if (xmlReader.moveToFirstAttribute()) {
            do {
                switch (KNOWN_ELEMENTS.indexOf(xmlReader.getLocalName())) {
                    case 6: //id
                        webExtensionBinding.setId(xmlReader.getValue());
                        break;
                    case 7: //type
                        webExtensionBinding.type = xmlReader.getValue();
                        break;
                    case 8: //appref
                        webExtensionBinding.appRef = xmlReader.getValue();
                        break;
                }
            } while (xmlReader.moveToNextAttribute());
            // Returns to the element before skip so the whole binding element is consumed, not
            // just an attribute.
            xmlReader.moveToElement();
        }
        xmlReader.skip();
        return webExtensionBinding;
    }

    private void readProperties(XmlPullReader xmlReader) throws Exception {
        if (xmlReader.isEmptyElement()) {
            xmlReader.skip();
            return;
        }
        xmlReader.readStartElement();
        while (XmlReadHelper.hasNextElement(xmlReader)) {
            if ("property".equals(xmlReader.getLocalName())) {
                this.extension.getProperties().add(xmlReader.getAttribute("name", null), xmlReader.getAttribute("value", null));
            }
            // Skip runs for every child, property or not, so each pass advances; a missing name or
            // value is passed as null.
            xmlReader.skip();
        }
    }

    private void readReferences(XmlPullReader xmlReader) throws Exception {
        // An empty element has no children, so it is skipped instead of entered.
        if (xmlReader.isEmptyElement()) {
            xmlReader.skip();
            return;
        }
        xmlReader.readStartElement();
        while (XmlReadHelper.hasNextElement(xmlReader)) {
            if ("reference".equals(xmlReader.getLocalName())) {
                this.extension.getAlterReferences().add(readReference(xmlReader));
            } else
                xmlReader.skip();
        }
    }

    private WebExtensionReference readReference(XmlPullReader xmlReader) throws Exception {
        WebExtensionReference reference = new WebExtensionReference();
        if (xmlReader.moveToFirstAttribute()) {
            do {
                switch (KNOWN_ELEMENTS.indexOf(xmlReader.getLocalName())) {
                    case 6: //id
                        reference.setId(xmlReader.getValue());
                        break;
                    case 9: //version
                        reference.setVersion(xmlReader.getValue());
                        break;
                    case 10: //store
                        reference.setStoreName(xmlReader.getValue());
                        break;
                    case 11: //storeType
                        // storeType is mapped to a number by parseStoreType; the other three
                        // attributes are stored as text.
                        reference.setStoreType(parseStoreType(xmlReader.getAttributeValue()));
                        break;
                }
            } while (xmlReader.moveToNextAttribute());
            xmlReader.moveToElement();
        }
        xmlReader.skip();
        return reference;
    }

    private static int parseStoreType(String value) {
        // Lowercases the value, so OMEX and FileSystem map to 0 and 4; any value outside the store
        // names, including the table's other names, gives 1, the same as spcatalog.
        switch (KNOWN_ELEMENTS.indexOf(value.toLowerCase())) {
            case 12: //omex
                return 0;
            case 13: //spcatalog
                return 1;
            case 14: //spapp
                return 2;
            case 15: //exchange
                return 3;
            case 16: //filesystem
                return 4;
            case 17: //registry
                return 5;
            case 18: //excatalog
                return 6;
            default:
                return 1;
        }
    }

    private void skipElement(XmlPullReader xmlReader) throws Exception {
        // Positions the reader on the root element so its id attribute can be read.
        xmlReader.moveToContent();
    }
}
