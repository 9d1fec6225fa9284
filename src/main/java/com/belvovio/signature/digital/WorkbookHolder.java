package com.belvovio.signature.digital;

import com.belvovio.signature.internal.shapes4.Workbook;

/// <summary>Workbook holder interface.</summary>
public interface WorkbookHolder {
	/// <summary>Gets workbook document.</summary>
	Workbook getWorkbook();
	/**
	 * The setter allows a holder's workbook to be replaced after creation.
	 */
	void setWorkbook(Workbook value);
}
