/*
 * XmlMapping binds a structured document tag to XML nodes chosen by an XPath and prefix mappings.
 * The nodes come from a custom XML part, or from XML built on the fly from the built-in core or
 * extended document properties. selectNodes is the common read path. validate and applyMapping
 * push node text into the tag according to its SDT type, and setValue and writeValues push a value
 * back into the part data or a document property. The bound part is held either resolved in
 * customXmlPart or as pendingStoreItemId, which getCustomXmlPart resolves later; cloneFor turns a
 * resolved part back into a pending id.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ConditionContext;
import com.belvovio.signature.internal.document.layout.internal.DocEventsWriter;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.ImageInfo;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.OrderedStringMap;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import java.util.ArrayList;

/**
 * Binds the content of a structured document tag to XML data.
 */
public class XmlMapping implements Cloneable {
    // Maps core property element names to built-in document property names.
    private static OrderedStringMap builtInPropertyNames;
    /**
     * Last stored value for comparison in isOutOfSync; a null or empty value always counts as out
     * of sync there.
     */
    private String cachedValue;

    private String xPath = "";
    private String prefixMappings = "";
    /**
     * Store item id kept while no part is resolved. setMappingParts and setStoreItemId set it to
     * "" once a part resolves, and getCustomXmlPart sets it to null; hasText treats both the same.
     */
    private String pendingStoreItemId;
    /**
     * When non-null, its id takes precedence over pendingStoreItemId in getStoreItemId, so the two
     * fields together decide which source selectNodes reads.
     */
    private CustomXmlPart customXmlPart;
    private StructuredDocumentTag tag;

    // Initializes an xml mapping for the given structured document tag.
    XmlMapping(StructuredDocumentTag tag) {
        this.tag = tag;
    }

    static {
        // Keys are the local names that getPropertyName cuts from the last XPath step, and values
        // are names passed to getBuiltInDocumentProperties().get; for example "creator" becomes
        // "Author".
        builtInPropertyNames = new OrderedStringMap(false);
        builtInPropertyNames.add("title", "Title");
        builtInPropertyNames.add("subject", "Subject");
        builtInPropertyNames.add("creator", "Author");
        builtInPropertyNames.add("keywords", "Keywords");
        builtInPropertyNames.add("description", "Comments");
        builtInPropertyNames.add("category", "Category");
        builtInPropertyNames.add("contentStatus", "ContentStatus");
    }

    /**
     * The arguments are checked first, so a null part throws before the SDT type check. The
     * mapping is stored before isMapped runs the XPath, so a false result still leaves the mapping
     * in place when the XPath selects nothing.
     */
    public boolean setMapping(CustomXmlPart customXmlPart, String xPath, String prefixMapping) throws Exception {
        ObjectUtil.checkNotNullOrEmpty(xPath, "xPath");
        ObjectUtil.checkNotNull(customXmlPart, "customXmlPart");
        if (tag.getSdtType() != 7 && tag.getSdtType() != 8 && tag.getSdtType() != 2) {
            // Passing "" makes setMappingParts skip the part lookup; the part assigned on the next
            // line then supplies the store item id through getStoreItemId.
            setMappingParts("", xPath, prefixMapping);
            this.customXmlPart = customXmlPart;
            return isMapped();
        }
        throw new IllegalStateException("Cannot map a structured document tag of this type to XML data.");
    }

    /**
     * Clearing all four fields makes isEmpty return true, so getValue returns null and writeValues
     * throws until a new mapping is set.
     */
    public void delete() {
        prefixMappings = "";
        xPath = "";
        pendingStoreItemId = "";
        customXmlPart = null;
    }

    /**
     * The copy is shallow and is rebound to the new tag. A resolved part is replaced by its id, so
     * the clone looks the part up again in its own tag's document when getCustomXmlPart or
     * reloadCustomXmlPart is called. A pending id is copied unchanged.
     */
    final XmlMapping cloneFor(StructuredDocumentTag tag) {
        XmlMapping mapping = (XmlMapping) memberwiseClone();
        mapping.tag = tag;
        if (customXmlPart != null) {
            mapping.pendingStoreItemId = customXmlPart.getId();
            mapping.customXmlPart = null;
        }
        return mapping;
    }

    final void reloadCustomXmlPart() {
        // If the lookup fails the field becomes null, and getStoreItemId then falls back to
        // whatever pendingStoreItemId holds.
        customXmlPart = findCustomXmlPart(getStoreItemId());
    }

