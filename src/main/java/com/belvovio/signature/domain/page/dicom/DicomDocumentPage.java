/*
 * Adapts one DicomPage to DocumentPage. Index, width, height and file format are read from the
 * wrapped page, falling back to 0 (16 for the format) once it has been released. render saves the
 * page through the given options into memory, and release records the container's data length
 * before disposing the page.
 */
package com.belvovio.signature.domain.page.dicom;

import com.belvovio.signature.domain.page.DocumentPage;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.fileformats.dicom.DicomPage;
import com.belvovio.signature.internal.c.a.i.imageoptions.PngOptions;

import java.io.ByteArrayOutputStream;

class DicomDocumentPage implements DocumentPage
{
	private DicomPage dicomPage;
	@Override
	public final int getIndex()
	{
		return getDicomPage() != null ? getDicomPage().getIndex() : 0;
	}

	@Override
	public final int getWidth()
	{
		return getDicomPage() != null ? getDicomPage().getWidth() : 0;
	}

	@Override
	public final int getHeight()
	{
		return getDicomPage() != null ? getDicomPage().getHeight() : 0;
	}

	@Override
	public final long getFileFormat()
	{
		return getDicomPage() != null ? getDicomPage().getFileFormat() : 16;
	}

	public final DicomPage getDicomPage()
	{
		return dicomPage;
	}
	final void setDicomPage(DicomPage value)
	{
		dicomPage = value;
	}

	public DicomDocumentPage(DicomPage dicomPage)
	{
		setDicomPage(dicomPage);
		setSize(0);
		setLength(0);
	}

	@Override
	public final long getSize()
	{
		return size;
	}
	final void setSize(long value)
	{
		size = value;
	}
	private long size;

	@Override
	public final long getLength()
	{
		return length;
	}
	final void setLength(long value)
	{
		length = value;
	}
	private long length;

	@Override
	public final ByteArrayOutputStream renderPng()
	{
		PngOptions pngOptions = new PngOptions();
		return render(pngOptions);
	}

	@Override
	public final ByteArrayOutputStream render(ImageOptionsBase imageOptions)
	{
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		getDicomPage().save(outputStream, imageOptions);
		setSize(outputStream.toByteArray().length);
		return outputStream;
	}

	@Override
	public final void release()
	{
		if (getDicomPage() != null)
		{
			// The length is read while the page is still set; after release getDicomPage() is null
			// and getLength keeps this value.
			setLength(getDicomPage().getContainer().getDataStreamContainer().getLength());
			getDicomPage().dispose();
		}
		setDicomPage((DicomPage)null);
	}
}
