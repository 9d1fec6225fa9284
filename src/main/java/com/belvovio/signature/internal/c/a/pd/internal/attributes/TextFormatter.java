/*
 * Formats the text runs of a node tree using the linefeed and whitespace settings of the innermost
 * open Block, which processNode keeps on breakStack. For each node with a run, processNode builds
 * a TwoEraCalendar over the run, and layoutText walks it char by char, removing or replacing chars
 * in place. inText, breakPending and keepSpace carry whitespace context into the next call. When a
 * run ends a child node inside kept trailing whitespace, the start of that whitespace is queued in
 * pendingTokens. The queued whitespace is later laid out again, trimmed or dropped, once it is
 * known whether visible text follows. Because this state carries over, the order of calls decides
 * the result; reset clears the queue, the stack and the positions.
 */
package com.belvovio.signature.internal.c.a.pd.internal.attributes;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.ArrayStack;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.Block;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ContainerNode;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.TypeCheck;
import com.belvovio.signature.internal.c.a.pd.internal.util.CharCategory;

/**
 * Applies the whitespace and linefeed handling of the enclosing block to the text runs of its nodes.
 */
public class TextFormatter {
    private boolean inText = false;
    private boolean atLineStart = true;
    private int lineLength;
    private int textStyle;
    private int lineStyle;
    private int fontMode;
    /**
     * Blocks whose settings apply to nested nodes, with the current block on top; a block is
     * pushed when it has more calls to come or when a type-64 node is met, and popped on the
     * block's last call.
     */
    private ArrayStack breakStack = new ArrayStack();
    /**
     * Position before the char being read, updated only while inText is false, so after a run that
     * ends in kept whitespace it marks where that whitespace starts.
     */
    private AbstractCharValue lastPosition;
    private TwoEraCalendar tokenizer;
    private boolean nextIsText;
    private boolean endOfRun;
    /**
     * Trailing-whitespace positions of earlier runs, oldest first; created lazily by addPending.
     */
    private GenericList<TextFormatter.PendingToken> pendingTokens;
    /**
     * Set when a run ends in whitespace, or ends empty at line start, so that the next run starts
     * with inText true.
     */
    private boolean breakPending = false;
    /**
     * Set when a Block is entered and cleared once a run yields visible chars; while set, each run
     * is treated as being at line start.
     */
    private boolean keepSpace = false;

    /**
     * Clears the carried whitespace flags for the listed node types; types 83 and 84 also drop
     * queued trailing-whitespace positions, and other types leave all state unchanged.
     */
    public void resetOnNode(ContentSource node) {
        switch (node.getNodeType()) {
        case 14:
        case 37:
        case 50:
        case 51:
            this.breakPending = false;
            this.keepSpace = false;
            break;
        case 83:
        case 84:
            if (this.pendingTokens != null) {
                this.pendingTokens.clear();
            }

            this.breakPending = false;
            this.keepSpace = false;
            break;
        default:
            break;
        }

    }

