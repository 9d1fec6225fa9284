/*
 * Reads a font from a stream and writes a rebuilt version of it. parse takes the first font the
 * non-strict parser returns, FontBuilder builds a new font from it and the given records, and the
 * result is written to the output stream through a BinaryWriter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.tables.FontBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.tables.FontRecord;

public class FontConverter {
   public static void convert(Stream input, Stream output, boolean hintingCrippled, FontRecord[] fontRecords) {
      FontData font = parse(input);
      FontData subset = new FontBuilder(hintingCrippled).buildFont(font, fontRecords);
      subset.write(new BinaryWriter(output));
   }

   public static FontData parse(Stream stream) {
      FontParser parser = FontParser.create();
      parser.setStrict(false);
      StreamReader reader = new StreamReader(stream);
      FontData[] fonts = null;
      fonts = parser.parse(reader);
      // Only the first parsed font is used, so any further fonts in the result are ignored.
      return fonts[0];
   }
}