    /**
     * Sets the store item id, XPath and prefix mappings of this mapping.
     */
    final void setMappingParts(String storeItemId, String xPath, String prefixMappings) {
        this.prefixMappings = prefixMappings;
        this.xPath = xPath;
        // A null or empty id skips the lookup. For example, "{X}" with no part of that id in the
        // document leaves customXmlPart null and pendingStoreItemId "{X}"; a found part clears the
        // pending id to "".
        this.customXmlPart = StringUtil2.hasText(storeItemId) ? this.findCustomXmlPart(storeItemId) : null;
        this.pendingStoreItemId = this.customXmlPart == null ? storeItemId : "";
    }

    final void setXPath(String xPath) {
        this.xPath = xPath;
    }

    /**
     * Returns the text of the first selected node, with no cache. It returns null for an empty
     * mapping or an XPath that selects nothing.
     */
    final String getValue() throws Exception {
        ArrayList<org.w3c.dom.Node> nodes;
        if (!isEmpty() && (nodes = selectNodes(null)).size() > 0) {
            return nodes.get(0).getTextContent();
        }
        return null;
    }

    final void setValue(String value) throws Exception {
        // writeValues requires the node count to equal the list size, so a single value can be
        // written only when the XPath selects exactly one node.
        ArrayList<String> values = new ArrayList<>();
        ListUtil.add(values, value);
        writeValues(values);
    }

    /**
     * There are two targets. For a custom part, the nodes are re-read from the part data with no
     * cache, given the new text, and serialized back into the part. For core or extended
     * properties, the first value is written to the built-in property that getPropertyName names.
     */
    private void writeValues(ArrayList<String> values) throws Exception {
        if (this.isEmpty()) {
            throw new IllegalStateException("XML mapping is not defined.");
        } else {
            Document doc = tag.getOwnerDocument();

                if (!isCoreProperties() && !isExtendedProperties()) {
                    // The part is looked up by getStoreItemId, which prefers the resolved part's
                    // id over the pending one.
                    CustomXmlPart part = doc.getCustomXmlParts().getById(getStoreItemId());
                    if (part == null) {
                        throw new IllegalStateException("Custom XML part is not found.");
                    } else {
                        ArrayList<org.w3c.dom.Node> nodes = SmartTagReader.readSmartTagNodes(
                                part.getData(), this.getXPath(), getPrefixMappings(), this.getStoreItemId(), null);
                        if (nodes.size() != values.size()) {
                            throw new IllegalStateException("Incorrect XML nodes count.");
                        } else {
                            // In that namespace each node gets the value at the same index;
                            // otherwise only the first node is written, even though the counts
                            // matched.
                            if (SmartTagReader.isPartnerControlsNamespace(nodes)) {
                                for (int i = 0; i < nodes.size(); ++i) {
                                    nodes.get(i).setTextContent(values.get(i));
                                }
                            } else {
                                nodes.get(0).setTextContent(values.get(0));
                            }

                            // All selected nodes share one owner DOM, so writing the first node's
                            // owner document captures every change; setData then replaces the
                            // part's bytes with the edited XML.
                            MemoryStream2 stream = new MemoryStream2();
                            ConditionContext.writeTo(nodes.get(0).getOwnerDocument(), stream);
                            part.setData(stream.toArray());
                        }
                    }
                } else {
                    // Returns null for a core property whose local name is not in
                    // builtInPropertyNames, which leads to the exception below.
                    String propName = this.getPropertyName();
                    if (!StringUtil2.hasText(propName)) {
                        throw new IllegalStateException("Cannot find document property.");
                    } else {
                        doc.getBuiltInDocumentProperties().get(propName).setValue(values.get(0));
                    }
                }

        }
    }

    /**
     * Updates the owning structured document tag from its bound XML data.
     */
    final boolean validate() throws Exception {
        // A fresh cache means no tags are pre-marked, so selectNodes may fall back to scanning all
        // custom XML parts.
        return this.validateWith(new XmlPartCache());
    }

    /**
     * Updates the owning structured document tag from its bound XML data, using the given cache.
     */
    final boolean validateWith(XmlPartCache cache) throws Exception {
        DocumentHandle doc = new DocumentHandle(tag.getDocument());
        // The handle is disposed in the finally block, so it is released even when applyMapping
        // throws.
        try {
            return applyMapping(tag, cache);
        } finally {
            doc.dispose();
        }
    }

