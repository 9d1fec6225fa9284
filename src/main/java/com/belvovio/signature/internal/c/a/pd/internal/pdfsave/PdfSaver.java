/*
 * Renders an array of Page2 objects into PDF, either onto a caller's OutputStream or onto a newly
 * created file. save wraps the work in a StreamSaveTask run by StreamUtil.invoke; the
 * TempFileSaver base passes a Stream to writeContent, which calls saveToStream. That method builds
 * a PdfDocument from the native writer options and the page count, renders each page in array
 * order, flushes, and then disposes the renderer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfsave;

import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.api.LicenseHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.stream4.StreamUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * PDF saver.
 */
class PdfSaver
{
	/**
	 * Saves document pages to PDF format.
	 */
	public static void save(final Page2[] pages,
			final java.io.OutputStream stream, final PdfSaveOptions2 options)
			{
		StreamUtil.invoke(new StreamSaveTask(pages, stream, options));
			}

	/**
	 * Saves document pages to a PDF file.
	 */
	public static void saveToFile(final Page2[] pages,
			final String outputFile, final PdfSaveOptions2 options)
					throws FileNotFoundException
					{
		// If the file cannot be opened, FileNotFoundException is thrown from here and save never
		// runs.
		java.io.OutputStream stream = new FileOutputStream(outputFile);
		try
		{
			save(pages, stream, options);
		}
		finally
		{
			// An IOException from close is ignored, so it neither replaces an exception thrown by
			// save nor gets reported.
			try
			{
				if (stream != null)
				{
					stream.close();
				}
			}
			catch (java.io.IOException e)
			{
			}
		}
					}

	private static class StreamSaveTask
	extends com.belvovio.signature.internal.c.a.pd.internal.stream4.TempFileSaver
	{
		private Page2[] pages;
		private PdfSaveOptions2 options;

		StreamSaveTask(final Page2[] pages, final java.io.OutputStream stream,
				final PdfSaveOptions2 options)
		{
			super(stream);

			this.pages = pages;
			this.options = options;
		}

		@Override
		public void writeContent(final Stream stream)
		{
			PdfSaver.saveToStream(this.pages, stream, this.options);
		}
	}

	private static void saveToStream(final Page2[] pages,
			final Stream stream, final PdfSaveOptions2 options)
	{
		// pages.length is passed as the page count; an empty array still creates and flushes a
		// document with no rendered pages.
		com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfDocument document =
				new com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfDocument(
						stream, options.toNativeOptions(), pages.length);
		document.getOptions().setBackgroundColor(LicenseHelper.getProductName());
		document.getOptions().setEncryption(DateHelper.getCurrent());

		com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PageContentVisitor renderer =
				new com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PageContentVisitor(
						document);
		try
		{
			for (Page2 page : pages)
			{
				renderer.renderPage(page);
			}
			renderer.flush();
		}
		finally
		{
			if (renderer != null)
			{
				// The renderer is disposed even when renderPage or flush throws.
				renderer.dispose();
			}
		}
	}
}
