/*
 * Turns laid-out page trees into render nodes by acting as a NodeVisitor. beginPage or
 * beginPageBox creates a GraphicsStateManager for the sheet and registers it with the
 * RenderOutput. renderPageContent then lets page.visit drive the enter and leave callbacks below
 * and post-processes the result. Most enter callbacks push an offset state on the canvas through
 * beginOffsetWith and their leave partner pops it, so each pair must run in matching order. Cell
 * grids on stateStack, clip rectangles on clipStack and canvas shading are likewise added on entry
 * and released on exit, while leaf items go to a per-page PageRenderer.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.c.a.w.ref.Ref;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One instance may render many pages in turn: canvas, shapeRenderer, tableState and listState are
 * replaced per page, while patternCache, textLayer and the two stacks persist across pages.
 */
final class PageContentRenderer extends NodeVisitor {
    /**
     * Canvas for the sheet being rendered, replaced by each beginPage or beginPageBox call; every
     * callback writes through it.
     */
    private GraphicsStateManager canvas;
    /**
     * Built anew in each renderPageContent call with that page's font resolver; the leaf visit
     * methods delegate to it.
     */
    private PageRenderer shapeRenderer;
    /**
     * Grid created with argument 2 per page; leaveRun, leaveSpan and drawParagraphBorders emit it
     * with applyLayout, and only drawParagraphBorders resets and refills it.
     */
    private BorderGrid tableState;
    /**
     * Grid created with argument 3 per page and used only by drawBorder for the page border.
     */
    private BorderGrid listState;
    /**
     * One grid per open cell: enterShape pushes a fresh BorderGrid(0), leaveShape emits and pops
     * it, and getState reads the top, so footnote and hyperlink callbacks add borders to the
     * innermost open cell.
     */
    private com.belvovio.signature.internal.document.layout.internal.ArrayStack<BorderGrid> stateStack = new com.belvovio.signature.internal.document.layout.internal.ArrayStack<BorderGrid>();
    /**
     * Created once by initTextLayer on the first beginPage and kept for all later pages; addStyle
     * and removeStyle call it only for pages with a layout.
     */
    private NodeHandler textLayer;
    private RenderOutput output;
    /**
     * Built from this renderer and the output; the cell, table, section and run callbacks push and
     * pop its node lists in step with the output's enter and leave calls.
     */
    private StructuredTagWalker linkTracker;
    /**
     * Passed to each PageRenderer and also returned by isLeaf.
     */
    private boolean useTransparency;
    /**
     * Together with a comment display mode of 2, selects LegacyTextLayer in initTextLayer.
     */
    private boolean legacyMode;
    /**
     * Clip rectangles of the enclosing shaded boxes and merged sections; applyParagraphShading
     * intersects paragraph segments with the top entry, and an EMPTY entry disables that
     * intersection.
     */
    private com.belvovio.signature.internal.document.layout.internal.ArrayStack<com.belvovio.signature.internal.document.layout.internal.RectangleF> clipStack = new com.belvovio.signature.internal.document.layout.internal.ArrayStack<com.belvovio.signature.internal.document.layout.internal.RectangleF>();
    /**
     * Render states resolved by paintPageBackground; nothing in this class clears the map, so
     * entries made on one page serve every later page of this instance.
     */
    private HashMap<String, com.belvovio.signature.internal.document.layout.internal.RenderState> patternCache = new HashMap<String, com.belvovio.signature.internal.document.layout.internal.RenderState>();

    /**
     * Uses a DefaultRenderOutput with transparency and legacy mode both off.
     */
    PageContentRenderer() {
        this(new DefaultRenderOutput(), false, false);
    }

    PageContentRenderer(RenderOutput output, boolean useTransparency, boolean legacyMode) {
        this.linkTracker = new StructuredTagWalker(this, output);
        this.output = output;
        this.useTransparency = useTransparency;
        this.legacyMode = legacyMode;
    }

    /**
     * Renders one page onto its own sheet. The PageInfo takes the page length converted through
     * getLongKey, the paper tray and the flags; the canvas is registered under that length before
     * rendering, and output.endPage closes the sheet afterwards. This is the only caller of
     * initTextLayer.
     */
    final com.belvovio.signature.internal.document.layout.internal.PageInfo beginPage(CommentNode2 page, PageLayoutOptions options) throws Exception {
        com.belvovio.signature.internal.document.layout.internal.PageInfo pageInfo = new com.belvovio.signature.internal.document.layout.internal.PageInfo(com.belvovio.signature.internal.document.layout.internal.ConvertUtil.getLongKey(((PageBox)page.node).getLength()), ((PageBox)page.node).getPaperTray(), ((PageBox)page.node).getFlags());

        this.canvas = new GraphicsStateManager(pageInfo, options);
        this.output.registerCanvas(pageInfo.getLength(), this.canvas);

        initTextLayer(options.getCommentDisplayMode());

        renderPageContent(page);

        this.output.endPage();
        return pageInfo;
    }