    final int countNodes() throws Exception {
        // Runs the full selection with no cache; isMapped relies on this count.
        return this.selectNodes(null).size();
    }

    /**
     * Returns true when the tag was updated or there is nothing to do. It returns false when the
     * mapping cannot apply, the value is unchanged for types 11 and 12, or the SDT type is not
     * handled. The early exits run in order: no mapping, empty mapping, missing XPath, same
     * binding as the parent, then invalid for binding.
     */
    private static boolean applyMapping(StructuredDocumentTag tag, XmlPartCache partCache) throws Exception {
        if (!tag.hasXmlMapping()) {
            return true;
        }

        if (tag.getXmlMapping().isEmpty()) {
            return true;
        }

        if (!StringUtil2.hasText(tag.getXmlMapping().getXPath())) {
            return false;
        }

        // A tag bound to the same data as its parent tag is left to the parent
        if (tag.getParentNode().getNodeType() == 28) {
            // The cast relies on the node type check just above. The parent's mapping is read
            // without a null check, so this path assumes a parent of that type always has a
            // mapping object.
            StructuredDocumentTag parent = (StructuredDocumentTag) tag.getParentNode();
            if (StringUtil.areEqual(tag.getXmlMapping().getXPath(), parent.getXmlMapping().getXPath())
                    &&
                    StringUtil.areEqual(tag.getXmlMapping().getPrefixMappings(), parent.
                            getXmlMapping().getPrefixMappings())) {
                return true;
            }
        }
        if (!tag.isValidForBinding()) {
            return false;
        }

        if (tag.isRepeating()) {
            // Repeating tags are handled entirely by TagBinding and skip the per-type logic below.
            return TagBinding.process(tag);
        } else {
            ArrayList<org.w3c.dom.Node> nodes = tag.getXmlMapping().selectNodes(partCache);
            if (nodes.size() > 0) {
                // Text is taken over all selected nodes, not only the first, before it is compared
                // or applied.
                String nodeText = SmartTagReader.getNodeText(nodes);

                // A false result here means nothing changed. It only occurs for types 11 and 12
                // whose current text is non-empty and whose raw value already equals the node
                // text.
                if (isSameValue(tag, nodeText)) {
                    return false;
                }

                // Empty node text switches the tag to its placeholder and returns before any
                // type-specific content is touched.
                if (!StringUtil2.hasText(nodeText)) {
                    if (!tag.isShowingPlaceholderText()) {
                        MergeUtil.setShowPlaceholder(tag, true);
                    }
                    return true;
                }

                switch (tag.getSdtType()) {
                    case 4:
                    case 5: {
                        // Select the list item whose value matches the node text
                        SdtListContainer listContainer = (SdtListContainer) tag.getListContainer();
                        SdtListItemCollection listItems = listContainer.getListItems();

                        // On a match the tag shows the item's display text, not the stored value.
                        // For example, an item with value "1" and display "Yes" sets the text to
                        // "Yes" and makes that item the selected value.
                        int index = listItems.findItemIndex(nodeText);
                        if (index >= 0) {
                            MergeUtil.setText(tag, listItems.get(index).getDisplayText());
                            listItems.setSelectedValue(listItems.get(index));
                            listItems.clearSelection(null);
                            return true;
                        }

                        // Without a matching item, the node text replaces the content unless the
                        // list value already equals it and the tag has children, which keeps the
                        // existing content.
                        boolean childVisible = StringUtil.areEqual(listItems.getValue(), nodeText)
                                && tag.getChildNodes(0, false).getCount() > 0;
                        if (!childVisible) {
                            MergeUtil.setText(tag, nodeText);
                        }

                        return true;
                    }
                    case 6: {
                        String text = MergeUtil.resolveText(tag, nodeText);
                        // The text is written only when it differs from the raw value, so an
                        // unchanged value causes no edit but still returns true.
                        if (!StringUtil.areEqual(tag.getRawValue(), text)) {
                            MergeUtil.setText(tag, text);
                        }
                        return true;
                    }
                    case 10:
                        return applyPicture(tag, nodeText);
                    case 11:
                        return applyXmlContent(tag, nodeText, partCache);
                    case 12: {
                        // A bound node with element children counts as markup; the tag is left
                        // unchanged and false is returned. Otherwise type 12 is handled like type
                        // 11.
                        boolean isMarkupTextField = hasElementChild(nodes.get(0));

                        if (isMarkupTextField) {
                            return false;
                        } else {
                            return applyXmlContent(tag, nodeText, partCache);
                        }
                    }
                    case 13: {
                        return applyCheckbox(tag, nodeText);
                    }
                    default:
                        break;
                }
            } else {
                // no nodes in a core property, so clear the content
                if (tag.getXmlMapping().isCoreProperties()) {
                    MergeUtil.clearContent(tag);
                    return true;
                }
            }
        }
        // Reached for SDT types without a case, and when no nodes are selected outside the core
        // properties.
        return false;
    }

