/*
 * Holds the parallel references and markers tables for one note type: 0 for footnotes, 1 for
 * endnotes. The reading constructor loads both tables from offsets in doc.footnoteData.
 * writeEntries writes them back and stores each table's stream position before writing, together
 * with the value its write returned. findRange looks up a position among the references and uses
 * markers i and i+1 as the range bounds.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.words.internal.BinaryOutput;

final class FootnoteTable {
   private int type;
   private ObjectFactory references;
   private DefaultBlockNode markers;

   FootnoteTable(int type) {
      this.type = type;
      this.references = new ObjectFactory();
      this.markers = new DefaultBlockNode();
   }

   FootnoteTable(int type, DocumentData doc, BaseReader reader) throws Exception {
      this(type);
      // Any type other than 0 reads the endnote entries.
      boolean isFootnote = type == 0;
      this.references.read(reader, isFootnote ? doc.footnoteData.footnoteRefs : doc.footnoteData.endnoteRefs);
      this.markers.read(reader, isFootnote ? doc.footnoteData.footnoteMarkers : doc.footnoteData.endnoteMarkers);
   }

   final void writeEntries(DocumentData doc, BinaryOutput writer) throws Exception {
      // References are written before markers; each position is captured before its own write, so
      // this order fixes both offsets.
      IntPair3 refsEntry = new IntPair3((int)writer.getStream().getPosition(), this.references.write(writer));
      IntPair3 markersEntry = new IntPair3((int)writer.getStream().getPosition(), this.markers.write(writer));
      switch(this.type) {
      case 0:
         doc.footnoteData.footnoteRefs = refsEntry;
         doc.footnoteData.footnoteMarkers = markersEntry;
         break;
      case 1:
         doc.footnoteData.endnoteRefs = refsEntry;
         doc.footnoteData.endnoteMarkers = markersEntry;
         break;
      default:
         // This is reached only after both tables have already been written to the stream.
         throw new IllegalStateException("Unknown footnote type.");
      }

   }

   final FlaggedRange findRange(int position) {
      int index;
      // Returns null if the position is absent. For example, index 2 pairs markers 2 and 3, so
      // markers need an entry at index+1.
      return (index = this.references.indexOf(position)) < 0 ? null : new FlaggedRange(this.markers.valueAt(index), this.markers.valueAt(index + 1), ((BooleanFlagRecord)this.references.get(index)).flag);
   }

   final void addFlag(int position, boolean flag) {
      BooleanFlagRecord record;
      (record = new BooleanFlagRecord()).flag = flag;
      this.references.set(position, record);
   }

   final void clearAt(int position) {
      this.markers.set(position, null);
   }

   static int styleIndex(int type) {
      // Type 0 maps to 1 and every other type maps to 4.
      return type == 0 ? 1 : 4;
   }

   final ObjectFactory getReferences() {
      return this.references;
   }

   final DefaultBlockNode getMarkers() {
      return this.markers;
   }
}
