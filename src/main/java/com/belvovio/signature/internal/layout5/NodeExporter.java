/*
 * Base for handlers that the reader context drives over a token stream. Most hooks do nothing by
 * default, createChild returns no child and isBlock returns false, so a subclass overrides only
 * what it handles. The shared helpers reach the document, the token handler and the current reader
 * state through the owner.
 */
package com.belvovio.signature.internal.layout5;

abstract class NodeExporter
{
    protected RtfReaderContext owner;
    private boolean flagged;

    protected NodeExporter(final RtfReaderContext owner) {
        this.owner = owner;
    }

    void process(final TokenBuffer lex) throws Exception {
    }

    void end() throws Exception {
    }

    void onBegin() {
    }

    final void writeName(final TokenBuffer lex) throws Exception {
        // The token is marked pending before the warning check. The warning is reported when there
        // are no load options, or when the options do not suppress warnings.
        lex.setPending(true);
        if (this.owner.getLoadOptions() == null || !this.owner.getLoadOptions().suppressesWarnings()) {
            this.owner.warnUnsupportedElement(lex.getName());
        }
    }

    void onFinish() throws Exception {
    }

    void handleNode(final TokenBuffer lex) throws Exception {
    }

    void visitNode(final TokenBuffer lex) throws Exception {
    }

    NodeExporter createChild(final NameTypePair style) throws Exception {
        return null;
    }

    protected final NameTypePair getContext() {
        return this.getLayoutContext().getKeyword();
    }

    final Document getDocument() {
        return this.owner.getDocument();
    }

    final DocumentWriter getStyles2() {
        return this.owner.getTokenHandler();
    }

    final RtfReaderState getLayoutContext() {
        return this.owner.getObjectReader().getState();
    }

    boolean isBlock() {
        return false;
    }

    final boolean isFlagged() {
        return this.flagged;
    }

    final void markFlagged(final boolean flagged) {
        this.flagged = flagged;
    }
}
