/*
 * Signing context for spreadsheets that holds the loaded Workbook. The constructor passes
 * SignatureContext2 the supported modes and actions, the shared spreadsheet handler, the metadata
 * writer and the metainfo reader. It then sets the loader callback and the buffer saver. Picture
 * handlers call getWorksheet to turn 1-based page numbers into worksheets.
 */
package com.belvovio.signature.spreadsheet.pictures;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.digital.SpreadsheetBufferSaver;
import com.belvovio.signature.digital.SpreadsheetHandler;
import com.belvovio.signature.digital.SpreadsheetLoader;
import com.belvovio.signature.digital.WorkbookHolder;
import com.belvovio.signature.spreadsheet.metadata.SpreadsheetMetadataHandler;
import com.belvovio.signature.spreadsheet.metadata.SpreadsheetMetainfoHandler;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.shapes4.Worksheet;

public class SpreadsheetContext extends SignatureContext2 implements WorkbookHolder {

	private Workbook workbook;

	@Override
	public final Workbook getWorkbook() {
		return workbook;
	}

	@Override
	public final void setWorkbook(Workbook value) {
		workbook = value;
	}

	public SpreadsheetContext(int supportedModes, int supportedActions, SignatureSettings signatureSettings)

	{
		super(supportedModes, supportedActions, SpreadsheetHandler.getSpreadsheetHandler(),
				SpreadsheetMetadataHandler.create(), SpreadsheetMetainfoHandler.create(), signatureSettings);
		setCallback(SpreadsheetLoader.getSpreadsheetLoader());
		setBufferSaver(SpreadsheetBufferSaver.getBufferSaver());

	}

	/**
	 * Returns null when there is no workbook or when the page number is null, below 1 or above the
	 * worksheet count. With three worksheets, page 3 gives index 2 and page 4 gives null.
	 */
	final Worksheet getWorksheet(Integer pageNumber) {
		Worksheet result = null;
		boolean isNumberInRange = (pageNumber != null && pageNumber > 0);
		if (getWorkbook() != null && pageNumber != null && isNumberInRange && pageNumber <= getWorkbook().getWorksheets().getCount())
		{
			// getting worksheet by page number, zero based in array
			result = getWorkbook().getWorksheets().get(pageNumber -1);
                }
		return result;
	}

}
