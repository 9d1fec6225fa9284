/*
 * Wraps a spreadsheet as a DocumentSource and exposes its loaded Workbook through WorkbookHolder.
 * The constructor hands DocumentSource the shared spreadsheet handler, a document info provider
 * and a metainfo reader, then registers the spreadsheet loader as callback.
 */
package com.belvovio.signature.spreadsheet.core;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.handlers.DocumentSource;
import com.belvovio.signature.digital.SpreadsheetHandler;
import com.belvovio.signature.digital.SpreadsheetLoader;
import com.belvovio.signature.digital.WorkbookHolder;
import com.belvovio.signature.spreadsheet.metadata.SpreadsheetMetainfoHandler;
import com.belvovio.signature.internal.shapes4.Workbook;

public class SpreadsheetDocument extends DocumentSource implements WorkbookHolder
{
	/**
	 * Stays null until setWorkbook assigns it; getWorkbook returns whatever was last set.
	 */
	private Workbook workbook;

	@Override
	public final Workbook getWorkbook()
	{
		return workbook;
	}

	@Override
	public final void setWorkbook(Workbook value)
	{
		workbook = value;
	}

	public SpreadsheetDocument(SignatureSettings signatureSettings) 
{
			super(SpreadsheetHandler.getSpreadsheetHandler(),
					SpreadsheetDocumentInfoProvider.create(),
					SpreadsheetMetainfoHandler.create(), signatureSettings);
			// The callback can only be set after the super call, because a Java constructor must
			// call super first.
			setCallback(SpreadsheetLoader.getSpreadsheetLoader());
		}
}
