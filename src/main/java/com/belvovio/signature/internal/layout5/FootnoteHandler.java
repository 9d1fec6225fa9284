/*
 * Builds a Footnote node when the reader context reaches element type 80 and passes other element
 * types to the base handler. process adds the node to the token handler and end removes it, so the
 * two calls pair up; handleNode works on the node that process created.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Handles RTF footnote elements.
 * <p>
 * Creates Footnote nodes, takes the reference mark and its format from
 * a preceding run, and handles the \ftnalt keyword.
 */
final class FootnoteHandler extends XmlElementHandler {
    private boolean endnote;
    private Footnote footnote;

    FootnoteHandler(RtfReaderContext context, boolean isEndnote) {
        super(context);
        endnote = isEndnote;
    }

    @Override
    final void process(TokenBuffer we) throws Exception {
        switch (getContext().getType()) {
        case 80:
            footnote = new Footnote(getDocument(), 0,
                    endnote, null, getLayoutContext().getNumbering());
            getTokenHandler().add(footnote);
            flushStyles();
            // Only footnotes take a reference mark: the run that findRun(false) finds in the
            // parent paragraph gives its text and formatting and is then removed from the
            // paragraph; with no such run, the mark is ControlChar.PARAGRAPH_BREAK.
            if (!endnote) {
                Paragraph p;
                Run referenceMark;
                if ((referenceMark = (p = footnote.getParentParagraph()).findRun(false)) != null) {
                    footnote.setReferenceMark(referenceMark.getText());
                    footnote.setReferenceFormat(referenceMark.getRunProperties());
                    referenceMark.remove();
                } else {
                    footnote.setReferenceMark(ControlChar.PARAGRAPH_BREAK);
                    return;
                }
            }
            return;
        default:
            super.process(we);
            return;
        }
    }

    @Override
    final void end() throws Exception {
        switch (getContext().getType()) {
        case 80:
            getTokenHandler().remove(footnote);
            return;
        default:
            super.end();
            return;
        }
    }

    @Override
    final void handleNode(TokenBuffer we) throws Exception {
        // This needs process to have run first, or footnote is still null.
        if ("\\ftnalt".equals(we.getName())) {
            footnote.setAutoNumber(1);
        } else {
            super.handleNode(we);
        }
    }
}