    /**
     * Renders a page into the current canvas state, called once by beginPage or once per page
     * through positionPage. The layout root's pending flag guards against re-entry: a call while
     * it is set throws IllegalStateException, and the finally block clears it even when visiting
     * fails.
     */
    private void renderPageContent(CommentNode2 page) throws Exception {
        LayoutRoot layoutRoot;
        if ((layoutRoot = page.node.getLayoutRoot()).isPending()) {
            throw new IllegalStateException("Page rendering has already started");
        }

        try {
            page.node.getLayoutRoot().setPending(true);

            // Code 10 here and code 11 after post-processing bracket the page, the same pair
            // visitBookmark and leaveBookmark send around a field.
            LayoutElementBase.sendCode(page.node, 10);

            Shape backgroundShape;
            // The background shape's fill becomes canvas shading only when the shape exists and is
            // filled; hasShading records this so the same shading is cleared once the content is
            // finished.
            boolean hasShading = ((backgroundShape = page.settings.getBackgroundShape()) != null) && backgroundShape.getFilled();
            if (hasShading) {
                Shading shading = backgroundShape.getFillFormat().toShading(null);
                canvas.addShading(shading);
            }

            FontResolver fontResolver = page.settings.getFontResolver();
            shapeRenderer = new PageRenderer(canvas, output, fontResolver, useTransparency);

            // Fresh grids per page, so border data from the previous page is not carried over.
            tableState = new BorderGrid(2);
            listState = new BorderGrid(3);

            NodeBase.detachRecursively(page.node);

            // Drives the visitor callbacks of this class, which build the render tree under the
            // canvas's current node.
            page.visit(this);

            // For a page with a layout the content is the current node's first renderer, cast to
            // RenderNode; otherwise it is the current node itself.
            com.belvovio.signature.internal.document.layout.internal.RenderNode content = page.hasLayout() ? com.belvovio.signature.internal.document.layout.internal.ConvertUtil.castTo(canvas.getCurrent().getRenderer(0), com.belvovio.signature.internal.document.layout.internal.RenderNode.class) : canvas.getCurrent();
            PagePostProcessor.process(content, (PageBox)page.node, page.node.getTheme().getDefaultStyle());

            ItemRelocator.relocate(content);

            // The color mode runs after post-processing and relocation, so it covers every node
            // those steps produced.
            applyColorModeToCanvas();

            if (hasShading) {
                canvas.clearShading();
            }

            LayoutElementBase.sendCode(page.node, 11);
        } finally {
            layoutRoot.setPending(false);
        }
    }

    /**
     * Color mode 0 leaves colors as they are and 1 runs a ColorFilter over the current node's
     * tree; any other value throws IllegalArgumentException, which aborts the page.
     */
    private void applyColorModeToCanvas() throws Exception {
        switch (canvas.getSettings().getColorOptions().getColorMode()) {
            case 0:
                return;
            case 1:
                com.belvovio.signature.internal.document.layout.internal.ColorConverter.apply(canvas.getCurrent(), new com.belvovio.signature.internal.document.layout.internal.ColorFilter());
                return;
        }

        throw new IllegalArgumentException();
    }

    /**
     * Renders up to two pages onto one sheet of the given packed size. bypLayout is true when the
     * float in the low 32 bits is at least the high value, and then the pages are offset in x;
     * otherwise they are offset in y. f is half the larger value, so a low 800 and high 600 split
     * the sheet at 400. The PageInfo flag is the negation of bypLayout.
     */
    final com.belvovio.signature.internal.document.layout.internal.PageInfo beginPageBox(CommentNode2 page, CommentNode2 secondPage, long size, int paperTray, PageLayoutOptions options) throws Exception {
        boolean bypLayout = Float.intBitsToFloat((int) size) >= com.belvovio.signature.internal.document.layout.internal.PackedSize.getHigh(size);
        float f = Math.max(Float.intBitsToFloat((int) size), com.belvovio.signature.internal.document.layout.internal.PackedSize.getHigh(size)) / 2.0f;

        final com.belvovio.signature.internal.document.layout.internal.PageInfo pageInfo = new com.belvovio.signature.internal.document.layout.internal.PageInfo(size, paperTray, !bypLayout);
        this.canvas = new GraphicsStateManager(pageInfo, options);
        this.output.registerCanvas(pageInfo.getLength(), canvas);

        // The first page is pushed against the split: along x it starts at f minus its width, so a
        // 300-wide page with f 400 starts at x 100; along y it starts at f minus its height.
        if (page != null) {
            float f2, f3;
            if (bypLayout) {
                f2 = f - page.getWidth();
                f3 = 0;
            } else {
                f2 = 0;
                f3 = f - page.getHeight();
            }
            positionPage(page, f2, f3);
        }

        // The second page starts exactly at the split, at x f or y f, in both branches.
        if (secondPage != null) {
            float f2, f3;
            if (bypLayout) {
                f2 = f;
                f3 = 0;
            } else {
                f2 = 0;
                f3 = f;
            }
            positionPage(secondPage, f2, f3);
        }

        this.output.endPage();
        return pageInfo;
    }

    /**
     * Renders one page inside an offset state at (f, f2), so its content is placed relative to
     * that point, then pops that state.
     */
    private void positionPage(CommentNode2 page, float f, float f2) throws Exception {
        if (page == null) {
            return;
        }

        canvas.beginOffsetWith(com.belvovio.signature.internal.document.layout.internal.PackedPoint.pack(f, f2), false);
        renderPageContent(page);
        canvas.getCurrent();
        canvas.popState();
    }

    /**
     * Page entry. For a page with a layout it opens a zero-offset state that removeStyle closes
     * after setting the matrix. The background pattern and the text layer's start are emitted
     * before the border. The border is drawn here only when the page node has a first child and
     * the wrapper's flag is clear; with the flag set, removeStyle draws it after the content
     * instead.
     */
    @Override
    final void addStyle(CommentNode2 page) throws Exception {
        if (page.hasLayout()) {
            canvas.beginOffsetWith(com.belvovio.signature.internal.document.layout.internal.PackedPoint.pack(0.0F, 0.0F), false);
        }

        paintPageBackground(page);

        if (page.hasLayout()) {
            textLayer.handle(page, canvas);
        }

        boolean hasFirstChildParagraphFormat;
        BorderWrapper border;
        if ((hasFirstChildParagraphFormat = ((PageBox)page.node).getFirstChild() != null) && ((border = page.getBorderWrapper()) != null) && (!border.isFlagSet())) {
            drawBorder(border);
        }
    }