    private static boolean isSameValue(StructuredDocumentTag tag, String nodeText) {
        // Only types 11 and 12 can be reported as unchanged; every other type always goes on to
        // apply the value.
        if (tag.getSdtType() != 12 && tag.getSdtType() != 11) {
            return false;
        }

        if (!StringUtil2.hasText(tag.getText())) {
            return false;
        }
        return StringUtil.areEqual(tag.getRawValue(), nodeText);
    }

    private static boolean applyXmlContent(StructuredDocumentTag tag, String value, XmlPartCache partCache)
            throws Exception {
        if (tag.getSdtType() != 12) {
            tag.getSdtType();
        }
        // The same stream feeds format detection and, for a detected package, the Document
        // constructor.
        MemoryStream2 docStream = new MemoryStream2(TextEncoding.getUtf8().getBytes(value));

        // 62 is treated as plain text, 255 as an unrecognized format
        int loadFormat = 62;
        // Only a value containing "<pkg:package" runs format detection. Any other value that is
        // not plain text keeps 62 and is inserted as text, so 255 can only come from detection.
        if (StringUtil2.isPlainText(value)) {
            loadFormat = 62;
        } else {
            if (value.contains("<pkg:package")) {
                loadFormat = FileFormatUtil.detectFormat(docStream).getLoadFormat();
            }
        }

        boolean success = true;
        if (loadFormat == 62 ||
                (loadFormat == 255 &&
                        tag.getSdtType() == 12)) {
            // Line breaks become CR LF unless the tag is type 11 or multiline.
            boolean convertCRtoCRLF =
                    tag.getSdtType() != 11 && !tag.getMultiline();

            String actualValue = convertCRtoCRLF ? StringUtil2.normalizeLineBreaks(value,
                    ControlChar.CR_LF) : value;

            // The literal escapes "_x000d_" and "_x000D_" are removed after the line breaks are
            // normalized; for example "a_x000d_b" becomes "ab".
            actualValue = actualValue.replace("_x000d_", "").replace("_x000D_", "");
            MergeUtil.setText(tag, actualValue);
        } else if (loadFormat == 255) {
            // An unrecognized format on a tag other than type 12 returns before the placeholder
            // state is updated.
            return false;
        } else {
            // A mapped parent tag is left to handle the package content, which matches the parent
            // check in applyMapping; the placeholder state is not touched on this path.
            if (tag.getParentNode().getNodeType() == 28 &&
                    !((StructuredDocumentTag) tag.getParentNode()).getXmlMapping().isEmpty()) {
                return true;
            }

            Document doc = new Document(docStream, null, false);
            // After the merge, nested tags are recorded in the cache, so selectNodes skips the
            // all-parts fallback search for them during the same validation.
            success = unwrapTag(tag, doc);

            for (StructuredDocumentTag sdt : (NodeCollection<StructuredDocumentTag>) tag.getChildNodes
                    (28, true)) {
                ListUtil.add(partCache.getTags(), (Object) sdt);
            }
        }

        // This runs for both the text path and the merged-document path. An empty tag without the
        // placeholder flag shows its placeholder; otherwise placeholder display is turned off.
        if (!tag.hasPlaceholderFlag() && !tag.hasChildNodes()) {
            MergeUtil.setShowPlaceholder(tag, true);
        } else {
            tag.isShowingPlaceholderText(false);
        }
        return success;
    }

