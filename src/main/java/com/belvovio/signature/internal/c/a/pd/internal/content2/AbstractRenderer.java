/*
 * Walks the layout tree of one page and tracks two coordinates: blockOffset is the running
 * horizontal position, and positionStack holds the vertical state with save and restore.
 * removePart sets the current page and passes its viewport state to renderPageChildren, which
 * renders up to five blocks in a fixed order. Each block goes through renderBlock into either a
 * container or a box, then down through renderChildren, renderAreaNode, renderSpan and
 * renderBlockChildren to the element handlers chosen by renderNode. Most nesting steps save the
 * offset and stack state they change and restore them afterwards, so later siblings start from the
 * parent's base. Subclasses supply renderBoxNode, endBlock, renderArea and renderElement, and may
 * override the empty hooks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content2;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.Block;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.Body;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.Box;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.Container;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.Decoration;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.OneEraCalendar;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.Option;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.ResourceTypes;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.Span;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.StateItem;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.StateStack;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.TableCell;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.Text;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.TextElementEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.Transform;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.ViewportState;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.CharacterNode;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.CompositeElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.Background;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.DataElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.Element;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.Flexible;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.GroupNode;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.LineNode;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.MarkerElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.Region;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.SpaceNode;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.WhitespaceNode;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.Wrapper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.properties.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.UnitValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.PageViewport;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

/**
 * Base renderer that walks the area tree of a page, keeping track of the
 * current horizontal offset and a stack of vertical positions.
 */
public abstract class AbstractRenderer implements MimeSink {

    /** Value used when an area has no font property. */
    public static FontSizeInfo autoValue = UnitValue.fromValue(IdentifierValue.of(9, "AUTO"));

    /** The user agent for the renderer. */
    protected RenderingContext userAgent = null;
    /** Stack of vertical positions. */
    protected GraphicsStateStack positionStack = new GraphicsStateStack(0);
    /** Current horizontal offset. */
    protected int blockOffset = 0;
    /** Base offset of the children currently being rendered. */
    protected int savedOffset = 0;
    /** Page viewport currently being rendered. */
    protected PageViewport currentPage;
    /** Font property of the current area. */
    protected FontSizeInfo currentValue = UnitValue.fromValue(IdentifierValue.of(9, "AUTO"));
    /** Block whose container is currently being rendered. */
    protected Block currentBlock;
    /** Level of the element currently being rendered, or 0. */
    protected int currentLevel = 0;
    /**
     * Stack of widths that renderChildren updates for each StateItem it meets: the top entry is
     * replaced with a clamped width, and an empty stack is left unchanged.
     */
    private Stack2<Integer> widthStack = new Stack2<Integer>();

    /**
     * Main constructor.
     *
     * @param value user agent associated with renderer
     */
    public AbstractRenderer(RenderingContext value) {
        // The context stored here is what getContainer returns and what writeTo requires to be
        // non-null.
        this.userAgent = value;
    }

    /**
     * Gives subclasses the width stack that renderChildren reads and updates.
     */
    protected Stack2<Integer> getWidthStack() {
        return widthStack;
    }

    /**
     * Replaces the stack; renderChildren uses whichever instance is set when it runs.
     */
    protected void setWidthStack(Stack2<Integer> value) {
        this.widthStack = value;
    }

    /** {@inheritDoc} */
    @Override
    public RenderingContext getContainer() {
        return userAgent;
    }

    /** {@inheritDoc} */
    @Override
    public abstract String getName();

    /** {@inheritDoc} */
    @Override
    public void writeTo(Stream value) {
        // writeTo writes nothing itself; it only fails with InvalidOperationException2 when the
        // constructor was given no rendering context.
        if (userAgent == null) {
            throw new InvalidOperationException2("FOUserAgent has not been set on Renderer");
        }
    }

    /** {@inheritDoc} */
    @Override
    public void finish() {
    }

