/*
 * Renders worksheets of a workbook to preview images. render walks the sheets by 0-based index and
 * asks the preview options whether each is wanted and for an output stream. It renders the sheet
 * as a single page at the preview resolution, sized by fitToPage from the first page's size in
 * inches, then writes the bytes to the stream and releases it. renderPageImage renders one page of
 * a prepared SheetRender and decodes the bytes into a BufferedImage.
 */
package com.belvovio.signature.workbook.preview;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.PreviewRenderer;
import com.belvovio.signature.handlers2.ImageFactory;
import com.belvovio.signature.imaging.formats.OutputFormat;
import com.belvovio.signature.internal.shapes4.ImageOrPrintOptions;
import com.belvovio.signature.internal.shapes4.SheetRender;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.shapes4.Worksheet;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Size;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.PreviewFormats;
import com.belvovio.signature.options.preview.PreviewOptions;
import com.belvovio.signature.options.preview.PreviewPageData;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class WorkbookPreviewGenerator extends InstanceRegistry<WorkbookPreviewGenerator> implements PreviewRenderer
{
	/**
	 Generates preview for specified document.
	 
	 @param context Batch context.
	*/
	@Override
	public final void render(BatchContext context) throws Exception
	{
		// SpreadsheetML workbook
	  Workbook workbook = Operators.as(context.getDocumentContext().getDocument(), Workbook.class);
	  PreviewOptions previewOptions = context.getPreviewOptions();
		// Without a workbook document or preview options nothing is rendered.
		if ((workbook != null) && (previewOptions != null))
		{
			int count = workbook.getWorksheets().getCount();
			OutputFormat.getJpeg();
			switch (previewOptions.getPreviewFormat())
			{
				case PreviewFormats.PNG:
					OutputFormat.getPng();
					break;

				case PreviewFormats.BMP:
					OutputFormat.getBmp();
					break;
			}

			// The index i is 0-based and goes unchanged to contains, to PreviewPageData and to the
			// worksheet collection.
			for (int i = 0; i < count; i++)
			{
				// check if specific page required
				if (previewOptions.contains(i))
				{
					PreviewPageData pageData = new PreviewPageData(context, i);
					OutputStream rasterOutputStream = previewOptions.createPageStream(pageData);
					
					// A null stream from the options skips the sheet, and then no release call is
					// made for it.
					if (rasterOutputStream != null)
					{
						// render the worksheet
						Worksheet currentSheet = workbook.getWorksheets().get(i);

						ImageOrPrintOptions options = new ImageOrPrintOptions();
						options.setImageType(5);
						// With one page per sheet, page 0 holds the whole sheet, which is why only
						// page 0 is rendered below.
						options.setOnePagePerSheet(true);
						options.setHorizontalResolution(previewOptions.getResolution());
						options.setVerticalResolution(previewOptions.getResolution());
						
						SheetRender sheetRender = new SheetRender(currentSheet, options);
						// fitToPage reads the size of page 0, so it is called only when the render
						// has at least one page.
						if (sheetRender.getPageCount() > 0)
						{
							fitToPage(sheetRender, options);
						}
						// write rendered image to the page stream
						Image image = null;
						ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
						try
						{
							try
							{
								sheetRender.toImage(0, byteStream);
							}
							catch (Exception ex)
							{
								// A render failure is swallowed here; pageData becomes null, and
								// that null is what releasePageStream receives at the end.
								pageData = null;
							}
							if (byteStream != null)
							{
								// The bytes the renderer wrote, which may be none after a failure,
								// are copied to the page stream.
								rasterOutputStream.write(byteStream.toByteArray());
							}
							else
							{
								// A4 page size at 96 dpi
								int imageWidth = Operators.castToInt32(793.7F, 13);
								int imageHeight = Operators.castToInt32(1122.52F, 13);
								// PNG and BMP get their own blank image types, and any other
								// format gets JPEG.
								switch (previewOptions.getPreviewFormat())
								{
									case PreviewFormats.PNG:
										image = ImageFactory.createPngImage(imageWidth, imageHeight);
										break;
									case PreviewFormats.BMP:
										image = ImageFactory.createBmpImage(imageWidth, imageHeight);
										break;
									default:
										image = ImageFactory.createJpegImage(imageWidth, imageHeight);
										break;
								}
								image.save(rasterOutputStream);
								image.dispose();
							}
						}
						finally
						{
							if (byteStream instanceof IDisposable)
							{
								((IDisposable)byteStream).dispose();
							}
						}
						// The stream is released after writing in every case where the options
						// supplied one.
						previewOptions.releasePageStream(pageData, rasterOutputStream);
					}
				}
			}
		}
	}

	/** 
	 Sets the desired image size from the first page size and the horizontal resolution.
	*/
	private static void fitToPage(SheetRender sheetRender, ImageOrPrintOptions options) throws Exception
	{
		// The inch sizes are multiplied by the resolution before they are converted to int. Both
		// sides use the horizontal resolution; generatePreview sets both resolutions to the same
		// value.
		float[] pagesize = sheetRender.getPageSizeInch(0);
		Size imageSize = new Size();
		// Example: a page of 8.5 by 11 inches at 96 dpi gives 8.5 * 96 = 816 by 11 * 96 = 1056
		// pixels.
		imageSize.setWidth(Operators.castToInt32(pagesize[0] * options.getHorizontalResolution(), 13));
		imageSize.setHeight(Operators.castToInt32(pagesize[1] * options.getHorizontalResolution(), 13));
		boolean fitByScale = false;
		options.setDesiredSize(imageSize.getWidth(), imageSize.getHeight(), fitByScale);
	}

  /**
   Renders the specified sheet page to an image.
   
   @param sheetRender The sheet-render
   @param pageIndex The page index
   @return Image on success; null otherwise
  */
	public static BufferedImage renderPageImage(SheetRender sheetRender, int pageIndex)
		throws Exception {

		BufferedImage pageImage = null;
	  ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		try
		{
			sheetRender.toImage(pageIndex, byteStream);
		}
		catch (Exception ex)
		{
			// A render exception is swallowed, and the method goes on to inspect whatever bytes
			// were written.
			pageImage = null;
		}
		// If nothing was written the method returns null. Bytes that no ImageIO reader recognises
		// also give null, since ImageIO.read returns null in that case.
		if(byteStream.toByteArray().length > 0) {
			byte[] by = byteStream.toByteArray();
			pageImage = ImageIO.read(new ByteArrayInputStream(by));
		}
		return pageImage;
	}

	@Override
	protected Class<WorkbookPreviewGenerator> getClazz()
	{
		return WorkbookPreviewGenerator.class;
	}

	public static WorkbookPreviewGenerator create()
	{
		return getInstance(WorkbookPreviewGenerator.class);
	}
}