    public void processNode(Node node, ContentSource current, ContentSource following) {
        boolean stackHandled = false;
        Block block = null;
        int nodeType = node.getNodeType();
        switch (nodeType) {
        case 3:
            block = (Block) node;
            // The block on top is being revisited: its last call pops it here and sets
            // stackHandled so the pop near the end is not repeated; keepSpace is left as it is.
            if (this.breakStack.size() != 0 && node == this.breakStack.peek()) {
                if (following == null) {
                    this.breakStack.pop();
                    stackHandled = true;
                }
                break;
            }

            // A block seen with nothing following is never pushed, so stackHandled stops the later
            // pop from removing an outer block.
            if (following != null) {
                this.breakStack.push(block);
            } else {
                stackHandled = true;
            }

            this.keepSpace = true;
            break;
        case 64: {
            ContentSource ancestor = node;

            // Climbs to the nearest ancestor of type 3 or 70 and pushes it only if it is a Block;
            // the loop needs such an ancestor to exist.
            do {
                ancestor = ancestor.getParent();
            } while (ancestor.getNodeType() != 3 && ancestor.getNodeType() != 70);

            if (ancestor.getNodeType() == 3) {
                block = (Block) ancestor;
                this.breakStack.push(block);
            }
            break;
        }
        default:
            if (this.breakStack.size() != 0) {
                block = (Block) this.breakStack.peek();
            }
            break;
        }

        if (block != null) {
            this.textStyle = block.getLinefeedTreatment();
            this.fontMode = block.getWhiteSpaceCollapse();
            this.lineStyle = block.getWhiteSpaceTreatment();
        } else {
            this.textStyle = 147;
            this.fontMode = 149;
            this.lineStyle = 63;
        }

        this.endOfRun = following == null && node == block;
        // With no run, only the carried state is adjusted; an empty block counts as line start,
        // and at a block's end the queue is laid out again with lineLength 0.
        if (current == null) {
            boolean suppressBreak = nodeType == 39 && TypeCheck.isInstanceOf(node.getParent(), ContainerNode.class)
                    && ((ContainerNode) node.getParent()).getBeforeEdge().getKind() != 95;
            this.atLineStart = node == block && node.firstChild == null;
            if (nodeType == 15 || suppressBreak || this.atLineStart) {
                this.breakPending = false;
            }

            // Precedence groups this as (endOfRun and previous sibling of type 36) or
            // suppressBreak.
            if (this.endOfRun && node.previousSibling.getNodeType() == 36 || suppressBreak) {
                this.keepSpace = false;
            }

            this.lineLength = 0;
            if (this.endOfRun) {
                this.flushPendingRuns();
            }

        } else {
            this.tokenizer = new TwoEraCalendar(node, current);
            // A pending break or queued whitespace makes this run start with inText true, so under
            // fontMode 149 its leading category-4 chars are removed; breakPending is consumed
            // here.
            if (!this.breakPending && (this.pendingTokens == null || this.pendingTokens.size() == 0)) {
                this.inText = false;
            } else {
                this.inText = true;
                this.breakPending = false;
            }

            int childType;
            if (node == block || block == null || nodeType == 64 && node.getParent() == block) {
                if (current == node.firstChild) {
                    this.atLineStart = true;
                } else {
                    // A later run starts a line only when its first child is one of these node
                    // types.
                    childType = current.childNodes[0].getNodeType();
                    this.atLineStart = childType == 3 || childType == 72 || childType == 71 || childType == 15 || childType == 40 || childType == 4;
                }
            }

            if (this.keepSpace) {
                this.atLineStart = true;
            }

            if (nodeType == 81) {
                ContentSource sibling = node.previousSibling;

                // Skips back over consecutive type-81 siblings; if the first other sibling has
                // type 16, 70, 4 or 75, a last call counts as endOfRun even though node is not the
                // block.
                for (childType = sibling.getNodeType(); childType == 81; childType = sibling.getNodeType()) {
                    sibling = sibling.previousSibling;
                }

                if (childType == 16 || childType == 70 || childType == 4 || childType == 75) {
                    this.endOfRun = following == null;
                }
            }

            if (following != null) {
                childType = following.getNodeType();
                this.nextIsText = childType == 3 || childType == 72 || childType == 71 || childType == 40 || childType == 4;
            } else {
                this.nextIsText = false;
            }

            this.layoutText();
            if (this.lineLength != 0) {
                this.keepSpace = false;
            }

            // Queued whitespace is settled when the block ends or is followed by a text-like type:
            // it is laid out again if this run had no visible chars, and discarded otherwise.
            if (node == block && (this.endOfRun || this.nextIsText)) {
                this.flushPendingRuns();
            }

            if (following == null) {
                if (node != block) {
                    // This run had visible chars, so with two or more queued positions
                    // flushPending strips all but the oldest one's whitespace; a single queued
                    // entry is simply dropped.
                    if (this.lineLength > 0 && this.pendingTokens != null) {
                        if (this.pendingTokens.size() > 1) {
                            this.flushPending();
                        } else {
                            this.pendingTokens.clear();
                        }
                    }

                    // The run ended inside kept whitespace, so its start is queued until it is
                    // known whether text follows.
                    if (this.inText && current.getSetting().isValid()) {
                        this.addPending(node);
                    }
                } else {
                    // Pops the block pushed at its first call, unless the type-3 case already
                    // popped it or never pushed it.
                    if (this.breakStack.size() != 0 && !stackHandled) {
                        this.breakStack.pop();
                    }

                    this.tokenizer = null;
                    this.lastPosition = null;
                }
            } else {
                if (this.lineLength != 0 && this.pendingTokens != null) {
                    this.pendingTokens.clear();
                }

                if (this.textStyle != 108 && this.lineStyle != 108) {
                    // An empty run that sits between queued whitespace and further content is
                    // deleted char by char through a fresh tokenizer; otherwise the whitespace
                    // context passes on through breakPending. Neither happens when either style is
                    // 108.
                    if (this.lineLength == 0 && this.inText && this.pendingTokens != null && this.pendingTokens.size() != 0) {
                        for (this.tokenizer = new TwoEraCalendar(node, current); this.tokenizer.hasNext(); this.tokenizer.remove()) {
                            this.tokenizer.nextChar();
                        }
                    } else if (this.inText || this.atLineStart && this.lineLength == 0) {
                        this.breakPending = true;
                    }
                }

            }
        }
    }

