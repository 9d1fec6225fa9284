package com.belvovio.signature.internal.c.a.pd.internal.layout19;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexHelper;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.text.CommentElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;

import java.util.List;
import java.util.Map;

/**
 * Tracks the cursor, pending spacing, line state and list indents for a paragraph laid out in a
 * ContentBox. The public context and the page composer must be set before the methods that use
 * them.
 */
final class ParagraphComposer {
    FloatStack getLineBoxes() {
        return lineBoxes;
    }

    private FloatStack lineBoxes;
    private float lineHeight;
    private float extent;
    private float width;
    private DocumentPageSettings style;
    private FlagSet lineState;
    private float pendingSpaceAfter = 0;
    private float pendingSpaceBefore = 0;
    private ContentBox position;
    private Snapshot pendingSnapshot;
    /**
     * Not set by the constructor. composeNode, applyListIndent, setLineStart and takeLineGap
     * dereference it.
     */
    public RenderContext2 context;
    private VerticalComposer composer;

    ParagraphComposer(DocumentPageSettings style, ContentBox contextPosition) {
        LatexHelper.checkNotNull(style, "style");
        LatexHelper.checkNotNull(contextPosition, "contextPosition");

        lineBoxes = new FloatStack();
        this.style = style;
        this.position = contextPosition;
        // The first line starts at left indent plus paragraph indent.
        float initialX = style.getLeftIndent()
                + style.getParIndent();

        // Forces the box height to 0 and sets line height, extent and width to 0. lineState is
        // created afterwards because initLine does not use it.
        initLine(initialX, 0);

        lineState = new FlagSet();
    }

    /**
     * Adds specified node to document.
     *
     * @param node       Node to modify and add.
     * @param normalList Result list of nodes after reactions on each node
     *                   processed.
     */
    void composeNode(Element2 node, Map<Element2, List<Element2>> normalList) {
        Element2 tokenNode = node;

        //add node and react to this
        getPosition().addNode(tokenNode);
        List<Element2> reactionNodes = context.react(tokenNode, ListElementHandler.Reaction.ReactOnNodeAdding);

        //prevent adding empty collection on result items list
        if (reactionNodes.size() == 0) {
            return;
        }

        //add each of obtained nodes from reaction system to current row and key/value  collection
        for (Element2 factNode : reactionNodes) {
            getPageRow().getNodes().add(factNode);
        }

        // With a null map only the row is updated; otherwise each source node maps to its reaction
        // output.
        if (normalList != null) {
            normalList.put(tokenNode, reactionNodes);
        }
    }

    void composeNode(Element2 node) {
        composeNode(node, null);
    }

    /**
     * Adds specified nodes to position.
     *
     * @param nodes The nodes to add to position.
     */
    void addNodes(List<Element2> nodes) {
        getPosition().appendContent(nodes);
    }

    /**
     * Evaluates the upper span of the specified row; the result is not used.
     *
     * @param newRow The row to check.
     */
    void applyPageRow(PageRow newRow) {
        LatexHelper.checkNotNull(newRow, "pageRow");

        boolean hasSpans = false;
        float lineRowSpan = Float.NaN;

        //empty row has no span
        if (!newRow.isEmpty()) {
            lineRowSpan = newRow.getSpan(TextLayoutUtils.BoundsKind.Up);
            hasSpans = lineRowSpan > 0;
        }
    }

    /**
     * Adds list of elements to document.
     *
     * @param elements The elements to add to document.
     * @param addAll   if set to <c>true</c> add all elements.
     */
    void composeList(List<Element2> elements, boolean addAll) {
        if (composer == null)
            throw new IllegalStateException("Composer should be set first");

        composer.composeNodes(elements, addAll);
    }

    /**
     * Removes node from position.
     *
     * @param node Node to remove.
     */
    void removeNode(Element2 node) {
        getPosition().prependNode(node);
    }

    ListOwner.ComposerState getComposerContext() {
        if (composer == null)
            throw new IllegalStateException("Composer should be set first");

        return composer.getState();
    }

    /**
     * Returns available width of current position in context.
     *
     * @return Available width of current position in context.
     */
    float getAvailableWidth() {
        return getPosition().getHeight();
    }

    PageRow getPageRow() {
        return getPosition().getRow();
    }

    Point2 getCursor() {
        return getPosition().getPosition();
    }

    /**
     * Sets current position on specified point.
     *
     * @param location Starting point position.
     */
    final void setCursor(Point2 location) {
        getPosition().setPosition(location);
    }

    /**
     * Return copy of the position where the next node should be placed.
     *
     * @return Current copied position.
     */
    Point2 getCursorCopy() {
        return getPosition().getOffset();
    }

    /**
     * Sets the current position, which is equal to the value specified.
     *
     * @param value Position to set.
     */
    void restoreCursor(Point2 value) {
        getPosition().setOffset(value);
    }

    /**
     * Setups new line where the point to setup is initialized by specified values.
     *
     * @param pX Horizontal coordinate of line.
     * @param pY Vertical coordinate of line.
     */
    private void initLine(float pX, float pY) {
        // The forced update sets the box height to pY whatever it was before.
        updateAvailableWidth(pY, true);
        getCursor().x = pX;
        getCursor().y = pY;

        getPageRow().reset();
        getPageRow().setLineFlag(true);
        setLineHeight(pY);
        setExtent(pY);
        setWidth(pY);
    }

