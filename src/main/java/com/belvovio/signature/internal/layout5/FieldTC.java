/*
 * Models a TC entry field and exposes it through FieldEntry. When the field parts are assigned, it
 * caches whether the first argument has visible result text, that argument's node range, and a
 * level from \l (default 1). Paragraph lookup and bookmark insertion work only from that cached
 * range, and only when the result text is non-empty. Several FieldEntry members are not supported
 * here: some throw IllegalStateException and others return fixed values.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColorValue;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

public final class FieldTC extends Field implements FieldEntry, SwitchTypeProvider {
    private int level;
    private boolean hasResult;
    private NodeRange3 resultRange;

    @Override
    final void setFieldParts(FieldStart fieldStart, FieldSeparator fieldSeparator, FieldEnd fieldEnd) {
        super.setFieldParts(fieldStart, fieldSeparator, fieldEnd);
        initState();
    }

    private void initState() {
        FieldResult entryResult = getSwitches().getNode2(0);
        // True only when the first argument's node exists and its formatted text is non-empty;
        // whitespace-free emptiness disables getParagraph and insertBookmark.
        hasResult = (entryResult != null && entryResult.getFormattedText(true).length() > 0);
        resultRange = getSwitches().getRangeAt(0);
        level = 1;
        if (hasLevelSwitch()) {
            // The \l value is kept only if PageRange.isValidPage accepts it; otherwise the level
            // stays at 1.
            int levelValue = getLevelSwitch().getIntAt(1);

            if (PageRange.isValidPage(levelValue))
                level = levelValue;
        }
    }

    /**
     * Inserts through the reference node's parent, so the reference node must already be attached
     * to a parent.
     */
    private static void insertNode(Node node, Node refNode, boolean after) {
        if (after)
            refNode.getParentNode().insertAfter(node, refNode);
        else
            refNode.getParentNode().insertBefore(node, refNode);
    }

    /**
     * @return This property is to be deprecated.
     */
    @ReservedForInternalUse
    @Deprecated
    @Override
    public final int getSwitchType(String name) {
        // \n is reported as type 1, \f and \l as type 2, and any other name as 0.
        switch (switchNames.indexOf(name)) {
            case 0:
                return 1;
            case 1: //$FALL-THROUGH$
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    private static final KeywordTable switchNames = new KeywordTable("\\n", "\\f", "\\l");

    final NodeRange3 getResultRange() {
        return resultRange;
    }

    /**
     * Gets the entry text.
     */
    public final String getText() {
        return getSwitches().nameAt(0);
    }

    /**
     * Sets the entry text.
     */
    public final void setText(String value) throws Exception {
        getSwitches().setValue(0, value);
    }

    /**
     * Describes an entry type.
     */
    public final String getTypeIdentifier() {
        return getSwitches().getStringValue("\\f", false);
    }

    public final void setTypeIdentifier(String value) throws Exception {
        getSwitches().setSwitch("\\f", value);
    }

    /**
     * Gets the level of the entry.
     */
    public final String getEntryLevel() {
        return getSwitches().getStringValue("\\l", false);
    }

    public final void setEntryLevel(String value) throws Exception {
        getSwitches().setIntValue("\\l", value);
    }

    private boolean hasLevelSwitch() {
        return getSwitches().containsName("\\l");
    }

    private ColorValue getLevelSwitch() {
        return getSwitches().getColor("\\l");
    }

    /**
     * If present, omits the page number for a TC field result.
     */
    @Override
    public final boolean getOmitPageNumber() {
        return getSwitches().containsName("\\n");
    }

    public final void setOmitPageNumber(boolean value) throws Exception {
        getSwitches().removeSwitch("\\n", value);
    }

    /**
     * Finds a paragraph that contains the NodeRange3 for this entry.
     */
    @ReservedForInternalUse
    @Deprecated
    @Override
    public final Paragraph getParagraph() {
        // Returns the ancestor of node type 8 above the range's start node, or null when there is
        // no usable result range.
        NodeRange3 range;
        if ((range = getActiveRange()) == null)
            return null;

        return (Paragraph) range.start().getNode().getAncestor(8);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public final NodeRange3 insertBookmark(String name) {
        NodeRange3 range;
        if ((range = getActiveRange()) == null)
            return null;

        BookmarkStart bookmarkStart = new BookmarkStart(getStart().getRootDocument(), name);
        // The bookmark start goes after the start node when the range begins at that node's end,
        // and before it otherwise.
        insertNode(bookmarkStart, range.start().getNode(), range.start().atEnd());

        BookmarkEnd bookmarkEnd = new BookmarkEnd(getStart().getRootDocument(), name);
        // The end goes after the end node unless the range ends at that node's start, so the pair
        // encloses exactly the range's content.
        insertNode(bookmarkEnd, range.end().getNode(), !range.end().atStart());

        return Bookmark.create(bookmarkStart, bookmarkEnd);
    }

    /**
     * Gets the entry level.
     */
    @ReservedForInternalUse
    @Deprecated
    @Override
    public final int getLevel() {
        return level;
    }

    /**
     * @return This property is to be deprecated.
     */
    @ReservedForInternalUse
    @Deprecated
    @Override
    public final String getDocumentOutlineTitle() {
        throw new IllegalStateException();
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public final NodeRange3 getLabelRange() {
        return null;
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public final boolean isInFieldCode() {
        return false;
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public final boolean hasBookmark() {
        // Reports true unconditionally, even when insertBookmark would return null for lack of a
        // range.
        return true;
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public final int getSequenceValue(String identifierName) {
        throw new IllegalStateException();
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public final int getPageNumber() {
        throw new IllegalStateException();
    }

    /**
     * Normalizes the cached range in place on each successful call, so later readers of
     * getResultRange see the normalized range.
     */
    private NodeRange3 getActiveRange() {
        if (hasResult && !resultRange.isEmpty()) {
            resultRange.normalize();
            return resultRange;
        }

        return null;
    }
}
