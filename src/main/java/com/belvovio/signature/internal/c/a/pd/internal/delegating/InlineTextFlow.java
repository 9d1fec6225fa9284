/*
 * Normalizes whitespace in inline text as a tree walk visits nodes. processNode keeps a stack of
 * enclosing block boxes and copies three style codes from the innermost one. For nodes with
 * content, it runs collapseWhitespace over a CompositeCursor that removes or replaces characters
 * in place. Whitespace runs whose fate depends on later content are queued in pendingBoxes with
 * the position where the run began, and are later stripped, replayed or discarded. Flags such as
 * justBrokeLine, pendingLineBreak and charsOnLine carry over between calls, so results depend on
 * visiting nodes in document order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.delegating;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoBlock;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.CharUtil;

public class InlineTextFlow {
   
    /**
     * A queued whitespace run: only the cursor copy, positioned where the run began, is kept; the
     * builder argument is not stored.
     */
    private static class PendingEntry {
        public CharCursor cursor;
        
        public PendingEntry(ElementBuilder builder, CharCursor cursor) {
            this.cursor = cursor;
        }
    }
    
    /**
     * Decides lazily whether break class 4 characters at the current position should be dropped,
     * by scanning ahead on a copy of the flow's cursor; a true answer is cached in resolved until
     * reset.
     */
    private static class WhitespaceLookahead {
        private boolean resolved = false;
        private CompositeCursor cursor;
        private InlineTextFlow owner;
        
        public WhitespaceLookahead(CharCursor c, InlineTextFlow owner) {
            this.cursor = (CompositeCursor)c;
            this.owner = owner;
        }
        
        /**
         * A class 1 character under whiteSpaceStyle 108 answers true; class 4 characters and other
         * class 1 characters are skipped; any other class answers false without caching, so the
         * next call scans again. Reaching the end answers with the owner's atBoxStart or atBoxEnd
         * flag.
         */
        public boolean hasPendingSpace() {
            if (!resolved) {
                CompositeCursor cursor = this.cursor.copy();
                while (cursor.moveNextSegment()) {
                    char ch = cursor.nextChar();
                    int breakClass = CharUtil.getBreakClass(ch);
                    if (breakClass == 1) {
                        if (owner.whiteSpaceStyle == 108) {
                            resolved = true;
                            return resolved;
                        }
                    }
                    else if (breakClass != 4) {
                        return resolved;
                    }
                }
                resolved = owner.atBoxStart || owner.atBoxEnd;
            }
            return resolved;
        }
        
        public void reset() {
            this.resolved = false;
        }
    }
    
    /**
     * Block boxes (node type 3) whose children are still being visited; the innermost one supplies
     * the style codes for every node below it.
     */
    private Stack2<FoBlock> boxStack = new Stack2<FoBlock>();
    private GenericList<InlineTextFlow.PendingEntry> pendingBoxes;
    private CompositeCursor cursor;
    /**
     * Copy taken before each character read outside a whitespace run, so it ends up at the first
     * character of the current run; addPending stores it.
     */
    private CharCursor lastCursor;
    private boolean inWhitespaceRun = false;
    private boolean collapseSpaces = true;
    private boolean justBrokeLine = false;
    /**
     * Count of characters of any break class other than 1 and 4 seen by the last
     * collapseWhitespace pass, or zero after a node with no content.
     */
    private int charsOnLine;
    private boolean pendingLineBreak = false;
    private boolean atBoxStart;
    private boolean atBoxEnd;
    /**
     * These three codes are set in processNode from getSpaceStart, getSpaceAfter and
     * getWidthLength of the innermost block, or to 147, 149 and 63 when there is none;
     * collapseWhitespace switches on them.
     */
    private int whiteSpaceStyle;
    private int fontStyle;
    private int wordWrapStyle;
    
    /**
     * Node types 14 and 83 to 86 drop queued runs and clear both line-break flags; 37, 50 and 51
     * only clear the flags; every other type leaves state unchanged.
     */
    public void resetOnNodeType(ShapeContext node) {
        switch (node.getNodeType()) {
            case 14:
            case 83:
            case 84: 
            case 85:
            case 86:
                if (pendingBoxes != null) {
                    pendingBoxes.clear();
                }
                justBrokeLine = false;
                pendingLineBreak = false;
                break;
            case 37:
            case 50:
            case 51:
                justBrokeLine = false;
                pendingLineBreak = false;
                break;
            default:    
        }
    }
    
    private boolean isInlineNode(int displayValue) {
        return displayValue == 3 || displayValue == 72
                    || displayValue == 71 || displayValue == 4;   
    }
    
    /**
     * Called once per visit; nextChild null marks a node's last visit, and processingNode null
     * means there is no content to walk. A block is pushed when first seen with children and
     * popped on its final visit. nodeHasStart records that the block was already popped or never
     * pushed, so the later pop is skipped.
     */
    public void processNode(ElementBuilder node, ShapeContext processingNode, ShapeContext nextChild) {
        FoBlock cachedBlockBox = null;
        int nodeType = node.getNodeType();
        boolean nodeHasStart = false;
        switch (nodeType) {
            case 3:
                cachedBlockBox = (FoBlock)node;
                if (boxStack.size() != 0 && node == boxStack.peek()) {
                    if (nextChild == null) {
                        nodeHasStart = true;
                        boxStack.pop();
                    }
                    break;
                }
                if (nextChild != null) {
                    boxStack.push(cachedBlockBox);    
                }
                else {
                    nodeHasStart = true;
                }
                pendingLineBreak = true;
                break;
            case 64:
                // walk up to the enclosing block (3) or container (70)
                ShapeContext parent = node;
                do {
                    parent = parent.getParentNode();
                } while (parent.getNodeType() != 3 && parent.getNodeType() != 70);
                if (parent.getNodeType() == 3) {
                    cachedBlockBox = (FoBlock)parent;    
                    boxStack.push(cachedBlockBox);
                }
                break;
            default:
                if (boxStack.size() != 0) {
                    cachedBlockBox = boxStack.peek();
                }
        }
        
        if (cachedBlockBox != null) {
            whiteSpaceStyle = cachedBlockBox.getSpaceStart();
            fontStyle = cachedBlockBox.getSpaceAfter();
            wordWrapStyle = cachedBlockBox.getWidthLength();
        }
        else {
            whiteSpaceStyle = 147;   
            fontStyle = 149;
            wordWrapStyle = 63;
        }
        atBoxEnd = nextChild == null && (node == cachedBlockBox);
        
        // With no content, charsOnLine is zeroed before relayoutPending, so when a block or an
        // inline node closes the queued runs are replayed rather than discarded.
        if (processingNode == null) {
            collapseSpaces = (node == cachedBlockBox && node.ownerNode == null);
            if (nodeType == 15 || collapseSpaces) {
                justBrokeLine = false;
                if (pendingBoxes != null) {
                    pendingBoxes.clear();
                }
            }
            if (atBoxEnd && node.parentNode.getNodeType() == 36) {
                pendingLineBreak = false;
            }
            charsOnLine = 0;
            if (atBoxEnd || (nextChild == null && node.getStyle() != null && isInlineNode(node.getStyle().getDisplay()))) {
                relayoutPending();
            }
        }
        else {
            cursor = new CompositeCursor(node, processingNode);
            
            // After a line break, or while runs are queued, the node starts inside a whitespace
            // run, so leading class 4 characters can be removed.
            if ((justBrokeLine || pendingBoxes != null && pendingBoxes.size() != 0)) {
                inWhitespaceRun = true;
                justBrokeLine = false;
            }
            else {
                inWhitespaceRun = false;
            }
            
            // Start-of-line collapsing is decided only for the block itself, for nodes with no
            // block, or for type 64 children of the block. In the else branch processingNode must
            // have at least one child, since childNodes[0] is read unchecked.
            if (node == cachedBlockBox || cachedBlockBox == null 
                    || nodeType == 64 && node.getParentNode() == cachedBlockBox) {
                if (processingNode == node.ownerNode) {
                    collapseSpaces = true;
                }
                else {
                    int firstChildType = processingNode.childNodes[0].getNodeType();
                    collapseSpaces = (firstChildType == 3 || 
                                    firstChildType == 72 || 
                                    firstChildType == 71 || 
                                    firstChildType == 15 || 
                                    firstChildType == 4);
                }
            }
            if (pendingLineBreak) {
                collapseSpaces = true;
            }
            if (nodeType == 81) {
                // skip nested nodes of the same type
                ShapeContext parent = node.parentNode;
                int parentType = parent.getNodeType();
                while (parentType == 81) {
                    parent = parent.parentNode;
                    parentType = parent.getNodeType();
                }
                if (parentType == 16 || parentType == 70
                        || parentType == 4 || parentType == 75) {
                    atBoxEnd = (nextChild == null);
                }
            }
            if (nextChild == null) {
                atBoxStart = (node.getStyle() != null 
                              && isInlineNode(node.getStyle().getDisplay()));
            }
            else {
                atBoxStart = isInlineNode(nextChild.getNodeType());
            }
            
            collapseWhitespace();
            if (charsOnLine != 0) {
                pendingLineBreak = false;
            }
            if (node == cachedBlockBox && (atBoxEnd || atBoxStart)) {
                relayoutPending();
            }
            if (nextChild == null) {
                if (node == cachedBlockBox) {
                    if (boxStack.size() != 0 && !nodeHasStart) {
                        boxStack.pop();
                    }
                    cursor = null;
                    lastCursor = null;
                }
                else {
                    // When an inline node closes after counted text and two or more runs are
                    // queued, addPending2 strips all but the oldest; a single queued run is
                    // forgotten and left as it is.
                    if (charsOnLine > 0) {
                        if (pendingBoxes != null) {
                            if (pendingBoxes.size() > 1) {
                                addPending2();
                            }
                            else {
                                pendingBoxes.clear();
                            }
                        }
                    }
                    if (inWhitespaceRun && processingNode.getStyleInfo().isPreserved()) {
                        addPending(node);
                    }
                }
            }
            else {
                if (charsOnLine != 0 && pendingBoxes != null) {
                    pendingBoxes.clear();
                }
                if (whiteSpaceStyle != 108 
                        && wordWrapStyle != 108) {
                    // While the line is still empty and runs are queued, every character of this
                    // node is removed, walking a new cursor from its start.
                    if (charsOnLine == 0 && inWhitespaceRun && pendingBoxes != null && pendingBoxes.size() != 0) {
                        cursor = new CompositeCursor(node, processingNode);
                        while (cursor.moveNextSegment()) {
                            cursor.nextChar();
                            cursor.removeChar();
                        }
                    }
                    else if (inWhitespaceRun || (collapseSpaces && charsOnLine == 0)) {
                        if (processingNode.getStyleInfo().isPreserved() 
                                && nextChild.getNodeType() != 36) {
                            addPending(node);
                        }
                        justBrokeLine = true;
                    }
                }
            }
        }
    }
    
    /**
     * Clears the box stack, queue and cursors, but leaves the flags and style codes as the last
     * node set them.
     */
    public void reset() {
        if (pendingBoxes != null) {
            pendingBoxes.clear();
        }
        boxStack.clear();
        cursor = null;
        lastCursor = null;
    }
    
    /**
     * Walks the current cursor once, editing characters in place by the three style codes and
     * counting other-class characters in charsOnLine. Example with fontStyle 149: after a counted
     * character, a class 4 character that is not consumed opens a run and becomes a space, and the
     * next class 4 character is then removed by the run check.
     */
    private void collapseWhitespace() {
        WhitespaceLookahead lookahead = new WhitespaceLookahead(cursor, this);
        charsOnLine = 0;
        while (cursor.moveNextSegment()) {
            if (!inWhitespaceRun) {
                lastCursor = cursor.copy();
            }
            char ch = cursor.nextChar();
            // ch is replaced as well, so the switch below classifies the space, not the original
            // character.
            if (CharUtil.getBreakClass(ch) == 1 
                    && whiteSpaceStyle == 147) {
                ch = ' ';
                cursor.replaceChar(' ');
            }
            else if (ch == '\r' && wordWrapStyle == 108) {
                cursor.removeChar();
                continue;
            }
            else if (ch == 9 && wordWrapStyle != 108) {
                // tab becomes a space
                ch = ' ';
                cursor.replaceChar(' ');
            }
            else if (ch == 157) {
                // U+009D is dropped
                cursor.removeChar();
                continue;
            }
            switch (CharUtil.getBreakClass(ch)) {
                case 1:
                    // Code 60 deletes, 148 swaps in U+200B and ends the run, and 108 keeps the
                    // character, ends the run and restarts line collapsing; other codes leave it
                    // unchanged.
                    switch (whiteSpaceStyle) {
                        case 60:
                            cursor.removeChar();
                            break;
                        case 148:
                            cursor.replaceChar((char)0x200b);
                            inWhitespaceRun = false;
                            break;
                        case 108:
                            inWhitespaceRun = false;
                            collapseSpaces = true;
                            lookahead.reset();
                            break;
                    }
                    break;
                case 4:
                    if (inWhitespaceRun && fontStyle == 149) {
                        cursor.removeChar();
                        continue;
                    }
                    boolean consume = false;
                    // Code 60 always drops, 61 drops at the start of a collapsing line, 62 drops
                    // when the lookahead finds more whitespace, and 63 does either; other codes
                    // keep the character, which opens a run and is normalized to a plain space.
                    switch (wordWrapStyle) {
                        case 60:
                            consume = true;
                            break;
                        case 61:
                            consume = collapseSpaces;
                            break;
                        case 62:
                            consume = lookahead.hasPendingSpace();
                            break;
                        case 63:
                            consume = collapseSpaces || lookahead.hasPendingSpace(); 
                            break;
                    }
                    if (consume) {
                        cursor.removeChar();
                    }
                    else {
                        inWhitespaceRun = true;     
                        if (ch != 32) {
                            cursor.replaceChar(' ');
                        }
                    }
                    break;
                // A counted character also invalidates the lookahead, since an answer cached
                // before it no longer applies.
                default:
                    inWhitespaceRun = false;
                    collapseSpaces = false;
                    charsOnLine++;
                    lookahead.reset();
            }
        }    
    }
    
    private void addPending(ElementBuilder box) {
        if (pendingBoxes == null) {
            pendingBoxes = new GenericList<InlineTextFlow.PendingEntry>(5);
        }
        pendingBoxes.addItem(new PendingEntry(box, lastCursor));
    }
    
    /**
     * Entries are handled newest first. With three entries, those at indices 2 and 1 lose
     * everything from their recorded position to the end, index 0 stays intact, and the list ends
     * empty. The cursor field is left on the oldest entry's cursor.
     */
    private void addPending2() {
        if (pendingBoxes == null || pendingBoxes.size() == 0) {
            return;
        }
        int index = pendingBoxes.size();
        while (--index >= 0) {
            InlineTextFlow.PendingEntry entry = pendingBoxes.get_Item(index);
            cursor = (CompositeCursor)entry.cursor;
            if (index != 0) {
                while (cursor.hasNext()) {
                    cursor.nextChar();
                    cursor.removeChar();
                }
            }
            pendingBoxes.removeItem(entry);
        }
    }
    
    /**
     * With an empty line, collapseWhitespace is replayed from each recorded position, newest
     * first, under the current style codes; otherwise the runs are dropped without edits.
     * charsOnLine is checked only once, because each replay resets it.
     */
    private void relayoutPending() {
        if (pendingBoxes == null || pendingBoxes.size() == 0) {
            return;
        }
        if (charsOnLine == 0) {
            int index = pendingBoxes.size();
            while (--index >= 0) {
                InlineTextFlow.PendingEntry entry = pendingBoxes.get_Item(index);
                cursor = (CompositeCursor)entry.cursor;
                collapseWhitespace();
                pendingBoxes.removeItem(entry);
            }
        }
        else {
            pendingBoxes.clear();
        }
    }
}