    /** {@inheritDoc} */
    @Override
    public boolean isComplete() {
        // Always reports the output as not complete.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void applyHeaders(CultureInfo2 value) {
    }

    /** {@inheritDoc} */
    @Override
    public void applyBody(Body b) {
    }

    /**
     * Returns the current page viewport.
     *
     * @return the page object
     */
    protected PageViewport getCurrentPage() {
        // Non-null only while removePart is rendering a page; it is reset to null afterwards.
        return currentPage;
    }

    /** {@inheritDoc} */
    @Override
    public void addPart(PageViewport part) {
    }

    /** {@inheritDoc} */
    @Override
    public void addHeader(StateItem header) {
    }

    /** {@inheritDoc} */
    @Override
    public void addOption(Option option) {
    }

    /** {@inheritDoc} */
    @Override
    public void removePart(PageViewport page) {
        // The page is exposed through currentPage for the whole walk of its viewport state.
        currentPage = page;
        try {
            renderPageChildren(page.getViewportState());
        } finally {
            // The finally block clears currentPage even when rendering throws, so getCurrentPage
            // never returns a page that is no longer being rendered.
            currentPage = null;
        }
    }

    /**
     * Renders the blocks of a page viewport.
     *
     * @param pageViewport the page viewport object to render
     */
    protected void renderPageChildren(ViewportState pageViewport) {
        /* render content */
        Block header = pageViewport.getBlock(57);
        // Blocks are looked up by numeric key and rendered in the order 57, 61, 59, 56, 58. A
        // missing block is skipped. The order here is the order in which subclasses receive their
        // drawing calls.
        if (header != null) {
            renderBlock(header);
        }

        Block marks = pageViewport.getBlock(61);
        if (marks != null) {
            renderBlock(marks);
        }

        Block body = pageViewport.getBlock(59);
        if (body != null) {
            renderBlock(body);
        }

        Block background = pageViewport.getBlock(56);
        if (background != null) {
            renderBlock(background);
        }

        Block footer = pageViewport.getBlock(58);
        if (footer != null) {
            renderBlock(footer);
        }

    }

    /**
     * Renders block object.
     *
     * @param block block to render
     */
    protected void renderBlock(Block block) {
        // Each block starts from 0 for both the vertical state and the horizontal offset, so
        // nothing carries over from the previous block. Only the top state is overwritten; earlier
        // saved states are not cleared.
        positionStack.setState(0);
        blockOffset = 0;
        Box node = block.getBox();

        // startBlock runs before renderBoxNode, so a subclass sees the block before its transform
        // and bounds are applied.
        startBlock(block);
        // The box matrix and the block bounds go to the subclass. That call is balanced by the
        // endBlock at the end of this method.
        renderBoxNode(node.getMatrix(), block.getBounds().toRectangle(), block.isInline(), block);
        // Kind 58 is the only case that casts the box to Container. currentBlock is set for the
        // length of renderContainer and cleared afterwards.
        if (node.getKind() == 58) {
            currentBlock = block;

            renderContainer((Container) node);

            currentBlock = null;
        } else {
            // Any other kind goes through renderBox, which renders the box's children with no
            // parent node.
            renderBox(node);
        }

        endBlock();
    }

    /**
     * Starts a block or viewport with its own transform and bounds.
     *
     * @param transform the transform of the block
     * @param rect the bounds of the block
     * @param inline whether the block is inline
     * @param boxNode the associated BoxNode object
     */
    protected abstract void renderBoxNode(Transform transform, Rectangle2 rect, boolean inline,
                                          BoxNode boxNode);

    /** Ends the block started by renderBoxNode. */
    protected abstract void endBlock();

    /**
     * Called before actual block rendering.
     *
     * @param block
     */
    protected void startBlock(Block block) {
    }

    /**
     * Called when starts rendering a box.
     *
     * @param box box object to render
     */
    protected void renderBox(Box box) {
        // With a null parent, renderChildren adds no start offset and makes no margin adjustment
        // for StateItem children.
        renderChildren(null, box.getChildren());
    }

