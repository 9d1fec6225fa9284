/*
 * Builds the shape tree of a diagram from a layout definition and a data tree, then lays out and
 * colours those shapes. The constructor applies the layout, flattens the resulting layout tree
 * into a pre-order list, and creates a fully locked group shape on the diagram's slide. It then
 * attaches every shape-bearing connection site to that group and gives each node a style key, a
 * group index and a group count in its per-node state. render sizes the root from the diagram's
 * width and height and runs the layout algorithms. layoutNodes later reads the style key, index
 * and count to pick a named style and a colour per shape, so it depends on the constructor's
 * grouping pass. The flat list is shared by the lookup, trimming, styling and z-order methods.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorSchemeElement;
import com.belvovio.signature.internal.slides.internal.markup2.ColorStyleDefinition;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DiagramShapeProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LayoutNode2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PercentValue4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SrgbColor;
import com.belvovio.signature.internal.c.a.s.internal.markup2.StyleRefs;

import java.util.Iterator;

class SmartArtRenderer extends DomObject<SmartArt> {
    /**
     * Constraint group created from the layout definition; its first child after applying the
     * layout becomes the root node.
     */
    private final ConstraintGroup layout;
    private final LayoutNode rootNode;
    /**
     * Every layout node in pre-order, root first, built once in the constructor in natural child
     * order; it is never empty because the root is always added.
     */
    private final List<LayoutNode> flatNodes;
    private final GroupShape groupShape;
    /**
     * Starts empty and is replaced on each render call by the diagram's current width and height.
     */
    private DoubleSize renderSize = new DoubleSize();

    public final ConstraintGroup getLayout() {
        return this.layout;
    }

    public final SmartArt getSmartArt() {
        return this.container;
    }

    public final GroupShape getGroupShape() {
        return this.groupShape;
    }

    public final DoubleSize getRenderSize() {
        return this.renderSize;
    }

    public SmartArtRenderer(SmartArt diagram, LayoutNode2 definition, SmartArtTreeNode dataNode) {
        super(diagram);
        // The layout is created with this renderer as owner and no parent, then applied to the
        // data node before any child is read.
        this.layout = (ConstraintGroup)ChartElement.create(this, definition, null);
        this.getLayout().applyLayout(null, dataNode);
        // Assumes applying the layout produced at least one child; that child is the root for
        // every later pass.
        this.rootNode = this.getLayout().getChildren9().get_Item(0);
        // Associating the data node with the root lets buildNodeName and the grouping pass, which
        // prefer associated nodes over the tree node, see it.
        this.rootNode.getAssociatedNodes().addItem(dataNode);
        this.flatNodes = new List<LayoutNode>();
        // Passing false keeps children in their natural order, unlike collectShapes, which moves
        // placed text fitters to the end of each level.
        SmartArtRenderer.collectDescendants(this.rootNode, this.flatNodes, false);
        this.groupShape = new GroupShape((ShapeCollection)this.getSmartArt().getSlide().getShapes());
        // All five lock flags are set, so the group cannot be grouped, moved, rotated, resized or
        // ungrouped.
        GroupShapeLock groupShapeLock = (GroupShapeLock)this.groupShape.getShapeLock();
        groupShapeLock.setGroupingLocked(true);
        groupShapeLock.setPositionLocked(true);
        groupShapeLock.setRotationLocked(true);
        groupShapeLock.setSizeLocked(true);
        groupShapeLock.setUngroupingLocked(true);
        ShapeCollection shapeCollection = (ShapeCollection)this.groupShape.getShapes();
        // The returned sites already carry their collection indices and are in sorted order, so
        // shapes are attached in that order.
        List<ConnectionSite> connectors = this.collectShapes();
        Iterator iterator = connectors.iterator();
        try {
            while (iterator.hasNext()) {
                ConnectionSite connector = (ConnectionSite)iterator.next();
                SmartArtShape shape = connector.getShape();
                // Each shape is attached to the group's collection and added both there and to its
                // own parent container.
                shape.attachTo(shapeCollection);
                shapeCollection.addShape(shape);
                shape.getParentContainer().addShape(shape);
            }
        }
        finally {
            // The iterator is disposed only when it implements IDisposable, and the finally block
            // runs even if attaching a shape throws; the same pattern recurs throughout.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        // Runs after attachment and stores the style key, group index and group count that
        // applyNodeStyle reads during layoutNodes.
        this.assignShapeIndices(connectors);
    }

    public final void applyFill(SmartArtNodeList nodes) {
        // Delegates to the root node, which receives the whole list.
        this.rootNode.applyFill(nodes);
    }

    public final void applyEffect(ShapeItemList labels) {
        this.rootNode.applyEffect(labels);
    }

    public final void collectNodes(SmartArtNode nodes) {
        // Hands the renderer's own flat list to the given node, so the callee works on the live
        // list, not a copy.
        nodes.collectInto(this.flatNodes);
    }

    /**
     * Linear search in pre-order; the first node whose name matches wins, and null is returned
     * when none does.
     */
    public final LayoutNode findNodeByName(String name) {
        Iterator iterator = this.flatNodes.iterator();
        try {
            do {
                if (!iterator.hasNext()) break;
                LayoutNode layoutNode = (LayoutNode)iterator.next();
                if (!StringHelper.areEqual(layoutNode.getName(), name)) continue;
                LayoutNode layoutNode2 = layoutNode;
                return layoutNode2;
            } while (true);
            return null;
        }
        finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
    }

    public final void render() {
        // The size is read fresh from the diagram on every call, so a resized diagram is laid out
        // at its new size.
        this.renderSize = new DoubleSize(this.getSmartArt().getWidth(), this.getSmartArt().getHeight());
        this.rootNode.resetState();
        // Constraint ids 61 and 15 receive the width and the height on the root after its state is
        // reset.
        this.rootNode.setConstraint(61, this.getRenderSize().getWidth());
        this.rootNode.setConstraint(15, this.getRenderSize().getHeight());
        // Constraints are reset and refreshed before the root algorithm runs, so it sees values
        // derived from the new size.
        this.getLayout().resetConstraints();
        this.getLayout().refreshAll();
        // When the root algorithm returns true, the root is laid out a second time: its bounds are
        // recalculated and all constraints refreshed again.
        if (this.rootNode.getLayoutAlgorithm().applyLayout(this.rootNode, this.getRenderSize().duplicate())) {
            this.rootNode.beginRelayout();
            this.rootNode.recalculateBounds();
            this.getLayout().refreshAll();
        }
        // Ending and committing run on both paths, whether or not the second pass happened.
        this.rootNode.endLayout();
        this.rootNode.commitLayout();
    }

    /**
     * Clears the shape of every node whose text equals StringHelper.DEFAULT_TEXT; nodes with no
     * shape or no text body are left alone.
     */
    public final void trimEmptyText() {
        Iterator iterator = this.flatNodes.iterator();
        try {
            while (iterator.hasNext()) {
                LayoutNode node = (LayoutNode)iterator.next();
                SmartArtShape shape = node.getLayoutNode().getShape();
                // The checks short-circuit in order, so getText is only called when a text body
                // exists.
                if (shape == null || shape.getTextBody() == null || !StringHelper.areEqual(shape.getTextBody().getText(), StringHelper.DEFAULT_TEXT)) continue;
                node.getLayoutNode().clearShape();
            }
        }
        finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
    }

    /**
     * Styles every node that still has a shape; nodes without one get group index and count zeroed
     * so no stale grouping remains in their state.
     */
    public final void layoutNodes() {
        Iterator iterator = this.flatNodes.iterator();
        try {
            while (iterator.hasNext()) {
                LayoutNode node = (LayoutNode)iterator.next();
                if (node.getLayoutNode().getShape() != null) {
                    this.applyNodeStyle(node);
                    continue;
                }
                node.getStateHolder().getState().setGroupIndex(0);
                node.getStateHolder().getState().setGroupCount(0);
            }
        }
        finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
    }

    /**
     * Because the flat list always holds the root, the result is at least the root's z-order and
     * Integer.MIN_VALUE is never returned.
     */
    final int getMaxZOrder() {
        int maxZOrder = Integer.MIN_VALUE;
        Iterator iterator = this.flatNodes.iterator();
        try {
            while (iterator.hasNext()) {
                LayoutNode layoutNode = (LayoutNode)iterator.next();
                // Skips values not greater than the current maximum, so ties keep the first value
                // seen.
                if (maxZOrder >= layoutNode.getZOrder()) continue;
                maxZOrder = layoutNode.getZOrder();
            }
        }
        finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        return maxZOrder;
    }

    /**
     * Collects sites that have a shape and numbers them in traversal order; when the layout index
     * is 2 the traversal runs backwards, so for shape nodes A, B, C the indices become C=0, B=1,
     * A=2.
     */
    private List<ConnectionSite> collectShapes() {
        List<ConnectionSite> result = new List<ConnectionSite>();
        boolean reverse = this.getLayout().getIndex() == 2;
        List<LayoutNode> layoutNodes = new List<LayoutNode>();
        // Passing true places placed text-fitter children after their siblings, which changes the
        // numbering below.
        SmartArtRenderer.collectDescendants(this.rootNode, layoutNodes, true);
        int index = 0;
        int i = reverse ? layoutNodes.size() - 1 : 0;
        while (reverse ? i >= 0 : i < layoutNodes.size()) {
            ConnectionSite connectionSite = layoutNodes.get_Item(i).getLayoutNode();
            // Nodes without a shape are skipped and do not consume an index, so indices stay
            // contiguous from 0.
            if (connectionSite.getShape() != null) {
                result.addItem(connectionSite);
                connectionSite.setIndex(index);
                ++index;
            }
            i += (reverse ? -1 : 1);
        }
        // The list is sorted after numbering, so the returned order can differ from the traversal
        // order while the indices keep the traversal numbering.
        result.sort();
        return result;
    }

    /**
     * Groups connectors by style key and gives each data node within a group its own index, with
     * all members of a group sharing one count.
     */
    private void assignShapeIndices(List<ConnectionSite> connectors) {
        Dictionary<String, List<LayoutNode>> styleGroups = new Dictionary<String, List<LayoutNode>>();
        Iterator iterator = connectors.iterator();
        try {
            while (iterator.hasNext()) {
                ConnectionSite connector = (ConnectionSite)iterator.next();
                // An empty or null style name falls back to a name built from node type and depth,
                // such as "node1".
                String styleName = connector.getConnector().getShapeStyle().getStyleName();
                if (StringHelper.isNullOrEmpty(styleName)) {
                    styleName = SmartArtRenderer.buildNodeName(connector.getConnector());
                }
                // The key is stored on the node so applyNodeStyle can look up the style and
                // colours without recomputing it.
                connector.getConnector().getStateHolder().getState().setStyleKey(styleName);
                // Groups keep first-seen order, which decides the order in which indices are
                // handed out.
                if (!styleGroups.containsKey(styleName)) {
                    List<LayoutNode> group = new List<LayoutNode>();
                    group.addItem(connector.getConnector());
                    styleGroups.addItem(styleName, group);
                } else {
                    styleGroups.get_Item(styleName).addItem(connector.getConnector());
                }
                // -1 marks a member as not yet numbered; the second pass only numbers members
                // still holding it.
                connector.getConnector().getStateHolder().getState().setGroupIndex(-1);
            }
        }
        finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        Iterator iterator2 = styleGroups.getValues().iterator();
        try {
            while (iterator2.hasNext()) {
                List<LayoutNode> groupMembers = (List<LayoutNode>)iterator2.next();
                // groupIndex counts distinct indices handed out in this group and ends as the
                // group count.
                int groupIndex = 0;
                int n = 0;
                while (n < groupMembers.size()) {
                    LayoutNode layoutNode = groupMembers.get_Item(n);
                    // Members already numbered, through a shared data node or as a parent
                    // connector, are skipped without consuming an index.
                    if (layoutNode.getStateHolder().getState().getGroupIndex() == -1) {
                        layoutNode.getStateHolder().getState().setGroupIndex(groupIndex);
                        // The first associated data node is preferred and the tree node is the
                        // fallback, the same choice buildNodeName makes.
                        SmartArtTreeNode node = layoutNode.getAssociatedNodes().size() > 0 ? layoutNode.getAssociatedNodes().get_Item(0) : layoutNode.getTreeNode();
                        // For node type 3 the index is shared with the parent connector only when
                        // the parent is placed and refers to the same data node; the parent may
                        // belong to another style group, and if so it keeps this index and is
                        // skipped there.
                        if (node.getNodeType() == 3) {
                            LayoutNode parent = layoutNode.getParentConnector();
                            if (parent != null && (parent.getAssociatedNodes().containsItem(node) || parent.getTreeNode() == node) && parent.getLayoutNode().isPlaced()) {
                                parent.getStateHolder().getState().setGroupIndex(groupIndex);
                            }
                        } else {
                            // Every other member of this group that refers to the same data node
                            // gets the same index, e.g. members A(d1), B(d2), C(d1) give A=0, C=0,
                            // B=1 and count 2.
                            Iterator iterator3 = groupMembers.iterator();
                            try {
                                while (iterator3.hasNext()) {
                                    LayoutNode other = (LayoutNode)iterator3.next();
                                    if (other == layoutNode || !other.getAssociatedNodes().containsItem(node) && other.getTreeNode() != node) continue;
                                    other.getStateHolder().getState().setGroupIndex(groupIndex);
                                }
                            }
                            finally {
                                if (TypeHelper.isInstanceOf(iterator3, IDisposable.class)) {
                                    ((IDisposable)iterator3).dispose();
                                }
                            }
                        }
                        ++groupIndex;
                    }
                    ++n;
                }
                // Every member of the group, including ones numbered from another group, gets the
                // final count, so colour interpolation can scale index by count.
                Iterator iterator4 = groupMembers.iterator();
                try {
                    while (iterator4.hasNext()) {
                        LayoutNode item = (LayoutNode)iterator4.next();
                        item.getStateHolder().getState().setGroupCount(groupIndex);
                    }
                }
                finally {
                    if (TypeHelper.isInstanceOf(iterator4, IDisposable.class)) {
                        ((IDisposable)iterator4).dispose();
                    }
                }
            }
        }
        finally {
            if (TypeHelper.isInstanceOf(iterator2, IDisposable.class)) {
                ((IDisposable)iterator2).dispose();
            }
        }
    }

    /**
     * Styling needs both a shape style and a colour scheme, each looked up by the stored key first
     * and the built name second; if either is missing the shape is left untouched.
     */
    private void applyNodeStyle(LayoutNode node) {
        ConnectionSite connectionSite = node.getLayoutNode();
        SmartArtShape shape = connectionSite.getShape();
        boolean flagged = connectionSite.isFlagged();
        String preferredStyle = node.getStateHolder().getState().getStyleKey();
        String fallbackStyle = SmartArtRenderer.buildNodeName(node);
        DiagramShapeProperties styleDef = this.findNamedStyle(preferredStyle);
        if (styleDef == null) {
            styleDef = this.findNamedStyle(fallbackStyle);
        }
        ColorSchemeElement colorDef = this.findColorStyle(preferredStyle);
        if (colorDef == null) {
            colorDef = this.findColorStyle(fallbackStyle);
        }
        if (styleDef == null || colorDef == null) {
            return;
        }
        // The shared style is changed only while it is applied to this shape
        NamedValue fillRef_ColorBackup = styleDef.getStyle().getFillRef().getColor();
        // All six colour and index values are saved before any change, so the restore after
        // applyStyle returns the definition exactly to its prior state.
        NamedValue lineRef_ColorBackup = styleDef.getStyle().getLineRef().getColor();
        NamedValue fontRef_ColorBackup = styleDef.getStyle().getFontRef().getColor();
        long fillRef_IndexBackup = styleDef.getStyle().getFillRef().getIndex();
        long lineRef_IndexBackup = styleDef.getStyle().getLineRef().getIndex();
        byte fontRef_IndexBackup = styleDef.getStyle().getFontRef().getIndex();
        int groupIndex = node.getStateHolder().getState().getGroupIndex();
        int groupCount = node.getStateHolder().getState().getGroupCount();
        // Style references on the parent container's drawing properties take precedence over the
        // colour scheme for fill and line.
        StyleRefs explicitRefs = shape.getParentContainer().getDrawingProperties().getStyleRefs();
        if (explicitRefs != null) {
            styleDef.getStyle().getFillRef().setColor(explicitRefs.getFillRef().getColor());
            styleDef.getStyle().getFillRef().setIndex(explicitRefs.getFillRef().getIndex());
        } else if (colorDef.getFillColors() != null) {
            // A null colour leaves the style's own fill colour in place; the fill index is set to
            // 0 for flagged sites either way.
            NamedValue colorEl = this.createColorElement(colorDef.getFillColors(), groupIndex, groupCount);
            if (colorEl != null) {
                styleDef.getStyle().getFillRef().setColor(colorEl);
            }
            if (flagged) {
                styleDef.getStyle().getFillRef().setIndex(0L);
            }
        }
        if (explicitRefs != null) {
            styleDef.getStyle().getLineRef().setColor(explicitRefs.getLineRef().getColor());
            styleDef.getStyle().getLineRef().setIndex(explicitRefs.getLineRef().getIndex());
        } else if (colorDef.getLineColors() != null) {
            // For a flagged site whose line index is 0 the line takes its colour from the fill
            // colours and its index becomes 1; the mask compares the index as an unsigned 32-bit
            // value.
            NamedValue colorEl = this.createColorElement(flagged && (styleDef.getStyle().getLineRef().getIndex() & 0xFFFFFFFFL) == 0L ? colorDef.getFillColors() : colorDef.getLineColors(), groupIndex, groupCount);
            if (colorEl != null) {
                styleDef.getStyle().getLineRef().setColor(colorEl);
                // The index is re-read here but is unchanged since the check above, because only
                // the colour was set in between.
                if (flagged && (styleDef.getStyle().getLineRef().getIndex() & 0xFFFFFFFFL) == 0L) {
                    styleDef.getStyle().getLineRef().setIndex(1L);
                }
            }
        }
        if (colorDef.getTxFillColors() != null) {
            NamedValue colorEl = this.createColorElement(colorDef.getTxFillColors(), groupIndex, groupCount);
            // For shape type 8 the font colour is set even when null, clearing it; otherwise a
            // null colour falls back to the explicit references when present.
            if (colorEl != null || shape.getShapeType() == 8) {
                styleDef.getStyle().getFontRef().setColor(colorEl);
            } else if (explicitRefs != null) {
                styleDef.getStyle().getFontRef().setColor(explicitRefs.getFontRef().getColor());
                styleDef.getStyle().getFontRef().setIndex(explicitRefs.getFontRef().getIndex());
            }
        } else if (explicitRefs != null) {
            styleDef.getStyle().getFontRef().setColor(explicitRefs.getFontRef().getColor());
            styleDef.getStyle().getFontRef().setIndex(explicitRefs.getFontRef().getIndex());
        }
        // The shape is styled while the temporary values are in place, and the restore below
        // follows straight after.
        ShapeStyleHelper.applyStyle(shape, styleDef.getStyle());
        styleDef.getStyle().getFillRef().setColor(fillRef_ColorBackup);
        styleDef.getStyle().getLineRef().setColor(lineRef_ColorBackup);
        styleDef.getStyle().getFontRef().setColor(fontRef_ColorBackup);
        styleDef.getStyle().getFillRef().setIndex(fillRef_IndexBackup);
        styleDef.getStyle().getLineRef().setIndex(lineRef_IndexBackup);
        styleDef.getStyle().getFontRef().setIndex(fontRef_IndexBackup);
    }

    /**
     * Returns the first style definition whose name matches, or null.
     */
    private DiagramShapeProperties findNamedStyle(String name) {
        for (DiagramShapeProperties styleWrapper : this.getSmartArt().getStyleLibrary().getStyleDefinitions().getShapeProperties()) {
            if (!StringHelper.areEqual(styleWrapper.getName(), name)) continue;
            return styleWrapper;
        }
        return null;
    }

    /**
     * Returns the first colour scheme whose name matches, or null.
     */
    private ColorSchemeElement findColorStyle(String name) {
        for (ColorSchemeElement colorWrapper : this.getSmartArt().getStyleLibrary().getColorLibrary().getColorSchemes()) {
            if (!StringHelper.areEqual(colorWrapper.getName(), name)) continue;
            return colorWrapper;
        }
        return null;
    }

    /**
     * Resolves one colour for a group member: method 0 gives no colour, method 2 blends centred,
     * method 1 blends linearly, and any other method cycles through the list.
     */
    private NamedValue createColorElement(ColorStyleDefinition colorStyle, int groupIndex, int groupCount) {
        ColorValue resolvedColor = ColorValue.EMPTY.copy();
        if (colorStyle.getMethod() != 0) {
            if (colorStyle.getColors().size() > 1) {
                ColorFormat firstColor = SmartArtRenderer.toColorFormat(colorStyle.getColors().get_Item(0));
                ColorFormat secondColor = SmartArtRenderer.toColorFormat(colorStyle.getColors().get_Item(1));
                if (colorStyle.getMethod() == 2) {
                    this.interpolateCentered(firstColor, secondColor, groupIndex, groupCount).copyInto(resolvedColor);
                } else if (colorStyle.getMethod() == 1) {
                    this.interpolateLinear(firstColor, secondColor, groupIndex, groupCount).copyInto(resolvedColor);
                } else {
                    // Cycling uses index modulo list size, e.g. with three colours a group index
                    // of 4 picks the colour at position 1.
                    SmartArtRenderer.toColorFormat(colorStyle.getColors().get_Item(groupIndex % colorStyle.getColors().size())).getSlideColor(this.getSmartArt().getSlide(), null).copyInto(resolvedColor);
                }
            } else if (colorStyle.getColors().size() > 0) {
                // A single colour is used for every member whatever the method, as long as the
                // method is not 0.
                SmartArtRenderer.toColorFormat(colorStyle.getColors().get_Item(0)).getSlideColor(this.getSmartArt().getSlide(), null).copyInto(resolvedColor);
            }
        }
        // An empty result returns null, so callers keep the colour already in the style.
        if (ColorValue.isSameColor(resolvedColor, ColorValue.EMPTY)) {
            return null;
        }
        SrgbColor srgbColor = new SrgbColor();
        // Packs the colour as 24-bit RGB, e.g. red 255, green 128, blue 0 give 0xFF8000.
        srgbColor.setRgbValue(((resolvedColor.getRed() & 0xFF) << 16 | (resolvedColor.getGreen() & 0xFF) << 8 | resolvedColor.getBlue() & 0xFF) & 0xFFFFFFFFL);
        // Only a non-opaque colour gets an alpha modifier as a percentage, e.g. alpha 128 gives
        // about 50.2.
        if ((resolvedColor.getAlpha() & 0xFF) != 255) {
            PercentValue4 alpha = new PercentValue4();
            alpha.setValue((float)((double)(resolvedColor.getAlpha() & 0xFF) * 100.0 / 255.0));
            srgbColor.addModifier(new NamedValue("alpha", alpha));
        }
        return new NamedValue("srgbClr", srgbColor);
    }

    private ColorValue interpolateLinear(ColorFormat fromColor, ColorFormat toColor, int index, int count) {
        // With a count of 0 the first colour is returned without HSL conversion.
        if (count == 0) {
            return fromColor.getColorValue();
        }
        FloatColor fromFc = fromColor.clearSlideTransform(this.getSmartArt().getSlide());
        FloatColor toFc = toColor.clearSlideTransform(this.getSmartArt().getSlide());
        FloatColor targetColor = null;
        float H = 0.0F;
        float S = 0.0F;
        float L = 0.0F;
        float H2 = 0.0F;
        float S2 = 0.0F;
        float L2 = 0.0F;
        float[] outH = new float[]{0.0f};
        float[] outS = new float[]{0.0f};
        float[] outL = new float[]{0.0f};
        ColorFormat.rgbToHsl(fromFc.red, fromFc.green, fromFc.blue, outH, outS, outL);
        H = outH[0];
        S = outS[0];
        L = outL[0];
        float[] outH2 = new float[]{0.0f};
        float[] outS2 = new float[]{0.0f};
        float[] outL2 = new float[]{0.0f};
        ColorFormat.rgbToHsl(toFc.red, toFc.green, toFc.blue, outH2, outS2, outL2);
        H2 = outH2[0];
        S2 = outS2[0];
        L2 = outL2[0];
        // The weight of the second colour is index over count minus 1, e.g. count 5 and index 2
        // give 0.5 and index 4 gives the second colour; a count of 1 always gives the first
        // colour.
        float p = count - 1 == 0 ? 0.0f : (float)index / (float)(count - 1);
        float p2 = 1.0f - p;
        float newH = p2 * H + p * H2;
        float newS = p2 * S + p * S2;
        float newL = p2 * L + p * L2;
        targetColor = ColorFormat.toColorF(newH, newS, newL);
        // Alpha is blended with the same weights as hue, saturation and lightness.
        targetColor.alpha = p2 * fromFc.alpha + p * toFc.alpha;
        return targetColor.toArgb();
    }

    private ColorValue interpolateCentered(ColorFormat fromColor, ColorFormat toColor, int index, int count) {
        FloatColor fromFc = fromColor.clearSlideTransform(this.getSmartArt().getSlide());
        FloatColor toFc = toColor.clearSlideTransform(this.getSmartArt().getSlide());
        FloatColor targetColor = null;
        float H = 0.0F;
        float S = 0.0F;
        float L = 0.0F;
        float H2 = 0.0F;
        float S2 = 0.0F;
        float L2 = 0.0F;
        float[] outH = new float[]{0.0f};
        float[] outS = new float[]{0.0f};
        float[] outL = new float[]{0.0f};
        ColorFormat.rgbToHsl(fromFc.red, fromFc.green, fromFc.blue, outH, outS, outL);
        H = outH[0];
        S = outS[0];
        L = outL[0];
        float[] outH2 = new float[]{0.0f};
        float[] outS2 = new float[]{0.0f};
        float[] outL2 = new float[]{0.0f};
        ColorFormat.rgbToHsl(toFc.red, toFc.green, toFc.blue, outH2, outS2, outL2);
        H2 = outH2[0];
        S2 = outS2[0];
        L2 = outL2[0];
        // Blends from the first color to the second at the middle, then back again
        int mid = TypeHelper.toIntOrDefault(MathUtil.ceiling(count / 2.0f), 0x0000000E);
        boolean right = index >= mid;
        if (right) {
            // On the right half the index restarts from the middle, shifted by 1 for odd counts.
            // With count 4 the weight of the second colour runs 0, 0.5, 1, 0.5; with count 5 it
            // runs 0, 1/3, 2/3, 2/3, 1/3, so an odd count never reaches the second colour in full.
            index = index - mid + count % 2;
        }
        // A count of 0 gives mid 0 and every index counts as right, so p is 0 and the second
        // colour is returned in full.
        float p = mid == 0 ? 0.0f : (float)index / (float)mid;
        float p2 = right ? 1.0f - p : p;
        float p1 = right ? p : 1.0f - p;
        float newH = p1 * H + p2 * H2;
        float newS = p1 * S + p2 * S2;
        float newL = p1 * L + p2 * L2;
        targetColor = ColorFormat.toColorF(newH, newS, newL);
        targetColor.alpha = p1 * fromFc.alpha + p2 * toFc.alpha;
        return targetColor.toArgb();
    }

    private static ColorFormat toColorFormat(NamedValue element) {
        // Builds a colour format with no parent, filled from the markup element, so it can be
        // resolved against the slide.
        ColorFormat colorFormat = new ColorFormat(null);
        ColorFormatHelper.applyColorElement(colorFormat, element);
        return colorFormat;
    }

    private static void collectDescendants(LayoutNode node, List<LayoutNode> result, boolean excludeNonPlaced) {
        // The node is added before its children, giving pre-order. No child is ever dropped; the
        // flag only changes the order.
        result.addItem(node);
        if (excludeNonPlaced) {
            // Placed text-fitter children are added after all their siblings
            Iterator iterator = node.getChildren().iterator();
            try {
                while (iterator.hasNext()) {
                    LayoutNode child = (LayoutNode)iterator.next();
                    // First pass: every child except placed text fitters, e.g. children [T1, X,
                    // T2] with T1 and T2 placed fitters yield X's subtree, then T1's, then T2's.
                    if (child.getLayoutNode().isPlaced() && TypeHelper.isTypeInstance(child.getLayoutAlgorithm(), SmartArtTextFitter.class)) continue;
                    SmartArtRenderer.collectDescendants(child, result, excludeNonPlaced);
                }
            }
            finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable)iterator).dispose();
                }
            }
            Iterator iterator2 = node.getChildren().iterator();
            try {
                while (iterator2.hasNext()) {
                    LayoutNode child = (LayoutNode)iterator2.next();
                    if (!child.getLayoutNode().isPlaced() || !TypeHelper.isTypeInstance(child.getLayoutAlgorithm(), SmartArtTextFitter.class)) continue;
                    SmartArtRenderer.collectDescendants(child, result, excludeNonPlaced);
                }
            }
            finally {
                if (TypeHelper.isInstanceOf(iterator2, IDisposable.class)) {
                    ((IDisposable)iterator2).dispose();
                }
            }
        } else {
            Iterator iterator = node.getChildren().iterator();
            try {
                while (iterator.hasNext()) {
                    SmartArtRenderer.collectDescendants((LayoutNode)iterator.next(), result, excludeNonPlaced);
                }
            }
            finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable)iterator).dispose();
                }
            }
        }
    }

    /**
     * Builds the style name used to look up style and colour definitions, e.g. type 2 at depth 3
     * gives "asst2", type 3 at depth 0 gives "node1", and a visible type 6 at depth 7 gives
     * "sibTrans2D4".
     */
    private static String buildNodeName(LayoutNode node) {
        TextBuilder2 building = new TextBuilder2();
        SmartArtTreeNode dataNode = node.getAssociatedNodes().size() > 0 ? node.getAssociatedNodes().get_Item(0) : node.getTreeNode();
        switch (dataNode.getNodeType()) {
            case 2: {
                building.append("asst");
                break;
            }
            case 6: {
                building.append("sibTrans");
                break;
            }
            case 5: {
                building.append("parChTrans");
                break;
            }
            default: {
                building.append("node");
            }
        }
        if (dataNode.getNodeType() == 6 || dataNode.getNodeType() == 5) {
            // Only the two transition types get the 2D or 1D suffix, chosen by whether the node's
            // algorithm reports itself visible.
            building.append(node.getLayoutAlgorithm().isVisible() ? "2D" : "1D");
        }
        int depth = dataNode.getDepth();
        // Type 2 names sit one level shallower, and a type 3 node at depth 0 is named as depth 1.
        if (depth > 0 && dataNode.getNodeType() == 2) {
            --depth;
        } else if (depth == 0 && dataNode.getNodeType() == 3) {
            depth = 1;
        }
        // Depth is capped at 4, so all deeper nodes share the depth-4 name.
        building.appendNumber(MathUtil.min(4, depth));
        return building.toString();
    }
}
