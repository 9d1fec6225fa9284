/*
 * Writes the footnotes or endnotes part of a WordprocessingML package during document export. The
 * constructor decides through the base class whether notes are auto-numbered. Only in that case
 * does it create the part and write its root element; otherwise notePart stays null. For each
 * note, writeNote opens a note element in the part and makes it the export visitor's current
 * writer while the note's content is visited. It then closes the element, restores the previous
 * writer and writes a reference carrying the new id into the outer writer.
 */
package com.belvovio.signature.internal.layout5;

final class NoteWriter extends NoteProperties
{
  private DocxExportVisitor document;
  private WordprocessingXmlWriter notePart;
  private int noteCounter;

  NoteWriter(int type, DocxExportVisitor document) throws Exception
  {
    // For endnotes (type 1) the base flag is true when the charset's endnoteFlag is set or the
    // document settings are not compatible; footnotes use footnoteFlag the same way.
    super(type, type == 1 ? (!document.getCharset().endnoteFlag ? !document.getDocument().getSettings().isCompatible() : true) : (!document.getCharset().footnoteFlag ? !document.getDocument().getSettings().isCompatible() : true), document);
    this.document = document;
    if (!this.isAutoNumbered())
      return;
    String str1;
    String contentType;
    String str2;
    String rootName;
    switch (type)
    {
      case 0:
        str1 = "footnotes.xml";
        contentType = "application/vnd.openxmlformats-officedocument.wordprocessingml.footnotes+xml";
        str2 = document.getContextServices().getFootnotesRel();
        rootName = "w:footnotes";
        break;
      case 1:
        str1 = "endnotes.xml";
        contentType = "application/vnd.openxmlformats-officedocument.wordprocessingml.endnotes+xml";
        str2 = document.getContextServices().getEndnotesRel();
        rootName = "w:endnotes";
        break;
      default:
        throw new IllegalStateException("Unknown footnote type.");
    }
    this.notePart = this.document.createPart(str1, contentType, str2);
    this.notePart.writeRootElement(rootName);
  }

  final void close()
  {
    // When no part was created, close does nothing.
    if (this.notePart == null)
      return;
    this.notePart.finish();
  }

  final void writeNoteStart(int noteType)
  {
    this.notePart.startElement(this.isEndnote() ? "w:endnote" : "w:footnote");
    String noteTypeString = EnumConverter.formatType(noteType, this.isEndnote());
    // The w:type attribute is left out when its value is "normal".
    this.notePart.writeAttributeUnlessEqual("w:type", noteTypeString, "normal");
    this.notePart.writeIntAttribute("w:id", this.noteCounter);
    // From here until nextNoteId, everything the visitor writes goes into the note part, so the
    // two calls must stay paired.
    this.document.pushWriter(this.notePart);
  }

  final int nextNoteId()
  {
    this.notePart.closeElement();
    this.document.popWriter();
    // Returns the current counter and then increments it, so the first note gets id 0 and the next
    // gets 1; this matches the w:id written in writeNoteStart.
    return this.noteCounter++;
  }

  @Override
  protected final void writeNote(DocumentNode note) throws Exception
  {
    if (note == null)
      return;
    this.writeNoteStart(note.getNoteType());
    note.accept(document);
    int id = nextNoteId();
    // Written after popWriter, so the reference lands in the outer writer that was current before
    // the note started.
    document.writeIdElement(isEndnote() ? "w:endnote" : "w:footnote", id);
  }

  @Override
  protected final String noteTypeName(int noteType)
  {
    return EnumConverter.getTypeName(noteType);
  }
}
