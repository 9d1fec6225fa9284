/*
 * Loads a zip package into a map of parts keyed by name, then classifies each part by the value
 * from ensureData and by file name. The parts can later be written back out as zip entries or
 * merged into one XML document. Loading skips directories, turns backslashes in entry names into
 * slashes, and builds one part per entry. It then gives the whole map to
 * ManifestReader.readManifest and passes every part through addPart. addPart stores fixed file
 * names in the single-part fields, stores names containing "object" in the relationship table, and
 * collects image parts. createPartWithData registers new parts through the same addPart path.
 * bufferStream reads the stored fields, so it depends on loading or creation having filled them.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.internal.common.Callback;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compression2.WorkbookOutput;
import com.belvovio.signature.internal.compression2.ZipEntry2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringComparer;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlAttribute;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNode;

import java.util.Iterator;

public class OpenDocumentPackage extends OpcDocumentLoader {
    /**
     * Creates an empty document and marks it as not loaded; no parts are added.
     */
    public OpenDocumentPackage() {
        createDocument();
        setLoaded(false);
    }

    public OpenDocumentPackage(Stream2 stream, Callback callback) {
        load(stream, true, callback);
    }

    /**
     * Holds parts whose lower-cased name contains "object". addPart interns each such part's name
     * and stores the part in the xmlPart, contentPart or stylePart slot of the returned entry.
     */
    PartNameTable relationships = new PartNameTable();
    /**
     * Every part, keyed by name. Keys compare case-insensitively with invariant rules, so
     * "Content.xml" and "content.xml" count as one key. Values iterate in key order.
     */
    private SortedList<String, ZipPart> parts = new SortedList<String, ZipPart>(StringComparer.getInvariantIgnoreCase());
    private ZipPart mainPart;

    public final ZipPart getMainPart() {
        return mainPart;
    }

    private ZipPart metaPart;

    public final ZipPart getMetaPart() {
        return metaPart;
    }

    private ZipPart xmlBodyPart;

    public final ZipPart getXmlBodyPart() {
        return xmlBodyPart;
    }

    private ZipPart stylesPart;

    public final ZipPart getStylesPart() {
        return stylesPart;
    }

    private ZipPart automaticStylesPart;

    public final ZipPart getAutomaticStylesPart() {
        return automaticStylesPart;
    }

    /**
     * Parts whose ensureData value matches one of the image types at indices 1 to 6 of
     * knownContentTypes; addPart only collects them here.
     */
    private List<ZipPart> extraParts = new List<ZipPart>();

    @Override
    protected void loadContent() {
        // Only file entries become parts. A name such as Pictures\a.png is stored as
        // Pictures/a.png before the part is created, so later lookups and file-name matches see
        // forward slashes.
        Iterator iterator = getDocument().iterator();
        try {
            while (iterator.hasNext()) {
                ZipEntry2 entry = (ZipEntry2) iterator.next();
                if (!entry.isDirectory()) {
                    finishLoad();
                    entry.setName(StringHelper.replace(entry.getName(), '\\', '/'));
                    addEntryPart(entry);
                }
            }
        } finally {
            // The iterator is disposed only if it implements IDisposable; every loop in this class
            // follows the same pattern.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // Classification runs only after every entry is in the map and the manifest reader has
        // received it, and addAllParts then walks the values in key order.
        ManifestReader.readManifest(parts);
        addAllParts(parts.getValues());
    }

    public final void addAllParts(IGenericList<ZipPart> parts) {
        Iterator iterator = parts.iterator();
        try {
            while (iterator.hasNext()) {
                addPart((ZipPart) iterator.next());
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Scans every entry with StringHelper.equals instead of a keyed lookup and copies the matches
     * out. When nothing matches, the result is an empty array.
     */
    public final ZipPart[] getPartsByName(String name) {
        List<ZipPart> copy = new List<ZipPart>();
        Iterator iterator = parts.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair pair = (KeyValuePair) iterator.next();
                if (StringHelper.equals((String) pair.getKey(), name)) {
                    copy.addItem((ZipPart) pair.getValue());
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return copy.toArray(new ZipPart[0]);
    }

    public final void addPart(ZipPart part) {
        // Dispatch happens in two levels. The ensureData value is looked up first, and only index
        // 0 ("text/xml") goes on to a file-name lookup at indices 7 to 11. For example, an XML
        // part named styles.xml hits index 10 and becomes automaticStylesPart. A later part with
        // the same file name overwrites the field, so the last one wins.
        switch (knownContentTypes.indexOf(part.ensureData())) {
            case 0:
                switch (knownContentTypes.indexOf(part.getFileName())) {
                    case 7:
                        mainPart = part;
                        break;

                    case 8:
                        // The name is lower-cased before the search. Both "Object 1/meta.xml" and
                        // "object 1/meta.xml" therefore go to the relationship table as xmlPart
                        // instead of replacing xmlBodyPart.
                        if (StringHelper.indexOf(StringHelper.toLowerCase(part.getName()), "object") == -1) {
                            xmlBodyPart = part;
                        } else {
                            int index = relationships.internPartName(part);
                            relationships.getEntry(index).xmlPart = part;
                        }
                        break;

                    case 9:
                        stylesPart = part;
                        break;

                    case 10:
                        if (StringHelper.indexOf(StringHelper.toLowerCase(part.getName()), "object") == -1) {
                            automaticStylesPart = part;
                        } else {
                            int index = relationships.internPartName(part);
                            relationships.getEntry(index).contentPart = part;
                        }
                        break;

                    case 11:
                        if (StringHelper.indexOf(StringHelper.toLowerCase(part.getName()), "object") == -1) {
                            metaPart = part;
                        } else {
                            int index = relationships.internPartName(part);
                            relationships.getEntry(index).stylePart = part;
                        }
                        break;

                }
                break;

            // Indices 1 to 6 are the image content types; they all fall through to one shared
            // branch.
            case 1:

            case 2:

            case 3:

            case 4:

            case 5:

            case 6:
                extraParts.addItem(part);
                break;

            // Values that are not in the table are ignored. XML parts whose file name is none of
            // the five at indices 7 to 11 are ignored too, because the inner switch has no
            // default.
            default:
                break;
        }
    }

    final void addEntryPart(ZipEntry2 entry) {
        ZipPart part = new ZipPart(this, entry);
        parts.addItem(part.getName(), part);
    }

    /**
     * Same as createPartWithData with null data.
     */
    public final ZipPart createPart(String name, String contentType) {
        return createPartWithData(name, contentType, null);
    }

    /**
     * The new part goes into the name map and is classified at once, so a new XML part can replace
     * one of the stored single-part fields.
     */
    public final ZipPart createPartWithData(String name, String contentType, byte[] data) {
        ZipPart part = new ZipPart(this, name, contentType, data);
        parts.addItem(part.getName(), part);
        addPart(part);
        return part;
    }

    /**
     * Indices 0 to 6 are compared against ensureData values and indices 7 to 11 against file
     * names. The case numbers in addPart depend on this exact order.
     */
    private static final KeywordTable knownContentTypes = new KeywordTable("text/xml", "image/png", "image/jpeg", "image/gif", "image/tiff", "image/x-emf", "image/x-wmf", "META-INF/manifest.xml", "meta.xml", "settings.xml", "styles.xml", "content.xml");

    public final void writeParts(WorkbookOutput output) {
        // Compression is switched off before any entry is created. Entries are written in key
        // order with leading and trailing slashes trimmed, so /content.xml is written as
        // content.xml.
        output.setCompression(false);
        Iterator iterator = parts.getValues().iterator();
        try {
            while (iterator.hasNext()) {
                ZipPart part = (ZipPart) iterator.next();
                ZipEntry2 added = output.createEntry(StringHelper.trimChars(part.getName(), new char[]{'/'}), null, part.getBytes());
                // Encrypted parts get method 0, which the zip format defines as stored, that is,
                // uncompressed.
                if (part.isEncrypted()) {
                    added.setMethod((short) 0);
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Builds a new office:document root in the office namespace and imports under it the children
     * of xmlBodyPart, then stylesPart, then automaticStylesPart. It then copies metaPart's root
     * attributes onto the root, appends metaPart's children, and saves the result to stream. Only
     * the first two parts are checked for null.
     */
    public final void bufferStream(Stream2 stream) {
        String ns = "urn:oasis:names:tc:opendocument:xmlns:office:1.0";
        XmlDocument xmlDoc = new XmlDocument();
        xmlDoc.setXmlResolver(null);
        xmlDoc.appendChild(xmlDoc.createXmlDeclaration("1.0", "utf-8", null));
        XmlElement root = xmlDoc.createElement("office:document", ns);
        root.setAttribute("mimetype", ns, "application/vnd.oasis.opendocument.presentation");
        xmlDoc.appendChild(root);
        // One document is reused for every load, and each load replaces its content. Both loops
        // after the metaPart load therefore read that part.
        XmlDocument tempXml = new XmlDocument();
        tempXml.setXmlResolver(null);
        if (getXmlBodyPart() != null) {
            tempXml.load(getXmlBodyPart().getStream());
            Iterator iterator = tempXml.getDocumentElement().getChildNodes().iterator();
            try {
                while (iterator.hasNext()) {
                    root.appendChild(xmlDoc.importNode((XmlNode) iterator.next(), true));
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        if (getStylesPart() != null) {
            tempXml.load(getStylesPart().getStream());
            Iterator iterator1 = tempXml.getDocumentElement().getChildNodes().iterator();
            try {
                while (iterator1.hasNext()) {
                    root.appendChild(xmlDoc.importNode((XmlNode) iterator1.next(), true));
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator1, IDisposable.class)) {
                    ((IDisposable) iterator1).dispose();
                }
            }
        }

        XmlNode stylesNode = null;
        tempXml.load(getAutomaticStylesPart().getStream());
        Iterator iterator2 = tempXml.getDocumentElement().getChildNodes().iterator();
        try {
            while (iterator2.hasNext()) {
                XmlNode node = (XmlNode) iterator2.next();
                // Remembers the imported office:automatic-styles node; if there are several, the
                // last one is kept.
                if (StringHelper.equalsElement("office:automatic-styles", node.getName())) {
                    stylesNode = root.appendChild(xmlDoc.importNode(node, true));
                } else {
                    root.appendChild(xmlDoc.importNode(node, true));
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator2, IDisposable.class)) {
                ((IDisposable) iterator2).dispose();
            }
        }

        tempXml.load(getMetaPart().getStream());
        Iterator iterator3 = tempXml.getDocumentElement().getAttributes().iterator();
        try {
            while (iterator3.hasNext()) {
                XmlAttribute attribute = (XmlAttribute) iterator3.next();
                // Attributes are copied by name and value only, without passing a namespace.
                root.setAttribute(attribute.getName(), attribute.getValue());
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator3, IDisposable.class)) {
                ((IDisposable) iterator3).dispose();
            }
        }

        Iterator iterator4 = tempXml.getDocumentElement().getChildNodes().iterator();
        try {
            while (iterator4.hasNext()) {
                XmlNode node = (XmlNode) iterator4.next();
                // If an automatic-styles node was found earlier, the children of metaPart's
                // office:automatic-styles are merged into that node instead of adding a second
                // such element. Otherwise the element is appended whole.
                if (stylesNode != null && StringHelper.equalsElement("office:automatic-styles", node.getName())) {
                    Iterator iterator5 = node.getChildNodes().iterator();
                    try {
                        while (iterator5.hasNext()) {
                            stylesNode.appendChild(xmlDoc.importNode((XmlNode) iterator5.next(), true));
                        }
                    } finally {
                        if (TypeHelper.isInstanceOf(iterator5, IDisposable.class)) {
                            ((IDisposable) iterator5).dispose();
                        }
                    }
                } else {
                    root.appendChild(xmlDoc.importNode(node, true));
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator4, IDisposable.class)) {
                ((IDisposable) iterator4).dispose();
            }
        }

        xmlDoc.save(stream);
    }

}
