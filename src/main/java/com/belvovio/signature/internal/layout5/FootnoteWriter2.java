/*
 * Writes OpenDocument text:note markup for footnotes and endnotes during a document walk, with
 * visitFootnoteStart and visitFootnoteEnd called as a pair around each note's content. Notes
 * nested in another note with a non-empty parent paragraph, or met in context types 5 and 6, are
 * skipped. In style context no markup is written: runs covered by a custom reference mark are
 * moved onto pendingRuns, and the fallback handler may write the note. Outside style context the
 * end visit closes what the start visit opened and puts pending runs back, so pendingRuns and
 * runSplit carry state between calls.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Stack2;

final class FootnoteWriter2 {
    private Stack2<Run> pendingRuns = new Stack2<Run>();
    private boolean runSplit;

    private WriterContext context;
    private StyleNameGenerator styles;
    private OdfStyleWriter fallbackHandler;

    FootnoteWriter2(WriterContext context, StyleNameGenerator
            styles, OdfStyleWriter fallbackHandler) {
        this.context = context;
        this.styles = styles;
        this.fallbackHandler = fallbackHandler;
        this.runSplit = false;
    }

    final int visitFootnoteStart(Footnote footnote) {
        // The flags are set before the skip check, so even a skipped note marks the context as
        // inside an endnote (type 1) or a footnote (type 0).
        if (footnote.getFootnoteType() == 1) {
            this.context.setInEndnote(true);
        }

        if (footnote.getFootnoteType() == 0) {
            this.context.setInFootnote(true);
        }

        if (this.shouldSkipFootnote(footnote)) {
            return 0;
        } else if (this.context.isStyleContext()) {
            this.prepareFootnoteRuns(footnote);
            return 0;
        } else {
            this.writeNoteStart(footnote);
            return 0;
        }
    }

    private void writeNoteStart(Footnote footnote) {
        OpenDocumentXmlWriter writer = this.context.getWriter();
        // Any type other than 1 is written with the footnote class.
        String noteClass = footnote.getFootnoteType() == 1 ? "endnote" : "footnote";
        writer.writeStartTag("text:span");
        writer.writeOpenTag("text:style-name", this.styles.getNextTableName());
        writer.beginElement("text:note");
        writer.writeAttribute("text:note-class", noteClass);
        this.writeNoteCitation(footnote);
        // text:note-body is left open here; visitFootnoteEnd closes the body, then the note, then
        // the span, in reverse order.
        writer.beginElement("text:note-body");
    }

    private void writeNoteCitation(Footnote footnote) {
        OpenDocumentXmlWriter writer = this.context.getWriter();
        writer.beginElement("text:note-citation");
        // An auto-numbered note gets an empty citation. A custom mark is written both as the
        // text:label attribute and as the citation text.
        if (!footnote.isAuto()) {
            writer.writeAttribute("text:label", footnote.getReferenceMark());
            writer.writeText(footnote.getReferenceMark());
        }

        writer.endElement("text:note-citation");
    }

    private void prepareFootnoteRuns(Footnote footnote) {
        if (!footnote.isAuto()) {
            this.extractReferenceRuns(footnote);
        }

        ParagraphAttributes attributes = footnote.getParentParagraph().getFormat();
        // The fallback handler writes the note only when the parent paragraph's format lacks
        // property 1330.
        if (!attributes.hasProperty(1330)) {
            this.fallbackHandler.writeFootnote(footnote);
        }

    }

    private boolean shouldSkipFootnote(Footnote footnote) {
        // && binds tighter than ||, so context types 5 and 6 skip the note whatever the paragraph
        // or nesting.
        if (!footnote.getParentParagraph().isEmpty() && this.context.isWithinNote() || this.context.getContextType() == 5 || this.context.getContextType() == 6) {
            return true;
        } else {
            return false;
        }
    }

    final int visitFootnoteEnd(Footnote footnote) {
        if (this.shouldSkipFootnote(footnote)) {
            return 0;
        } else if (this.context.isStyleContext()) {
            return 0;
        } else {
            OpenDocumentXmlWriter writer = this.context.getWriter();
            writer.endElement("text:note-body");
            writer.endElement("text:note");
            writer.writeEndTag("text:span");
            // Runs are restored only after the note elements are closed, and only on this
            // non-style path.
            this.restoreRuns(footnote);
            return 0;
        }
    }

    // Moves the runs covered by the custom reference mark aside; the run in which the mark ends is split.
    private void extractReferenceRuns(Footnote footnote) {
        // Example: mark "ab" (2) over runs "a" and "bcd". "a" fits (1 <= 2), so it is pushed and
        // removed, leaving remaining 1. "bcd" is longer than 1, so the loop exits, a clone of
        // "bcd" is pushed, runSplit is set, and the original is trimmed with (1, 2).
        int remaining = footnote.getReferenceMark().length();
        Node node = footnote.getFirstParagraph().getFirstNode();

        while (node.getTextLength() <= remaining) {
            Node nextSibling = node.getNextSibling();
            this.pendingRuns.push((Run) node);
            node.remove();
            remaining -= node.getTextLength();
            node = nextSibling;
            // Moving aside stops once the mark is used up, at the paragraph's end, or at a sibling
            // of node type other than 21.
            if (remaining <= 0 || nextSibling == null || nextSibling.getNodeType() != 21) {
                return;
            }

        }

        this.runSplit = true;
        this.pendingRuns.push((Run) node.deepClone(false));
        ((Run) node).trimText(remaining, node.getTextLength() - remaining, false);
    }

    private void restoreRuns(Footnote footnote) {
        Paragraph firstParagraph = footnote.getFirstParagraph();
        if (this.runSplit) {
            // After a split, the trimmed run still in the paragraph is removed first, because its
            // untrimmed clone is on the stack.
            firstParagraph.getFirstNode().remove();
            this.runSplit = false;
        }

        // Popping reverses push order, so inserting each popped run at the front restores the
        // original sequence, for example clone "bcd" first and then "a" before it.
        while (this.pendingRuns.size() > 0) {
            firstParagraph.insertBefore(this.pendingRuns.pop(), firstParagraph.getFirstChild());
        }

    }
}