    /**
     * Called when starts rendering a container.
     *
     * @param container container object to render
     */
    protected void renderContainer(Container container) {
        // A container's parts are rendered in a fixed order: decoration, glyph resources, table,
        // then text. Each part is skipped when absent.
        Decoration decoration = container.getDecoration();

        if (decoration != null) {
            renderDecoration(decoration);
        }

        ResourceTypes resources = container.getResources();

        if (resources != null) {
            renderGlyphs(resources);
        }

        StateStack table = container.getStateStack();

        if (table != null) {
            renderTable(table);
        }

        Text text = container.getText();

        if (text != null) {
            renderText(text);
        }

    }

    /**
     * Called when starts rendering glyphs.
     *
     * @param glyphs glyphs object to render
     */
    protected void renderGlyphs(ResourceTypes glyphs) {
        // Glyphs are rendered as plain children with no parent; a null list renders nothing.
        GenericList children = glyphs.getGlyphs();

        if (children != null) {
            renderChildren(null, children);
        }

    }

    /**
     * Renders decoration object.
     *
     * @param decoration decoration object to render
     */
    protected void renderDecoration(Decoration decoration) {
        // The owner node is rendered only after the child nodes, and only when that child list
        // exists. A decoration with no nodes renders nothing, even if it has an owner.
        GenericList children = decoration.getNodes();

        if (children != null) {
            renderChildren(null, children);

            LayoutNode node = decoration.getOwner();

            if (node != null) {
                renderAreaNode(node);
            }

        }

    }

    /**
     * Render text object.
     *
     * @param text text object to render
     */
    protected void renderText(Text text) {
        // The text width is added to the stack state before any child renders, and it stays added
        // after return, so it moves the position for whatever follows. For example, a state of 100
        // and a width of 20 leave 120.
        positionStack.setState(positionStack.getState() + text.getWidth());

        GenericList children = text.getNodes();

        if (children != null) {
            // Unlike in renderDecoration, the owner node is rendered before the child nodes.
            LayoutNode node = text.getOwner();

            if (node != null) {
                renderAreaNode(node);
            }

            renderChildren(null, children);
        }

    }

    /**
     * Renders table objects.
     *
     * @param table table object to render
     */
    protected void renderTable(StateStack table) {
        // Rows are laid out from the state saved on entry, and every cell in a row starts at that
        // row's yOffset. The restore at the end returns the stack to its entry state, and each row
        // resets the horizontal offset to the entry value. As a result, the table leaves neither
        // coordinate changed for its caller.
        Object prevCell = null;
        GenericList rows = table.getRows();
        positionStack.save();
        int yOffset = positionStack.getState();
        int saveOffset = blockOffset;

        for (int i = 0; i < rows.size(); i++) {
            OneEraCalendar row = (OneEraCalendar) rows.get_Item(i);
            int rowFlags = row.getFlags();

            // A negative flag value is treated as no flags, so bit 0 is clear.
            if (rowFlags < 0)
                rowFlags = 0;

            // When bit 0 is set, cells are placed from the far end. The offset first jumps forward
            // by the row width plus spacing, and each cell then subtracts its own width plus
            // spacing before it renders. Example: with base 0, row width 300 and spacing 10, the
            // offset becomes 310; a first cell of width 100 renders at 200 and a second of width
            // 50 renders at 140.
            if ((rowFlags & 0x01) == 1) {
                blockOffset += row.getWidth();
                blockOffset += table.getSpacing();
            }

            for (int j = 0; j < row.getCellCount(); j++) {
                TableCell cell = row.getCell(j);

                // A null cell is skipped without moving the offset, so the next cell takes its
                // place.
                if (cell != null) {
                    // Every cell starts at the same vertical state, the top of its row.
                    positionStack.setState(yOffset);
                    if ((rowFlags & 0x01) == 1) {
                        blockOffset -= cell.getWidth();
                        blockOffset -= table.getSpacing();
                    }

                    renderCell(cell);
                    // With bit 0 clear, the offset advances after each cell by its width plus
                    // spacing. With base 0, spacing 10 and widths 100 and 50, the cells render at
                    // 0 and 110.
                    if ((rowFlags & 0x01) == 0) {
                        blockOffset += cell.getWidth();
                        blockOffset += table.getSpacing();
                    }

                }

            }

            // After each row, the offset returns to the table's start. The next row's top is this
            // row's top plus the row margin, however far the cells moved the stack state.
            blockOffset = saveOffset;
            int padding = row.getMargin();

            positionStack.setState(yOffset + padding);
            yOffset = positionStack.getState();
        }

        // Matches the save on entry.
        positionStack.restore();
    }

