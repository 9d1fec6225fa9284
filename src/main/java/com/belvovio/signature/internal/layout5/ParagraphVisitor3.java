package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Stack2;

/**
 * Visits paragraphs while tracking list-level states and open fields, and writes each paragraph
 * once through a ParagraphListWriter.
 */
final class ParagraphVisitor3 extends DocumentVisitorBase {
    private ParagraphListWriter writer;
    private Stack2<ListStyleCache> stateStack;
    private boolean listSeen;
    private boolean hasRevisions;
    private Stack2<ParagraphState> paragraphStack;
    private Stack2<FieldChar> fieldStack;
    private int pass;
    private ListStyleCache defaultListState;
    private ListStyleCache[] listStates;

    /**
     * Runs the first paragraph pass and, if any paragraph has revisions, a second one.
     *
     * @param doc
     */
    static void runPasses(Document doc) throws Exception {
        // A second pass runs only when the first one saw a paragraph with revisions. Each pass
        // uses a new visitor, so list states start fresh and ListLabelBuilder receives the pass
        // number.
        ParagraphVisitor3 pass0 = new ParagraphVisitor3(doc, 0);
        doc.accept(pass0);
        if (!pass0.hasRevisions) {
            return;
        }
        doc.accept(new ParagraphVisitor3(doc, 1));
    }

    /**
     * Initializes a new instance of the {@code ParagraphVisitor3} class.
     *
     * @param doc
     * @param pass
     */
    private ParagraphVisitor3(Document doc, int pass) {
        this.stateStack = new Stack2<ListStyleCache>();
        this.paragraphStack = new Stack2<ParagraphState>();
        this.fieldStack = new Stack2<FieldChar>();

        // One cache per list level. The level 0 cache is kept as the default, and the
        // inDefaultState checks compare against it by identity.
        this.listStates = new ListStyleCache[ParagraphVisitor3.defaultLevel];
        this.pass = pass;
        this.writer = new ParagraphListWriter(doc);
        for (int i = 0; i < ParagraphVisitor3.defaultLevel; i++) {
            this.listStates[i] = new ListStyleCache();
        }
        this.defaultListState = this.listStates[0];
    }

    /**
     * Resets list data.
     *
     * @param node
     */
    @Override
    public final int visitSectionStart(Section node) {
        // Resetting here makes the first list item of each section restart numbering on every
        // level.
        this.listSeen = false;
        return 0;
    }

    /**
     * Pushes the paragraph state and restarts list numbering at the first list item of a section.
     *
     * @param para
     */
    @Override
    public final int visitParagraphStart(Paragraph para) {
        this.paragraphStack.push(new ParagraphState(para));

        if (para.isListItem()) {
            if (!this.listSeen) {
                // All levels restart, not only this paragraph's own, using the first item's list
                // data.
                for (ListStyleCache state : this.listStates) {
                    state.restartNumbering(para.getListFormat().getListData());
                }
                this.listSeen = true;
            }
        }

        // Once set, this stays true for the rest of the pass.
        if (para.hasRevisions()) {
            this.hasRevisions = true;
        }

        this.processParagraph();

        return 0;
    }

    /**
     * Writes the paragraph if it has not been processed yet.
     *
     * @param para
     */
    @Override
    public final int visitParagraphEnd(Paragraph para) {
        // A paragraph held back by an open field is still written here, but without list
        // information.
        if (!this.isParagraphDone()) {
            boolean inDefaultState = this.currentState() == this.defaultListState;
            this.writer.writeParagraph(this.getCurrentParagraph(), false, inDefaultState);
        }
        // Popped after writing so the done flag and the paragraph are read from this paragraph's
        // own entry.
        this.paragraphStack.pop();
        return 0;
    }

    /**
     * Tracks field starts.
     *
     * @param fieldStart
     */
    @Override
    public final int visitFieldStart(FieldStart fieldStart) {
        this.fieldStack.push(fieldStart);
        this.writer.onFieldStart(fieldStart);
        return 0;
    }

    /**
     * Tracks field separators.
     *
     * @param fieldSeparator
     */
    @Override
    public final int visitFieldSeparator(FieldSeparator fieldSeparator) {
        // A separator with no open field entry is ignored.
        if (this.currentField() != null) {
            this.fieldStack.push(fieldSeparator);
            this.writer.onFieldSeparator(fieldSeparator);
        }
        return 0;
    }

