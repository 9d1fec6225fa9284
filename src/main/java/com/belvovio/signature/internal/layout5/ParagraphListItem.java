package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

/**
 * Represents automatic numbered list item for a paragraph.
 */
final class ParagraphListItem implements FieldEntry {
    private boolean rangeResolved;
    private ActionContext labelRange;

    private Paragraph paragraph;
    private int level;
    private Node firstNode;
    private Node lastNode;

    /**
     * Initializes a new instance of the paragraph item with the specified paragraph.
     */
    ParagraphListItem(Paragraph paragraph, NodeRange nodes) {
        this.paragraph = paragraph;
        this.level = nodes.getLevel();
        this.firstNode = nodes.getFirstChild();
        this.lastNode = nodes.getLastChild();
        if (!nodes.isRootNode()) {
            if (this.firstNode == null)
                this.firstNode = paragraph.zzWru();
            if (this.lastNode == null)
                this.lastNode = paragraph.zzWYj();
        }
    }

    ///    Gets range of nodes serving as the list label, resolving it on first use.
    private ActionContext getLabelRange2() {
        resolveRange();
        return labelRange;
    }

    ///    Gets paragraph into whose nodes the list label is inserted.
    @Override
    public final Paragraph getParagraph() {
        return this.paragraph;
    }

    ///    Gets label range of the list item.
    @Override
    public final ActionContext getLabelRange() {
        if (!this.paragraph.zzYqQ())
            return null;
        Run labelNumberRun = new Run(this.paragraph.zzWzc(), StringUtil.normalize(this.paragraph.getListLabel().zzWrp()), buildLabelRunProps());
        Paragraph node = new Paragraph(this.paragraph.zzWzc());
        node.getParagraphFormat().setStyle(this.paragraph.zzXRw(1));
        node.appendChild(labelNumberRun);
        Run Run;
        switch (this.paragraph.getListFormat().zzZMP().getTrailingCharacter()) {
            case 0:
                Run = new Run(this.paragraph.zzWzc(), ControlChar.TAB, buildLabelRunProps());
                break;
            case 1:
            case 2:
                Run = new Run(this.paragraph.zzWzc(), ControlChar.zzzo, buildLabelRunProps());
                break;
            default:
                throw new IllegalArgumentException();
        }
        node.appendChild(Run);
        return new ActionContext(labelNumberRun, Run);
    }

    ///     Gets the level of the list.
    @Override
    public final int getLevel() {
        return this.level;
    }

    ///     Gets a value indicating whether the page number for this list item should be omitted.
    @Override
    public final boolean getOmitPageNumber() {
        return false;
    }



    ///  Inserts a bookmark around the whole list number.
    ///  The name of the created bookmark.
    ///  Returns the new bookmark, or <b>null</b> if there is no label range.
    @Override
    public final ActionContext insertBookmark(String name) {
        ActionContext listLabelRange;
        if ((listLabelRange = this.getLabelRange2()) == null)
            return null;
        BookmarkStart bookmarkStart = new BookmarkStart(this.paragraph.zzWzc(), name);
        BookmarkEnd bookmarkEnd = new BookmarkEnd(this.paragraph.zzWzc(), name);
        if (listLabelRange.getStart().getNode().getNodeType() == 8) {
            ((Paragraph) listLabelRange.getStart().getNode()).appendChild(bookmarkStart);
            ((Paragraph) listLabelRange.getStart().getNode()).appendChild(bookmarkEnd);
        } else {
            insertBookmarkStart(listLabelRange.getStart().getNode(), bookmarkStart);
            insertBookmarkEnd(listLabelRange.getEnd().getNode(), bookmarkEnd);
        }
        return Bookmark.zzX54(bookmarkStart, bookmarkEnd);
    }

    private static void insertBookmarkStart(Node node, BookmarkStart bookmarkStart) {
        while (node.getParentNode().getNodeType() != 8)
            node = node.getParentNode();
        node.getParentNode().insertBefore(bookmarkStart, node);
    }

    private static void insertBookmarkEnd(Node node, BookmarkEnd bookmarkEnd) {
        while (node.getParentNode().getNodeType() != 8)
            node = node.getParentNode();
        node.getParentNode().insertAfter(bookmarkEnd, node);
    }