    /**
     * Render cell object.
     *
     * @param cell cell object to render
     */
    protected void renderCell(TableCell cell) {
        // A cell with no node list renders nothing and moves no coordinate.
        GenericList children = cell.getNodes();

        if (children != null) {
            renderChildren(null, children);
        }

    }

    /**
     * Empty hook called for spans and area nodes before their children are rendered; it changes no
     * coordinate here.
     */
    protected void renderLayoutNode(LayoutNode node) {
    }

    /**
     * Render children.
     *
     * @param parent parent node
     * @param children list of children to render
     */
    protected void renderChildren(LayoutNode parent, GenericList<BoxNode> children) {
        // saveOffset is the entry offset. The offset is put back to it after every child, so this
        // method leaves blockOffset as it found it, although the stack state and savedOffset may
        // change.
        int saveOffset = blockOffset;
        LayoutNode node = parent;

        // A parent without the hidden flag moves the vertical state by its start offset before any
        // child. A null parent, as passed from renderBox or renderLineNode, adds nothing.
        if (node != null && parent != null && !parent.hasFlag(TextElementEnumerator.HIDDEN_FLAG)) {
            positionStack.setState(positionStack.getState() + node.getStartOffset());
        }

        // indent and yOffset record the position after the last child that updated them. Kind 5
        // children with break or keep flags use that position instead of the current one.
        int indent = blockOffset;
        int yOffset = positionStack.getState();
        positionStack.getState();
        int baseIndent = blockOffset;

        // savedOffset holds the children's base offset, which stays readable by the methods called
        // for each child.
        savedOffset = blockOffset;

        for (int i = 0; i < children.size(); i++) {
            Object child = children.get_Item(i);

            if (TypeConverter.isInstance(child, LayoutNode.class)) {
                LayoutNode cNode = TypeConverter.cast(child, LayoutNode.class);

                // Each layout node starts at the base offset plus its own indent; for example,
                // base 40 and indent 12 give 52.
                blockOffset = baseIndent;
                blockOffset += cNode.getIndent();
                savedOffset = baseIndent;
                // A kind 5 node that breaks at both start and end is instead placed at the
                // recorded indent.
                if (cNode.getKind() == 5) {
                    if (cNode.isStartBreak() && cNode.isEndBreak()) {
                        blockOffset = indent;
                    }
                }

                // A kind 5 node that keeps at both start and end renders at the recorded yOffset
                // inside its own save and restore. It therefore neither starts at nor moves the
                // current vertical state.
                if (cNode.getKind() == 5 && cNode.isStartKeep() && cNode.isEndKeep()) {
                    positionStack.save();
                    positionStack.setState(yOffset);
                    renderAreaNode(cNode);
                    positionStack.restore();
                } else {
                    renderAreaNode(cNode);
                }

                savedOffset = baseIndent;
                // Only children of a kind other than 5, 2 or 3 update the position that later kind
                // 5 children fall back to.
                if (cNode.getKind() != 5 && cNode.getKind() != 2
                        && cNode.getKind() != 3) {
                    yOffset = positionStack.getState();
                    indent = blockOffset;
                }

            } else if (TypeConverter.isInstance(child, StateItem.class)) {
                StateItem cNode = (StateItem) child;

                // For a StateItem under a parent node, the offset grows by the parent's end margin
                // minus its start margin, both read around resetCursor. With start 10 and end 25,
                // it grows by 15.
                if (node != null) {
                    int marginStart = node.getMarginStart();
                    node.resetCursor();
                    blockOffset += node.getMarginEnd() - marginStart;
                }

                // The top entry is replaced with MathHelper.clampToWidth of that entry and this
                // item's width. An empty stack is not touched.
                if (widthStack.size() > 0) {
                    int width = widthStack.pop().intValue();

                    widthStack.push(MathHelper.clampToWidth(width, cNode.getWidth()));
                }

                // The item's width is added before its elements render. Afterwards the vertical
                // state moves on by the item's advance, so the next item starts past it.
                blockOffset += cNode.getWidth();
                renderBlockChildren(cNode);
                yOffset = positionStack.getState();
                indent = blockOffset;
                positionStack.setState(positionStack.getState() + cNode.getAdvance());
            }

            // Resets the horizontal offset so the next sibling starts from the entry value.
            blockOffset = saveOffset;
        }

    }

