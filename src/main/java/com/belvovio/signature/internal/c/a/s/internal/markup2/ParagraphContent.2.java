/*
 * Parses the children of a paragraph-level WordprocessingML element into an ordered list of name
 * and value pairs, and writes them back in the same order. The reader constructor matches each
 * child's local name against ELEMENT_NAMES and builds the wrapper type chosen for that index,
 * which consumes the child's subtree from the shared reader. It stores the wrapper under the name
 * from the table. writeContent walks the list, looks the stored name up in the same table to
 * choose the cast, and lets each wrapper write itself under that name, so reading and writing
 * depend on both switches keeping one index-to-type pairing. Unrecognized children are skipped
 * while reading and do not reappear on output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Children are kept as one mixed list rather than one field per kind, which preserves the relative
 * position of every child.
 */
public class ParagraphContent extends XmlElementBase {
  /**
   * Child elements, each paired with its element name.
   */
  private List<NamedValue> items;

  /**
   * Position in this table is the case number used by both switches below, so inserting or
   * reordering a name shifts every later case. A new name needs a case in the constructor and a
   * matching cast in writeContent.
   */
  private static final KeywordTable ELEMENT_NAMES = new KeywordTable(
    "customXml",
    "smartTag",
    "sdt",
    "r",
    "proofErr",
    "permStart",
    "permEnd",
    "bookmarkStart",
    "bookmarkEnd",
    "moveFromRangeStart",
    "moveFromRangeEnd",
    "moveToRangeStart",
    "moveToRangeEnd",
    "commentRangeStart",
    "commentRangeEnd",
    "customXmlInsRangeStart",
    "customXmlInsRangeEnd",
    "customXmlDelRangeStart",
    "customXmlDelRangeEnd",
    "customXmlMoveFromRangeStart",
    "customXmlMoveFromRangeEnd",
    "customXmlMoveToRangeStart",
    "customXmlMoveToRangeEnd",
    "ins",
    "del",
    "moveFrom",
    "moveTo",
    "oMathPara",
    "oMath",
    "fldSimple",
    "hyperlink",
    "subDoc");