    /**
     * Pops the field from the stack and processes the paragraph.
     *
     * @param fieldEnd
     */
    @Override
    public final int visitFieldEnd(FieldEnd fieldEnd) {
        // Pop the field separator, if there is one.
        if (this.currentField() != null) {
            if (this.currentField().getNodeType() == 23) {
                this.fieldStack.pop();
            }
        }

        // Pop the field start.
        if (this.currentField() != null) {
            this.fieldStack.pop();
        }

        this.writer.onFieldEnd(fieldEnd);
        // Retries a paragraph that an open field may have held back.
        this.processParagraph();
        return 0;
    }

    /**
     * Invoked when a new state is entered.
     *
     * @param listLevel
     */
    @Override
    protected final void onStateEnter(int listLevel) {
        this.pushState(listLevel);
    }

    /**
     * Invoked when a state is exited.
     */
    @Override
    protected final void onStateExit() {
        this.popState();
    }

    /**
     * Writes the current paragraph unless it is already done or inside a field.
     */
    private void processParagraph() {
        if (this.isParagraphDone()) {
            // Already processed.
            return;
        }

        if (this.hasFieldChars()) {
            // Inside a field only a single field that has reached its separator is processed.
            if (!this.isFieldEndPending()) {
                return;
            }
        }

        ListStyleCache currentState = this.currentState();
        boolean inDefaultState = currentState == this.defaultListState;
        Paragraph para = this.getCurrentParagraph();
        boolean hasListInfo = ListLabelBuilder.updateListLabel(para, currentState, this.pass);
        this.writer.writeParagraph(para, hasListInfo, inDefaultState);
        this.markParagraphDone(true);
    }

    /**
     * Pushes the list state for the specified list level.
     *
     * @param listLevel
     */
    private void pushState(int listLevel) {
        // listLevel must be a valid index into listStates; otherwise this throws
        // ArrayIndexOutOfBoundsException.
        this.stateStack.push(this.listStates[listLevel]);
        this.writer.setListState(this.currentState());
    }

    private void popState() {
        this.stateStack.pop();
        // After the last pop, the writer keeps its previous state instead of being given none.
        if (this.hasStates()) {
            this.writer.setListState(this.currentState());
        }
    }

    private boolean hasStates() {
        return this.stateStack.size() > 0;
    }

    private ListStyleCache currentState() {
        return this.stateStack.peek();
    }

    private boolean hasFieldChars() {
        return this.fieldStack.size() > 0;
    }

    private boolean isFieldEndPending() {
        // Requires exactly two entries on the field stack with node type 23 on top; any deeper
        // nesting is never written from here.
        return (this.fieldStack.size() == 2) && (this.currentField().getNodeType() == 23);
    }

    private FieldChar currentField() {
        return this.hasFieldChars() ? this.fieldStack.peek() : null;
    }

    private boolean isParagraphDone() {
        return this.paragraphStack.peek().isDone();
    }

    private void markParagraphDone(boolean done) {
        this.paragraphStack.peek().setDone(true);
    }

    private Paragraph getCurrentParagraph() {
        return this.paragraphStack.peek().getParagraph();
    }

    static final class ParagraphState {
        private Paragraph paragraph;
        private boolean done;

        /**
         * Initializes a new instance of the {@code ParagraphState} class.
         *
         * @param paragraph
         */
        ParagraphState(Paragraph paragraph) {
            this.paragraph = paragraph;
        }

        /**
         * Gets the paragraph.
         *
         * @return The value of the {@linkplain #paragraph} field.
         */
        final Paragraph getParagraph() {
            return this.paragraph;
        }

        /**
         * Gets a value indicating whether the paragraph has already been processed.
         *
         * @return The value of the {@linkplain #done} field.
         */
        final boolean isDone() {
            return this.done;
        }

        /**
         * Sets a value indicating whether the paragraph has already been processed.
         *
         * @param value The value to set for the {@linkplain #done} field.
         */
        final void setDone(boolean value) {
            this.done = value;
        }
    }
}