    /**
     * Renders a span.
     *
     * @param span span to render
     * @param children children of the span
     */
    protected void renderSpan(Span span, GenericList<BoxNode> children) {
        // Both branches save and restore the offset and the stack state, so a span's children
        // cannot shift where its siblings start.
        int saveOffset;
        Rectangle2 rect;
        Transform m;

        // A kind 2 span becomes its own block. Its rectangle is taken at the current offset and
        // state with the span's width and height, and both coordinates are then reset to 0, so its
        // children are laid out relative to that rectangle between renderBoxNode and endBlock.
        // Example: at offset 30 and state 200, a 100 by 40 span gets the rectangle 30, 200, 100,
        // 40, and its children start at 0, 0.
        if (span.getKind() == 2) {
            saveOffset = blockOffset;
            positionStack.save();
            rect = new Rectangle2(saveOffset, positionStack.getState(), span.getWidth(),
                    span.getHeight());
            m = span.getTransform();
            blockOffset = 0;
            positionStack.setState(0);
            renderBoxNode(m, rect.toRectangle(), span.isInline(), span);
            renderLayoutNode(span);
            renderChildren(span, children);
            endBlock();
            blockOffset = saveOffset;
            positionStack.restore();
        } else {
            // Any other span renders in place. After the restore, it moves the vertical state by
            // the span's advance; a kind 2 span does not advance it.
            saveOffset = blockOffset;
            positionStack.save();
            renderLayoutNode(span);
            renderChildren(span, children);
            blockOffset = saveOffset;
            positionStack.restore();
            positionStack.setState(positionStack.getState() + span.getAdvance());
        }

    }

    /**
     * Called when starts rendering an area.
     *
     * @param area area object to render
     */
    protected abstract void renderArea(LayoutNode area);

