package com.belvovio.signature.digital;

import com.belvovio.signature.handlers.LoadResult;
import com.belvovio.signature.internal.shapes4.Workbook;

/// <summary>Workbook wrapper implementation.</summary>
class WorkbookWrapper implements LoadResult {
	/// <summary>Gets workbook document.</summary>
	private Workbook workbook;

	public final Workbook getWorkbook() {
		return this.workbook;
	}

	/**
	 * The setter is private and only the constructor calls it, so the wrapped workbook never
	 * changes after construction.
	 */
	private void setWorkbook(Workbook value){
		this.workbook = value;
	}

	/// <summary>Gets document instance.</summary>
	/// <value>Document instance.</value>
	@Override
	public final Object getDocument() {
		return getWorkbook();
	}

	/// <summary>Gets count of pages or slides in document.</summary>
	/// <value>Count of pages or slides in document.</value>
	@Override
	public final int getPages() {
		// A null workbook reports 0 pages instead of failing.
		return getWorkbook() != null ? getWorkbook().getWorksheets().getCount() : 0;
	}

	/// <summary>Gets page by index in document.</summary>
	/// <param name="index">One-based index.</param>
	/// <returns>Page or slide instance in document.</returns>
	@Override
	public final Object getPage(int index) {
		// The index is one-based, so index 1 reads worksheet 0. A null workbook yields null.
		return getWorkbook() != null ? getWorkbook().getWorksheets().get(index - 1) : null;
	}

	/**
	 * Initializes a new instance of the {@link WorkbookWrapper}
	 * 
	 * @param workbook
	 *            The workbook.
	 */
	WorkbookWrapper(Workbook workbook) {
		setWorkbook(workbook);
	}
}