    /**
     * Page exit, reversing addStyle: a flagged border is drawn after the content, then
     * MergeUtil.applyTo and the text layer's end run while the zero-offset state is still open.
     * Page background shapes cover the rectangle at the page's scale position and size. Last, the
     * current node is cast to TransformNode to receive the page matrix before its state is popped.
     */
    @Override
    final void removeStyle(CommentNode2 page) throws Exception {
        boolean hasFirstChildParagraphFormat;
        BorderWrapper border;
        if ((hasFirstChildParagraphFormat = ((PageBox)page.node).getFirstChild() != null) && ((border = page.getBorderWrapper()) != null) && (border.isFlagSet())) {
            drawBorder(border);
        }

        MergeUtil.applyTo(page, canvas, this);

        if (page.hasLayout()) {
            textLayer.handleEnd(page, canvas);
        }

        if (!canvas.getSettings().getPageBackgrounds().isEmpty()) {
            canvas.addBackgroundShapes(new com.belvovio.signature.internal.document.layout.internal.RectangleF(page.getScaleX(), page.getScaleY(), page.getWidth(), page.getHeight()), canvas.getSettings().getPageBackgrounds());
        }

        if (page.hasLayout()) {
            com.belvovio.signature.internal.document.layout.internal.TransformNode transform = com.belvovio.signature.internal.document.layout.internal.ConvertUtil.castTo(canvas.getCurrent(), com.belvovio.signature.internal.document.layout.internal.TransformNode.class);
            transform.setMatrix(page.getMatrix());

            canvas.getCurrent();
            canvas.popState();
        }
    }

    /**
     * Only pages reporting isPageBreak get a pattern; for them a group node is added inside a new
     * document node that is popped straight after.
     */
    private void paintPageBackground(CommentNode2 page) throws Exception {
        if (!page.isPageBreak()) {
            return;
        }

        com.belvovio.signature.internal.document.layout.internal.RenderNode content = output.newDocument();
        canvas.pushCurrent(content);

        // One cached pattern per page width and height.
        String key = com.belvovio.signature.internal.document.layout.internal.StringUtil.format("B{0}x{1}", new Object[]{((PageBox)page.node).getWidth(), ((PageBox)page.node).getHeight()});

        // On a miss the state is resolved from this page and stored; a later page with the same
        // key reuses it without calling resolveRenderResult, so its group bounds come from the
        // first page that produced the key.
        com.belvovio.signature.internal.document.layout.internal.RenderState state = (com.belvovio.signature.internal.document.layout.internal.RenderState)com.belvovio.signature.internal.document.layout.internal.ConvertUtil.getOrNull(patternCache, key, null);
        if (state == null) {
            state = MergeUtil.resolveRenderResult(page);
            patternCache.put(key, state);
        }

        // The group carries only the key as its name and the cached bounds.
        com.belvovio.signature.internal.document.layout.internal.GroupNode group = new com.belvovio.signature.internal.document.layout.internal.GroupNode(268435456);
        group.setName(key);
        group.setBounds(state.getBounds());
        canvas.addChild(group);

        canvas.getCurrent();
        canvas.popState();
    }

    /**
     * listState is reset and refilled from the wrapper's fill type and four sides. When hasHead
     * then reports false nothing is emitted and no document node is created; otherwise the grid is
     * laid out inside a fresh document node that is popped straight after.
     */
    private void drawBorder(BorderWrapper border) throws Exception {
        if (border == null) {
            return;
        }

        listState.reset();
        listState.applyBorders(border.getFillType(), border.getLeftBorder(), border.getRightBorder(), border.getTopBorder(), border.getBottomBorder());

        if (!listState.hasHead()) {
            return;
        }

        com.belvovio.signature.internal.document.layout.internal.RenderNode content = output.newDocument();
        canvas.pushCurrent(content);

        listState.applyLayout(canvas);
        canvas.getCurrent();
        canvas.popState();
    }

    /**
     * Opens an offset state at the section's computed index.
     */
    @Override
    final void visitSection(ChildNodesVisitor section) throws Exception {
        canvas.beginOffsetWith(section.computeIndex(), false);
    }

    /**
     * Pops the current canvas state without emitting anything, closing a state such as the one
     * visitSection opens.
     */
    @Override
    final void finish() {
        canvas.getCurrent();
        canvas.popState();
    }

    /**
     * Opens an offset state at the item's scale position; leaveRun closes it.
     */
    @Override
    final void visitRun(PositionedNode item) throws Exception {
        canvas.beginOffsetWith(item.getScaleBits(), false);
    }

    /**
     * The table grid is laid out while the run's offset state is still open, then the state is
     * popped, so the row background rectangle, built from the item's own scale x and y, lands in
     * the enclosing coordinates. Tab stop lines follow last, also outside the run's state.
     */
    @Override
    final void leaveRun(PositionedNode item) throws Exception {
        tableState.applyLayout(canvas);

        canvas.getCurrent();
        canvas.popState();

        if (!canvas.getSettings().getRowBackgrounds().isEmpty()) {
            canvas.addBackgroundShapes(new com.belvovio.signature.internal.document.layout.internal.RectangleF(item.getScaleX(), item.getScaleY(), item.getWidth(), item.getHeight()), canvas.getSettings().getRowBackgrounds());
        }

        drawTabStops(item);
    }