    /**
     * Called when starts rendering an area.
     *
     * @param node area node object to render
     */
    protected void renderAreaNode(LayoutNode node) {
        // The node's font property becomes currentValue for the rest of the walk. A node without
        // one resets it to the shared autoValue, so a value never carries over from an earlier
        // node.
        FontSizeInfo fsi = (FontSizeInfo) node.getProperty(TextElementEnumerator.FONT_PROPERTY);

        if (fsi != null) {
            currentValue = fsi;
        } else {
            currentValue = autoValue;
        }

        GenericList children = node.getChildren();

        // A span with children goes through renderSpan. A span without children is drawn between
        // its inner offset and the rest of its advance, so the state moves by the advance in
        // total: inner offset 4 and advance 18 add 4 and then 14. A tag id of 57 skips the drawing
        // but keeps the advance.
        if (TypeConverter.isInstance(node, Span.class)) {

            if (children != null) {
                renderSpan((Span) node, children);
            } else {
                positionStack.setState(positionStack.getState() + node.getInnerOffset());

                if (node.getTagId() != 57) {
                    renderLayoutNode(node);
                }

                positionStack.setState(positionStack.getState()
                        + (node.getAdvance() - node.getInnerOffset()));
            }

        } else if (node.hasFlag(TextElementEnumerator.ROOT_FLAG)) {
            // Nodes with the root flag go straight to renderArea; this class does no offset
            // bookkeeping for them and does not render their children.
            renderArea(node);
        } else {
            // Other nodes start at the current offset plus their left margin, and at the current
            // state plus their right margin and inner offset. They then draw themselves and render
            // their children.
            int saveOffset = blockOffset;
            positionStack.save();
            blockOffset += node.getMarginLeft();
            positionStack.setState(positionStack.getState() + node.getMarginRight());
            positionStack.setState(positionStack.getState() + node.getInnerOffset());
            renderLayoutNode(node);

            if (children != null) {
                renderChildren(node, children);
            }

            // A kind 2 node only restores the stack state: the offset keeps whatever its children
            // left, and the state does not advance. Every other kind restores both coordinates and
            // then moves the state by its advance.
            if (node.getKind() == 2) {
                positionStack.restore();
            } else {
                blockOffset = saveOffset;
                positionStack.restore();
                positionStack.setState(positionStack.getState() + node.getAdvance());
            }

        }

    }

    /**
     * Renders block level StateItem.
     *
     * @param block block object to render
     */
    protected void renderBlockChildren(StateItem block) {
        // The elements render inside one save and restore, with the state moved by the item's top
        // offset and the offset moved by its height. Offset changes made by the elements are not
        // undone here; renderChildren resets the offset after the item.
        GenericList children = block.getChildren();

        positionStack.save();
        positionStack.setState(positionStack.getState() + block.getTopOffset());
        blockOffset += block.getHeight();

        for (int i = 0, size = children.size(); i < size; i++) {
            Element node = (Element) children.get_Item(i);
            // A non-zero level is visible through currentLevel only while that element renders.
            // The finally block sets it back to 0 even if rendering throws.
            if (node.level != 0) {
                currentLevel = node.level;
                try {
                    renderNode(node);
                } finally {
                    currentLevel = 0;
                }
            } else {
                renderNode(node);
            }
        }

        positionStack.restore();
    }

    /**
     * Renders an element according to its type.
     *
     * @param node node object to render
     */
    protected void renderNode(Element node) {
        // The checks run in this order and the first match wins. A node matching several types
        // takes the earliest branch, and an element matching none is ignored and leaves the offset
        // unchanged.
        if (TypeConverter.isInstance(node, GroupNode.class)) {
            renderGroupNode((GroupNode) node);
        } else if (TypeConverter.isInstance(node, WhitespaceNode.class)) {
            renderWhitespaceNode((WhitespaceNode) node);
        } else if (TypeConverter.isInstance(node, CharacterNode.class)) {
            renderCharacterNode((CharacterNode) node);
        } else if (TypeConverter.isInstance(node, CompositeElement.class)) {
            renderWordNode((CompositeElement) node);
        } else if (TypeConverter.isInstance(node, Wrapper.class)) {
            renderWrapper((Wrapper) node);
        } else if (TypeConverter.isInstance(node, SpaceNode.class)) {
            renderSpaceNode((SpaceNode) node);
        } else if (TypeConverter.isInstance(node, DataElement.class)) {
            renderLinkNode((DataElement) node);
        } else if (TypeConverter.isInstance(node, MarkerElement.class)) {
            renderMarker((MarkerElement) node);
        }

    }

    /**
     * Renders a single element.
     *
     * @param node node to render
     */
    protected abstract void renderElement(Element node);

