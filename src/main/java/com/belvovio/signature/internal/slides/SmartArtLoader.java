/*
 * Turns VML markup into SmartArt nodes and grouped slide shapes. load reads the link list of the
 * diagram element and rebuilds the SmartArt node collection from it, as one tree, a flat chain or
 * a flat list depending on the layout kind. Each node finds its markup element through its link's
 * ref, then copies text from a shape already in the collection whose source id matches. loadGroup
 * creates an auto shape for each VML element of a group, mapping VML coordinates into the group
 * frame through one GroupTransform shared by all of them. Shape ids are numbers parsed from markup
 * ids after a two-character prefix.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DiagramProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LineElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MarkupNode;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OvalElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RectElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RoundRectElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeExtensionList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeIdLink;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeTypeElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.VmlDocumentPart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.VmlShapeElement;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.EnumerableHelper;
import com.belvovio.signature.internal.slides.ms.System.FloatHelper;
import com.belvovio.signature.internal.slides.ms.System.LongHelper;
import com.belvovio.signature.internal.slides.ms.System.MathHelper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class SmartArtLoader {
    /**
     * Element names treated as drawable shapes; collectMarkups and loadGroup both switch on the
     * code that lookup returns for a name.
     */
    private static final KeywordTable SHAPE_KEYWORDS = new KeywordTable(
            "arc", "curve", "image", "line", "oval", "polyline", "rect", "roundrect", "shape"
    );

    /**
     * Rebuilds smartArt's nodes from the diagram element of vmlDocumentPart; shapes must already
     * hold the part's loaded shapes, because node text is copied from them by source id.
     */
    public static void load(final ISmartArt smartArt, final VmlDocumentPart vmlDocumentPart, final IShapeCollection shapes) {
        final DiagramProperties diagramProperties = (DiagramProperties)vmlDocumentPart.findElement("diagram");
        // Without a diagram element nothing changes, not even the reversed flag.
        if (diagramProperties == null) {
            return;
        }
        smartArt.setReversed(diagramProperties.getDirection() == 1 || diagramProperties.getDirection() == 3);
        final ShapeExtensionList shapeExtensionList = diagramProperties.getExtensionList();
        // Without an extension list the reversed flag is set but the existing nodes are kept.
        if (shapeExtensionList == null) {
            return;
        }
        // Existing nodes are removed from the front one at a time, so every node from here on
        // comes from the links below.
        while (smartArt.getNodes().size() > 0) {
            smartArt.getNodes().removeNode(smartArt.getNodes().get_Item(0));
        }
        // Markups are collected once and shared by every LayoutNode, which looks up its element by
        // id.
        final List<MarkupNode> collectMarkups = collectMarkups(vmlDocumentPart);
        // Kinds 2 and 3 form a single tree rooted at the first link whose ref equals its own
        // parentRef; with no such link the node collection stays empty.
        if (vmlDocumentPart.getLayoutKind() == 2 || vmlDocumentPart.getLayoutKind() == 3) {
            LayoutNode rootNode = null;
            for (final ShapeIdLink shapeIdLink : shapeExtensionList.getLinks()) {
                if (StringHelper.areEqual(shapeIdLink.getRef(), shapeIdLink.getParentRef())) {
                    rootNode = new LayoutNode(null, shapeIdLink, collectMarkups);
                    rootNode.buildChildren(shapeExtensionList, collectMarkups);
                    // Only the first self-referencing link becomes a root; later ones are ignored.
                    break;
                }
            }
            if (rootNode != null) {
                rootNode.addTo(smartArt.getNodes(), shapes);
            }
            return;
        }
        // Kind 4 yields a flat chain. With links R(r,r), T(r,x), C1(c1,r) and C2(c2,c1) given as
        // (ref, parentRef), R is taken first. T is the next link whose ref is r, C1 has parent r,
        // and C2 has parent c1. T, C1 and C2 become top-level nodes in that order, and R itself is
        // not added.
        if (vmlDocumentPart.getLayoutKind() == 4) {
            final List<LayoutNode> list = new List<LayoutNode>();
            // Works on a copy so that takeLink can remove used links without touching the
            // extension list.
            List<ShapeIdLink> list2 = new List<ShapeIdLink>(EnumerableHelper.toEnumerable(shapeExtensionList.getLinks()));
            ShapeIdLink shapeIdLink2 = takeLink(list2, false, null);
            if (shapeIdLink2 != null) {
                // Matched by ref against the root's parentRef, which equals the root's own ref;
                // the root is already removed, so this finds a different link.
                final ShapeIdLink shapeIdLink3 = takeLink(list2, false, shapeIdLink2.getParentRef());
                list.addItem(new LayoutNode(null, shapeIdLink3, collectMarkups));
                ShapeIdLink shapeIdLink4 = takeLink(list2, true, shapeIdLink2.getRef());
                // Each step follows the link whose parent is the previous link's ref; taken links
                // are removed, and the loop ends once no link matches.
                while (shapeIdLink4 != null) {
                    list.addItem(new LayoutNode(null, shapeIdLink4, collectMarkups));
                    shapeIdLink4 = takeLink(list2, true, shapeIdLink4.getRef());
                }
            }
            for (final LayoutNode layoutNode : list) {
                layoutNode.addTo(smartArt.getNodes(), shapes);
            }
        }
        else if (vmlDocumentPart.getLayoutKind() == 6 || vmlDocumentPart.getLayoutKind() == 7) {
            // Kinds 6 and 7 add every link except self-referencing ones as top-level nodes without
            // children.
            for (final ShapeIdLink shapeIdLink5 : shapeExtensionList.getLinks()) {
                if (!StringHelper.areEqual(shapeIdLink5.getRef(), shapeIdLink5.getParentRef())) {
                    new LayoutNode(null, shapeIdLink5, collectMarkups).addTo(smartArt.getNodes(), shapes);
                }
            }
        }
        else {
            // Any other kind adds every link, self-referencing ones included, as top-level nodes
            // without children.
            for (final ShapeIdLink shapeIdLink6 : shapeExtensionList.getLinks()) {
                new LayoutNode(null, shapeIdLink6, collectMarkups).addTo(smartArt.getNodes(), shapes);
            }
        }
    }

    // Removes and returns the first self-referencing link when ref is null,
    // otherwise the first link whose parent (byParent) or own reference equals ref.
    private static ShapeIdLink takeLink(final List<ShapeIdLink> list, final boolean byParent, final String ref) {
        // Removing the match before returning means each link is taken at most once across calls
        // on the same list. With a non-null ref the first check never matches, so byParent alone
        // decides which field is compared.
        for (int i = 0; i < list.size(); ++i) {
            final ShapeIdLink shapeIdLink = list.get_Item(i);
            if (ref == null && StringHelper.areEqual(shapeIdLink.getParentRef(), shapeIdLink.getRef())) {
                list.removeAt(i);
                return shapeIdLink;
            }
            if (byParent) {
                if (!StringHelper.areEqual(shapeIdLink.getParentRef(), ref)) {
                    continue;
                }
                list.removeAt(i);
                return shapeIdLink;
            }
            else {
                if (!StringHelper.areEqual(shapeIdLink.getRef(), ref)) {
                    continue;
                }
                list.removeAt(i);
                return shapeIdLink;
            }
        }
        return null;
    }

    /**
     * Maps the part's layout kind to a layout code; kind 2, a null part and any kind not listed
     * give 78, while for example kind 5 gives 16.
     */
    public static int getLayoutCode(final VmlDocumentPart vmlDocumentPart) {
        int layoutCode = 78;
        if (vmlDocumentPart != null) {
            switch (vmlDocumentPart.getLayoutKind()) {
                case 4: {
                    layoutCode = 114;
                    break;
                }
                case 5: {
                    layoutCode = 16;
                    break;
                }
                case 2: {
                    layoutCode = 78;
                    break;
                }
                case 6: {
                    layoutCode = 20;
                    break;
                }
                case 7: {
                    layoutCode = 18;
                    break;
                }
                case 3: {
                    layoutCode = 17;
                    break;
                }
            }
        }
        return layoutCode;
    }

    /**
     * Gathers, in document order, the values of elements whose keyword code is 0 to 8; any other
     * code is skipped.
     */
    private static List<MarkupNode> collectMarkups(final VmlDocumentPart vmlDocumentPart) {
        final List<MarkupNode> list = new List<MarkupNode>();
        for (final NamedValue namedValue : vmlDocumentPart.getElements()) {
            switch (SmartArtLoader.SHAPE_KEYWORDS.lookup(namedValue.getName())) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8: {
                    // The cast requires every element with such a code to hold a MarkupNode.
                    list.addItem((MarkupNode)namedValue.getValue());
                    break;
                }
            }
        }
        return list;
    }

    /**
     * Creates one auto shape in groupShape for each VML element of vmlDocumentPart;
     * genericEnumerable supplies the parts searched for shapetype definitions that shape elements
     * may refer to.
     */
    public static void loadGroup(final IGroupShape groupShape, final VmlDocumentPart vmlDocumentPart, final IGenericEnumerable<VmlDocumentPart> genericEnumerable, final ConversionContext2 context) {
        // coordsize gives the VML units spanning the group frame; if it does not yield two
        // numbers, each axis falls back to 1000 units below.
        final long[] coordSize = VmlHelper.parseLongPair(vmlDocumentPart.getCoordSize(), 10000L);
        final float width = groupShape.getRawFrame().getWidth();
        final float height = groupShape.getRawFrame().getHeight();
        // Scale is frame size per VML unit: a frame 500 wide with coordsize 1000,2000 gives scaleX
        // 0.5.
        final float scaleX = width / ((coordSize.length == 2) ? coordSize[0] : 1000L);
        final float scaleY = height / ((coordSize.length == 2) ? coordSize[1] : 1000L);
        final long[] coordOrigin = VmlHelper.parseLongPair(vmlDocumentPart.getCoordOrigin(), 0L);
        // Offsets put coordorigin at the frame's corner: frame x 100, origin x 200 and scaleX 0.5
        // give offsetX 0, so a VML x of 400 lands at 400 * 0.5 + 0 = 200, which is 100 past the
        // frame's left edge.
        final GroupTransform groupTransform = new GroupTransform(groupShape.getRawFrame().getX() - ((coordOrigin.length == 2) ? coordOrigin[0] : 0L) * scaleX, groupShape.getRawFrame().getY() - ((coordOrigin.length == 2) ? coordOrigin[1] : 0L) * scaleY, scaleX, scaleY);
        // Shape types come from all given parts, so a shape may refer to a type defined in another
        // part.
        final Dictionary<String, ShapeTypeElement> collectShapeTypes = collectShapeTypes(genericEnumerable);
        final ShapeCollection shapeCollection = (ShapeCollection)groupShape.getShapes();
        for (final NamedValue namedValue : vmlDocumentPart.getElements()) {
            // Codes 0, 1, 2, 5 and 6 all become plain shapes of type 5 through loadRect; elements
            // with a code outside 0 to 8 create nothing.
            switch (SmartArtLoader.SHAPE_KEYWORDS.lookup(namedValue.getName())) {
                case 1:
                case 5: {
                    loadRect((RectElement)namedValue.getValue(), shapeCollection, groupTransform, context);
                    continue;
                }
                case 8: {
                    loadVmlShape((VmlShapeElement)namedValue.getValue(), shapeCollection, groupTransform, context, collectShapeTypes);
                    continue;
                }
                case 0:
                case 2: {
                    loadRect((RectElement)namedValue.getValue(), shapeCollection, groupTransform, context);
                    continue;
                }
                case 3: {
                    loadLine((LineElement)namedValue.getValue(), shapeCollection, groupTransform, context);
                    continue;
                }
                case 4: {
                    loadOval((OvalElement)namedValue.getValue(), shapeCollection, groupTransform, context);
                    continue;
                }
                case 6: {
                    loadRect((RectElement)namedValue.getValue(), shapeCollection, groupTransform, context);
                    continue;
                }
                case 7: {
                    loadRoundRect((RoundRectElement)namedValue.getValue(), shapeCollection, groupTransform, context);
                    continue;
                }
            }
        }
    }

    /**
     * Builds a straight line from the from and to points, taking its box from the two points
     * rather than from the style's position and size.
     */
    private static void loadLine(final LineElement lineElement, final ShapeCollection shapeCollection, final GroupTransform groupTransform, final ConversionContext2 context) {
        final AutoShape autoShape = shapeCollection.createAutoShape();
        autoShape.setShapeType(1);
        final long[] from = VmlHelper.parseLongPair(lineElement.getFrom(), 10L);
        final long[] to = VmlHelper.parseLongPair(lineElement.getTo(), 10L);
        // If either point lacks two numbers, the shape created above stays in the collection with
        // no position, formats or id applied.
        if (from.length == 2 && to.length == 2) {
            final float minX = MathHelper.min(from[0], to[0]);
            final float maxX = MathHelper.max(from[0], to[0]);
            final float minY = MathHelper.min(from[1], to[1]);
            final float maxY = MathHelper.max(from[1], to[1]);
            final ShapeFrame frame = VmlStyleParser.parseStyle(lineElement.getStyle());
            // Flips come from point order: from 100,50 to 20,80 gives the box 20..100 by 50..80
            // with flipH 1 and flipV 0.
            byte flipH = (byte)((from[0] > to[0]) ? 1 : 0);
            final byte defaultFlipV = (byte)((from[1] > to[1]) ? 1 : 0);
            // A flip given in the style, that is anything other than -1, overrides the one derived
            // from the points.
            if (frame.getFlipH() != -1) {
                flipH = frame.getFlipH();
            }
            final byte flipV = (frame.getFlipV() != -1) ? frame.getFlipV() : defaultFlipV;
            final ShapeTransform transform = autoShape.getTransform();
            final double width = (maxX - minX) * groupTransform.scaleX;
            final double height = (maxY - minY) * groupTransform.scaleY;
            // Position and size use the same scale and offset as every other element of the group.
            transform.setPosition(new FloatPoint(minX * groupTransform.scaleX + groupTransform.offsetX, minY * groupTransform.scaleY + groupTransform.offsetY));
            autoShape.setSize(width, height);
            transform.setRotationAndFlip(0.0f, flipH, flipV);
            VmlFillLineLoader.applyFormats(autoShape.getFillFormat(), autoShape.getLineFormat(), lineElement, context);
            applyShapeId(autoShape, lineElement);
            // Runs after the line format is applied, so the loaded width is what gets doubled.
            doubleLineWidth(autoShape);
        }
    }

    private static void loadRect(final RectElement rectElement, final ShapeCollection shapeCollection, final GroupTransform groupTransform, final ConversionContext2 context) {
        createShape(5, rectElement, shapeCollection, groupTransform, context);
    }

    private static void loadRoundRect(final RoundRectElement roundRectElement, final ShapeCollection shapeCollection, final GroupTransform groupTransform, final ConversionContext2 context) {
        createShape(26, roundRectElement, shapeCollection, groupTransform, context);
    }

    private static void loadOval(final OvalElement ovalElement, final ShapeCollection shapeCollection, final GroupTransform groupTransform, final ConversionContext2 context) {
        createShape(35, ovalElement, shapeCollection, groupTransform, context);
    }

    /**
     * Unlike the other loaders, this one takes geometry from a shapetype definition that the
     * element refers to, looked up in dictionary.
     */
    private static void loadVmlShape(final VmlShapeElement vmlShapeElement, final ShapeCollection shapeCollection, final GroupTransform groupTransform, final ConversionContext2 context, final Dictionary<String, ShapeTypeElement> dictionary) {
        final AutoShape autoShape = shapeCollection.createAutoShape();
        applyFrame(autoShape, vmlShapeElement, groupTransform);
        ShapeTypeElement shapeType = null;
        String typeRef = vmlShapeElement.getTypeRef();
        // The first character of typeRef is dropped before lookup, so #abc is looked up as abc.
        if (typeRef != null && typeRef.length() > 0) {
            typeRef = StringHelper.substring(typeRef, 1);
        }
        // An unknown reference leaves shapeType null, and the helpers below run without a type.
        if (dictionary.containsKey(typeRef)) {
            shapeType = dictionary.get_Item(typeRef);
        }
        VmlHelper.applyShapeType(autoShape, vmlShapeElement, shapeType);
        VmlFillLineLoader.applyShapeFormats(autoShape.getFillFormat(), autoShape.getLineFormat(), vmlShapeElement, shapeType, context);
        VmlTextLoader.loadText(autoShape, vmlShapeElement, context);
        applyShapeId(autoShape, vmlShapeElement);
        doubleLineWidth(autoShape);
    }

    /**
     * Shared path for rectangles, rounded rectangles and ovals: it gives the shape an empty text
     * frame with fixed text settings, then applies placement, formats, text and id. Line width is
     * not doubled here, unlike in loadLine and loadVmlShape.
     */
    private static AutoShape createShape(final int shapeType, final MarkupNode markupNode, final ShapeCollection shapeCollection, final GroupTransform groupTransform, final ConversionContext2 context) {
        final AutoShape autoShape = shapeCollection.createAutoShape();
        autoShape.setShapeType(shapeType);
        // The text frame must exist before the next lines, which configure the frame and its first
        // paragraph.
        autoShape.addTextFrame("");
        ((TextFrame)autoShape.getTextFrame()).frameProperties.setAutofitType((byte)0);
        autoShape.getTextFrame().getTextFrameFormat().setAnchoringType((byte)1);
        autoShape.getTextFrame().getParagraphs().get_Item(0).getParagraphFormat().setAlignment(1);
        applyFrame(autoShape, markupNode, groupTransform);
        VmlFillLineLoader.applyFormats(autoShape.getFillFormat(), autoShape.getLineFormat(), markupNode, context);
        VmlTextLoader.loadText(autoShape, markupNode, context);
        applyShapeId(autoShape, markupNode);
        return autoShape;
    }

    /**
     * Records the number parsed from the markup id as the shape's source id; an id that does not
     * parse leaves it unset.
     */
    private static void applyShapeId(final Shape shape, final MarkupNode markupNode) {
        final long[] id = { 0L };
        if (tryParseLong(markupNode.getId(), id)) {
            shape.getImportData().setSourceShapeId(id[0]);
        }
    }

    private static void doubleLineWidth(final GeometryShape geometryShape) {
        // Only shape types listed in Connector.validShapeTypes are changed; for example, a width
        // of 0.75 becomes 1.5.
        if (Connector.validShapeTypes.containsKey(geometryShape.getShapeType())) {
            geometryShape.getLineFormat().setWidth(geometryShape.getLineFormat().getWidth() * 2.0);
        }
    }

    // Skips the two-character id prefix and parses the rest as a number.
    public static boolean tryParseLong(final String value, final long[] result) {
        // The result is reset first, so it reads 0 when the value is null, empty or at most two
        // characters long; id42 parses as 42, and ab returns false.
        result[0] = 0L;
        if (!StringHelper.isNullOrEmpty(value) && value.length() > 2 && LongHelper.tryParse(StringHelper.substring(value, 2), result)) {
            return true;
        }
        return false;
    }

    /**
     * Places a shape in group coordinates from its VML style, writing position, size, rotation and
     * flips.
     */
    private static void applyFrame(final Shape shape, final MarkupNode markupNode, final GroupTransform groupTransform) {
        float newWidth = 0.0f;
        float newHeight = 0.0f;
        final ShapeFrame frame = VmlStyleParser.parseStyle(markupNode.getStyle());
        float x = frame.getX();
        float y = frame.getY();
        final float width = frame.getWidth();
        final float height2 = frame.getHeight();
        final float rotation = frame.getRotation();
        byte flipH = frame.getFlipH();
        byte flipV = frame.getFlipV();
        // A quarter-turn rotation keeps the center and swaps the axes and flips.
        if (!FloatHelper.isNaN(rotation) && (MathHelper.abs(rotation) == 90.0f || MathHelper.abs(rotation) == 270.0f)) {
            // Example with x 0, y 0, width 200, height 100, scaleX 0.5, scaleY 2 and zero offsets:
            // the center maps to 50,100, the new size is 400 by 50, and the corner becomes
            // -150,75.
            final float centerX = (x + width / 2.0f) * groupTransform.scaleX + groupTransform.offsetX;
            final float centerY = (y + height2 / 2.0f) * groupTransform.scaleY + groupTransform.offsetY;
            // Width is scaled by scaleY and height by scaleX because after a quarter turn the
            // shape's width lies along the group's vertical axis.
            newWidth = width * groupTransform.scaleY;
            newHeight = height2 * groupTransform.scaleX;
            x = centerX - newWidth / 2.0f;
            y = centerY - newHeight / 2.0f;
            final byte swap = flipV;
            flipV = flipH;
            flipH = swap;
        }
        else {
            // Other angles, including 180 and NaN, scale the corner and size directly, and the
            // rotation is passed on unchanged.
            x = x * groupTransform.scaleX + groupTransform.offsetX;
            y = y * groupTransform.scaleY + groupTransform.offsetY;
            newWidth = width * groupTransform.scaleX;
            newHeight = height2 * groupTransform.scaleY;
        }
        final ShapeTransform transform = shape.getTransform();
        transform.setPosition(new FloatPoint(x, y));
        shape.setSize(newWidth, newHeight);
        transform.setRotationAndFlip(rotation, flipH, flipV);
    }

    /**
     * Indexes every shapetype element of the given parts by its id, in part order.
     */
    private static Dictionary<String, ShapeTypeElement> collectShapeTypes(final IGenericEnumerable<VmlDocumentPart> genericEnumerable) {
        final Dictionary<String, ShapeTypeElement> dictionary = new Dictionary<String, ShapeTypeElement>();
        for (final VmlDocumentPart vmlDocumentPart : genericEnumerable) {
            for (final NamedValue namedValue : vmlDocumentPart.getElements()) {
                if ("shapetype".equals(namedValue.getName())) {
                    final ShapeTypeElement shapeTypeElement = (ShapeTypeElement)namedValue.getValue();
                    dictionary.addItem(shapeTypeElement.getId(), shapeTypeElement);
                }
            }
        }
        return dictionary;
    }

    /**
     * One SmartArt node built from a link; its markup element is found through the link's ref, and
     * its children come from links whose parentRef is this link's ref.
     */
    private static class LayoutNode
    {
        private final ShapeIdLink shapeIdLink;
        private final List<LayoutNode> children;
        /**
         * Stays null when no markup matches, in which case addTo adds nothing for this node or any
         * of its children.
         */
        private MarkupNode markupNode;

        public final ShapeIdLink getShapeIdLink() {
            return this.shapeIdLink;
        }

        public LayoutNode(final LayoutNode parent, final ShapeIdLink shapeIdLink, final IGenericEnumerable<MarkupNode> genericEnumerable) {
            this.shapeIdLink = shapeIdLink;
            this.children = new List<LayoutNode>();
            // Takes the first markup whose id equals the link's ref without its first character.
            for (final MarkupNode markupNode : genericEnumerable) {
                if (StringHelper.areEqual(markupNode.getId(), StringHelper.substring(shapeIdLink.getRef(), 1))) {
                    this.markupNode = markupNode;
                    break;
                }
            }
        }

        public final void buildChildren(final ShapeExtensionList shapeExtensionList, final IGenericEnumerable<MarkupNode> genericEnumerable) {
            for (final ShapeIdLink shapeIdLink : shapeExtensionList.getLinks()) {
                // The identity check keeps a self-referencing root from becoming its own child;
                // children are added in link order, each built depth first.
                if (this.getShapeIdLink() != shapeIdLink && StringHelper.areEqual(shapeIdLink.getParentRef(), this.getShapeIdLink().getRef())) {
                    final LayoutNode layoutNode = new LayoutNode(this, shapeIdLink, genericEnumerable);
                    this.children.addItem(layoutNode);
                    layoutNode.buildChildren(shapeExtensionList, genericEnumerable);
                }
            }
        }

        public final void addTo(final ISmartArtNodeCollection smartArtNodeCollection, final IShapeCollection shapeCollection) {
            if (this.markupNode != null) {
                // Children go into this node's own child collection, so the resulting node tree
                // follows the link tree.
                final ISmartArtNode node = smartArtNodeCollection.addNode();
                final long[] ids = { 0L };
                final boolean parsed = tryParseLong(this.markupNode.getId(), ids);
                final long id = ids[0];
                if (parsed) {
                    // Text comes from shapes already in the collection whose source id matches;
                    // each match with non-empty text overwrites the previous one, so the last such
                    // shape wins.
                    for (final IShape shape : shapeCollection) {
                        final AutoShape autoShape = TypeHelper.as(shape, AutoShape.class);
                        if (autoShape != null) {
                            if (autoShape.getShapeData().getSourceShapeId() == id) {
                                if (autoShape.getInternalTextFrame() != null && !StringHelper.areEqual(autoShape.getInternalTextFrame().getText(), StringHelper.Empty)) {
                                    node.getTextFrame().setText(autoShape.getInternalTextFrame().getText());
                                }
                            }
                        }
                    }
                }
                // Node type 2 marks an assistant.
                node.setAssistant(this.markupNode.getNodeType() == 2);
                node.setOrganizationChartLayout(this.getLayoutType());
                for (final LayoutNode layoutNode : this.children) {
                    layoutNode.addTo(node.getChildNodes(), shapeCollection);
                }
            }
        }

        private int getLayoutType() {
            switch (this.markupNode.getChildLayout()) {
                case 1: {
                    return 2;
                }
                case 3: {
                    return 3;
                }
                case 2: {
                    return 4;
                }
                default: {
                    return 1;
                }
            }
        }
    }

    /**
     * Maps one group's VML coordinates to slide coordinates as value * scale + offset on each
     * axis; loadGroup builds it once and shares it with every element.
     */
    private static class GroupTransform
    {
        public final float offsetX;
        public final float offsetY;
        public final float scaleX;
        public final float scaleY;

        public GroupTransform(final float offsetX, final float offsetY, final float scaleX, final float scaleY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
        }
    }
}