    /**
     * Draws a vertical line at the item's computeOffset, where Integer.MIN_VALUE means there is
     * none. Values are in thousandths: an offset of 72000 gives x 72.0, and a segment from 10000
     * to 50000 runs from y 10.0 to 50.0.
     */
    private void drawTabStops(PositionedNode item) throws Exception {
        if (item.computeOffset() == Integer.MIN_VALUE) {
            return;
        }

        ArrayList<IntRange> exclusions = new ArrayList<IntRange>();

        // Border frames with code 21595 or 21537 whose left and right bounds strictly contain the
        // offset add their top-to-bottom span as an exclusion; a null border list adds none.
        ElementList3 borders = ((PageBox)((PageBody)item.node).getParentComposite()).getBorders(false);

        if (borders != null) {
            for (Frame frame : borders) {
                if ((frame.getCode() == 21595) || (frame.getCode() == 21537)) {
                    com.belvovio.signature.internal.document.layout.internal.IntBounds bounds = item.getBounds(frame);
                    if ((item.computeOffset() > bounds.getLeft()) && (item.computeOffset() < bounds.getRight())) {
                        com.belvovio.signature.internal.document.layout.internal.ListUtil.addItem(exclusions, new IntRange(bounds.getTop(), bounds.getBottom()));
                    }
                }
            }
        }

       // The item's range from getEndOffset to getEndOffset plus getIndex is passed through
       // subtract with the exclusions, and each resulting range becomes one line.
       ArrayList<IntRange> segments = new IntRange(item.getEndOffset(), item.getEndOffset() + item.getIndex()).subtract(exclusions);
        int dx = item.computeOffset();

        float x = dx / 1000.f;

        for (IntRange range : segments) {

            int y1 = range.getStart();
            int y2 = range.getEnd();

            com.belvovio.signature.internal.document.layout.internal.PathShape path = com.belvovio.signature.internal.document.layout.internal.PathShape.ofBounds(com.belvovio.signature.internal.document.layout.internal.PackedPoint.pack(x, y1 / 1000.f), com.belvovio.signature.internal.document.layout.internal.PackedPoint.pack(x, y2 / 1000.f));
            path.setStroke(new com.belvovio.signature.internal.document.layout.internal.StrokeStyle(com.belvovio.signature.internal.document.layout.internal.Color2.DEFAULT_COLOR));
            canvas.addShape(path);
        }
    }

    /**
     * Block entry: each output begin call is chosen by its own instanceof test, so a node matching
     * several types gets several calls, and addBlock makes the matching end calls. The offset
     * state then opens, with a clip only when the transform has one and a matrix only when it is
     * non-null.
     */
    @Override
    final void endBlock(ShapeTransform transform) throws Exception {
        if (transform.node instanceof BlockBox) {
            output.beginBlockBox(transform);
        }

        if (transform.node instanceof ListShape) {
            output.beginFont();
        }

        if (transform.node instanceof Container3) {
            output.beginField(transform);
        }

        com.belvovio.signature.internal.document.layout.internal.RenderState state = canvas.beginOffsetWith(transform.getScaleBits(), false);

        if (transform.hasClip()) {
            state.setClip(com.belvovio.signature.internal.document.layout.internal.ClipPath.of(transform.getClipRect()));
        }

        if (transform.getMatrix() != null) {
            state.setTransform(transform.getMatrix());
        }
    }

    /**
     * Pops the state endBlock opened before notifying the output, so the end calls happen outside
     * the block's coordinates; the three tests repeat endBlock's in the same order.
     */
    @Override
    final void addBlock(ShapeTransform transform) {
        canvas.getCurrent();
        canvas.popState();

        if (transform.node instanceof BlockBox) {
            output.endBlockBox();
        }

        if (transform.node instanceof ListShape) {
            output.endFont(transform);
        }

        if (transform.node instanceof Container3) {
            output.endField();
        }
    }

    /**
     * Notifies the output first, then opens an offset state that is clipped to the span's clip
     * rectangle in every case; leaveSpan reverses both.
     */
    @Override
    final void enterSpan(TimedShape span) throws Exception {
        output.enterTimedShape(span);

        com.belvovio.signature.internal.document.layout.internal.RenderState state = canvas.beginOffsetWith(span.getScaleBits(), false);
        state.setClip(com.belvovio.signature.internal.document.layout.internal.ClipPath.of(span.getClipRect()));
    }

    /**
     * Lays out the table grid inside the span's state, pops it, then adds backgrounds in the
     * parent coordinates: header spans use the header list and other spans the body list. A header
     * span with an empty header list gets nothing, since the else branch requires a non-header
     * span.
     */
    @Override
    final void leaveSpan(TimedShape span) throws Exception {
        tableState.applyLayout(canvas);

        canvas.getCurrent();
        canvas.popState();

        if ((span.isHeader()) && (!canvas.getSettings().getHeaderBackgrounds().isEmpty())) {
            canvas.addBackgroundShapes(new com.belvovio.signature.internal.document.layout.internal.RectangleF(span.getScaleX(), span.getScaleY(), span.getWidth(), span.getHeight()), canvas.getSettings().getHeaderBackgrounds());
        } else {
            if ((!span.isHeader()) && (!canvas.getSettings().getBodyBackgrounds().isEmpty())) {
                canvas.addBackgroundShapes(new com.belvovio.signature.internal.document.layout.internal.RectangleF(span.getScaleX(), span.getScaleY(), span.getWidth(), span.getHeight()), canvas.getSettings().getBodyBackgrounds());
            }
        }

        output.leaveTimedShape(span);
    }