    /**
     * Render space node.
     *
     * @param node space node to render
     */
    protected void renderSpaceNode(SpaceNode node) {
        // The subclass draws the space at the current offset before the offset moves past its
        // width.
        renderElement(node);
        blockOffset += node.getWidth();
    }

    /**
     * Render marker object.
     *
     * @param markerElement markerElement to render
     */
    protected void renderMarker(MarkerElement markerElement) {
        // Markers are not drawn; they only advance the offset by their width.
        blockOffset += markerElement.getWidth();
    }

    /**
     * Render whitespace node.
     *
     * @param node whitespace node to render
     */
    protected void renderWhitespaceNode(WhitespaceNode node) {
        // Advances the offset only; renderElement is not called for whitespace.
        blockOffset += node.getWidth();
    }

    /**
     * Render character node.
     *
     * @param node character node to render
     */
    protected void renderCharacterNode(CharacterNode node) {
        // Advances the offset only; renderElement is not called for a character node.
        blockOffset += node.getWidth();
    }

    /**
     * Render group node.
     *
     * @param node
     */
    protected void renderGroupNode(GroupNode node) {
        // Children render one after another from the current offset. Afterwards the offset is set
        // to the group's start plus its own width, whatever the children added: start 50 and width
        // 80 end at 130.
        GenericList children = node.getChildren();
        int saveOffset = blockOffset;

        for (int i = 0, size = children.size(); i < size; i++) {
            renderNode((Element) children.get_Item(i));
        }

        blockOffset = saveOffset + node.getWidth();
    }

    /**
     * Render word node.
     *
     * @param node node to render
     */
    protected void renderWordNode(CompositeElement node) {
        // The word is drawn first at the incoming offset. Its children are then laid out from the
        // offset plus its left margin and paddings, with the state moved by its top and bottom
        // margins.
        int flags = node.getFlags();
        GenericList children = node.getChildren();
        renderElement(node);
        int saveOffset = blockOffset;

        positionStack.save();
        blockOffset += node.getLeftMargin();
        positionStack.setState(positionStack.getState() + node.getTopMargin());

        // the remaining width is computed but not used
        if (TypeConverter.isInstance(node, Flexible.class) && (flags & 1) != 0) {
            int contentW = 0;

            for (int i = 0, size = children.size(); i < size; i++) {
                contentW += ((Element) children.get_Item(i)).getWidth();
            }

            int remaining = node.getWidth() - contentW;
        } else {
            int contentW = 0;
        }

        // Start and end padding are both added before the children. From offset 10, margin 2 and
        // paddings 3 and 4, the first child starts at 19.
        blockOffset += node.getPaddingStart() + node.getPaddingEnd();
        positionStack.setState(positionStack.getState() + node.getBottomMargin());

        for (int i = 0, ni = children.size(); i < ni; i++) {
            renderNode((Element) children.get_Item(i));
        }

        // As with a group, the word ends at its start plus its declared width rather than where
        // its children stopped, and its vertical change is undone.
        blockOffset = saveOffset + node.getWidth();
        positionStack.restore();
    }

    /**
     * Render wrapper.
     *
     * @param wrapper wrapper to render
     */
    protected void renderWrapper(Wrapper wrapper) {
        // The wrapper is drawn, then its content is rendered shifted by the left and top space.
        // The top space is undone by the restore, but the left space stays added to the offset.
        renderElement(wrapper);
        blockOffset += wrapper.getLeftSpace();
        positionStack.save();
        positionStack.setState(positionStack.getState() + wrapper.getTopSpace());
        renderLinkNode(wrapper.getContent());
        positionStack.restore();
    }

    /**
     * Render line node.
     *
     * @param node line node to render
     */
    public void renderLineNode(LineNode node) {
        // A line's nodes are rendered as parentless children, and both coordinates are restored
        // afterwards, so a line does not advance its caller.
        int saveOffset = blockOffset;

        positionStack.save();
        renderChildren(null, node.getNodes());
        blockOffset = saveOffset;
        positionStack.restore();
    }

