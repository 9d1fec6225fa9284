package com.belvovio.signature.workbook.preview;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.digital.SpreadsheetHandler;
import com.belvovio.signature.digital.SpreadsheetLoader;
import com.belvovio.signature.digital.WorkbookHolder;
import com.belvovio.signature.spreadsheet.metadata.SpreadsheetMetainfoHandler;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.shapes4.Worksheet;

/**
 * Spreadsheet-based signature context that holds the workbook.
 */
public class WorkbookSignatureHolder extends BatchContext implements WorkbookHolder
{
	private Workbook privateWorkbook;
	@Override
	public final Workbook getWorkbook()
	{
		return privateWorkbook;
	}
	@Override
	public final void setWorkbook(Workbook value)
	{
		privateWorkbook = value;
	}

	/** 
	 Initializes a new instance of the holder.
	 
	 @param config Signature configuration
	*/
	public WorkbookSignatureHolder(SignatureSettings config)
	{
		// The holder is wired with the workbook preview generator, the spreadsheet handler and the
		// spreadsheet meta info handler.
		super(WorkbookPreviewGenerator.create(), SpreadsheetHandler.getSpreadsheetHandler(), SpreadsheetMetainfoHandler.create(), config);
		this.setCallback(SpreadsheetLoader.getSpreadsheetLoader());
	}

	/** 
	 Returns target Excel XLSX worksheet.
	 @param pageNumber The worksheet number; starts with 1
	 @return Excel XLSX worksheet object
	*/
	public final Worksheet getWorksheet(Integer pageNumber)
	{
		boolean isPageNumberValid = (pageNumber != null) && (pageNumber > 0);

		if ((this.getWorkbook() != null) && (pageNumber != null) && isPageNumberValid && (pageNumber <= this.getWorkbook().getWorksheets().getCount()))
		{
			// pageNumber starts at 1, so number 1 is worksheet index 0.
			return this.getWorkbook().getWorksheets().get(pageNumber - 1);
		}

		return null;
	}
}