    // Inserts the content of the given document in place of the tag.
    private static boolean unwrapTag(StructuredDocumentTag tag, Document doc) {
        // The block path applies only to a level-1 tag whose parent has node type 8 (cast to
        // Paragraph below) and only when the inserted content spans more than one block. The tag
        // is moved out beside its paragraph at level 2 and then merged, and this path always
        // returns true. Otherwise the content is merged in place, returning true only when
        // mergeIntoDocument returns non-null.
        if (tag.getLevel() == 1 && tag.getParentNode().getNodeType() == 8 && needsParagraphSplit(doc)) {
            // Drop a trailing empty paragraph of the inserted document
            Paragraph lastPara = doc.getLastSection().getBody().getLastParagraph();
            if (MergeUtil.isEmptyParagraph(lastPara)) {
                lastPara.remove();
            }

            Paragraph paragraph = (Paragraph) tag.getParentNode();
            // These flags decide which siblings must leave the paragraph before the tag can be
            // lifted out of it.
            boolean isFirstChild = tag == paragraph.getFirstChildNode();
            boolean isLastChild = tag == paragraph.getLastChildNode();

            if (!isFirstChild && !isLastChild) {
                // Split off the content before the tag into a new paragraph
                Paragraph newPara = (Paragraph) paragraph.deepClone(false);
                paragraph.getParentNode().insertBefore(newPara, paragraph);

                // newPara is a childless clone of the paragraph, so it keeps the paragraph's own
                // properties and receives only the nodes moved into it.
                newPara.moveNodes(paragraph.getFirstChild(), tag, null);
            } else {
                if (isFirstChild) {
                    Node child = paragraph.getFirstChild();
                    while (child != tag) {
                        // The next sibling is read before the move, since insertBefore takes the
                        // node out of this paragraph and its siblings change.
                        Node nextChild = child.getNextSibling();
                        paragraph.getParentNode().canContain(child);
                        paragraph.getParentNode().insertBefore(child, paragraph);
                        child = nextChild;
                    }
                }

                if (isLastChild) {
                    // Move the siblings after the tag out of the paragraph
                    CompositeNode currentParent = paragraph.getParentNode();

                    Node lastNode = paragraph;
                    Node child = tag.getNextSibling();
                    while (child != null) {

                        Node nextChild = child.getNextSibling();

                        // A node the current parent cannot hold resets lastNode to null, and a new
                        // paragraph becomes the parent only when findParagraph finds none from the
                        // last placed node.
                        if (!currentParent.canContain(child)) {
                            Paragraph foundParagraph = MergeUtil.findParagraph(lastNode);
                            if (foundParagraph == null) {
                                CompositeNode newParent = new Paragraph(tag.getOwnerDocument());
                                currentParent.appendChild(newParent);
                                currentParent = newParent;
                            }

                            lastNode = null;
                        }

                        currentParent.insertAfter(child, lastNode);

                        lastNode = child;
                        child = nextChild;
                    }
                }
            }

            // The tag is emptied and detached before it is reinserted next to the paragraph, so
            // mergeIntoDocument fills an empty block-level tag.
            tag.removeAllChildren();
            tag.remove();
            tag.setNodeLevel(2);

            paragraph.getParentNode().moveNodeAfter(tag, paragraph, isLastChild);

            MergeUtil.mergeIntoDocument(tag, doc, true);

            // Being both first and last child means the tag was the paragraph's only child, so the
            // now-empty paragraph is removed.
            if (isFirstChild && isLastChild) {
                paragraph.remove();
            }

            return true;
        } else {
            Object nodesToProcess = MergeUtil.mergeIntoDocument(tag, doc, true);
            if (nodesToProcess != null) {
                return true;
            }
        }
        return false;
    }

    // Determines if the inserted document needs to be placed outside the tag's paragraph.
    private static boolean needsParagraphSplit(Document doc) {
        // Multiple sections always need the split. Otherwise it returns false for an empty body, a
        // single node, or two nodes where the second is a childless node of type 8. For example, a
        // body of a table plus an empty trailing paragraph reduces to the table alone and returns
        // false, while two non-empty paragraphs return true.
        if (doc.getSections().getCount() > 1) {
            return true;
        }

        Body body = doc.getFirstSection().getBody();
        Node firstNode = body.getFirstChildNode();
        Node lastNode = body.getLastChildNode();

        // skip a trailing empty paragraph
        if (MergeUtil.isEmptyParagraph(ObjectUtil.castTo(lastNode, Paragraph.class))) {
            lastNode = lastNode.getPreviousSiblingNode();
        }

        if (lastNode == null) {
            return false;
        }

        if (firstNode == lastNode ||
                firstNode.getNextSiblingNode() == lastNode && lastNode.getNodeType() == 8 &&
                        !((Paragraph) lastNode).hasChildNodes()
                ) {
            return false;
        }

        return true;
    }