    /**
     * Render link node.
     *
     * @param node data element
     */
    protected void renderLinkNode(DataElement node) {
        // The element is rendered through its parent box, whose type picks renderRegion,
        // renderLineNode, renderBackgroundNode or renderWrapper. Any other parent draws nothing.
        BoxNode parent = node.getParent();

        positionStack.save();
        positionStack.setState(positionStack.getState() + node.getLineHeight());
        Rectangle2 rect = node.getBounds().toRectangle();
        int widthAdjust = node.getPaddingLeft() + node.getPaddingRight();
        // Region and Background parents count as normal and receive the bounds rectangle. Other
        // parents also move the state by the top plus bottom margin and the offset by the left
        // plus right padding.
        boolean isNormal = (TypeConverter.isInstance(parent, Region.class))
                || (TypeConverter.isInstance(parent, Background.class));

        if (!isNormal) {
            positionStack.setState(positionStack.getState() + (node.getMarginTop() + node.getMarginBottom()));
            blockOffset += widthAdjust;
        }

        if (TypeConverter.isInstance(parent, Region.class)) {
            renderRegion((Region) parent, rect.toRectangle());
        } else if (TypeConverter.isInstance(parent, LineNode.class)) {
            renderLineNode((LineNode) parent);
        } else if (TypeConverter.isInstance(parent, Background.class)) {
            renderBackgroundNode((Background) parent, rect.toRectangle());
        } else if (TypeConverter.isInstance(parent, Wrapper.class)) {
            renderWrapper((Wrapper) parent);
        }

        // The padding added for a non-normal parent is taken back here, so the offset keeps the
        // element's width plus any change the parent's rendering left. For a line parent, offset
        // 0, width 60 and paddings 5 and 5 give 10 while the line renders and 60 after.
        blockOffset += node.getWidth();
        if (!isNormal) {
            blockOffset -= widthAdjust;
        }

        // Undoes the line height and margins added to the vertical state.
        positionStack.restore();
    }

    /**
     * Empty hooks for region and background parents, called with the data element's bounds.
     */
    public void renderRegion(Region node, Rectangle2 rect) {
    }

    public void renderBackgroundNode(Background node, Rectangle2 rect) {
    }

    /**
     * Always throws NotSupportedException3, whatever the arguments.
     */
    public void failUnsupported(RenderContext context, XmlReader reader, String label) {
        throw new NotSupportedException3();
    }

    /**
     * Divides the translation components of a matrix by 1000.
     *
     * @param m the transformation matrix
     * @return the scaled matrix
     */
    protected Matrix2 scaleDown(Matrix2 m) {
        // Only entries 4 and 5, the translation, are divided; the four linear entries are copied
        // unchanged into a new matrix. Example: a translation of 72000 becomes 72.
        float[] matrix = m.getElements();
        matrix[4] /= 1000.0F;
        matrix[5] /= 1000.0F;
        Matrix2 scaled = new Matrix2(matrix[0], matrix[1], matrix[2], matrix[3],
                matrix[4], matrix[5]);
        return scaled;
    }

    /**
     * Multiplies the translation components of a matrix by 1000 and rounds them.
     *
     * @param m the transformation matrix
     * @return the scaled matrix
     */
    protected Matrix2 scaleUp(Matrix2 m) {
        // Inverse of scaleDown, except that the results are rounded through MathHelper.round. For
        // example, 0.25 becomes 250, but fractions left after multiplying are rounded, so
        // scaleDown after scaleUp can differ from the input.
        float[] matrix = m.getElements();
        matrix[4] = (float) MathHelper.round(matrix[4] * 1000.0F);
        matrix[5] = (float) MathHelper.round(matrix[5] * 1000.0F);
        Matrix2 scaled = new Matrix2(matrix[0], matrix[1], matrix[2], matrix[3],
                matrix[4], matrix[5]);
        return scaled;
    }

}
