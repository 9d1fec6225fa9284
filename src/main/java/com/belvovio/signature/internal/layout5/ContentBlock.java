/*
 * Holds a story as a linked list of child nodes and drives their processing, line numbering and
 * paragraph creation. Messages dispatched to the block are queued, and during process, flushing
 * them restarts the walk from the first child, with a loop limit that stops endless restarts. The
 * processor must be set with setProcessor before each process call, since process clears it when
 * done. readParagraph and readStyledParagraph add ParagraphParts inside StoryNodes, and
 * applyLineNumbers assigns per-line numbers from each story's border options.
 */
package com.belvovio.signature.internal.layout5;

abstract class ContentBlock extends LinkedNodeList {
    private NodeProcessor processor;
    private ListNumberingContext listContext;
    private NodeCursor5 cursor;
    private DeferredActionQueue queue;
    /**
     * Counts outer processing passes; it starts at -1 so the first pass makes it 0, and
     * resetLoopCounter leaves it untouched until it is positive.
     */
    private int loopCounter = -1;

    ContentBlock(ListNumberingContext listContext) {
        this.listContext = listContext;
    }

    @Override
    final int getType() {
        return 1;
    }

    @Override
    final void relayout() {
    }

    @Override
    final void attachTo(LayoutNode2 node) {
        throw new UnsupportedOperationException();
    }

    @Override
    final void dispatchAsyncMessage(Object message, FragmentRange range) {
        range.getSource();

        // The queue is created on the first message.
        if (queue == null) {
            queue = new DeferredActionQueue();
        }

        queue.enqueue(message, range);
    }

    @Override
    final ListNumberingContext getLayoutRoot() {
        return listContext;
    }

    @Override
    final ContentBlock getStory() {
        return this;
    }

    final void resetLoopCounter() {
        if (loopCounter > 0) {
            loopCounter = 0;
        }
    }

    private static void checkLoopLimit(int count) {
        // More than 100000 passes or restarts throws IllegalStateException.
        if (count > 100000) {
            throw new IllegalStateException("Infinite loop detected.");
        }
    }

    final void process(NodeBase node) throws Exception {
        // With a node given, processing starts there and till is the node reached next through
        // getPreviousSibling, so the walk stops right after that node; with null it covers the
        // whole list from the first child.
        NodeBase cursor = node != null ? node : getFirstChild();
        NodeBase till = node == null ? null : node.getPreviousSibling();

        try {
            // Font flags are set for the duration and reset in finally, where the processor is
            // also cleared.
            setFontFlags(2);

            do {
                // Queued messages are flushed first, and the walk then restarts from the first
                // child.
                if (hasPendingActions()) {
                    queue.flush();
                    cursor = getFirstChild();
                }

                // An active block skips the walk; the outer loop repeats only while more messages
                // are pending.
                if (isActive()) {
                    continue;
                }

                checkLoopLimit(++loopCounter);

                int iterations = 0;

                boolean breakEarly = false;

                while (cursor != null && !breakEarly) {
                    boolean registered = till != null;

                    breakEarly = registered && (cursor.getPreviousSibling() == till);

                    // Inactive nodes are handed to the processor; active ones are passed over.
                    if (!cursor.isActive()) {
                        getProcessor().process(cursor);
                    }

                    // A node left without context after processing restarts the walk from the
                    // first child and clears the early stop; each restart counts toward the loop
                    // limit.
                    if (!cursor.hasContext()) {
                        // Start over from the first child.
                        checkLoopLimit(++iterations);

                        cursor = getFirstChild();
                        breakEarly = false;
                    } else {
                        cursor = cursor.getPreviousSibling();
                    }
                }

                // Only a walk that ran off the end marks the block active; stopping early at the
                // requested node leaves it inactive.
                if (cursor == null) {
                    setActive(true);
                }
            }
            while (hasPendingActions());
        } finally {
            resetFontFlags();

            processor = null;
        }
    }

    NodeProcessor getProcessor() {
        return processor;
    }

    final void setProcessor(NodeProcessor value) {
        this.processor = value;
    }

    final int getLoopCounter() {
        return loopCounter;
    }

    ParagraphPart readParagraph(StoryReader reader) throws Exception {
        reader.getEffectiveBreakType();

        ParagraphPart childNode = new ParagraphPart();

        StoryNode node;

        // For an empty block a new StoryNode of getStoryType is inserted with the new part as its
        // child; otherwise the reader before the cursor's last position takes over this reader's
        // state, and the part is added after the tail story's last child.
        if (isEmpty9()) {
            node = StoryNode.create(getStoryType());
            onNodeInserted(null, null, node);
            node.onNodeInserted(null, null, childNode);
        } else {
            getCursor().reset();

            final NodeCursor5 editor = getCursor();
            NodeCursor5 cursor = editor.getLast();

            cursor.movePrevious();

            StoryReader previous = (StoryReader) cursor.current();
            previous.transferFrom(reader);
            node = (StoryNode) getTail();
            node.onNodeInserted(node.getTail(), null, childNode);
        }

        childNode.setParagraphFormat(reader.getParagraphFormat());

        // Section properties go to the story node and section data to this block only in
        // subclasses that report hasSectionProps.
        if (hasSectionProps()) {
            node.setSectionProps(reader.getSectionProps());
            setSectionData(reader.getSectionData());
        }

        return childNode;
    }