    /**
     * Cell entry: tracker and output are told first, then the cell's offset state opens and a
     * fresh grid is pushed to collect borders while the cell is open.
     */
    @Override
    final void enterShape(CellContent cell) throws Exception {
        linkTracker.pushCellNodes(cell);
        output.enterCell(cell);

        canvas.beginOffsetWith(cell.getScaleBits(), false);

        stateStack.push(new BorderGrid(0));
    }

    /**
     * Undoes enterShape in reverse. The cell's grid, which footnotes and hyperlinks may have
     * filled through getState, is laid out in a new document node; that node and the grid are
     * popped, then the cell's own state, and finally output and tracker are told.
     */
    @Override
    final void leaveShape(CellContent cell) {
        com.belvovio.signature.internal.document.layout.internal.RenderNode content = output.newDocument();
        canvas.pushCurrent(content);

        getState().applyLayout(canvas);

        canvas.getCurrent();
        canvas.popState();

        stateStack.pop();

        canvas.getCurrent();
        canvas.popState();

        output.leaveCell(cell);
        linkTracker.popCellNodes(cell);
    }

    /**
     * Box entry, wrapping any exception in RuntimeException. Then the box's own state opens and
     * the cell grid is reset. For formats with runs, the box gets a background, shading, a shading
     * path and a clipStack entry.
     */
    @Override
    final void enterFootnote(LayoutBoxNode boxNode) {
        try {
            LayoutBox box = (LayoutBox)boxNode.node;
            if (box.needsLeadingSpace()) {
                // With leading space, leading items render first in a temporary state moved by
                // minus the format's indent in y and clipped to a border built from that indent;
                // an indent of 12000 moves it by 12.0.
                int indent = ((FormatContainer)((FormatNode)box.getFormat()).getFormat()).getIndent();

                float dist = indent / 1000.0f;

                com.belvovio.signature.internal.document.layout.internal.RenderState state = canvas.beginOffsetWith(com.belvovio.signature.internal.document.layout.internal.PackedPoint.pack(Float.intBitsToFloat((int) boxNode.getScaleBits()), com.belvovio.signature.internal.document.layout.internal.PackedPoint.getY(boxNode.getScaleBits()) - dist), false);
                {
                    state.setClip(com.belvovio.signature.internal.document.layout.internal.ClipPath.of(com.belvovio.signature.internal.document.layout.internal.ConvertUtil.wrapValue(TableLayoutHelper.createCommentBorder(((FormatNode)((FormatContainer)((FormatNode)box.getFormat()).getFormat()).getFirstChildNode()).getFirstChild(), 0, indent))));

                    // Each leading format node is visited as a new LayoutBoxNode with the flag
                    // true, stopping at the first sibling that is not a leading item or at the end
                    // of the list.
                    for (FormatNode format = (FormatNode)((FormatContainer)((FormatNode)box.getFormat()).getFormat()).getFirstChildNode(); format != null && format.isLeadingItem(); format = (FormatNode)format.getNextSibling()) {
                        format.getFirstChild();
                        format.getLastNode();
                        new LayoutBoxNode(format.getFirstChild(), true).visit(this);
                    }
                }
                // The grid here is the one pushed by enterShape, the only code that pushes onto
                // stateStack, so this translateBy call applies to the enclosing cell's borders.
                getState().translateBy(0.0F, -dist);

                canvas.getCurrent();
                canvas.popState();
            }

            linkTracker.pushTableNodes(boxNode);
            output.enterNodeGroup(boxNode);

            canvas.beginOffsetWith(boxNode.getScaleBits(), false);
            {
                getState().reset();

                if (((FormatNode)box.getFormat()).hasRuns()) {
                    TableLayoutHelper.paintBackground(box, boxNode.getScaleX(), boxNode.getScaleY(), getState());
                    Shading shading = ((FormatNode)box.getFormat()).getBorders().getEntry().getShading();
                    canvas.addShading(shading);

                    com.belvovio.signature.internal.document.layout.internal.RectangleF bounds = MergeUtil.boundsOf(box);
                    com.belvovio.signature.internal.document.layout.internal.PathShape path = MergeUtil.shapeFor(bounds, shading);
                    if (path != null) {
                        com.belvovio.signature.internal.document.layout.internal.RenderNode content = output.newDocument();
                        content.setShape(path);

                        canvas.addChild(content);
                    }

                    // Pushed only when the format has runs; leaveFootnote pops only under the same
                    // test, and applyParagraphShading clips paragraphs in this box to these
                    // bounds.
                    clipStack.push(bounds);
                }
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Reverses enterFootnote: pops the box state, then clears the shading and pops the clip entry
     * only when hasRuns holds. The box's format must therefore report the same hasRuns value on
     * leave as on entry for the canvas shading and clipStack to stay balanced.
     */
    @Override
    final void leaveFootnote(LayoutBoxNode boxNode) {
        canvas.getCurrent();
        canvas.popState();

        LayoutBox box = (LayoutBox)boxNode.node;

        if (((FormatNode)box.getFormat()).hasRuns()) {
            canvas.clearShading();
        }

        output.leaveNodeGroup(boxNode);
        linkTracker.popTableNodes(boxNode);

        box = (LayoutBox)boxNode.node;

        if (((FormatNode)box.getFormat()).hasRuns()) {
            clipStack.pop();
        }
    }

    /**
     * Section entry. An unmerged section only opens an offset state. A merged one adds shading, a
     * shading path over the adjusted bounds and a group node holding a ClipGroup bound to the
     * section's new state. It then pushes a clip entry: the loaded bounds, or EMPTY when the
     * section has shading, so applyParagraphShading skips the intersection.
     */
    @Override
    final void enterHyperlink(SectionNode section) throws Exception {
        linkTracker.pushSectionNodes(section);
        output.enterCellLayout(section);

        if (!section.isMerged()) {
            canvas.beginOffsetWith(section.getScaleBits(), false);
            return;
        }

        canvas.addShading(section.getShading());

        com.belvovio.signature.internal.document.layout.internal.RectangleF rect = section.getAdjustedBounds();
        com.belvovio.signature.internal.document.layout.internal.PathShape path = MergeUtil.shapeFor(rect, section.getShading());

        if (path != null) {
            com.belvovio.signature.internal.document.layout.internal.RenderNode content = output.newDocument();
            content.setShape(path);

            canvas.addChild(content);
        }

        // leaveHyperlink clears and pops this group after popping the section's offset state.
        com.belvovio.signature.internal.document.layout.internal.GroupNode group = canvas.addNode(33554432);

        com.belvovio.signature.internal.document.layout.internal.RenderState state = canvas.beginOffsetWith(section.getScaleBits(), false);

        ClipGroup clipGroup = new ClipGroup(section.getClipRect(), state);
        group.addChild(clipGroup);

        rect = section.loadBounds();

        if (section.hasShading()) {
            clipGroup.setList(((LayoutLine)section.node).getTransform(null));
            rect = com.belvovio.signature.internal.document.layout.internal.RectangleF.EMPTY;
        }

        clipStack.push(rect);
    }

    /**
     * Section exit, wrapping exceptions in RuntimeException. It pops the offset state and, for a
     * merged section, the group, then handles borders. With merge content and runs, only merge
     * type 1 builds and emits its own grid; with merge content and no runs, borders go into the
     * cell grid for leaveShape. Without merge content, only merge type 4 with runs emits a grid.
     * Shading and clip entries are released only for merged sections, matching enterHyperlink.
     */
    @Override
    final void leaveHyperlink(SectionNode section) {
        try {
            canvas.getCurrent();
            canvas.popState();

            if (section.isMerged()) {
                ((com.belvovio.signature.internal.document.layout.internal.GroupNode)canvas.getCurrent()).clear();
                canvas.popState();
            }

            if (section.hasMergeContent()) {
                BorderedPart part;
                LayoutLine line;

                if (((FormatNode)(part = (BorderedPart)(line = (LayoutLine)section.node).getFormat()).getFormat()).hasRuns()) {
                    if (section.getMergeType() == 1) {
                        com.belvovio.signature.internal.document.layout.internal.RectangleF rect = MergeUtil.rectOf((LayoutLine)section.node);

                        BorderGrid grid = new BorderGrid(0);
                        applyBorders(grid, (LayoutLine)section.node, rect);

                        grid.applyLayout(canvas);
                    }
                } else {
                    BorderGrid state = getState();
                    applyBorders(state, (LayoutLine)section.node);
                }
            } else {
                if (section.getMergeType() == 4) {
                    BorderedPart part;
                    LayoutLine line;
                    if (((FormatNode)(part = (BorderedPart)(line = (LayoutLine)section.node).getFormat()).getFormat()).hasRuns()) {

                        BorderGrid grid = new BorderGrid(0);

                        // The table's lines are walked from its first child until one's format is
                        // the very BorderedPart the table returns for this row index, compared by
                        // identity; applyBorderRange starts from that line.
                        int row = ((BorderedPart)line.getFormat()).getRowIndex();

                        LayoutBox table = (LayoutBox)line.getParentComposite();
                        BorderedPart rowPart = ((FormatNode)table.getFormat()).getBorderFor(row);
                        LayoutLine first = (LayoutLine)table.getFirstChild();

                        while ((BorderedPart)(first.getFormat()) != rowPart) {
                            first = (LayoutLine)first.getNextElement();
                        }

                        TableLayoutHelper.applyBorderRange(first, grid, section.getScaleY());

                        grid.applyLayout(canvas);
                    }
                }
            }

            if (section.isMerged()) {
                canvas.clearShading();
            }

            output.leaveCellLayout(section);
            linkTracker.popSectionNodes(section);

            leaveHyperlinkTail(section);

            if (section.isMerged()) {
                clipStack.pop();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Only merge type 3 continues: a SectionNode for the merge's last line is laid out through
     * this visitor, re-entering these callbacks after the current section has been fully closed.
     */
    private void leaveHyperlinkTail(SectionNode section) throws Exception {
        if (section.getMergeType() != 3) {
            return;
        }

        SectionNode tail = new SectionNode(MergeUtil.lastLine((LayoutLine)section.node), (LayoutLine)section.node);
        tail.applyLayoutTo(this);
    }

    /**
     * Uses the rectangle SectionNode.computeRect derives from the line.
     */
    static void applyBorders(BorderGrid grid, LayoutLine line) throws Exception {
        applyBorders(grid, line, SectionNode.computeRect(line));
    }

    /**
     * Fills the grid with the line's borders 1, 2, 3 and 0, plus borders 6 and 7, and a style type
     * adjusted to the row's position. Borders 6 and 7 come from the source line
     * MergeUtil.findBorderSource reports when the line has special layout, or from the line itself
     * otherwise.
     */
    static void applyBorders(BorderGrid grid, LayoutLine line, com.belvovio.signature.internal.document.layout.internal.RectangleF rect) throws Exception {
        BorderedPart part = (BorderedPart)line.getFormat();
        BorderedPart nextPart = (BorderedPart)part.getNextSibling();

        Border border;
        Border border2;
        if (line.hasSpecialLayout()) {
            Ref borderedPart = new Ref<>(null);
            Ref sourceLine = new Ref<>(null);

            MergeUtil.findBorderSource(line, borderedPart, sourceLine);
            borderedPart.get();

            LayoutLine source = (LayoutLine)sourceLine.get();
            border = SectionNode.getBorder(source, 6);
            border2 = SectionNode.getBorder(source, 7);
        } else {
            border = SectionNode.getBorder(line, 6);
            border2 = SectionNode.getBorder(line, 7);
        }

        // A non-zero style depends on whether the parent is first or last: it drops to 0 when that
        // row is both, for type 1 in a last row and for type 3 in a first row. Type 2 turns into 1
        // in a first row, another last row yields 3, and middle rows keep their type. For example,
        // type 2 in a first row that is not last gives flag false and becomes 1.
        int flatOpeningType = ((BorderedPart)(line).getFormat()).getBorderStyle();
        if (flatOpeningType != 0) {
            boolean isFirstRow = line.getParentComposite().isFirstChild();
            boolean isLastRow = line.getParentComposite().isLastChild();

            boolean flag = !(((!isFirstRow) && (flatOpeningType != 1)) || ((!isLastRow) && (flatOpeningType != 3)));
            if (flag) {
                flatOpeningType = 0;
            } else {
                if ((isFirstRow) && (flatOpeningType == 2)) {
                    flatOpeningType = 1;
                } else {
                    if (isLastRow) {
                        flatOpeningType = 3;
                    }
                }
            }
        }

        grid.applyBorders(rect, SectionNode.getBorder(line, 1), SectionNode.getBorder(line, 2), SectionNode.getBorder(line, 3), SectionNode.getBorder(line, 0), border, border2, flatOpeningType);
    }

    /**
     * Paragraph entry: after tracker and output are told, a group node is added and shading is
     * applied in the parent coordinates. Then the paragraph's offset state opens with its
     * translate bits and outline shapes are placed in it. addField undoes these in reverse.
     */
    @Override
    final void enterField(ParagraphLayout paragraph) throws Exception {
        linkTracker.pushRunNodes(paragraph);
        output.enterParagraphLayout(paragraph);

        canvas.addNode(67108864);

        applyParagraphShading(paragraph);

        canvas.beginOffsetWith(paragraph.getScaleBits(), paragraph.getTranslateBits());
        drawBookmarks(paragraph.getOutlines());
    }

    /**
     * The shading is added to the canvas before any early return, so addField's unconditional
     * clearShading stays balanced. Shapes are drawn only for a non-empty layout whose format is
     * visible or whose shading the canvas accepts. Each segment is cut to the top clip rectangle
     * unless the stack is empty or that rectangle is EMPTY, and the output group is opened only
     * when at least one path results.
     */
    private void applyParagraphShading(ParagraphLayout paragraph) throws Exception {
        canvas.addShading(paragraph.getShading());

        if (((ParagraphNode)paragraph.node).isEmptyLayout()) {
            return;
        }

        ParagraphFormat2 format = (ParagraphFormat2)((ParagraphData)((ParagraphNode)paragraph.node).getFormat()).getFormatOf();
        if ((!format.resolveFormat(true).isVisible()) && (!canvas.applyShading(paragraph.getShading()))) {
            return;
        }

        com.belvovio.signature.internal.document.layout.internal.RectangleF clip = clipStack.size() > 0 ? clipStack.peek() : com.belvovio.signature.internal.document.layout.internal.RectangleF.EMPTY;
        ArrayList<com.belvovio.signature.internal.document.layout.internal.PathShape> shapes = new ArrayList<com.belvovio.signature.internal.document.layout.internal.PathShape>(paragraph.getSegments().getCount());

        for (int i = 0; i < paragraph.getSegments().getCount(); i++) {
            com.belvovio.signature.internal.document.layout.internal.RectangleF rect = paragraph.getSegments().getSegment(i);

            if (!clip.isEmpty()) {
                rect = com.belvovio.signature.internal.document.layout.internal.RectangleF.intersect(rect, clip);
            }

            com.belvovio.signature.internal.document.layout.internal.PathShape path = MergeUtil.shapeFor(rect, paragraph.getShading());
            if (path != null) {
                com.belvovio.signature.internal.document.layout.internal.ListUtil.addItem(shapes, path);
            }
        }

        if (shapes.size() == 0) {
            return;
        }

        output.beginGroup();

        for (com.belvovio.signature.internal.document.layout.internal.PathShape shape : shapes) {
            canvas.addShape(shape);
        }

        output.endGroup();
    }

    /**
     * Null lists and entries are skipped, as are titles without text; nullToEmpty makes a null
     * title count as empty. Each remaining outline becomes a shape at the canvas's object bounds
     * for 0L, inside the paragraph's offset state opened just before.
     */
    private void drawBookmarks(ArrayList<OutlineItem> outlines) {
        if (outlines == null) {
            return;
        }

        for (OutlineItem outline : outlines) {
            if ((outline != null) && (com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasText(com.belvovio.signature.internal.document.layout.internal.StringUtil.nullToEmpty(outline.getTitle())))) {
                com.belvovio.signature.internal.document.layout.internal.OutlineShape outlineShape = new com.belvovio.signature.internal.document.layout.internal.OutlineShape(canvas.getObjectBounds(0L), outline.getLevel(), outline.getTitle());
                canvas.addShape(outlineShape);
            }
        }
    }

    /**
     * Paragraph exit: pops the paragraph's offset state, so clip-path lines and borders are drawn
     * in the parent coordinates. It then clears the shading applyParagraphShading added, adds
     * overlay shapes over the paragraph's bounds, and clears and pops the group node enterField
     * added. Output and tracker are told last.
     */
    @Override
    final void addField(ParagraphLayout paragraph) throws Exception {
        output.beginLayout();
        linkTracker.flushPending();

        canvas.getCurrent();
        canvas.popState();

        applyClipPaths(paragraph.getClipPaths());
        this.output.beginGroup();
        drawParagraphBorders(paragraph);

        this.output.endGroup();

        canvas.clearShading();

        if (!canvas.getSettings().getPageOverlays().isEmpty()) {
            canvas.addBackgroundShapes(paragraph.getBoundsRect(), canvas.getSettings().getPageOverlays());
        }

        ((com.belvovio.signature.internal.document.layout.internal.GroupNode)canvas.getCurrent()).clear();

        canvas.popState();
        this.output.leaveParagraphLayout(paragraph);
        linkTracker.popRunNodes(paragraph);
    }

    /**
     * Each segment becomes a stroked line from its start offset to its end offset.
     */
    private void applyClipPaths(Iterable<LineSegment> segments) {
        for (LineSegment segment : segments) {
            canvas.addShape(createSegment(segment.getOffsetStart(), segment.getOffsetEnd()));
        }
    }

    /**
     * Both ends are packed points; the line is stroked in the default color and no fill is set
     * here.
     */
    static com.belvovio.signature.internal.document.layout.internal.PathShape createSegment(long begin, long end) {
        com.belvovio.signature.internal.document.layout.internal.PathShape path = com.belvovio.signature.internal.document.layout.internal.PathShape.ofBounds(begin, end);
        path.setStroke(new com.belvovio.signature.internal.document.layout.internal.StrokeStyle(com.belvovio.signature.internal.document.layout.internal.Color2.DEFAULT_COLOR));
        return path;
    }

    /**
     * With borders, the table grid is reset and refilled from the paragraph, and a shadowed
     * paragraph then stops before layout. Without borders the grid is laid out without a reset,
     * holding whatever earlier applyBorders calls on this page put in it.
     */
    private void drawParagraphBorders(ParagraphLayout paragraph) throws Exception {
        if (paragraph.hasBorders()) {
            tableState.reset();
            tableState.applyBorders(paragraph.getFillType(), paragraph.getLeftBorder(), paragraph.getRightBorder(), paragraph.getTopBorder(), paragraph.getBottomBorder());

            if (paragraph.isShadowed()) {
                return;
            }
        }

        tableState.applyLayout(canvas);
    }

    /**
     * Sends code 10, then starts the page renderer and then the tracker; leaveBookmark undoes
     * these in reverse and sends 11.
     */
    @Override
    final void visitBookmark(FieldRunVisitor field) throws Exception {
        LayoutElementBase.sendCode(field.node, 10);
        shapeRenderer.begin(field);
        linkTracker.processStart(field);
    }

    @Override
    final void leaveBookmark(FieldRunVisitor field) throws Exception {
        linkTracker.processEnd(field);
        shapeRenderer.finish();
        LayoutElementBase.sendCode(field.node, 11);
    }

    @Override
    final void visitBreak(TextNode text) {
        shapeRenderer.renderBreak(text);
    }

    @Override
    final void visitImage(ImageNode image) {
        shapeRenderer.renderPicture(image);
    }

    @Override
    final void visitNote(AcceptingRule rule) throws Exception {
        shapeRenderer.renderShape(rule);
    }

    @Override
    final void visitText(TextChunk chunk) {
        shapeRenderer.renderText(chunk);
    }

    @Override
    final void visitComment(CommentNode comment) throws Exception {
        shapeRenderer.renderLineEnd(comment);
    }

    @Override
    final void visitFigure(ShapeLayout5 figure) throws Exception {
        shapeRenderer.renderLink(figure);
    }

    /**
     * Tabs without content produce nothing.
     */
    @Override
    final void visitTab(TabNode tab) throws Exception {
        if (tab.hasContent()) {
            shapeRenderer.renderImage(tab);
        }
    }

    @Override
    final void visitSymbol(AbstractTimedElement element) throws Exception {
        shapeRenderer.renderFormField(element);
    }

    /**
     * Flushes the page renderer before the tracker starts collecting this element's table nodes.
     */
    @Override
    final void visitTable(AcceptingElement element) throws Exception {
        shapeRenderer.finishFlush();
        linkTracker.pushTableNodes(element);
    }

    @Override
    final void visitRow(ProxyRecord record) throws Exception {
        shapeRenderer.renderAnnotation(record);
    }

    /**
     * Adds a group node with the given value; setDepth clears the current group node and pops its
     * state.
     */
    @Override
    final void setLevel(int i) {
        canvas.addNode(i);
    }

    @Override
    final void setDepth(int i) {
        ((com.belvovio.signature.internal.document.layout.internal.GroupNode)canvas.getCurrent()).clear();
        canvas.popState();
    }

    /**
     * Top cell grid; only enterShape pushes onto stateStack, so callers rely on being inside a
     * cell.
     */
    private BorderGrid getState() {
        return stateStack.peek();
    }

    final GraphicsStateManager getCanvas() {
        return canvas;
    }

    final RenderOutput getOutput() {
        return output;
    }

    /**
     * Reports the transparency flag given at construction.
     */
    @Override
    final boolean isLeaf() {
        return useTransparency;
    }

    /**
     * The layer is chosen once; later pages keep it whatever mode they pass, so only the first
     * page's comment display mode counts.
     */
    private void initTextLayer(int mode) {
        if (textLayer != null) {
            return;
        }

        textLayer = (legacyMode && (mode == 2)) ? new LegacyTextLayer(this) : new CommentPainter(this);
    }
}
