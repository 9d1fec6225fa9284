/*
 * Reads an OpenDocument drawing, either a zipped package or a single flat XML document, and turns
 * its pages, styles and metadata into the library's drawing objects. detectAndLoad and
 * isStandAloneXmlFile check the input and its mimetype against the requested image type, read the
 * page size and, when given a document, store the source on it. load then calls loadPages, which
 * selects the draw:page nodes and runs loadStyles. The style elements collected there are shared
 * by collectStyles, findStyleByName and getObjectByName, so those need load to have run first.
 * getPageObjects and collectObjects build objects through OdfElementRegistry and the importer that
 * ElementMapperFactory picks for each object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgmeta.DocumentMetaImporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes.ShapeImporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.archive.ZipArchive;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.xml.XmlAttributeCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.xml.XmlDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.xml.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.xml.XmlNamespaceManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.xml.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.xml.XmlResolver;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.xml.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.OdfStyleParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.ShapeAttributeParser;
import com.belvovio.signature.internal.odf.imaging.mapping.ElementMapperFactory;
import com.belvovio.signature.internal.odf.imaging.mapping.OdfElementRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ArrayObject;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ValueTarget;
import com.belvovio.signature.internal.c.a.pd.internal.graphics10.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.graphics10.ExtendedProperties;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Disposable;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.pd.internal.io.ReadStream;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

public class OdgDocument {
    private static final String globalStylesFileName = "styles.xml";
    private static final String pageContentFileName = "content.xml";
    private static final String stylesNamespace = "urn:oasis:names:tc:opendocument:xmlns:style:1.0";
    private static final String stylesPrefix = "style";
    private static final String officeNamespace = "urn:oasis:names:tc:opendocument:xmlns:office:1.0";
    private static final String officePrefix = "office";
    /**
     * Open archive for a zipped package, kept open for later entry reads; it stays null for a flat
     * document.
     */
    private ZipArchive packageReader;
    /**
     * Objects built by getObjectByName, keyed by the name as passed in; names that found nothing
     * are not stored, so they are searched again on every call.
     */
    private final Dictionary2<String, ArrayObject> objectCache = new Dictionary2();
    /**
     * draw:page nodes selected by loadPages; while this is null, getPageCount gives 0 and
     * getPageObjects gives null.
     */
    private XmlAttributeCollection drawPages;
    /**
     * Child nodes of office:styles followed by those of office:automatic-styles, in that order;
     * assigned only in loadStyles, so the style lookups hit a null list if load was never run.
     */
    private ObjectList<ContentNode> styleElements;
    // 0: zipped package, 1: flat XML document
    private int documentKind;
    /**
     * Parsed flat document; every readXmlEntry call returns it when documentKind is 1.
     */
    private XmlDocument contentDocument;
    /**
     * Style state parsed from the "textbody" style chain during loadStyles.
     */
    private GraphicsState drawingContent;
    private int pageWidth;
    private int pageHeight;

    public GraphicsState getDrawingContent() { return drawingContent; }

    public void setDrawingContent(GraphicsState value) { drawingContent = value; }

    public int getPageWidth() { return pageWidth; }

    public int getPageHeight() { return pageHeight; }

    public int getPageCount() { return drawPages != null ? drawPages.size() : 0; }

    /**
     * Builds only the page element itself: the registry creates a root object for the page's
     * element name and its importer fills it from the page node. Returns null when there are no
     * pages or pageNumber is past the last index (for 3 pages, 3 or more), and an empty array when
     * the registry or factory yields nothing for the page.
     */
    public FormulaDefinition[] getPageObjects(int pageNumber) {
        FormulaDefinition rootObject = null;
        if (drawPages != null) {
            if (drawPages.size() - 1 >= pageNumber) {
                ObjectList<FormulaDefinition> objects = new ObjectList();
                ContentNode currentPage = drawPages.getItem(pageNumber);
                rootObject = OdfElementRegistry.createElement(currentPage.getName(), null);
                if (rootObject != null) {
                    ShapeImporter factory = ElementMapperFactory.createMapper(rootObject);
                    if (factory != null) {
                        factory.importElement(this, rootObject, currentPage);
                        objects.addItem(rootObject);
                    }
                }
                return (FormulaDefinition[]) objects.toArray(new FormulaDefinition[]{});
            }
        }
        return null;
    }

    /**
     * Turns each node of the collection, in order, into an object appended to objects; nodes with
     * no registered object or no importer are skipped silently. Element objects are created with
     * parentObject passed to the registry, whereas text nodes become a fresh ValueTarget without
     * it.
     */
    public void collectObjects(XmlAttributeCollection nodes, ObjectList<FormulaDefinition> objects, FormulaDefinition parentObject) {
        Iterator iterator = nodes.iterator();
        try {
            while (iterator.hasNext()) {
                ContentNode node = (ContentNode) iterator.next();
                // node type 3 is a text node
                FormulaDefinition currentObject = node.getNodeType() == 3
                        ? new ValueTarget()
                        : OdfElementRegistry.createElement(node.getName(), parentObject);
                if (currentObject != null) {
                    ShapeImporter factory = ElementMapperFactory.createMapper(currentObject);
                    if (factory != null) {
                        factory.importElement(this, currentObject, node);
                        objects.addItem(currentObject);
                    }
                }
            }
        } finally {
            // Iterators that are Disposable are released here even when an importer throws; the
            // same pattern closes every loop below.
            if (TypeHelper.isInstance(iterator, Disposable.class)) ((Disposable) (iterator)).dispose();
        }
    }

    /**
     * Returns true only when the input matches the requested type and a usable page size was
     * found; a flat XML input is tried first, and only otherwise is the stream read as a zip
     * package. When document is non-null, its size, kind and reader are set as soon as the
     * mimetype matches, even if the page size check then fails, which lets load still go on.
     */
    public static boolean detectAndLoad(BaseStream input, long imageType, OdgDocument document) {
        if (isStandAloneXmlFile(input, imageType, document)) return true;
        ZipArchive reader = new ZipArchive(input);

        try {
            if (!reader.isValid())
                return false;
            String mimeTypePath = "mimetype";
            boolean hasStyles = reader.containsEntry(globalStylesFileName);
            // content.xml is only looked up when there is no styles.xml
            boolean hasDocumentPart = hasStyles || reader.containsEntry(pageContentFileName);
            boolean hasMimeType = reader.containsEntry(mimeTypePath);
            if (!hasDocumentPart || !hasMimeType) return false;
            String mimetype;
            // The mimetype entry's bytes are decoded whole and must equal the expected string
            // exactly, so any extra trailing characters make the check fail.
            MemoryStream2 ms = reader.openEntry(mimeTypePath);
            try {
                mimetype = Encoding2.getInstance().decode(ms.toArray());
            } finally {
                ms.dispose();
            }

            switch ((int)imageType) {
                case 131072: // OpenDocument graphics
                    if (!"application/vnd.oasis.opendocument.graphics".equals(mimetype)) return false;
                    break;
                case 2097152: // OpenDocument graphics template
                    if (!"application/vnd.oasis.opendocument.graphics-template".equals(mimetype)) return false;
                    break;
                default:
                    return false;
            }

            float[] pageWidth = new float[]{0f}, pageHeight = new float[]{0f};
            // With no styles.xml the size stays 0 by 0 and the result is still true, since
            // readPageSizeFromPackage is only called when hasStyles holds.
            boolean result = !hasStyles || readPageSizeFromPackage(reader, pageWidth, pageHeight);

            if (document != null) {
                // page size is given in centimetres
                document.pageWidth = TypeHelper.toInt(MathUtils.round(pageWidth[0] * 39.4f));
                document.pageHeight = TypeHelper.toInt(MathUtils.round(pageHeight[0] * 39.4f));
                document.documentKind = 0;
                document.packageReader = reader;
            }

            return result;
        } finally {
            // The archive stays open only when it has been handed to document; in every other
            // case, including the early returns, it is closed here.
            if (document == null || document.packageReader != reader) reader.close();
        }
    }

    /**
     * Accepts a flat XML document: the text must begin with an XML declaration and then reach
     * <office:document, after which the stream is parsed and the document element is checked for
     * the office namespace and a mimetype matching imageType. Any exception thrown while scanning,
     * parsing or reading attributes is caught and turned into false.
     */
    private static boolean isStandAloneXmlFile(BaseStream input, long imageType, OdgDocument document) {
        String mimetype;
        // stays 0 until the document element has been found
        long position = 0;
        try {
            // Both scans start from the stream's current position and advance only localOffset;
            // scanForToken puts the stream back each time, so the second scan continues right
            // after the declaration token.
            long[] localOffset = new long[] {input.getPosition()};
            if (!scanForToken(input, "<?xml version=", true, localOffset)) {
                return false;
            }
            if (!scanForToken(input, "<office:document", false, localOffset)) {
                return false;
            }
            // Since the scans restore the stream, this is the position the method was entered
            // with, and the parse below starts from there.
            position = input.getPosition();
            XmlDocument xdoc = new XmlDocument();
            xdoc.setResolver((XmlResolver) null);
            xdoc.load(input);
            // The scans require the XML declaration first and <office:document as the next tag, so
            // item 0 is the declaration and item 1 the document element.
            ContentNode node = xdoc.getChildNodes().getItem(1);
            if (node == null) {
                return false;
            }
            String ns = "urn:oasis:names:tc:opendocument:xmlns:office:1.0";
            if (!ns.equals(node.getAttributes().getAttribute("xmlns:office").getValue())) {
                return false;
            }
            mimetype = node.getAttributes().getAttribute("office:mimetype").getValue();
            switch ((int)imageType) {
                case 131072: // OpenDocument graphics
                    if (!"application/vnd.oasis.opendocument.graphics".equals(mimetype)) return false;
                    break;
                case 2097152: // OpenDocument graphics template
                    if (!"application/vnd.oasis.opendocument.graphics-template".equals(mimetype)) return false;
                    break;
                default:
                    return false;
            }

            float pageWidth[] = new float[]{0}, pageHeight[] = new float[]{0};
            // Unlike the package path, a missing page-layout-properties element makes the result
            // false here.
            boolean result = readPageSizeFromContent(xdoc, pageWidth, pageHeight);

            if (document != null) {
                document.pageWidth = TypeHelper.toInt(MathUtils.round(pageWidth[0] * 39.4f));
                document.pageHeight = TypeHelper.toInt(MathUtils.round(pageHeight[0] * 39.4f));
                document.documentKind = 1;
                document.contentDocument = xdoc;
            }

            return result;
        }
        catch (Throwable e) {
            return false;
        } finally {
            // After the scans have passed this rewinds to the entry position; if a scan fails or
            // throws, position is still 0 and the stream is rewound to the start.
            input.setPosition(position);
        }
    }

    /**
     * Goes on to loadPages whenever detection stored a source on this object, even if
     * detectAndLoad returned false because no page size was read; it stops only when nothing was
     * stored. The result is true only when at least one draw:page was found.
     */
    public final boolean load(BaseStream stream, long type) {
        boolean detected = OdgDocument.detectAndLoad(stream, type, this);
        if (!detected && packageReader == null && contentDocument == null) return false;
        return loadPages();
    }

    /**
     * Fills styleNode with the attributes of the named style and its parent chain; nothing happens
     * when no style elements were collected. The namespace manager uses the first element's owner
     * document name table so that style:* resolves in selectNodes.
     */
    public void collectStyles(String name, ObjectList<XmlNode> styleNode, int elementKind) {
        if (styleElements.size() > 0) {
            XmlNamespaceManager nsman = new XmlNamespaceManager(styleElements.get_Item(0).getOwnerDocument().getNameTable());
            nsman.addNamespace(stylesPrefix, stylesNamespace);
            collectStyleDescendants(name, styleNode, nsman, elementKind);
        }
    }

    /**
     * Linear search in collection order, so a global style wins over an automatic style carrying
     * the same attribute value; returns null when none matches.
     */
    public ContentNode findStyleByName(String attributeName, String value) {
        Iterator iterator = styleElements.iterator();
        try {
            while (iterator.hasNext()) {
                ContentNode node = (ContentNode) iterator.next();
                if (StringUtils.equals(ShapeAttributeParser.getAttributeText(node.getAttributes(), attributeName), value)) {
                    return node;
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, Disposable.class)) ((Disposable) (iterator)).dispose();
        }
        return null;
    }

    /**
     * Builds an ArrayObject from the element whose draw:name matches and caches it under the given
     * name, so a second call returns the same instance. Unlike page objects, a missing importer
     * here throws instead of being skipped.
     */
    public ArrayObject getObjectByName(String name) {
        if (!objectCache.containsKey(name)) {
            ContentNode rootNode = findDrawElementByName(name);
            ArrayObject rootObject;
            if (rootNode != null) {
                rootObject = new ArrayObject(null);
                ShapeImporter factory = ElementMapperFactory.createMapper(rootObject);
                if (factory == null) {
                    throw new ArgumentNullException("OdObjectReader");
                }
                factory.importElement(this, rootObject, rootNode);
                objectCache.addItem(name, rootObject);
                return rootObject;
            }
            return null;
        } else {
            return objectCache.get_Item(name);
        }
    }

    /**
     * Works only for a zipped package; for a flat document packageReader is null.
     */
    public MemoryStream2 openPackageEntry(String filePath) {
        return packageReader.openEntry(filePath);
    }

    /**
     * For a package, //office:* lists office elements in document order and item 1, the one after
     * the first, is imported; fewer than two gives the empty result. For a flat file the first
     * office:meta element is used.
     */
    public ExtendedProperties readMetadata() {
        ExtendedProperties meta = new ExtendedProperties(null);
        XmlAttributeCollection nodes = null;
        if (documentKind == 0) {
            nodes = selectPackageNodes(packageReader, "meta.xml", officePrefix, officeNamespace, "//" + officePrefix + ":*");
            if (nodes.size() < 2)
                return meta;
        } else {
            nodes = selectXmlNodes(contentDocument, officePrefix, officeNamespace, "//" + officePrefix + ":meta");
        }
        if (nodes != null) {
            DocumentMetaImporter importer = new DocumentMetaImporter();
            importer.importContent(this, meta, nodes.getItem(documentKind == 0 ? 1 : 0));
        }
        return meta;
    }

    /**
     * For a flat document the file name is ignored and the single parsed document is returned, so
     * styles and content both come from it. For a package a missing entry gives null and a present
     * one is parsed anew on each call.
     */
    private XmlDocument readXmlEntry(String fileName) {
        if (documentKind == 1) {
            return contentDocument;
        }
        if (packageReader.containsEntry(fileName)) {
            MemoryStream2 ms = packageReader.openEntry(fileName);
            try {
                XmlDocument xdoc = new XmlDocument();
                xdoc.setResolver((XmlResolver) null);
                xdoc.load(ms);
                return xdoc;
            } finally {
                ms.dispose();
            }
        }
        return null;
    }

    /**
     * Styles are loaded after the pages are selected; for a package, content.xml is parsed
     * separately by each of the two reads.
     */
    private boolean loadPages() {
        XmlDocument xdoc = readXmlEntry(pageContentFileName);
        drawPages = selectXmlNodes(xdoc, "draw", "urn:oasis:names:tc:opendocument:xmlns:drawing:1.0", "//draw:page");
        loadStyles();

        return drawPages != null && drawPages.size() > 0;
    }

    /**
     * Searches the collected style elements, not the pages, for the first whose draw:name equals
     * the normalized name; getObjectByName is its only caller.
     */
    private ContentNode findDrawElementByName(String name) {
        String trimmedName = StringUtils.normalize(name);

        Iterator iterator = styleElements.iterator();
        try {
            while (iterator.hasNext()) {
                ContentNode node = (ContentNode) iterator.next();
                if (StringUtils.equals(ShapeAttributeParser.getAttributeText(node.getAttributes(), "draw:name"), trimmedName)) {
                    return node;
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, Disposable.class)) ((Disposable) (iterator)).dispose();
        }
        return null;
    }

    /**
     * Global styles are added before automatic ones and every lookup returns its first match, so a
     * global style shadows an automatic one with the same name. In a package only the automatic
     * styles of content.xml are read, not those of styles.xml.
     */
    private void loadStyles() {
        styleElements = new ObjectList();
        XmlDocument xdoc = readXmlEntry(globalStylesFileName);
        if (xdoc != null) {
            XmlAttributeCollection stylesNodes = selectXmlNodes(xdoc, officePrefix, officeNamespace, "//" + officePrefix + ":styles");
            collectStyleNodes(stylesNodes);
        }
        xdoc = readXmlEntry(pageContentFileName);
        XmlAttributeCollection autoStylesNodes = selectXmlNodes(xdoc, officePrefix, officeNamespace, "//" + officePrefix + ":automatic-styles");
        collectStyleNodes(autoStylesNodes);

        ObjectList<XmlNode> stylesList = new ObjectList();
        // The document-wide drawing state comes from the "textbody" style and its parents,
        // collected with element kind 1.
        collectStyles("textbody", stylesList, 1);
        drawingContent = OdfStyleParser.parseStyle(stylesList, null, this);
    }

    /**
     * Flattens the containers: each child node of each container is appended in order, and a null
     * or empty collection adds nothing.
     */
    private void collectStyleNodes(XmlAttributeCollection nodes) {
        if (nodes != null && nodes.size() > 0) {
            Iterator iterator = nodes.iterator();
            try {
                while (iterator.hasNext()) {
                    ContentNode node = (ContentNode) iterator.next();
                    for (int i = 0; i < node.getChildNodes().size(); i++) {
                        styleElements.addItem(node.getChildNodes().getItem(i));
                    }
                }
            } finally {
                if (TypeHelper.isInstance(iterator, Disposable.class)) ((Disposable) (iterator)).dispose();
            }
        }
    }

    /**
     * Returns false when styles.xml has no page-layout-properties element or either dimension is
     * not positive; only the first layout element is read, with "cm" passed as the unit. Without
     * styles.xml it falls back to A4 and returns true.
     */
    private static boolean readPageSizeFromPackage(ZipArchive odDocumentPackage, float[] pageWidth, float[] pageHeight) {
        pageWidth[0] = 0;
        pageHeight[0] = 0;
        if (odDocumentPackage.containsEntry(globalStylesFileName)) {
            XmlAttributeCollection layoutNodes = selectPackageNodes(odDocumentPackage, globalStylesFileName, stylesPrefix, stylesNamespace, "//" + stylesPrefix + ":page-layout-properties");
            if (layoutNodes != null && layoutNodes.size() > 0) {
                pageWidth[0] = ShapeAttributeParser.getFloatAttribute(layoutNodes.getItem(0).getAttributes(), "fo:page-width", "cm");
                pageHeight[0] = ShapeAttributeParser.getFloatAttribute(layoutNodes.getItem(0).getAttributes(), "fo:page-height", "cm");
            } else {
                return false;
            }
        } else {
            // A4 size in centimetres
            pageWidth[0] = 21.0f;
            pageHeight[0] = 29.7f;
        }
        return pageWidth[0] > 0 && pageHeight[0] > 0;
    }

    /**
     * The A4 defaults are replaced by the first layout element when there is one; otherwise the
     * method returns false while leaving A4 in the arrays, which isStandAloneXmlFile still stores
     * on the document.
     */
    private static boolean readPageSizeFromContent(XmlDocument xdoc, float[] pageWidth, float[] pageHeight) {
        boolean result;
        // A4 size in centimetres
        pageWidth[0] = 21.0f;
        pageHeight[0] = 29.7f;
        XmlAttributeCollection layoutNodes = selectXmlNodes(xdoc, stylesPrefix, stylesNamespace, "//" + stylesPrefix + ":page-layout-properties");
        if (layoutNodes != null && layoutNodes.size() > 0) {
            pageWidth[0] = ShapeAttributeParser.getFloatAttribute(layoutNodes.getItem(0).getAttributes(), "fo:page-width", "cm");
            pageHeight[0] = ShapeAttributeParser.getFloatAttribute(layoutNodes.getItem(0).getAttributes(), "fo:page-height", "cm");
            result = pageWidth[0] > 0 && pageHeight[0] > 0;
        } else {
            return false;
        }
        return result;
    }

    /**
     * Parses one package entry and selects nodes from it; the entry stream is disposed even when
     * parsing throws.
     */
    private static XmlAttributeCollection selectPackageNodes(ZipArchive odDocumentPackage, String fileName, String prefix, String ns, String xpath) {
        MemoryStream2 ms = odDocumentPackage.openEntry(fileName);
        try {
            return selectStreamNodes(ms, prefix, ns, xpath);
        } finally {
            ms.dispose();
        }
    }

    private static XmlAttributeCollection selectStreamNodes(BaseStream predefineStream, String prefix, String ns, String xpath) {
        XmlDocument xdoc = new XmlDocument();
        xdoc.setResolver((XmlResolver) null);
        xdoc.load(predefineStream);
        return selectXmlNodes(xdoc, prefix, ns, xpath);
    }

    /**
     * Binds prefix to ns so the XPath can use it; returns null rather than an empty collection
     * when there is no document or navigator, so callers test for null.
     */
    private static XmlAttributeCollection selectXmlNodes(XmlDocument xdoc, String prefix, String ns, String xpath) {
        XmlAttributeCollection nodes = null;
        if (xdoc != null && xdoc.getNavigator() != null) {
            XmlNamespaceManager nsman = new XmlNamespaceManager(xdoc.getNameTable());
            nsman.addNamespace(prefix, ns);
            nodes = xdoc.getNavigator().selectNodes(xpath, nsman);
        }
        return nodes;
    }

    /**
     * Finds the first style element whose style:name equals name, takes the attributes of its
     * first style:* child, and adds only names not yet in styleNode; then the parent-style-name
     * chain is followed recursively. Because the derived style is handled before its parent and
     * existing names are kept, the derived value wins: if A sets fo:color and its parent B sets
     * fo:color and fo:font-size, the list gets A's color and B's font size. An element with no
     * style:* child is passed over and the search goes on.
     */
    private void collectStyleDescendants(String name, ObjectList<XmlNode> styleNode, XmlNamespaceManager nsman, int elementKind) {
        String path1 = stylesPrefix + ":name";
        String path2 = stylesPrefix + ":*";
        XmlElement elem;
        Iterator iterator = styleElements.iterator();
        try {
            while (iterator.hasNext()) {
                ContentNode element = (ContentNode) iterator.next();
                if (StringUtils.equals(ShapeAttributeParser.getAttributeText(element.getAttributes(), path1), name)) {
                    XmlAttributeCollection nodes = element.selectNodes(path2, nsman);
                    elem = null;
                    if (nodes != null && nodes.size() > 0) {
                        elem = nodes.getItem(0).getAttributes();
                    }
                    if (elem != null) {
                        int i;
                        int n = elem.size();
                        for (i = 0; i < n; i++) {
                            String attrName = elem.item(i).getName();
                            boolean found = false;
                            Iterator existingIterator = styleNode.iterator();
                            try {
                                while (existingIterator.hasNext()) {
                                    if (StringUtils.equals(attrName, ((XmlNode) existingIterator.next()).getName())) {
                                        found = true;
                                        break;
                                    }
                                }
                            } finally {
                                if (TypeHelper.isInstance(existingIterator, Disposable.class)) ((Disposable) (existingIterator)).dispose();
                            }
                            if (!found) {
                                styleNode.addItem(elem.item(i));
                                collectChildStyles(element, styleNode, elementKind);
                            }
                        }

                        String parent = ShapeAttributeParser.getAttributeText(element.getAttributes(), stylesPrefix + ":parent-style-name");
                        if (!StringUtils.isNullOrEmpty(parent)) {
                            collectStyleDescendants(parent, styleNode, nsman, elementKind);
                        }
                        // Stops after the first matching style that had properties, so later
                        // elements with the same name are never read.
                        return;
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, Disposable.class)) ((Disposable) (iterator)).dispose();
        }
    }

    /**
     * Appends every attribute of every descendant of xmlNode, depth first, without checking for
     * names already present; nodes without an attribute collection are skipped along with their
     * subtrees.
     */
    private void collectChildStyles(ContentNode xmlNode, ObjectList<XmlNode> styleNode, int elementKind) {
        Iterator iterator = xmlNode.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                ContentNode child = (ContentNode) iterator.next();
                if (child.getAttributes() == null)
                    continue;
                // list styles are only taken for element kind 2
                if (elementKind != 2 && "text:list-style".equals(child.getName()))
                    continue;
                Iterator attributes = child.getAttributes().iterator();
                while (attributes.hasNext()) {
                    styleNode.addItem((XmlNode) attributes.next());
                }

                collectChildStyles(child, styleNode, elementKind);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, Disposable.class)) ((Disposable) (iterator)).dispose();
        }
    }

    /**
     * Reads from byte offset position[0] one character at a time, skipping characters that
     * isTokenChar rejects, until it meets the token's first character; then it reads the remaining
     * token.length() - 1 characters at once and compares the whole buffer. One mismatch therefore
     * ends the scan with false instead of searching further. In strict mode any other accepted
     * character before the token also fails. position[0] is advanced by the bytes of every
     * character consumed, and the stream is always put back where it was.
     */
    private static boolean scanForToken(BaseStream stream, String token, boolean strict, long[] position) {
        long startPos = stream.getPosition();
        long[] localOffset = new long[] {position[0]};

        try {
            stream.setPosition(localOffset[0]);
            Encoding2 encoding = Encoding2.getInstance();
            ReadStream reader = new ReadStream(stream, encoding);
            char[] buffer = new char[token.length()];
            char c = token.charAt(0);
            int count = 1, bufferOffset = 0;
            boolean endOfFile = reader.read(buffer, bufferOffset, count) != count;

            while (!endOfFile) {
                // Adding the byte count of the characters just read keeps localOffset a byte
                // position in the stream, which the next scan starts from.
                localOffset[0] += encoding.getByteCount(buffer, bufferOffset, count);
                if (bufferOffset != 0) {
                    // Reached on the pass after the rest of the token was read; for
                    // "<office:document", the 15 characters after '<' fill buffer[1..15] and the
                    // whole buffer is compared.
                    return StringUtils.equals(StringUtils.fromChars(buffer), token);
                }
                // other characters are skipped
                if (isTokenChar(buffer[0])) {
                    if (buffer[0] != c) {
                        if (strict) return false;
                    } else {
                        // first character matched: read the rest of the token at once
                        bufferOffset = 1;
                        count = token.length() - 1;
                    }
                }

                // A short read means end of file; it ends the loop and the method returns false.
                endOfFile = reader.read(buffer, bufferOffset, count) != count;
            }
        } catch (Throwable e) {
            return false;
        } finally {
            position[0] = localOffset[0];
            stream.setPosition(startPos);
        }
        return false;
    }

    /**
     * Characters outside these classes are skipped by scanForToken without being compared and
     * without breaking a strict scan.
     */
    private static boolean isTokenChar(char ch) {
        return CharUtils.isWhitespace(ch) || CharUtils.isLetter(ch) || CharUtils.isDigit(ch) || CharUtils.isPunctuation(ch);
    }
}