    ///     Gets text in label range including trailing character,
    ///     so that reconstructing the title (document outline entry) was simple.
    @Override
    public final String getDocumentOutlineTitle() {
        if (((Integer) this.paragraph.zzXDM(1280, 1)).intValue() == 9)
            return null;
        StringBuilder stringBuilder = new StringBuilder();
        ActionContext actionContext = this.getLabelRange2() != null ? this.getLabelRange2() : ActionContext.EMPTY;
        FlagState hy = new FlagState();
        hy.setEnabled(false);
        hy.setDirty(true);
        String str = StringUtil.replace(StringUtil.normalize(TextExtractor2.extractText(actionContext, hy)), '\u000B', ' ');
        if (this.paragraph.zzYqQ())
            ObjectUtil.append(stringBuilder, this.paragraph.getListLabel().zzWrp());
        if (this.paragraph.zzYqQ() && !StringUtil.isNullOrEmpty(str))
            switch (this.paragraph.getListFormat().zzZMP().getTrailingCharacter()) {
                case 0:
                    ObjectUtil.append(stringBuilder, ControlChar.TAB);
                    break;
                case 1:
                case 2:
                    stringBuilder.append(' ');
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        ObjectUtil.append(stringBuilder, str);
        return stringBuilder.toString();
    }

    ///  Gets a value indicating whether the field entry is inside some field code rather
    ///  than representing one.
    ///  This property returns false for list label field-like entries.
    @Override
    public final boolean isInFieldCode() {
        return false;
    }

    ///     Gets a value indicating whether this instance corresponds to a bookmark.
    @Override
    public final boolean hasBookmark() {
        return true;
    }

    ///     Gets the sequence value. Not supported for list items.
    @Override
    public final int getSequenceValue(String renderName) {
        throw new IllegalStateException();
    }

    ///     Gets the page number of the list item. Not supported for list items.
    @Override
    public final int getPageNumber() {
        throw new IllegalStateException();
    }

    private void resolveRange() {
        if (this.rangeResolved)
            return;
        this.rangeResolved = true;
        Node startNode = this.findStartNode();
        Node endNode = this.findEndNode();
        if (startNode != null && endNode != null) {
            this.labelRange = new ActionContext(startNode, endNode);
        } else {
            if (!this.paragraph.zzYqQ()) {
                return;
            }
            if (this.paragraph.getParagraphBreakFont().getHidden()) {
                return;
            }
            if (this.paragraph.zzWbz() == null && this.paragraph.getParentSection().zzWcG() && !this.paragraph.zzZ2b()) {
                return;
            }
            this.labelRange = new ActionContext(paragraph, paragraph);
        }
    }

    private Node findStartNode() {
        return ParagraphListItem.findMarkerNode(1, this.firstNode, this.lastNode);
    }

    private Node findEndNode() {
        return ParagraphListItem.findMarkerNode(-1, this.lastNode, this.firstNode);
    }

    /* Node types: 17 group shape, 18 shape, 21 run, 22 field start, 24 field end */
    private static Node findMarkerNode(int direction, Node rootNode, Node terminalNode) {
        int fieldDepth = 0;
        boolean reachedTerminal = false;
        for (Node node = rootNode; node != null && !reachedTerminal; node = direction == 1 ? node.zzW40() : node.zzZPF()) {
            switch (node.getNodeType()) {
                case 17:
                    if (((GroupShape) node).isInline())
                        return node;
                    break;
                case 18:
                    if (((Shape) node).isInline())
                        return node;
                    break;
                case 21:
                    Run run;
                    if (fieldDepth == 0 && !(run = (Run) node).zzZmN()) {
                        int index;
                        boolean flag2 = (index = indexOfLabelChar(run.getText(), direction)) != -1;
                        if (flag2) {
                            adjustRunText(run, direction, index);
                            return run;
                        }
                    }
                    break;
                case 22:
                    FieldStart fieldStart = (FieldStart) node;
                    if (direction == 1 && ParagraphListItem.isSeparatorField(fieldStart, fieldDepth))
                        return node;
                    ++fieldDepth;
                    break;
                case 23:
                    --fieldDepth;
                    break;
                case 24:
                    FieldEnd fieldEnd = (FieldEnd) node;
                    if (!fieldEnd.hasSeparator()) {
                        if (direction == -1 && ParagraphListItem.isSeparatorField(fieldEnd, fieldDepth))
                            return node;
                        --fieldDepth;
                        break;
                    }
                    break;
                case 35:
                    return node;
                default:
                    break;
            }
            if (node == terminalNode)
                reachedTerminal = true;
        }
        return null;
    }

    private static boolean isSeparatorField(FieldChar fieldChar, int fieldCodeNestingLevel) {
        if (fieldCodeNestingLevel == 0 && FieldTypeChecks.isLabelFieldType(fieldChar.getFieldType()) && !fieldChar.zzZmN())
            return true;
        else
            return false;
    }

    private static void adjustRunText(Run run, int direction, int labelCharIndex) {
        if (direction == 1)
            run.zzt3(labelCharIndex);
        else
            run.zzYev(labelCharIndex + 1);
    }

    /// Returns index of the first label character found at the specified direction, or -1,
    /// if no label character is found until the end of range.
    private static int indexOfLabelChar(String str, int direction) {
        int index;
        int end;
        int step;
        switch (direction) {
            case 1:
                index = 0;
                end = str.length();
                step = 1;
                break;
            case -1:
                index = str.length() - 1;
                end = -1;
                step = -1;
                break;
            default:
                throw new IllegalArgumentException("step");
        }
        boolean flag = false;
        while (index != end && !(flag = isLabelChar(str.charAt(index))))
            index += step;
        if (!flag)
            return -1;
        return index;
    }

    private static boolean isLabelChar(char ch) {
        return !ListUtil.isSpaceChar(ch) && ((int) ch != 12 && (int) ch != 14);
    }

    private static int[] removedLabelCodes = new int[]
            {
                    30,
                    40
            };

    private AttrSet buildLabelRunProps() {
        AttrSet labelAttributes = this.paragraph.getListLabel().zzYFZ(true, 8);
        AttrSet attributes1 = (AttrSet) labelAttributes.deepClone();
        for (int attrCode : removedLabelCodes) {
            attributes1.remove(attrCode);
        }
        return attributes1;
    }
}