    /**
     * Replaces the image of the tag's shape with the base64-encoded image in the node text.
     */
    private static boolean applyPicture(StructuredDocumentTag tag, String nodeText) throws Exception {
        // The node text must be base64 image data. A size of 0 from ImageFormatUtil leaves the
        // shape untouched and returns false.
        byte[] data = StringUtil2.decodeBase64(nodeText);

        if (ImageFormatUtil.sizeOf(data) == 0) {
            return false;
        }

        MemoryStream2 stream = new MemoryStream2(data);

        // Uses the first descendant of node type 18, cast to Shape; a tag without one is left
        // unchanged.
        Shape shape = (Shape) tag.getChild(18, 0, true);
        if (shape == null) {
            return false;
        }
        shape.getImageData().setImageStream(stream);
        fitImageToShape(shape);
        return true;
    }

    private static void fitImageToShape(Shape shape) throws Exception {
        // For example, an original 200 by 100 shape with a square image is first set to the
        // image's point size and locked, then its height is set back to 100, so the width follows
        // to 100. A square original picks the side from the pixel orientation, so a portrait image
        // keeps the original height. The caller's lock state is restored at the end.
        double originalWidth = shape.getWidth();
        double originalHeight = shape.getHeight();

        byte[] bytes = shape.getImageData().getImageBytes();
        ImageInfo info = ImageFormatUtil.readImageInfo(bytes);

        double width = info.getWidthPoints();
        double height = info.getHeightPoints();
        shape.setWidthPoints(width);
        shape.setHeightPoints(height);

        boolean ratioLocked = shape.getAspectRatioLocked();
        shape.setAspectRatioLocked(true);

        // Restore one original side; the locked aspect ratio scales the other.
        if (!MathUtils.equalsWithTolerance(originalWidth, originalHeight)) {
            if (originalWidth > originalHeight) {
                shape.setHeight(originalHeight);
            } else {
                shape.setWidth(originalWidth);
            }
        } else {
            if (info.getWidthPixels() < info.getHeightPixels()) {
                shape.setHeight(originalHeight);
            } else {
                shape.setWidth(originalWidth);
            }
        }

        shape.setAspectRatioLocked(ratioLocked);
    }

    /**
     * Checks the tag when the node text is "1" or "true", otherwise unchecks it.
     */
    private static boolean applyCheckbox(StructuredDocumentTag tag, String nodeText) throws Exception {
        // The match is exact and case-sensitive, so values such as "TRUE" or " 1" uncheck the box.
        // The method returns true even when the state did not change.
        boolean isChecked = "1".equals(nodeText) || "true".equals(nodeText);
        if (tag.getChecked() != isChecked) {
            tag.setChecked(isChecked);
        }
        return true;
    }

    /**
     * Selects the XML nodes bound by this mapping.
     */
    final ArrayList<org.w3c.dom.Node> selectNodes(XmlPartCache partCache) throws Exception {
        // Core properties use generated XML with default ns0 and ns1 prefixes unless the mapping
        // has its own. Extended properties use generated XML with the mapping's prefixes. A custom
        // part is read by store item id; if that id is not found, every part is scanned in order
        // and the first non-empty result wins. Otherwise an empty list is returned.
        Document doc = this.tag.getOwnerDocument();
        ArrayList<org.w3c.dom.Node> nodes = new ArrayList();

        if (this.isCoreProperties()) {
            byte[] buffer = buildCorePropertiesXml(doc.getBuiltInDocumentProperties());

            String strPrefixMapping = "xmlns:ns0='http://purl.org/dc/elements/1.1/' " +
                    "xmlns:ns1='http://schemas.openxmlformats.org/package/2006/metadata/core-properties'";
            if (StringUtil2.hasText(this.getPrefixMappings())) {
                strPrefixMapping = this.getPrefixMappings();
            }
            nodes = SmartTagReader.readSmartTagNodes(
                    buffer, this.getXPath(), strPrefixMapping, this.getStoreItemId(), partCache);
        } else if (this.isExtendedProperties()) {
            byte[] buffer = buildExtendedPropertiesXml(doc.getBuiltInDocumentProperties());
            nodes = SmartTagReader.readSmartTagNodes(
                    buffer, this.getXPath(), this.getPrefixMappings(), this.getStoreItemId(), partCache);
        } else {
            CustomXmlPart part = doc.getCustomXmlParts().getById(this.getStoreItemId());
            if (part == null) {
                // Tags that applyXmlContent added to the cache skip the scan and get an empty
                // list.
                boolean shouldSelect = (partCache == null) || !partCache.getTags().contains(this.tag);
                if (shouldSelect) {
                    // Search through all the custom xml parts to find the matching nodes
                    for (Object part2 : doc.getCustomXmlParts()) {
                        part = (CustomXmlPart) part2;
                        nodes = SmartTagReader.readSmartTagNodes(part.getData(), this.getXPath(), getPrefixMappings(), getStoreItemId(), null);
                        if (nodes.size() > 0) {
                            break;
                        }
                    }
                }
            } else {
                nodes = SmartTagReader.readSmartTagNodes(
                        part.getData(), this.getXPath(), this.getPrefixMappings(), this.getStoreItemId(), partCache);
            }
        }
        return nodes;
    }