    boolean isLineEnd() {
        // A row counts as a line end when it is empty with the cursor at the indented start, or
        // when it holds exactly one CommentElement.
        return (getPageRow().isEmpty() && FloatUtil.nearlyEqual(getCursor().x, style.getLeftIndent() + style.getParIndent())) || holdsOnlyComment(getPageRow());
    }

    private boolean holdsOnlyComment(PageRow row) {
        List<Element2> rowNodes = row.getNodes();
        if (rowNodes.size() != 1) {
            return false;
        }

        return rowNodes.get(0) instanceof CommentElement;
    }

    /**
     * Applies indent of list to current row if line is empty.
     *
     * @param level Level of list.
     */
    void applyListIndent(int level) {
        // Restoring first undoes the indent from the previous call, and the snapshot then records
        // that base, so repeated calls do not add indents together.
        restoreListState();
        saveListState();

        // The cursor goes to the left indent without the paragraph indent before the list indent
        // is added.
        setLineStart(false);

        // Scaled by the special-symbol font size. For description lists with a graphics state,
        // level must be at least 1 because the previous level's entry is read.
        float indent = ListOwner.indents[level] * style.getSpecSymbolFontObject().getFontSize();
        float indentIn = indent;

        //description lists indent the first line by the previous level
        if (context.getGraphicsState() != null && context.getBlendMode() == ListContext.ListType.DESCRIPTION) {
            indentIn = ListOwner.indents[level - 1] * style.getSpecSymbolFontObject().getFontSize();
        }

        //no list or description list
        if (context.getGraphicsState() == null || context.getBlendMode() == ListContext.ListType.DESCRIPTION) {
            //remember the position where the following rows start
            style.setContextSize(style.getLeftIndent() + indent);

            //setup cursor and normal indent for first/current line only
            getCursor().x += indentIn;
            // Example with left L, indent 30 and indentIn 20: the cursor moves 20 in, parIndent
            // becomes -10, left becomes L + 10, hSize shrinks by 10 and contextSize is L + 30.
            // With no list, indentIn equals indent, so only the cursor moves.
            style.setParIndent(indentIn - indent);

            //left indent
            style.setLeftIndent(style.getLeftIndent() + indent - indentIn);

            //width decrease
            style.setHSize(style.getHSize() - (indent - indentIn));
        }
        else {
            //regular list, add space for number/mark
            getCursor().x += indent;
            // Example with indent 30: left becomes L + 30 and hSize shrinks by 30, so every
            // following row is narrower.
            style.setParIndent(0);
            style.setLeftIndent(style.getLeftIndent() + indent);
            style.setHSize(style.getHSize() - indent);
        }
    }

    /**
     * Saves current list state.
     */
    void saveListState() {
        // Field names as they stand: height holds the left indent, startPos holds hSize and endPos
        // holds the paragraph indent.
        pendingSnapshot = new Snapshot();
        pendingSnapshot.setHeight(style.getLeftIndent());
        pendingSnapshot.setStartPos(style.getHSize());
        pendingSnapshot.setEndPos(style.getParIndent());
    }

    /**
     * Restores saved list state.
     */
    void restoreListState() {
        if (pendingSnapshot == null)
            return;

        style.setLeftIndent(pendingSnapshot.getHeight());
        style.setHSize(pendingSnapshot.getStartPos());
        style.setParIndent(pendingSnapshot.getEndPos());
    }

    /**
     * Resets the current line.
     */
    void resetLine() {
        initLine((style.getLeftIndent()
                + style.getParIndent()),
                0);
    }

    /**
     * Moving to line start (with applying offset).
     *
     * @param withIndent Value indicating that line should be started with indent.
     */
    void setLineStart(boolean withIndent) {
        getCursor().x = withIndent ? style.getLeftIndent() + style.getParIndent() : style.getLeftIndent();

        // For description lists while the pen is down, the indented start is replaced by the
        // contextSize saved in applyListIndent.
        if (withIndent && context.isPenDown() && context.getGraphicsState() != null && context.getBlendMode() == ListContext.ListType.DESCRIPTION) {
            getCursor().x = style.getContextSize();
        }
    }

    /**
     * Applies the pending space after element.
     *
     * @see #setPendingSpace(float, boolean)
     */
    void flushPendingAfter() {
        // One-shot: the space is added to x and cleared, so a second flush adds nothing.
        getCursor().x += pendingSpaceAfter;
        pendingSpaceAfter = 0;
    }

    /**
     * Applies the pending space before element.
     *
     * @see #setPendingSpace(float, boolean)
     */
    void flushPendingBefore() {
        // One-shot: the space is added to y and cleared.
        getCursor().y += pendingSpaceBefore;
        pendingSpaceBefore = 0;
    }