  /**
   * Initializes a new instance of the ParagraphContent class from a reader.
   */
  public ParagraphContent(XmlReader reader) {
    // The list must exist before readChildren runs, because the handler below appends to it for
    // each recognized child.
    initItems();
    readChildren(reader, new ChildHandler() {
      @Override
      public boolean handle(XmlReader reader) {
        // Returning false for an unknown name makes readChildren skip that element's subtree, so
        // it is dropped rather than kept as raw markup.
        switch (ELEMENT_NAMES.indexOf(reader.getLocalName())) {
          case 0:
            // Each wrapper constructor reads its own element from the current reader position. The
            // name given to NamedValue is the one writeContent later uses both to pick the cast
            // and as the output element name.
            items.addItem(new NamedValue<CustomXml>("customXml", new CustomXml(reader)));
            break;
          case 1:
            items.addItem(new NamedValue<SmartTag>("smartTag", new SmartTag(reader)));
            break;
          case 2:
            items.addItem(new NamedValue<SdtBlock>("sdt", new SdtBlock(reader)));
            break;
          case 3:
            items.addItem(new NamedValue<RunElement>("r", new RunElement(reader)));
            break;
          case 4:
            items.addItem(
              new NamedValue<WordTypeElement>("proofErr", new WordTypeElement(reader)));
            break;
          case 5:
            items.addItem(
              new NamedValue<PermissionRange>("permStart", new PermissionRange(reader)));
            break;
          case 6:
            // permEnd is stored as a BookmarkRef, and case 6 in writeContent casts to BookmarkRef,
            // so the two must change together.
            items.addItem(new NamedValue<BookmarkRef>("permEnd", new BookmarkRef(reader)));
            break;
          case 7:
            items.addItem(
              new NamedValue<BookmarkStart>("bookmarkStart", new BookmarkStart(reader)));
            break;
          case 8:
            items.addItem(new NamedValue<BookmarkEnd>("bookmarkEnd", new BookmarkEnd(reader)));
            break;
          case 9:
            // moveFromRangeStart here and moveToRangeStart at case 11 are both read as
            // CommentProperties. Their End counterparts and both comment range markers are read as
            // BookmarkEnd.
            items.addItem(
              new NamedValue<CommentProperties>("moveFromRangeStart", new CommentProperties(reader)));
            break;
          case 10:
            items.addItem(
              new NamedValue<BookmarkEnd>("moveFromRangeEnd", new BookmarkEnd(reader)));
            break;
          case 11:
            items.addItem(
              new NamedValue<CommentProperties>("moveToRangeStart", new CommentProperties(reader)));
            break;
          case 12:
            items.addItem(
              new NamedValue<BookmarkEnd>("moveToRangeEnd", new BookmarkEnd(reader)));
            break;
          case 13:
            items.addItem(
              new NamedValue<BookmarkEnd>("commentRangeStart", new BookmarkEnd(reader)));
            break;
          case 14:
            items.addItem(
              new NamedValue<BookmarkEnd>("commentRangeEnd", new BookmarkEnd(reader)));
            break;
          // Cases 15 to 22 alternate: each custom XML range start is read as ReviewInfo and each
          // matching end as WordIdElement.
          case 15:
            items.addItem(
              new NamedValue<ReviewInfo>("customXmlInsRangeStart", new ReviewInfo(reader)));
            break;
          case 16:
            items.addItem(
              new NamedValue<WordIdElement>("customXmlInsRangeEnd", new WordIdElement(reader)));
            break;
          case 17:
            items.addItem(
              new NamedValue<ReviewInfo>("customXmlDelRangeStart", new ReviewInfo(reader)));
            break;
          case 18:
            items.addItem(
              new NamedValue<WordIdElement>("customXmlDelRangeEnd", new WordIdElement(reader)));
            break;
          case 19:
            items.addItem(
              new NamedValue<ReviewInfo>("customXmlMoveFromRangeStart", new ReviewInfo(reader)));
            break;
          case 20:
            items.addItem(
              new NamedValue<WordIdElement>("customXmlMoveFromRangeEnd", new WordIdElement(reader)));
            break;
          case 21:
            items.addItem(
              new NamedValue<ReviewInfo>("customXmlMoveToRangeStart", new ReviewInfo(reader)));
            break;
          case 22:
            items.addItem(
              new NamedValue<WordIdElement>("customXmlMoveToRangeEnd", new WordIdElement(reader)));
            break;
          // The four tracked-change containers share RunTrackChange, and only the stored name
          // tells ins, del, moveFrom and moveTo apart when writing.
          case 23:
            items.addItem(new NamedValue<RunTrackChange>("ins", new RunTrackChange(reader)));
            break;
          case 24:
            items.addItem(new NamedValue<RunTrackChange>("del", new RunTrackChange(reader)));
            break;
          case 25:
            items.addItem(
              new NamedValue<RunTrackChange>("moveFrom", new RunTrackChange(reader)));
            break;
          case 26:
            items.addItem(new NamedValue<RunTrackChange>("moveTo", new RunTrackChange(reader)));
            break;
          case 27:
            items.addItem(
              new NamedValue<MathParagraph>("oMathPara", new MathParagraph(reader)));
            break;
          case 28:
            items.addItem(new NamedValue<MathElement>("oMath", new MathElement(reader)));
            break;
          case 29:
            items.addItem(new NamedValue<FieldSimple>("fldSimple", new FieldSimple(reader)));
            break;
          case 30:
            items.addItem(new NamedValue<Hyperlink2>("hyperlink", new Hyperlink2(reader)));
            break;
          case 31:
            items.addItem(
              new NamedValue<RelationshipReference7>("subDoc", new RelationshipReference7(reader)));
            break;

          default:
            return false;
        }
        // Returning true tells readChildren the element was consumed, so it moves on with a fresh
        // read instead of skipping.
        return true;
      }
    });
  }

  /**
   * Initializes a new empty instance of the ParagraphContent class.
   */
  public ParagraphContent() {
    // A list built here stays empty, so writeContent emits just the start and end of the element.
    initItems();
  }

  /**
   * Creates a new untyped List; in this class items are appended only by the reader constructor.
   */
  private void initItems() {
    this.items = new List();
  }

