/*
 * Writes footnote or endnote content as w:footnote or w:endnote elements, letting the note visitor
 * write their body, and takes reference format names from FormatTables.
 */
package com.belvovio.signature.internal.layout5;

final class NoteReferenceWriter extends NoteProperties
{
    private DocumentContext converter;
    
    NoteReferenceWriter(final int n, final DocumentContext converter) {
        // A kind of 1 selects the endnote separator setting, and any other value selects the
        // footnote one.
        super(n, (n == 1) ? converter.getSettings().endnoteSeparator : converter.getSettings().footnoteSeparator, converter);
        this.converter = converter;
    }
    
    @Override
    protected final void writeNote(final DmlPathOwner stepVisitor) throws Exception {
        if (stepVisitor == null) {
            return;
        }
        final WmlWriter wmlWriter;
        (wmlWriter = this.converter.getWmlWriter()).startElement(this.isEndnote() ? "w:endnote" : "w:footnote");
        // The w:type attribute is left out when the separator name equals normal.
        wmlWriter.writeAttributeUnlessEqual("w:type", FormatTables.noteSeparatorName(stepVisitor.getNoteId(), this.isEndnote()), "normal");
        stepVisitor.accept(this.converter);
        wmlWriter.endElement();
    }
    
    @Override
    protected final String formatReference(final int n) {
        return FormatTables.numberingFormatName(n);
    }
}