    protected final ParagraphPart readStyledParagraph(StoryReader reader) throws Exception {
        reader.getEffectiveBreakType();

        // Unlike readParagraph, a fresh StoryNode is created here on every call, even when the
        // block already has stories.
        StoryNode node = StoryNode.create(getStoryType());
        onNodeInserted(getTail(), null, node);

        ParagraphPart part = new ParagraphPart();
        node.onNodeInserted(null, null, part);

        part.setParagraphFormat(reader.getParagraphFormat());

        return part;
    }

    abstract int getStoryType();

    boolean isEditable() {
        return true;
    }

    boolean hasSectionProps() {
        return false;
    }

    boolean isNested() {
        return false;
    }

    final NodeCursor5 getCursor() {
        if (cursor == null) {
            cursor = new NodeCursor5();
        }

        return cursor;
    }

    final void applyLineNumbers() throws Exception {
        // Blocks without section properties carry no line numbers, so every paragraph node gets
        // -1.
        if (!hasSectionProps()) {
            clearLineNumbers(this);

            return;
        }

        BorderOptions b;
        int number = -1;
        Region previous = null;

        for (StoryNode story = (StoryNode) getHead(); story != null; story = (StoryNode) story.getPreviousSibling()) {
            CellFormat format = (CellFormat) story;
            b = (BorderOptions) format.getStyle();

            if (b.getLineNumberCountBy() <= 0) {
                clearLineNumbers(story);

                continue;
            }

            // Numbering starts from the story's starting number on the first numbered story, and
            // again at each story whose restart mode is 1.
            if (number < 0 || b.getLineNumberRestartMode() == 1) {
                number = b.getLineStartingNumber();
            }

            for (LayoutNode2 node = story.getHead(); node != null; node = node.getPreviousSibling()) {
                if (node.getType() != 32) {
                    clearLineNumbers(node);

                    continue;
                }

                ParagraphPart part = (ParagraphPart) node;

                if (((ParagraphFormat2) part.getStyle()).isSuppressLineNumbers()) {
                    clearLineNumbers(node);

                    continue;
                }

                for (ParagraphNode pn = part.getFirstNode(); pn != null; pn = (ParagraphNode) pn.getPreviousSibling()) {
                    Region owner = (Region) pn.getParentComposite().getParentComposite();

                    // With restart mode 0, the count restarts whenever the paragraph node's
                    // grandparent Region differs from the previous one, including the first node
                    // seen.
                    if (previous != owner && b.getLineNumberRestartMode() == 0) {
                        number = b.getLineStartingNumber();
                    }

                    previous = owner;
                    boolean hidden = pn.isPreviousContextBoundary() && pn.isHidden();

                    boolean hiddenSymbol = FieldUtil.isHiddenSymbol(pn.getTextRun().getText());
                    // Only lines on a multiple of the count-by step that are neither hidden nor a
                    // hidden symbol keep a positive number; others store its negative. With
                    // count-by 5 starting at 1, lines get -1, -2, -3, -4, 5, -6.
                    int num = (number % b.getLineNumberCountBy() == 0 && !hidden && !hiddenSymbol) ? number : -number;
                    pn.setListNumber(num);

                    // Hidden lines do not advance the counter.
                    if (!hidden) {
                        number++;
                    }
                }
            }
        }
    }

    private boolean hasPendingActions() {
        return queue != null && !queue.isEmpty();
    }

    private static void clearLineNumbers(LayoutNode2 node) {
        // Type 32 nodes are paragraph parts whose nodes all get -1; other lists are cleared
        // recursively, and any other node is left alone.
        if (node.getType() == 32) {
            ParagraphPart part = (ParagraphPart) node;

            for (ParagraphNode pn = part.getFirstNode(); pn != null; pn = (ParagraphNode) pn.getPreviousSibling()) {
                pn.setListNumber(-1);
            }
        } else if (node instanceof LinkedNodeList) {
            final LinkedNodeList list = (LinkedNodeList) node;

            for (LayoutNode2 item = list.getHead(); item != null; item = item.getPreviousSibling()) {
                clearLineNumbers(item);
            }
        }
    }
}