    /**
     * Clears the queue, the block stack and the positions; inText, breakPending and keepSpace keep
     * their values.
     */
    void reset() {
        if (this.pendingTokens != null) {
            this.pendingTokens.clear();
        }

        this.breakStack.clear();
        this.tokenizer = null;
        this.lastPosition = null;
    }

    public void processNodeDefault(Node node, ContentSource current) {
        this.processNode(node, current, null);
    }

    // Walks the current run, collapsing, replacing or removing whitespace and linefeeds.
    private void layoutText() {
        // The checker caches its look-ahead until reset, which happens after every visible char
        // and after every category-1 char under textStyle 108.
        TextFormatter.LineBreakChecker checker = new TextFormatter.LineBreakChecker(this.tokenizer, this);
        this.lineLength = 0;

        while (this.tokenizer.hasNext()) {
            if (!this.inText) {
                this.lastPosition = this.tokenizer.getPosition();
            }

            char ch = this.tokenizer.nextChar();
            // A replaced char is classified again in the switch below by its new value.
            if (CharCategory.classify(ch) == 1 && this.textStyle == 147) {
                ch = ' ';
                this.tokenizer.replace(' ');
            } else if (ch == '\t' && this.lineStyle != 108) {
                ch = ' ';
                this.tokenizer.replace(' ');
            } else if (ch == '\u009d') {
                this.tokenizer.remove();
                continue;
            }

            switch (CharCategory.classify(ch)) {
            case 1:
                switch (this.textStyle) {
                case 60:
                    this.tokenizer.remove();
                    break;
                case 108:
                    checker.reset();
                    this.inText = false;
                    this.atLineStart = true;
                    break;
                case 148:
                    this.tokenizer.replace('\u200b');
                    this.inText = false;
                    break;
                default:
                    break;
                }
                break;
            case 4:
                // Under fontMode 149 only the first of consecutive kept category-4 chars survives:
                // after 'a', the first one is kept and sets inText, so the next one is removed.
                if (this.inText && this.fontMode == 149) {
                    this.tokenizer.remove();
                } else {
                    boolean skip = false;
                    switch (this.lineStyle) {
                    case 60:
                        skip = true;
                        break;
                    case 61:
                        skip = this.atLineStart;
                        break;
                    case 62:
                        // Removed only when the look-ahead reaches a category-1 char under
                        // textStyle 108, or reaches the run's end with nextIsText or endOfRun set.
                        skip = checker.isBreakable();
                        break;
                    case 63:
                        skip = this.atLineStart || checker.isBreakable();
                        break;
                    default:
                        break;
                    }

                    if (skip) {
                        this.tokenizer.remove();
                    } else {
                        this.inText = true;
                        if (ch != ' ') {
                            this.tokenizer.replace(' ');
                        }
                    }
                }
                break;
            default:
                // Every other char counts toward lineLength, which processNode uses to tell runs
                // with visible text from empty ones.
                this.inText = false;
                this.atLineStart = false;
                ++this.lineLength;
                checker.reset();
                break;
            }
        }
    }

