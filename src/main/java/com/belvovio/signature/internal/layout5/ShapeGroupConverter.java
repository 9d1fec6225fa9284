/*
 * Converts a group shape and its children into a new GroupShape, and hands non-group shapes to
 * ShapeConverter. convert recurses through children, so nested groups are rebuilt depth first. A
 * top-level group of kind 0 with no flip becomes a canvas that takes its fill and line from its
 * first child, unless that child is a placeholder. Other groups get a GroupShapeNode with name,
 * size, rotation and child coordinate space. In both paths applyBounds places each converted child
 * before it is appended, and line widths are applied last.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ShapeGroupConverter implements ShapeInfo {
    private boolean legacy;
    private GroupShape shape;
    private boolean inline;
    private SaveContext context;
    /**
     * Maps the extension URI to the XML fragment that buildGroup adds to top-level groups; the
     * static initializer fills it once.
     */
    private static ExtensionList<String> extensionMap;
    
    static {
        ShapeGroupConverter.extensionMap = new ExtensionList<String>();
        ShapeGroupConverter.extensionMap.set("{F59B8463-F414-42e2-B3A4-FFEF48DC7170}", "<a:ext uri=\"{F59B8463-F414-42e2-B3A4-FFEF48DC7170}\" xmlns:a=\"http://purl.oclc.org/ooxml/drawingml/main\"> <a15:nonVisualGroupProps isLegacyGroup=\"0\" xmlns:a15=\"http://schemas.microsoft.com/office/drawing/2012/main\" /> </a:ext>");
    }
    
    private ShapeGroupConverter(final GroupShape shape, final boolean inline, final boolean legacy, final SaveContext context) {
        this.shape = shape;
        this.inline = inline;
        this.legacy = legacy;
        this.context = context;
    }
    
    /**
     * Top-level entry point: passes false as the extra flag, which buildGroup sets only for some
     * nested children.
     */
    static ShapeBase convert(final ShapeBase shapeBase, final boolean b, final SaveContext saveContext) throws Exception {
        return convert(shapeBase, b, false, saveContext);
    }
    
    private static ShapeBase convert(final ShapeBase shapeBase, final boolean b, final boolean b2, final SaveContext context) throws Exception {
        if (shapeBase != null) {
            shapeBase.getMarkupLanguage();
        }
        // A shape type of -1 is handled as a group and cast to GroupShape; anything else is cast
        // to Shape.
        if (shapeBase.getShapeType() == -1) {
            return new ShapeGroupConverter((GroupShape)shapeBase, b, b2, context).buildGroup();
        }
        return ShapeConverter.convert((Shape)shapeBase, b, b2, context);
    }
    
    @Override
    public final boolean isWordArt() {
        return false;
    }
    
    @Override
    public final boolean isInline() {
        return this.inline;
    }
    
    @Override
    public final ShapeBase getShape() {
        return this.shape;
    }
    
    @Override
    public final boolean isVisible() {
        return this.legacy;
    }
    
    private GroupShape buildGroup() throws Exception {
        // Group kind 0 decides three things: whether the canvas path is taken, which property id
        // nested groups get, and whether children receive the extra flag.
        final boolean b = this.shape.getGroupKind() == 0;
        // Style and attributes are deep clones, so later edits to the result do not reach the
        // source shape.
        final GroupShape group = new GroupShape(this.shape.getDocument(), (byte) 0);
        group.setDefaultStyle((DefaultStyle)this.shape.getDefaultStyle().deepClone());
        group.setAttributes((AttrSet)this.shape.getAttributes().deepClone());
        final boolean b2 = this.shape.hasChildNodes() && ((ShapeBase)this.shape.getFirstChild()).isPlaceholder();
        final boolean b3 = b && this.shape.isTopLevel();
        if (b3 && !b2 && this.shape.getFlipOrientation() == 0) {
            return this.buildSingleFillGroup(group);
        }
        // A parent group of kind 0 forces 9 even when this group is not top-level; otherwise
        // top-level gives 9 and nested gives 3.
        int n = this.shape.isTopLevel() ? 9 : 3;
        final GroupShape groupShape = ObjectUtil.castTo(this.shape.getParentNode(), GroupShape.class);
        if (groupShape != null) {
            n = ((groupShape.getGroupKind() == 0) ? 9 : n);
        }
        final GroupShapeNode groupShapeNode = new GroupShapeNode(n);
        final String name = ShapeConverter.getName(this.shape);
        group.setProperties(groupShapeNode);
        groupShapeNode.setName(name);
        group.getBounds().setSizeValue(this.shape.getWidth(), false);
        group.getBounds().setOffsetValue(this.shape.getHeight(), false);
        groupShapeNode.setFlipOrientation(this.shape.getFlipOrientation());
        groupShapeNode.setRotation(ShapeConverter.getRotation(this.shape));
        groupShapeNode.setOpacity((Integer)this.shape.fetchShapeAttr(772));
        groupShapeNode.setEffectList(new ConstantTwoProperty());
        groupShapeNode.getDocProperties().setDocProperties(new AbstractKindTwo());
        groupShapeNode.getDocProperties().setGeometryDescriptor(new PropertyDescriptor2());
        ShapeConverter.applyProperties(this.shape, groupShapeNode.getDocProperties().getFill().getProperties());
        if (this.shape.isTopLevel()) {
            // top-level groups are marked as non-legacy groups through the a15 extension
            final AbstractKindTwo abstractKindTwo = (AbstractKindTwo)groupShapeNode.getDocProperties().getFill();
            // Reuses an existing extension list, so entries already present are kept.
            abstractKindTwo.setExtensions(abstractKindTwo.hasExtensions() ? abstractKindTwo.getExtensions() : new ExtensionList<>());
            final String s = "{F59B8463-F414-42e2-B3A4-FFEF48DC7170}";
            abstractKindTwo.getExtensions().put(s, new XmlNodeInfo(s, ShapeGroupConverter.extensionMap.get(s)));
        }
        if (!this.shape.isTopLevel()) {
            groupShapeNode.getDocProperties().getLine().setName(name);
        }
        // The child coordinate space is copied unchanged, which lets children keep their own
        // coordinates: applyBounds is called with true below.
        final ScaledShape scaledShape = (ScaledShape)groupShapeNode.getGraphicsState();
        scaledShape.setOffsetX3(this.shape.getChildOffsetX());
        scaledShape.setOffsetY3(this.shape.getChildOffsetY());
        scaledShape.setOriginalWidth(this.shape.getChildWidth());
        scaledShape.setOriginalHeight(this.shape.getChildHeight());
        for (final ShapeBase shapeBase : this.shape.getChildNodes(0, false)) {
            // The extra flag is set only for group-candidate children of a nested kind-0 group.
            final ShapeBase convertResult = convert(shapeBase, false, b && shapeBase.isGroupCandidate() && !this.shape.isTopLevel(), this.context);
            final AbstractShapeProperties abstractShapeProperties = ObjectUtil.castTo(convertResult.getShapeFormat(), AbstractShapeProperties.class);
            // Outlines whose fill type is 3 are dropped. For group candidates under a kind-0
            // group, a type-0 fill is cast to ImageFill and merged with the source child.
            if (abstractShapeProperties != null && abstractShapeProperties.getOutline().getFill().getType6() == 3) {
                abstractShapeProperties.setOutline(null);
            }
            if (abstractShapeProperties != null && b && shapeBase.isGroupCandidate() && abstractShapeProperties.getFill().getType6() == 0) {
                MergeUtil.mergeImageFill((ImageFill)abstractShapeProperties.getFill(), shapeBase);
            }
            applyBounds(convertResult, shapeBase, groupShapeNode, true);
            group.appendChild(convertResult);
        }
        ShapeGeometryBuilder.applyLineWidth(group);
        return group;
    }
    
    /**
     * The group's own fill and line come from the first child when it exists and is not a group;
     * otherwise a white fill with a black line is used.
     */
    private GroupShape buildSingleFillGroup(final GroupShape group) throws Exception {
        final Canvas canvas = new Canvas(10);
        group.setProperties(canvas);
        canvas.setRotation(0.0);
        canvas.setName(ShapeConverter.getName(this.shape));
        canvas.setFlipOrientation(0);
        group.getBounds().setSizeValue(this.shape.getWidth(), false);
        group.getBounds().setOffsetValue(this.shape.getHeight(), false);
        final ShapeBase shapeBase = (ShapeBase)this.shape.getFirstChild();
        final boolean b = shapeBase != null && shapeBase.getShapeType() != -1;
        if (b) {
            final ShapeInfo shapeInfo = ShapeConverter.toShapeInfo((Shape)shapeBase, this.context);
            final LineFormat3 buildLineFormat = MergeUtil.buildLineFormat(shapeInfo, group);
            MergeUtil.mergeLine(buildLineFormat, group, this);
            final FillableShape fillableShape = (FillableShape)group.getShapeFormat();
            fillableShape.setFill(MergeUtil.buildFill(shapeInfo, group));
            if (fillableShape.getFill().getType6() == 0) {
                MergeUtil.mergeImageFill((ImageFill)fillableShape.getFill(), shapeBase);
            }
            if (canvas.getOutline().getFill().getType6() == 3) {
                canvas.setOutline(null);
            }
        }
        else {
            // no usable first shape: white fill with a black outline
            canvas.setFill(new ShadingHolder(ColorSpec.fromColor(new Color2(255, 255, 255))));
            canvas.getFill().setSource(group);
            final LineFormat3 lineFormat = new LineFormat3();
            lineFormat.setFill(new ShadingHolder(ColorSpec.fromColor(new Color2(0, 0, 0))));
            MergeUtil.mergeLine(lineFormat, group);
        }
        for (final ShapeBase shapeBase2 : this.shape.getChildNodes(0, false)) {
            // A child is skipped only if it is a group candidate, the first child supplied fill
            // and line, and MergeUtil.isMergeable rejects it.
            if (!shapeBase2.isGroupCandidate() || !b || MergeUtil.isMergeable(shapeBase2)) {
                final ShapeBase convertResult = convert(shapeBase2, false, this.context);
                // Passing false maps positions from the group's child coordinate space into the
                // canvas size.
                this.applyBounds(convertResult, shapeBase2, canvas, false);
                group.appendChild(convertResult);
            }
        }
        ShapeGeometryBuilder.applyLineWidth(group);
        return group;
    }
    
    /**
     * With b true, the child's left, top, width and height are copied unchanged. With b false they
     * are shifted by the child offset and scaled from the group's child extent to the container's
     * extent. The resulting width and height are also written as shape attributes 4131 and 4132.
     */
    private void applyBounds(final ShapeBase shapeBase, final ShapeBase shapeBase2, final ContainerShapeSearch containerShapeSearch, final boolean b) {
        final GraphicsState graphicsState = shapeBase.getShapeFormat().getGraphicsState();
        graphicsState.setOffsetX(scaleValue(shapeBase2.getLeft() - (b ? 0 : this.shape.getChildOffsetX()), this.shape.getChildWidth(), containerShapeSearch.getGraphicsState().getWidth(), b));
        graphicsState.setOffsetY(scaleValue(shapeBase2.getTop() - (b ? 0 : this.shape.getChildOffsetY()), this.shape.getChildHeight(), containerShapeSearch.getGraphicsState().getHeight(), b));
        graphicsState.setWidth(scaleValue(shapeBase2.getWidth(), this.shape.getChildWidth(), containerShapeSearch.getGraphicsState().getWidth(), b));
        graphicsState.setHeight(scaleValue(shapeBase2.getHeight(), this.shape.getChildHeight(), containerShapeSearch.getGraphicsState().getHeight(), b));
        shapeBase.setShapeAttr(4131, graphicsState.getWidth());
        shapeBase.setShapeAttr(4132, graphicsState.getHeight());
    }
    
    /**
     * Returns 0 when the source extent or the value is approximately zero, which also prevents
     * division by zero. Example: value 50 with child width 200 and container width 400 gives 50 *
     * 400 / 200 = 100.
     */
    private static double scaleValue(final double n, final double n2, final double n3, final boolean b) {
        if (b) {
            return n;
        }
        if (MathUtils.approxEquals(n2, 0.0) || MathUtils.approxEquals(n, 0.0)) {
            return 0.0;
        }
        return n * n3 / n2;
    }
}