  @Override
  public void writeContent(String prefix, XmlWriter output, String localName) {
    // The wrapper's own element is opened with the caller's prefix and name, the children are
    // written inside it, and it is closed after the loop.
    output.writeStartElement(prefix, localName, null);
    // Children are visited in list order, which is the order they appeared in the input, so the
    // interleaving of runs, bookmarks and ranges is kept.
    Iterator<NamedValue> iterator = items.iterator();
    try {

      while (iterator.hasNext()) {
        NamedValue item = iterator.next();
        // The stored name selects the cast. Each cast must match the type the constructor stored
        // under the same index, or a ClassCastException is thrown at write time.
        switch (ELEMENT_NAMES.indexOf(item.getName())) {
          case 0:
            ((CustomXml) item.getValue()).writeContent("w", output, item.getName());
            break;
          case 1:
            ((SmartTag) item.getValue()).writeContent("w", output, item.getName());
            break;
          case 2:
            ((SdtBlock) item.getValue()).writeContent("w", output, item.getName());
            break;
          case 3:
            ((RunElement) item.getValue()).writeContent("w", output, item.getName());
            break;
          case 4:
            ((WordTypeElement) item.getValue()).writeContent("w", output, item.getName());
            break;
          case 5:
            ((PermissionRange) item.getValue()).writeContent("w", output, item.getName());
            break;
          case 6:
            ((BookmarkRef) item.getValue()).writeContent("w", output, item.getName());
            break;
          case 7:
            ((BookmarkStart) item.getValue()).writeContent("w", output, item.getName());
            break;
          case 8:
            ((BookmarkEnd) item.getValue()).writeContent("w", output, item.getName());
            break;
          case 9:
            ((CommentProperties) item.getValue()).writeContent("w", output, item.getName());
            break;
          case 10:
            ((BookmarkEnd) item.getValue()).writeContent("w", output, item.getName());
            break;
          case 11:
            ((CommentProperties) item.getValue()).writeContent("w", output, item.getName());
            break;
          case 12:
            ((BookmarkEnd) item.getValue()).writeContent("w", output, item.getName());
            break;
          case 13:
            ((BookmarkEnd) item.getValue()).writeContent("w", output, item.getName());
            break;
          case 14:
            ((BookmarkEnd) item.getValue()).writeContent("w", output, item.getName());
            break;
          case 15:
            ((ReviewInfo) item.getValue()).writeContent("w", output, item.getName());
            break;
          case 16:
            ((WordIdElement) item.getValue()).writeContent("w", output, item.getName());
            break;
          case 17:
            ((ReviewInfo) item.getValue()).writeContent("w", output, item.getName());
            break;
          case 18:
            ((WordIdElement) item.getValue()).writeContent("w", output, item.getName());
            break;
          case 19:
            ((ReviewInfo) item.getValue()).writeContent("w", output, item.getName());
            break;
          case 20:
            ((WordIdElement) item.getValue()).writeContent("w", output, item.getName());
            break;
          case 21:
            ((ReviewInfo) item.getValue()).writeContent("w", output, item.getName());
            break;
          case 22:
            ((WordIdElement) item.getValue()).writeContent("w", output, item.getName());
            break;
          case 23:
            ((RunTrackChange) item.getValue()).writeContent("w", output, item.getName());
            break;
          case 24:
            ((RunTrackChange) item.getValue()).writeContent("w", output, item.getName());
            break;
          case 25:
            ((RunTrackChange) item.getValue()).writeContent("w", output, item.getName());
            break;
          case 26:
            ((RunTrackChange) item.getValue()).writeContent("w", output, item.getName());
            break;
          // Math children get the "m" prefix and every other child gets "w". The local name is
          // always the stored name.
          case 27:
            ((MathParagraph) item.getValue()).writeContent("m", output, item.getName());
            break;
          case 28:
            ((MathElement) item.getValue()).writeContent("m", output, item.getName());
            break;
          case 29:
            ((FieldSimple) item.getValue()).writeContent("w", output, item.getName());
            break;
          case 30:
            ((Hyperlink2) item.getValue()).writeContent("w", output, item.getName());
            break;
          case 31:
            ((RelationshipReference7) item.getValue()).writeContent("w", output, item.getName());
            break;

          default:
            break;
        }
      }
    } finally {
      // The iterator is disposed even when a child's write throws, but in that case the closing
      // writeEndElement below is not reached.
      if (TypeHelper.isInstance(iterator, IDisposable.class)) {
        ((IDisposable) iterator).dispose();
      }
    }
    output.writeEndElement();
  }

}