    // Store item id of the core properties part.
    private boolean isCoreProperties() {
        // Compared through getStoreItemId, so either a resolved part's id or a pending id can
        // match.
        return "{6C3C8BC8-F283-45AE-878A-BAB7291924A1}".equals(this.getStoreItemId());
    }

    // Store item id of the extended properties part.
    private boolean isExtendedProperties() {
        return "{6668398D-A668-4E3E-A5EB-62B293D839F1}".equals(this.getStoreItemId());
    }

    /**
     * For core properties the result is a mapped built-in name; for extended properties it is the
     * raw local name. For example, "/ns1:coreProperties[1]/ns0:creator[1]" cuts "ns0:creator",
     * strips the prefix to "creator" and returns "Author", while
     * "/ns0:Properties[1]/ns0:Company[1]" returns "Company".
     */
    private String getPropertyName() {
        if (!isCoreProperties() && !isExtendedProperties()) {
            return null;
        }

        if (xPath == null ||
                isCoreProperties() && StringUtil.indexOf(xPath, "COREPROPERTIES", StringComparison.ORDINAL_IGNORE_CASE) == -1 ||
                isExtendedProperties() && StringUtil.indexOf(xPath, "PROPERTIES", StringComparison.ORDINAL_IGNORE_CASE) == -1) {
            return null;
        }

        // Take the last step of the XPath, up to an optional "[" predicate.
        int p1 = xPath.lastIndexOf('/');
        if (p1 < 0) {
            // A backslash is used as the separator only when the path contains no forward slash at
            // all.
            p1 = xPath.lastIndexOf('\\');
        }
        if (p1 < 0) {
            return null;
        }
        int p2 = xPath.lastIndexOf('[');
        // A "[" before the last separator belongs to an earlier step, so the name runs to the end;
        // for example "/a[1]/b" gives "b".
        if (p2 < 0 || p2 < p1) {
            p2 = xPath.length();
        }

        String propName = xPath.substring(p1 + 1, p1 + 1 + (p2 - p1 - 1));
        // Strip out any namespace prefix
        int pc = propName.indexOf(':');
        if (pc >= 0) {
            propName = propName.substring(pc + 1);
        }

        if (isCoreProperties()) {
            if (builtInPropertyNames.containsKey(propName)) {
                return builtInPropertyNames.get(propName);
            }
            return null;
        }

        return propName;
    }

    private CustomXmlPart findCustomXmlPart(String storeItemId) {
        Document doc = ObjectUtil.castTo(this.tag.getDocument(), Document.class);
        // Returns null when the tag's document cannot be cast to Document, as well as when no part
        // has the id.
        return doc != null ? doc.getCustomXmlParts().getById(storeItemId) : null;
    }

