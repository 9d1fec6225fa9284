/*
 * Caps the number of workbooks opened as evaluation copies and adds a warning sheet to them, with
 * the workbook context deciding whether a copy counts as evaluation. checkEvaluationLimit asks
 * isEvaluationCopy before it bumps a shared static counter. addWatermarkSheet gets a unique sheet
 * name from createWatermarkName, writes the context's watermark text into A5 and then makes that
 * sheet the active one.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.libs.embedded.cells.platform.system.SeriesIndexMapper;
import com.belvovio.signature.internal.libs.embedded.cells.platform.system.StringUtil;

abstract class EvaluationWatermark {

  static void checkEvaluationLimit(Workbook workbook) {
    if (!isEvaluationCopy(workbook.getWorksheets())) {
      return;
    }

    // The counter is static, so it adds up across every evaluation workbook checked in the
    // process; the 1001st such call throws.
    EvaluationCounter.openedFileCount++;

    if (EvaluationCounter.openedFileCount > 1000) {
      throw new CellsException(10, "You are using an evaluation copy and have opened files exceeding limitation.");
    }
  }

  private static String createWatermarkName(WorksheetCollection sheets) {
    String sheetName = "Evaluation Warning";

    int n = 0;

    for (int i = 0; i < sheets.getCount(); i++) {
      if (StringUtil.matches(sheets.get(i).getName(), sheetName)) {
        n++;
        sheetName = "Evaluation Warning (" + SeriesIndexMapper.format(n) + ")";

        // Resets the index so the scan runs again against the new candidate name; the loop
        // increment makes it resume at index 1.
        i = 0;
      }
    }

    return sheetName;
  }

  static boolean isEvaluationCopy(WorksheetCollection worksheetCollection) {
    TokenClassifier tokenClassifier = new TokenClassifier();
    boolean[] tokenFlags = tokenClassifier.getFlags(worksheetCollection.getWorkbookContext());
    // Only the first flag from the classifier decides evaluation status, and a new classifier is
    // built on each call.
    return tokenFlags[0];
  }

  static void addWatermarkSheet(WorksheetCollection sheets) {
    String watermark = sheets.getWorkbookContext().getWatermarkText();
    // Without watermark text in the context, no sheet is added.
    if (watermark == null) {
      return;
    }

    String sheetName = createWatermarkName(sheets);

    Worksheet worksheet = sheets.add(sheetName);

    Style style = new Style(worksheet.settings);
    style.getFont().setName("Arial");
    style.getFont().setSize(18);
    style.getFont().setColor(Color.getBlue());
    style.getFont().setBold(true);
    style.getFont().setItalic(true);

    Cell cell = worksheet.getCells().get("A5");

    cell.putValue(watermark);
    cell.setStyle(style);

    // Row index 4 is the zero-based row that holds A5; it gets extra height for the 18-point text.
    worksheet.getCells().setRowHeight(4, (double)23.25F);

    // Deselects every sheet except the last one in the collection before the new sheet is made
    // active.
    for (int i = 0; i < sheets.getCount() - 1; i++) {
      sheets.get(i).setSelected(false);
    }

    sheets.setActiveSheetIndex(worksheet.getIndex());
  }
}
