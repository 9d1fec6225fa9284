/*
 * Collects the visible text of a document field while forwarding the field's runs and field
 * characters to a MarkdownNodeWriter. create picks a HyperlinkFieldResult for field type 88 and a
 * plain reader for every other type. Each run is written to the writer, and its text is appended
 * character by character to the current builder of a NestedStringBuilders. onSeparator empties
 * that builder, so onEnd returns only the text gathered after the separator.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharacterUtil;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.ArrayList;

class FieldContentReader {
    private MarkdownNodeWriter stateMachine;
    private NestedStringBuilders textBuffer;
    private boolean separatorSeen;

    /**
     * The buffer is created first because the writer is built around it and writes into the same
     * builders this reader appends to; fieldStart is checked before its property is fetched.
     */
    FieldContentReader(FieldStart fieldStart, MarkdownNodeVisitor b) {
        this.textBuffer = new NestedStringBuilders();
        ObjectUtil.requireNonNull(fieldStart, "FieldStart");
        this.stateMachine = new MarkdownNodeWriter(this.textBuffer, (InlineRunHolder) fieldStart.fetchProperty(21, 20), b);
    }

    /**
     * Field type 88 gets the hyperlink-aware subclass together with the list and index; every
     * other type gets this base reader.
     */
    static FieldContentReader create(FieldStart fieldStart, ArrayList<HyperlinkField> list, int i, MarkdownNodeVisitor b) {
        switch (fieldStart.getFieldType()) {
            case 88:
                return new HyperlinkFieldResult(fieldStart, list, i, b);
            default:
                return new FieldContentReader(fieldStart, b);
        }
    }

    /**
     * The separator is written before the buffer is cleared, and clearing drops everything
     * gathered before it, so the result holds only the text after the separator.
     */
    final void onSeparator(FieldSeparator fieldSeparator) {
        this.separatorSeen = true;
        this.onFieldChar(fieldSeparator);
        this.textBuffer.clear();
    }

    final String onEnd(FieldEnd fieldEnd) {
        this.onFieldChar(fieldEnd);
        return this.getText();
    }

    /**
     * The run goes to the writer before its text is buffered, so the writer's output comes ahead
     * of the appended characters.
     */
    void onRun(Run run) {
        String text = TextExportVisitor.getRunText(run);
        this.stateMachine.write(run);
        this.appendText(text);
    }

    private void appendText(String s) {
        if (s == null) {
            return;
        }
        // Before any character that ListUtil does not treat as regular, pending writer output is
        // flushed, so that output lands ahead of the character in the buffer.
        for (int i = 0; i < s.length(); ++i) {
            char charAt;
            if (!ListUtil.isRegularChar(charAt = s.charAt(i))) {
                this.stateMachine.flushPending();
            }
            this.textBuffer.getCurrentBuilder().append(CharacterUtil.asString(charAt));
        }
    }

    /**
     * Passes null as the end character, which writes a null holder to the writer, then empties the
     * builder after its text has been taken, so the next read starts empty.
     */
    final String takeResult() {
        String onEnd = this.onEnd(null);
        this.textBuffer.getCurrentBuilder().setLength(0);
        return onEnd;
    }

    /**
     * Replaces the current builder's contents with the given text instead of appending to it.
     */
    final void setResultText(String s) {
        ObjectUtil.setBuilderText(this.textBuffer.getCurrentBuilder(), s);
    }

    private void onFieldChar(FieldChar fieldChar) {
        // A null field character, as passed by takeResult, gives a null holder.
        InlineRunHolder xxd = (fieldChar == null) ? null : ((InlineRunHolder) fieldChar.getProperty(21, 20));
        this.stateMachine.write(xxd);
    }

    protected final StringBuilder getTextBuffer() {
        return this.textBuffer.getCurrentBuilder();
    }

    protected String getText() {
        return this.textBuffer.getCurrentBuilder().toString();
    }

    protected final boolean isSeparatorSeen() {
        return this.separatorSeen;
    }
}