    private static boolean hasElementChild(org.w3c.dom.Node markupNode) {
        // Only direct children are checked; element nodes nested deeper are not.
        org.w3c.dom.NodeList nodes = markupNode.getChildNodes();
        for (int i = 0; i < nodes.getLength(); ++i) {
            if (ConditionContext.matchesNodeType(nodes.item(i), 1)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds the extended properties XML from the document properties.
     */
    private static byte[] buildExtendedPropertiesXml(
            BuiltInDocumentProperties documentProps)
            throws Exception {
        // Only Manager and Company are written, so an XPath to any other extended property selects
        // no nodes.
        MemoryStream2 stream = new MemoryStream2();
        DocEventsWriter writer = new DocEventsWriter(stream, true);
        writer.writeStartElement("Properties");
        writer.writeAttribute("xmlns",
                "http://schemas.openxmlformats.org/officeDocument/2006/extended-properties");
        writer.writeAttribute("xmlns:vt",
                "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes");
        writer.writeElement("Manager", documentProps.getManager());
        writer.writeTextElement("Company", documentProps.getCompany());
        writer.close();
        return stream.toArray();
    }

    /**
     * Builds the core properties XML from the document properties.
     */
    private static byte[] buildCorePropertiesXml(BuiltInDocumentProperties documentProps)
            throws Exception {
        // The revision number is written as a decimal string, and the last two values are passed
        // empty.
        MemoryStream2 stream = new MemoryStream2();
        DocEventsWriter writer = new DocEventsWriter(stream, true);
        ObjectUtil.writeCoreProperties(writer,
                documentProps.getTitle(),
                documentProps.getSubject(),
                documentProps.getAuthor(),
                documentProps.getKeywords(),
                documentProps.getComments(),
                documentProps.getLastSavedBy(),
                Integer.toString(documentProps.getRevisionNumber()),
                documentProps.getCreatedDateTime(),
                documentProps.getModifiedTime(),
                documentProps.getLastPrintedTime(),
                documentProps.getCategory(),
                documentProps.getContentStatus(),
                "",
                "");
        return stream.toArray();
    }

    /**
     * Gets prefix mappings (xmlns declarations) that specify the mapping to namespace prefixes defined in an
     * XPath query to specify the XML nodes that are bound to the content of the owning structured document tag.
     */
    public String getPrefixMappings() {
        return prefixMappings;
    }

    /**
     * Gets an XPath query that specifies the XML nodes that are bound
     * to the content of the owning structured document tag.
     */
    public String getXPath() {
        return xPath;
    }

    /**
     * Gets the custom XML part this mapping is bound to, resolving a pending store item id first.
     */
    public CustomXmlPart getCustomXmlPart() {
        // The lookup is retried on every call while it fails, and the pending id is kept until a
        // part is found.
        if (this.customXmlPart == null && StringUtil2.hasText(pendingStoreItemId)) {
            this.customXmlPart = this.findCustomXmlPart(this.pendingStoreItemId);

            if (this.customXmlPart != null) {
                pendingStoreItemId = null;
            }
        }
        return this.customXmlPart;
    }

    /**
     * Returns true if the XPath is set and selects at least one node.
     */
    public boolean isMapped() throws Exception {

        // The XPath is run against the current data on every call, so the result can change as the
        // XML or properties change.
        if (!StringUtil2.hasText(this.getXPath())) {
            return false;
        }

        return this.countNodes() > 0;
    }


    public String getStoreItemId() {
        // The order is resolved part first, then pending id, then "", never null.
        if (this.customXmlPart != null) {
            return this.customXmlPart.getId();
        }

        if (StringUtil2.hasText(this.pendingStoreItemId)) {
            return this.pendingStoreItemId;
        }

        return "";
    }

    final void setStoreItemId(String value) {
            // Unlike setMappingParts, this looks up even a null or empty value.
            this.customXmlPart = this.findCustomXmlPart(value);
            this.pendingStoreItemId = this.customXmlPart == null ? value : "";
    }

    final boolean isBindable() {
        // Types 11, 7, 8, 2 and 13 are bindable whenever the mapping is non-empty; other types
        // qualify only when the tag is repeating or a special control.
        if (!this.isEmpty()) {
            switch (this.tag.getSdtType()) {
                case 11:
                case 7:
                case 8:
                case 2:
                case 13:
                    return true;

                default:
                    if (this.tag.isRepeating() || this.tag.isSpecialControl()) {
                        return true;
                    }
                    break;
            }
        }

        return false;
    }

    /**
     * Returns true if no XPath, prefix mappings or store item are set.
     */
    final boolean isEmpty() {
        // Null and empty strings both count as unset, so a mapping with only a resolved part is
        // still non-empty.
        return !StringUtil2.hasText(this.xPath) && !StringUtil2.hasText(this.prefixMappings) &&
                !StringUtil2.hasText(this.pendingStoreItemId) && this.customXmlPart == null;
    }

    final String getCachedValue() {
        return this.cachedValue;
    }

    final void setCachedValue(String value) {
        this.cachedValue = value;
    }

    final boolean isOutOfSync(XmlPartCache partCache) {
        // An empty mapping never needs resyncing. Otherwise a missing cached value, or one that
        // differs from the cache's store hash for this mapping, reports out of sync.
        if (this.isEmpty()) {
            return false;
        }
        return !StringUtil2.hasText(this.cachedValue) || !StringUtil.areEqual(partCache.getStoreHash(this), this.cachedValue);
    }

    protected Object memberwiseClone() {
        // The class implements Cloneable, so Object.clone makes a shallow field copy, and the
        // checked exception is only rethrown as unchecked.
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
