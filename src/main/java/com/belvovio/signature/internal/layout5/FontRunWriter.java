/*
 * Writes one text run element holding the run properties derived from the font and the text
 * converted through the layout engine's CMap source. That source is looked up by the font's name
 * and style flags. Empty text and hidden fonts produce no element at all, so no empty run is
 * emitted.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CMapSource;
import com.belvovio.signature.internal.document.layout.internal.StringValidator;

final class FontRunWriter {
   private Document document;
   private WmlWriter writer;
   private ShadingStack context;

   FontRunWriter(Document document, WmlWriter writer, ShadingStack context) {
      this.document = document;
      this.writer = writer;
      this.context = context;
   }

   final void writeRun(Font font, String text) {
      // Delegates with a fixed alignment value of 3.
      this.writeRunWithAlignment(font, text, 3);
   }

   final void writeRunWithAlignment(Font font, String text, int alignment) {
      if (isWritable(font, text)) {
         this.writer.writeStartElement("Run");
         // Run properties are written inside the run element before its text, using the shared
         // shading context.
         MergeUtil.writeRunProperties(this.writer, font, alignment, this.context, false);
         CMapSource source = this.document.getLayoutEngine().getCMapSource(font.getFontName(3), font.getStyleFlags());
         // The text is mapped through the font's CMap source before writing, so the output holds
         // the converted characters rather than the original ones.
         String converted = source.convertText(text);
         this.writer.writeText(converted);
         this.writer.writeEndElement();
      }
   }

   private static boolean isWritable(Font font, String text) {
      // Both conditions must hold: non-empty text and a visible font.
      return StringValidator.isNotEmpty(text) && !font.getHidden();
   }
}