    private void addPending(Node node) {
        if (this.pendingTokens == null) {
            this.pendingTokens = new GenericList<>(5);
        }

        this.pendingTokens.addItem(new TextFormatter.PendingToken(node, this.lastPosition));
    }

    /**
     * Walks the queue from newest to oldest, deleting every char from each stored position to the
     * end of its run except at index 0, so the oldest run keeps its whitespace; every entry is
     * removed and tokenizer is left on the oldest.
     */
    private void flushPending() {
        if (this.pendingTokens != null && this.pendingTokens.size() != 0) {
            int index = this.pendingTokens.size();

            while (--index >= 0) {
                TextFormatter.PendingToken token = this.pendingTokens.get_Item(index);
                this.tokenizer = (TwoEraCalendar) token.position;
                if (index != 0) {
                    while (this.tokenizer.hasNext()) {
                        this.tokenizer.nextChar();
                        this.tokenizer.remove();
                    }
                }

                this.pendingTokens.removeItem(token);
            }
        }
    }

    /**
     * When the current run has no visible text, each queued position is laid out again, newest
     * first, under the current block settings; otherwise the queue is just cleared.
     */
    private void flushPendingRuns() {
        if (this.pendingTokens != null && this.pendingTokens.size() != 0) {
            if (this.lineLength == 0) {
                int index = this.pendingTokens.size();

                while (--index >= 0) {
                    TextFormatter.PendingToken token = this.pendingTokens.get_Item(index);
                    this.tokenizer = (TwoEraCalendar) token.position;
                    this.layoutText();
                    this.pendingTokens.removeItem(token);
                }
            } else {
                this.pendingTokens.clear();
            }

        }
    }

    /**
     * Holds only the position passed in; flushPending and flushPendingRuns restart the tokenizer
     * from it.
     */
    private static class PendingToken {
        AbstractCharValue position;

        PendingToken(Node node, AbstractCharValue position) {
            this.position = position;
        }
    }

    /**
     * Tells layoutText whether the category-4 char just read comes before a break, using the
     * owner's textStyle, nextIsText and endOfRun.
     */
    private static class LineBreakChecker {
        private boolean checked = false;
        private TwoEraCalendar tokenizer;
        private TextFormatter owner;

        LineBreakChecker(AbstractCharValue position, TextFormatter owner) {
            this.tokenizer = (TwoEraCalendar) position;
            this.owner = owner;
        }

        // Looks ahead over the remaining whitespace to see whether a linefeed follows.
        boolean isBreakable() {
            // Only a true result is cached; a false one is computed again on the next call. The
            // scan passes over category-1 and category-4 chars and returns false at any other
            // char.
            if (!this.checked) {
                AbstractCharValue position = this.tokenizer.getPosition();

                while (position.hasNext()) {
                    int category = CharCategory.classify(position.nextChar());
                    if (category == 1) {
                        if (this.owner.textStyle == 108) {
                            this.checked = true;
                            return this.checked;
                        }
                        continue;
                    }
                    if (category != 4) {
                        return this.checked;
                    }
                }

                this.checked = this.owner.nextIsText || this.owner.endOfRun;
            }

            return this.checked;
        }

        void reset() {
            this.checked = false;
        }
    }
}
