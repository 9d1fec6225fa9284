/*
 * Builds the payload of record 637 from a font setting collection. The payload is a flag byte of
 * 1, the collection text written by UnicodeStringWriter, a 4-byte run count, then 2 bytes of start
 * index and 2 bytes of matched worksheet position for each run. The text must be non-null, because
 * only then is a buffer allocated.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.office.cells.platform.system.ByteConverter;
import java.util.ArrayList;

class FontSettingsRecord extends BiffRecord2 {
   FontSettingsRecord() {
      this.recordId = 637;
   }

   void writeFontSettings(FontSettingCollection collection, Workbook workbook) throws Exception {
      ArrayList settings = collection.getSettings(false, false);
      // With no settings list, the whole text is treated as one run.
      int count = settings != null ? settings.size() : 1;
      if (collection.getText() != null) {
         // Example: text "Ab" with one run gives 5 + 4 + 4 + 4 = 17 bytes.
         this.data = new byte[5 + collection.getText().length() * 2 + 4 + count * 4];
      }

      this.data[0] = 1;
      int offset = UnicodeStringWriter.writeString(this.data, 1, collection.getText());
      System.arraycopy(ByteConverter.toBytes(count), 0, this.data, offset, 4);
      offset += 4;
      // A settings list with exactly one entry also takes this branch, so that entry's own start
      // index and font are not read; the collection's font index is used instead.
      if (count == 1) {
         int startIndex = 0;
         int fontIndex = collection.getFontIndex();
         System.arraycopy(ByteConverter.toBytes(startIndex), 0, this.data, offset, 2);
         offset += 2;
         int sheetIndex = this.findSheetIndex(fontIndex, workbook.getWorksheets());
         System.arraycopy(ByteConverter.toBytes(sheetIndex), 0, this.data, offset, 2);
         offset += 2;
      } else if (settings != null) {
         for(int i = 0; i < count; ++i) {
            FontSetting setting = (FontSetting)settings.get(i);
            int startIndex = setting.getStartIndex();
            int fontIndex = setting.getFont().getIndex();
            int sheetIndex = this.findSheetIndex(fontIndex, workbook.getWorksheets());
            System.arraycopy(ByteConverter.toBytes(startIndex), 0, this.data, offset, 2);
            offset += 2;
            System.arraycopy(ByteConverter.toBytes(sheetIndex), 0, this.data, offset, 2);
            offset += 2;
         }
      }

   }

   /**
    * Scans the worksheet list in order and returns the first position whose getIndex equals the
    * given value, or -1 if none does. The -1 is written as the first two bytes of its conversion.
    */
   private int findSheetIndex(int fontIndex, WorksheetCollection worksheets) {
      for(int i = 0; i < worksheets.getList().getCount(); ++i) {
         if (fontIndex == worksheets.getList().get(i).getIndex()) {
            return i;
         }
      }

      return -1;
   }
}
