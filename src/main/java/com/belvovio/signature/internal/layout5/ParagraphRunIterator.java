/*
 * Walks a node sequence character by character and groups consecutive characters of the same class
 * into segments, ending one segment per moveNext call. Run characters are classed as word, space
 * or punctuation, while paragraph and table nodes each form a segment of their own. Nodes inside a
 * field (while fieldDepth is above zero) and descendants of the current table are skipped.
 * Subclasses follow progress through the empty hook methods and read the position through
 * getCurrentRun, getCharIndex and the paragraph and table getters.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.IteratorEnumerator;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;

abstract class ParagraphRunIterator {
    private static final int STATE_NORMAL = 0;
    private static final int STATE_WORD = 1;
    private static final int STATE_SPACE = 2;
    private static final int STATE_PUNCT = 3;
    private static final int STATE_SPECIAL = 4;
    private static final int STATE_TABLE = 5;
    private IteratorEnumerator<Node> nodeIterator;
    private int charIndex;
    private Node currentNode;
    private int charClass;
    /**
     * Class of the segment being built; STATE_NORMAL means nothing is pending, so the first
     * character never triggers a break.
     */
    private int state = STATE_NORMAL;
    private int fieldDepth;
    private Paragraph currentParagraph;
    private Paragraph lastParagraph;
    private Table currentTable;
    private boolean atEnd;
    /**
     * Set by a digit, kept through letters and other word characters, and cleared by any non-word
     * character or paragraph node; it lets , and . continue a number such as 1,000 or 3.5 as one
     * word.
     */
    private boolean digitContext;

    protected ParagraphRunIterator(Iterable<Node> nodes, Paragraph startParagraph) {
        this.nodeIterator = new IteratorEnumerator<Node>(nodes.iterator());
        this.currentParagraph = startParagraph;
    }

    /**
     * Returns true when a class change is found or a paragraph or table node arrives after pending
     * content, and false once the nodes run out with nothing pending.
     */
    boolean moveNext() throws Exception {
        if (this.atEnd) {
            return false;
        }
        // On each call after the first, the node that ended the previous segment opens the new
        // one: a paragraph replaces the current paragraph (the old one becomes lastParagraph), a
        // table clears it, and state takes that node's class.
        if (hasCurrentNode()) {
            if (isParagraph()) {
                this.lastParagraph = this.currentParagraph;
                this.currentParagraph = (Paragraph) this.currentNode;
            }
            if (isTable()) {
                this.lastParagraph = this.currentParagraph;
                this.currentParagraph = null;
            }
            this.state = this.charClass;
            onParagraphStart();
        }

        while (advanceNode()) {
            onNodeStart();
            switch (this.currentNode.getNodeType()) {
                case 21:
                    // The character is classed before digitContext is updated, so a comma is
                    // judged by the digits that came before it.
                    char ch = ((Run) this.currentNode).getText().charAt(this.charIndex);
                    this.charClass = classifyChar(ch);
                    if (this.charClass != STATE_WORD) {
                        this.digitContext = false;
                    } else if (Character.isDigit(ch)) {
                        this.digitContext = true;
                    }
                    // The breaking character goes only to onCharacterBreak, not onCharacter; the
                    // next call adopts its class as state and continues after it.
                    if (isCharClassChange()) {
                        onCharacterBreak(ch);
                        return true;
                    }
                    this.state = this.charClass;
                    onCharacter(ch);
                    break;
                case 8:
                    this.charClass = STATE_SPECIAL;
                    this.digitContext = false;
                    // With content pending the segment ends here; with nothing pending the call
                    // recurses, so the paragraph is adopted at once and becomes a segment with
                    // state STATE_SPECIAL.
                    if (!hasState() && !moveNext()) {
                        return false;
                    }
                    return true;
                case 5:
                    this.charClass = STATE_TABLE;
                    this.currentTable = (Table) this.currentNode;
                    // Works like the paragraph case, but the table is remembered so its
                    // descendants are skipped, and state becomes STATE_TABLE.
                    if (!hasState() && !moveNext()) {
                        return false;
                    }
                    return true;
            }
        }
        // Reached only after the last node: pending content gives a final true, and atEnd makes
        // the following call return false.
        return hasState();
    }

    protected void onNodeStart() {
    }

    protected void onCharacterBreak(char character) {
    }

    protected void onParagraphStart() throws Exception {
    }

    // Steps to the next character of the current run, or to the next node that has content.
    private boolean advanceNode() throws Exception {
        do {
            if (hasCurrentNode() && isRun() && this.charIndex < ((Run) this.currentNode).getText()
                    .length()) {
                // charIndex can reach the text length here; hasMoreContent rejects that position,
                // and the next pass moves on to the following node.
                this.charIndex++;
            } else {
                if (!this.nodeIterator.moveNext()) {
                    this.atEnd = true;
                    return false;
                }
                this.currentNode = this.nodeIterator.getCurrent();
                this.charIndex = 0;
                // Field nodes are counted even though they are skipped, so the depth stays correct
                // for nested fields.
                trackField(this.currentNode);
            }
        } while (!hasMoreContent());
        return true;
    }

    private int classifyChar(char ch) {
        switch (ch) {
            case 30:
            case '\'':
            case '-':
            case 160:
                return STATE_WORD;
            case ',':
            case '.':
                // E.g. in 1,000 the comma follows a digit and stays in the word; in a,b it is
                // punctuation.
                if (this.digitContext) {
                    return STATE_WORD;
                }
                return STATE_PUNCT;
        }
        if (Character.isLetterOrDigit(ch)) {
            return STATE_WORD;
        }
        if (ListUtil.isWhitespace(ch)) {
            return STATE_SPACE;
        }
        return STATE_PUNCT;
    }

    /**
     * Word and space segments continue while the class stays the same; punctuation, special and
     * table segments break on any next character, so each punctuation character is a segment of
     * its own.
     */
    private boolean isCharClassChange() {
        switch (this.state) {
            case 0:
                return false;
            case 1:
                return this.charClass != STATE_WORD;
            case 2:
                return this.charClass != STATE_SPACE;
            case 3:
                return true;
            case 4:
                return true;
            case 5:
                return true;
        }
        return false;
    }

    /**
     * Type 22 raises the depth without a callback; type 23 lowers it, and a FieldEnd lowers it
     * only when hasSeparator is false, both then calling onFieldEnd. E.g. 22, 23, then a FieldEnd
     * with a separator returns the depth to 0, as does 22 followed by a FieldEnd without one.
     */
    private void trackField(Node node) throws Exception {
        switch (node.getNodeType()) {
            case 22:
                this.fieldDepth++;
                return;
            case 23:
                this.fieldDepth--;
                break;
            case 24:
                if (!((FieldEnd) node).hasSeparator()) {
                    this.fieldDepth--;
                }
                break;
            default:
                return;
        }
        onFieldEnd();
    }

    protected void onFieldEnd() throws Exception {
    }

    private boolean hasMoreContent() {
        if (isLocked()) {
            return false;
        }
        // A table stays current until another table node replaces it, and all its descendants are
        // passed over.
        if (this.currentTable != null && this.currentNode.isDescendantOf(this.currentTable)) {
            return false;
        }
        // Only type 28, runs with characters left, tables and paragraphs stop the scan; every
        // other node type is passed over.
        switch (this.currentNode.getNodeType()) {
            case 28:
                return true;
            case 21:
                return this.charIndex < this.currentNode.getText().length();
            case 5:
                return true;
            case 8:
                return true;
            default:
                return false;
        }
    }

    private boolean isLocked() {
        if (this.fieldDepth > 0) {
            return true;
        }
        return false;
    }

    /**
     * True only while state is STATE_SPECIAL, the state taken after a paragraph node.
     */
    final boolean isInWordState() {
        switch (this.state) {
            case 1:
                return false;
            case 2:
                return false;
            case 3:
                return false;
            case 4:
                return true;
            case 5:
                return false;
        }
        return false;
    }

    /**
     * True only while state is STATE_TABLE, the state taken after a table node.
     */
    final boolean isInSpecialState() {
        switch (this.state) {
            case 1:
                return false;
            case 2:
                return false;
            case 3:
                return false;
            case 4:
                return false;
            case 5:
                return true;
        }
        return false;
    }

    private boolean hasState() {
        if (this.state != STATE_NORMAL) {
            return true;
        }
        return false;
    }

    protected void onCharacter(char character) throws Exception {
    }

    protected final int getCharIndex() {
        return this.charIndex;
    }

    protected final Run getCurrentRun() {
        return (Run) this.currentNode;
    }

    final boolean hasCurrentNode() {
        if (this.currentNode != null) {
            return true;
        }
        return false;
    }

    final Paragraph getCurrentParagraph() {
        return this.currentParagraph;
    }

    final Paragraph getLastParagraph() {
        return this.lastParagraph;
    }

    protected final boolean isRun() {
        if (this.currentNode.getNodeType() == 21) {
            return true;
        }
        return false;
    }

    protected final boolean isParagraph() {
        if (this.currentNode.getNodeType() == 8) {
            return true;
        }
        return false;
    }

    protected final boolean isTable() {
        if (this.currentNode.getNodeType() == 5) {
            return true;
        }
        return false;
    }

    final Table getCurrentTable() {
        return this.currentTable;
    }

    abstract boolean matchesNode();
}
