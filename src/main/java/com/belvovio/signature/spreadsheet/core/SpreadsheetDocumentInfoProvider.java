/*
 * Builds page information for a spreadsheet, with one page per worksheet. getDocumentInfo takes
 * the Workbook from the source's document context and asks the source for a DocumentInfo sized to
 * the worksheet count. It then fills each page size from getWorksheetSize. That helper renders the
 * sheet to read its first page size in inches. When the render gives no positive size, it falls
 * back to summing column widths and row heights. Any failure is rethrown as
 * BelvoVioSignatureException.
 */
package com.belvovio.signature.spreadsheet.core;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.documentpreview.DocumentInfo;
import com.belvovio.signature.domain.documentpreview.IDocumentInfo;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handlers.DocumentInfoProvider;
import com.belvovio.signature.handlers.DocumentSource;
import com.belvovio.signature.internal.shapes4.ImageOrPrintOptions;
import com.belvovio.signature.internal.shapes4.SheetRender;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.shapes4.Worksheet;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Size;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

public class SpreadsheetDocumentInfoProvider extends InstanceRegistry<SpreadsheetDocumentInfoProvider> implements DocumentInfoProvider {
	@Override
	public final IDocumentInfo getDocumentInfo(DocumentSource source) throws Exception {
		try	
		{
			// Any failure here, including one caused by a document that is not a Workbook, is
			// rethrown as BelvoVioSignatureException carrying only the original message.
			Workbook workBook = Operators.as(source.getDocumentContext().getDocument(), Workbook.class);
			DocumentInfo documentInfo = source.createDocumentInfo(workBook.getWorksheets().getCount());
			// The bound is the page count of a DocumentInfo created from the worksheet count, so
			// page i is worksheet i.
			for (int i = 0; i < documentInfo.getPageCount(); i++)
			{
				Size pageSize = getWorksheetSize(workBook.getWorksheets().get(i)).Clone();
				documentInfo.setPageSize(pageSize.getWidth(), pageSize.getHeight(), i);
			}

			return documentInfo;
		}
		catch (Exception ex)
		{
			throw new BelvoVioSignatureException(ex.getMessage());
		}
	}

	private static Size getWorksheetSize(Worksheet worksheet)
		throws Exception {
		Size result = new Size(0,0);
		double totalWidth = 0, totalHeight = 0;

		ImageOrPrintOptions imgOptions = new ImageOrPrintOptions();
		imgOptions.setImageType(5);
		// The size of render page 0 is taken as the size of the whole worksheet.
		imgOptions.setOnePagePerSheet(true);

		SheetRender sr = new SheetRender(worksheet, imgOptions);
		if (sr.getPageCount() > 0)
		{
			float[] pageSizeInInches = sr.getPageSizeInch(0);

			result = new Size();
			// Both width and height are inches times the horizontal resolution. For example, 8.5
			// by 11 inches at a resolution of 96 gives 816 by 1056.
			result.setWidth(Operators.castToInt32(pageSizeInInches[0] * imgOptions.getHorizontalResolution(), 13));
			result.setHeight(Operators.castToInt32(pageSizeInInches[1] * imgOptions.getHorizontalResolution(), 13));
		}

		// If the size couldn't get by using the above logic, try to calculate the size using index cell size
		if (result.getHeight() <= 0 || result.getWidth() <= 0)
		{
			// The fallback runs only when both getMaxColumn and getMaxRow are above zero.
			// Otherwise the render result is returned unchanged, which may be zero. It sums
			// columns 0 to getMaxColumn()-1 and rows 0 to getMaxRow()-1. With column widths 10 and
			// 12 and row heights 15 and 15, width is 22 * 8 = 176 and height is 30 * 1.328352013,
			// about 39.85, before conversion to int.
			if (worksheet.getCells().getMaxColumn() > 0 && worksheet.getCells().getMaxRow() > 0)
			{
				for (int i = 0; i < worksheet.getCells().getMaxColumn(); i++)
				{
					totalWidth += worksheet.getCells().getColumns().get(i).getWidth();
				}

				for (int i = 0; i < worksheet.getCells().getMaxRow(); i++)
				{
					totalHeight += worksheet.getCells().getRows().get(i).getHeight();
				}

				// Single column width is 8 px.
				result = new Size(Operators.castToInt32(Double.valueOf(totalWidth), 14)* 8, Operators.castToInt32(Double.valueOf(totalHeight * 1.328352013), 14));
			}
		}

		return result;
	}

	@Override
	protected Class<SpreadsheetDocumentInfoProvider> getClazz() {
		return SpreadsheetDocumentInfoProvider.class;
	}

	/**
	 * Passes this class to the registry's getInstance; getClazz reports the same class.
	 */
	public static SpreadsheetDocumentInfoProvider create() {
		return getInstance(SpreadsheetDocumentInfoProvider.class);
	}
}