    /**
     * Sets the space that should be applied to position after next element will be added or when it is placed into row
     * respectively before = true/false.
     *
     * @param space Space to apply.
     * @param before Defines where to place pending space.
     */
    void setPendingSpace(float space, boolean before) {
        //checks to place pending space
        if (before) {
            // Each call replaces any earlier pending value rather than adding to it.
            pendingSpaceBefore = space;

            //check bounds
            if (getPageRow().isEmpty()) {
                flushPendingBefore();
            }

        }
        else {
            pendingSpaceAfter = space;
            // Space after is applied at once unless the row is already spaced.
            if (!getPageRow().isSpaced()) {
                flushPendingAfter();
            }
        }
    }

    /**
     * Computes the left indent of new line and applies it to the cursor.
     */
    void fitLine() {
        Point2 cur = getCursor();
        // Snaps a cursor within 0.002 of an indent stop exactly onto it, so the following
        // nearlyEqual checks match.
        double EPSILON = 0.002;

        if (Math.abs(cur.x - style.getLeftIndent() - style.getParIndent()) <= EPSILON) {
            cur.x = style.getLeftIndent() + style.getParIndent();
        }

        boolean atBegin = FloatUtil.nearlyEqual(cur.x, style.getLeftIndent() + style.getParIndent());

        // A cursor already at the paragraph start gets no extra indent.
        if (atBegin) {
            return;
        }

        if (Math.abs(cur.x - style.getLeftIndent()) <= EPSILON) {
            cur.x = style.getLeftIndent();
        }

        //apply paragraph indent
        cur.x += style.getParIndent();

        //prevent from going beyond text area
        if (cur.x > (style.getLeftIndent() + style.getHSize())) {
            setLineStart(true);
        }
    }

    /**
     * Skips the trailing spaces.
     */
    void skipTrailingSpace() {
        Point2 cur = getCursor();

        // Acts only at the indented start or on the text-area boundary; elsewhere nothing changes.
        boolean atBegin = FloatUtil.nearlyEqual(cur.x, (style.getLeftIndent() + style.getParIndent()));

        //act only if the cursor is at the line start or on the text area boundary
        if (atBegin || style.isOnTextAreaBoundary(cur)) {
            //setup correct position according to indent
            cur.x = style.getLeftIndent() + 0.001f;

            //reset the line flag of the row
            getPageRow().setLineFlag(false);
        }
    }

    Point2 beginLine() {
        setLineStart(true);
        return getCursor();
    }

    void setComposerState(ListOwner.ComposerState moved) {
        // Throws until setPageContext has supplied a composer, like getComposerContext and
        // composeList.
        if (composer == null)
            throw new IllegalStateException("Composer should be set first");

        composer.setState(moved);
    }


    ContentBox getPosition() {
        return position;
    }

    void setPosition(ContentBox value) {
        this.position = value;
    }


    VerticalComposer getPageContext() {
        return composer;
    }

    void setPageContext(VerticalComposer value) {
        composer = value;
    }

    void updateAvailableWidth(float height, boolean force) {
        // The height only shrinks unless forced. With height 50, a call with 40 gives 40; a call
        // with 60 leaves 50.
        if (force || height < position.getHeight()) {
            position.setHeight(height);
        }
    }

    /**
     * The break flag is stored in the bounds flag, the pending flag in the color flag, and the
     * line flag in the fill flag.
     */
    boolean hasBreakFlag() {
        return lineState.getBoundsFlag();
    }

    void setBreakFlag(boolean value) {
        lineState.setBoundsFlag(value);
    }

    boolean getPendingFlag() {
        return lineState.getColorFlag();
    }

    void setPendingFlag(boolean value) {
        lineState.setColorFlag(value);
    }

    boolean getLineFlag() {
        return lineState.getFillFlag();
    }

    void setLineFlag(boolean value) {
        lineState.setFillFlag(value);
    }

    FlagSet getLineState() {
        return lineState;
    }

    void resetFlags() {
        lineState.reset();
    }

    boolean isAtStart() {
        return FloatUtil.nearlyEqual(getCursor().x, style.getLeftIndent() + style.getParIndent());
    }


    float getLineHeight() {
        return lineHeight;
    }

    void setLineHeight(float value) {
        lineHeight = value;
    }

    float getExtent() {
        return extent;
    }

    void setExtent(float value) {
        extent = value;
    }

    float getWidth() {
        return width;
    }

    void setWidth(float value) {
        width = value;
    }

    float takeLineGap() {
        // Zero or Float.MIN_VALUE leaves the dash length unchanged; any other gap is passed
        // negated, so 4 sets -4. The gap is returned either way.
        float gap = getLineBoxes().pop();
        if (!FloatUtil.nearlyEqual(gap, Float.MIN_VALUE) && !FloatUtil.nearlyEqual(gap, 0)) {
            context.setDashLength(-gap);
        }

        return gap;
    }


    static class Snapshot {

        float getStartPos() {
            return startPos;
        }

        void setStartPos(float p) {
            startPos = p;
        }

        float getEndPos() {
            return endPos;
        }

        void setEndPos(float p) {
            endPos = p;
        }

        float getHeight() {
            return height;
        }

        void setHeight(float p) {
            height = p;
        }

        private float height;
        private float endPos;
        private float startPos;
    }
}
