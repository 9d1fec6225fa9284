/*
 * Lays out a single shape, math object or horizontal rule as a one-position run item, working out
 * its height, width, ascent, descent and line-box height from the wrapped shape node, its font and
 * its floating properties. Shapes linked together are chained through previous and next sibling
 * references, and child items live in a lazily created story range. collectNodes and hasContent
 * walk that structure to decide whether any linked or nested shape holds content. The rendered
 * result is built once on first request and cached.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ContainerNode;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import java.util.Map;

class ShapeLayoutItem extends RunPart implements ZOrdered, SvgMetadata {
    private ShapeWrapper2 shapeNode;
    private RenderResult ownerLayout;
    private StoryRange childNodes;
    private int shapeIndex;
    private ShapeLayoutItem previousSibling;
    private ShapeLayoutItem nextSibling;
    private ShadingContainer wrapFrame;
    /**
     * Shared by every instance; getShapeOrFallback hands it out when the node does not itself
     * provide a z-order.
     */
    private static DefaultZOrder fallbackShape;

    static {
        ShapeLayoutItem.fallbackShape = new DefaultZOrder();
    }

    /**
     * The shape index starts at -1, and the new wrapper is pointed back at this item so the two
     * reference each other.
     */
    ShapeLayoutItem(final Node node) {
        this.shapeIndex = -1;
        this.shapeNode = ShapeWrapper2.create(node);
        this.shapeNode.setLayoutItem(this);
    }

    @Override
    final int getLength() {
        return 1;
    }

    @Override
    final int getHeight() throws Exception {
        // Wrap type 0 defers to the base run height; any other wrap type uses the inner size plus
        // the offset amount.
        if (this.getShapeInfo().getFloatingProperties().getWrapType() == 0) {
            return super.getHeight();
        }
        return this.getInnerSize() + this.getOffsetAmount();
    }

    @Override
    final int getHeightInPoints() throws Exception {
        return ObjectUtil.toLayoutUnits((float)this.shapeNode.getHeight());
    }

    @Override
    final int getWidthInPoints() throws Exception {
        if (this.getShapeInfo().isHorizontalRule()) {
            this.getShapeInfo().getFloatingProperties().getWrapType();
            return Math.max(0, this.getParentSection().getWidth());
        }
        return ObjectUtil.toLayoutUnits((float)this.shapeNode.getWidth());
    }

    @Override
    final int getAscentExtent() throws Exception {
        return super.getAscentExtent() + this.getBaselineShift();
    }

    @Override
    final int getLineBoxHeight() throws Exception {
        // A cached-visible item contributes no line-box height.
        if (this.isVisibleCached()) {
            return 0;
        }
        if (this.usesFontHeight()) {
            return MergeUtil.pointsToUnits(this.getFont().getFontInfo().getLineSpacing());
        }
        // Example: a horizontal rule 10000 units tall with no baseline shift gives 10000 + 2500 -
        // 0 = 12500.
        return this.getHeightInPoints() + this.getHorizontalRuleSpacing() - this.getBaselineShift();
    }

    @Override
    final int getDescentExtent() throws Exception {
        if (this.isVisibleCached()) {
            return 0;
        }
        // Only an underlined font adds the base descent, and the rule spacing and baseline shift
        // are added on top.
        final int n = (this.getFont().getUnderline() == 0) ? 0 : super.getDescentExtent();
        return this.getHorizontalRuleSpacing() + n + this.getBaselineShift();
    }

    @Override
    protected final boolean getNoSpaceRaiseLower() {
        return false;
    }

    @Override
    protected final boolean affectsLineSpacing() throws Exception {
        final ParagraphFormat2 style = (ParagraphFormat2)((LayoutParagraph)((ParagraphNode)this.getParentSection()).getContext()).getStyle();
        final boolean b = style.getLineSpacingRule() == 0;
        // Counts toward line spacing only when the paragraph's spacing rule is not 0, the text
        // flow is vertical, the item is not a block-level math object and it has a positive
        // height.
        return !b && this.getTextFlow().isVertical() && !this.isMathBlock() && this.getHeightInPoints() > 0;
    }

    @Override
    final int getKind() {
        return 5;
    }

    @Override
    final int getLayoutType() {
        return 25604;
    }

    @Override
    final boolean usesFontHeight() throws Exception {
        return this.getRunKind() == 5121;
    }

    /**
     * Non-zero only for math content in a paragraph whose frame properties have no wrap. The math
     * baseline offset plus half the font ascent, in points, is converted to layout units and
     * subtracted from the height. Example: an offset of 2 and an ascent of 10 give a shift of 7
     * points.
     */
    private int getBaselineShift() throws Exception {
        final OfficeMathWrapper mathWrapper = ObjectUtil.safeCast(this.shapeNode, OfficeMathWrapper.class);
        if (mathWrapper != null) {
            final LayoutParagraph paragraph = this.getLayoutParagraph();
            if (!((ParagraphFormat2)paragraph.getStyle()).getFrameProperties().hasWrap()) {
                final int shift = ObjectUtil.toLayoutUnits(mathWrapper.getMathProperties().getBaselineOffset() + this.getFont().getFontInfo().getAscentPoints() / 2.0f);
                return this.getHeightInPoints() - shift;
            }
        }
        return 0;
    }

    @Override
    final StoryRange getChildRange(final boolean b) {
        // The range is created only when the caller asks for it; otherwise this may return null.
        if (this.childNodes == null && b) {
            this.childNodes = new StoryRange(this);
        }
        return this.childNodes;
    }

    /**
     * Sibling links are not copied here, so the clone starts unlinked until remapReferences
     * relinks it.
     */
    @Override
    final RunPart cloneItem() throws Exception {
        final ShapeLayoutItem shapeLayoutItem = new ShapeLayoutItem(this.shapeNode.getNode());
        shapeLayoutItem.setFormatting(this.getFormatting());
        shapeLayoutItem.shapeIndex = this.shapeIndex;
        shapeLayoutItem.setStory(this.getStory());
        if (this.childNodes != null) {
            shapeLayoutItem.childNodes = this.childNodes.cloneFor(shapeLayoutItem);
        }
        this.copyStateTo(shapeLayoutItem);
        return shapeLayoutItem;
    }

    @Override
    final void remapReferences(final Map<RunPart, RunPart> map, final RunPart runPart) {
        super.remapReferences(map, runPart);
        final ShapeLayoutItem shapeLayoutItem = (ShapeLayoutItem)runPart;
        if (null != shapeLayoutItem.nextSibling) {
            final ShapeLayoutItem nextSibling = ObjectUtil.safeCast(ObjectUtil.getValue(map, shapeLayoutItem.nextSibling), ShapeLayoutItem.class);
            if (nextSibling != null) {
                this.nextSibling = nextSibling;
                nextSibling.previousSibling = this;
            }
        }
    }

    @Override
    final long getAbsoluteOffset() throws Exception {
        // Wrapped floating shapes take their offset from their frame, or 0 when no frame is found.
        if (this.getShapeInfo().getFloatingProperties().hasWrap()) {
            final Frame frame = Frame.forItem(this);
            if (frame == null) {
                return 0L;
            }
            return frame.getOffset();
        }
        else {
            return super.getAbsoluteOffset();
        }
    }

    @Override
    final RenderResult getAps() throws Exception {
        // Built on first request and reused afterwards.
        if (this.ownerLayout == null) {
            this.ownerLayout = this.buildLayout(new ShapeLayout5(this));
        }
        return this.ownerLayout;
    }

    @Override
    final void setAps(final RenderResult renderResult) {
        // Clearing the result detaches the wrap frame only if one already exists;
        // getOrCreateWrapFrame(false) never creates one.
        if (renderResult == null) {
            final ShadingContainer wrapFrame = this.getOrCreateWrapFrame(false);
            if (wrapFrame != null) {
                this.detachRecursively(wrapFrame);
            }
        }
    }

    /**
     * Returns 0 for the item's own paragraph, outside the main story, with no enclosing body, or
     * when that body has wrapping disabled. Otherwise each offset half is kept only when its
     * condition holds and is divided by 1000 before packing. Example: a low half of 12000 becomes
     * 12.0.
     */
    final long getWrapDistance(final LayoutLine line) throws Exception {
        if (line == this.getParagraph()) {
            return 0L;
        }
        if (!this.getStory().isMainStory()) {
            return 0L;
        }
        final LayoutBox body = findEnclosingBody(this);
        if (body == null) {
            return 0L;
        }
        if (!((BodyFormat)body.getContext()).isWrapEnabled()) {
            return 0L;
        }
        final int horizontalPosition = this.getShapeInfo().getFloatingProperties().getHorizontalPosition();
        final int horizontalAnchor = this.getShapeInfo().getFloatingProperties().getHorizontalAnchor();
        // The first offset applies for inline-wrapped items or horizontal position 2, and the
        // second for inline-wrapped items or horizontal anchor 2 or 3.
        final boolean b = this.isInlineWrapped() || horizontalPosition == 2;
        final boolean b2 = this.isInlineWrapped() || horizontalAnchor == 3 || horizontalAnchor == 2;
        // The packed offset holds the first value in the low 32 bits and the second in the high 32 bits.
        final int n = b ? (int)line.getPackedOffset() : 0;
        final int n2 = b2 ? (int)(line.getPackedOffset() >> 32) : 0;
        return FloatBits.pack(n / 1000.0f, n2 / 1000.0f);
    }

    /**
     * Renders the shape layout into a fresh empty container and returns that container as the
     * result.
     */
    private RenderResult buildLayout(final ShapeLayout5 shapeLayout5) throws Exception {
        final ContainerNode containerNode = new ContainerNode(0);
        final GraphicsStateManager stateManager = BorderFactory.createState(this, containerNode);
        final PageRenderer pageRenderer = new PageRenderer(stateManager, new PageRenderOptions(), shapeLayout5.getNode().getDocument().getRenderingContext(), false);
        pageRenderer.renderLink(shapeLayout5);
        return containerNode;
    }

    /**
     * Keeps climbing past each ancestor with flag 8, so the outermost such ancestor is returned,
     * or null if there is none.
     */
    private static LayoutBox findEnclosingBody(LayoutElement item) {
        LayoutBox story = null;
        do {
            item = item.findAncestorWithFlag(8);
            if (item != null) {
                story = (LayoutBox)item;
                item = item.getParentSection();
            }
        } while (item != null);
        return story;
    }

    @Override final boolean isHorizontalRule() {
        return getShapeInfo().isHorizontalRule();
    }

    @Override
    final boolean hasTextWrapping() {
        // Wrap types 1, 2, 4 and 5 count as text wrapping; all others, including 0 and 3, do not.
        switch (this.getShapeInfo().getFloatingProperties().getWrapType()) {
            case 1:
            case 2:
            case 4:
            case 5: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Assumes the parent is a paragraph whose own parent is a container. Only container type 16
     * qualifies, and then also a floating shape, horizontal position or anchor 3, or vertical text
     * flow is needed.
     */
    final boolean isInlineWrapped() {
        final FloatingProperties properties = this.getShapeInfo().getFloatingProperties();
        final ParagraphNode paragraphNode = (ParagraphNode)this.getParentSection();
        final Container2 container2 = (Container2)paragraphNode.getParentSection();
        return container2.getContainerType() == 16 && (this.getShapeInfo().isFloatingShape() || properties.getHorizontalPosition() == 3 || properties.getHorizontalAnchor() == 3 || this.getTextFlow().isVertical());
    }

    final Node getNode() {
        return this.shapeNode.getNode();
    }

    final ShapeLayoutItem getPreviousSibling() {
        return this.previousSibling;
    }

    final void setPreviousSibling(final ShapeLayoutItem previousSibling) {
        this.previousSibling = previousSibling;
    }

    final ShapeLayoutItem getNextSibling() {
        return this.nextSibling;
    }

    final void setNextSibling(final ShapeLayoutItem nextSibling) {
        this.nextSibling = nextSibling;
    }

    /**
     * Walks previous links back to the head of the linked chain; returns this item when it has no
     * previous sibling.
     */
    final ShapeLayoutItem getFirstSibling() {
        ShapeLayoutItem shapeLayoutItem = this;
        while (shapeLayoutItem.previousSibling != null) {
            shapeLayoutItem = shapeLayoutItem.previousSibling;
        }
        return shapeLayoutItem;
    }

    @Override
    final void remove() throws Exception {
        super.remove();
    }

    @Override
    public final String getLinkHRef() {
        return this.shapeNode.getHRef();
    }

    @Override
    public final String getLinkTarget() {
        return this.shapeNode.getTarget();
    }

    @Override
    public final String getScreenTip() {
        return this.shapeNode.getScreenTip();
    }

    final ShapeWrapper2 getShapeNode() {
        return this.shapeNode;
    }

    final ShadingContainer getWrapFrame() {
        return this.getOrCreateWrapFrame(true);
    }

    final void setWrapFrame(final ShadingContainer wrapFrame) {
        this.wrapFrame = wrapFrame;
    }

    /**
     * Non-shape nodes never count. Content means child nodes or any sibling link, and when present
     * with markup language 0 the textbox is prepared as a side effect.
     */
    private boolean hasShapeContent() {
        final Shape shape = ObjectUtil.safeCast(this.getNode(), Shape.class);
        if (shape == null) {
            return false;
        }
        final boolean b = this.shapeNode.hasChildNodes() || this.previousSibling != null || this.nextSibling != null;
        if (b && shape.getMarkupLanguage() == 0) {
            shape.prepareTextbox();
        }
        return b;
    }

    final boolean hasContent() {
        return this.hasShapeContent() || collectNodes(this, null);
    }

    private int getHorizontalRuleSpacing() {
        return this.getShapeInfo().isHorizontalRule() ? 2500 : 0;
    }

    /**
     * Nodes other than type 17 count when they have a previous sibling or child nodes, and are
     * recorded in the map when one is given. Type 17 nodes recurse into their child range, which
     * is created only for markup language 0. With no map the walk stops at the first match; with a
     * map it visits every child so all matches are recorded.
     */
    static boolean collectNodes(final ShapeLayoutItem shapeLayoutItem, final Map<LinkedNode, ShapeLayoutItem> map) {
        if (shapeLayoutItem.isDeleted()) {
            return false;
        }
        if (shapeLayoutItem.getNode().getNodeType() != 17) {
            if (shapeLayoutItem.previousSibling == null && !shapeLayoutItem.shapeNode.hasChildNodes()) {
                return false;
            }
            if (map != null) {
                ObjectUtil.putValue(map, (LinkedNode)shapeLayoutItem.getNode(), shapeLayoutItem);
            }
            return true;
        }
        final ShapeBase shapeBase = ObjectUtil.safeCast(shapeLayoutItem.getNode(), ShapeBase.class);
        final boolean b = shapeBase != null && shapeBase.getMarkupLanguage() == 0;
        final StoryRange range = shapeLayoutItem.getChildRange(b);
        range.getIterator().reset();
        while (range.getIterator().moveNext()) {
            if (range.getIterator().isPastEnd()) {
                break;
            }
            if (collectNodes((ShapeLayoutItem)range.getIterator().getCurrent(), map) && map == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passing false only reads the current frame and never allocates one.
     */
    final ShadingContainer getOrCreateWrapFrame(final boolean b) {
        if (this.wrapFrame == null && b) {
            this.wrapFrame = new ShadingContainer(this);
        }
        return this.wrapFrame;
    }

    final boolean isMathBlock() {
        // Only node type 35 can be a math block, and then only when it is neither inline nor
        // nested.
        if (this.getNode().getNodeType() != 35) {
            return false;
        }
        final OfficeMath officeMath = (OfficeMath)this.getNode();
        return !officeMath.isInline() && !officeMath.isNested();
    }

    @Override
    public int getZOrder_IShape() throws Exception {
        return this.getShapeOrFallback().getZOrder_IShape();
    }

    private ZOrdered getShapeOrFallback() {
        return (this.getNode() instanceof ZOrdered) ? ((ZOrdered)this.getNode()) : ShapeLayoutItem.fallbackShape;
    }
}
