/*
 * Wraps a DICOM image as a paged document. The stream constructor decodes the image, parses its
 * descriptive fields into DicomXmpEntries and wraps each DICOM page as a DicomDocumentPage.
 * applyPageImages saves and reloads the image in memory, draws each matching result page image
 * onto that copy, and returns a new document sharing the same entries. save can merge entries from
 * DicomSaveOptions and writes them as an XMP packet, while release frees the pages and then the
 * image.
 */
package com.belvovio.signature.domain.page.dicom;

import com.belvovio.signature.domain.page.AbstractPagedDocument;
import com.belvovio.signature.domain.page.PagedDocument;
import com.belvovio.signature.domain.page.ResultPage;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfoContext;
import com.belvovio.signature.handlers.SignatureProcessor;
import com.belvovio.signature.pages.PagedDocumentHolder;
import com.belvovio.signature.internal.c.a.i.Graphics;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.fileformats.dicom.DicomImage;
import com.belvovio.signature.internal.c.a.i.fileformats.dicom.DicomPage;
import com.belvovio.signature.internal.c.a.i.imageoptions.DicomOptions;
import com.belvovio.signature.internal.c.a.i.xmp.XmpPacketWrapper;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.domain.signatures.metadata.ImageMetadataSignature;
import com.belvovio.signature.options.saveoptions.SaveOptions;
import com.belvovio.signature.options.saveoptions.imagessaveoptions.DicomSaveOptions;
import com.belvovio.signature.options.saveoptions.imagessaveoptions.DicomXmpEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DicomPagedDocument extends AbstractPagedDocument
{
	private DicomImage dicomImage;
	final DicomImage getDicomImage()
	{
		return dicomImage;
	}
	final void setDicomImage(DicomImage value)
	{
		dicomImage = value;
	}
	private DicomXmpEntries xmpEntries;
	final DicomXmpEntries getDicomXmpEntries()
	{
		return xmpEntries;
	}
	final void setDicomXmpEntries(DicomXmpEntries value)
	{
		xmpEntries = value;
	}

	public DicomPagedDocument(InputStream stream)
	{
		setDicomImage(new DicomImage(stream));
		setDicomXmpEntries(new DicomXmpEntries(getDicomImage()));
		for (DicomPage dicomPage : getDicomImage().getDicomPages())
		{
			DicomDocumentPage page = new DicomDocumentPage(dicomPage);
			getPages().addItem(page);
		}
		setPagesCount(getPages().size());
	}

	/**
	 * Used by applyPageImages: no page wrappers are made here, so the page list stays empty and
	 * the page count is 0.
	 */
	public DicomPagedDocument(DicomImage image, DicomXmpEntries xmpEntries)
	{
		setDicomImage(image);
		setDicomXmpEntries(xmpEntries);
		setPagesCount(getPages().size());
	}

	@Override
	public SignatureMetaInfoContext getMetadata()
	{
		SignatureMetaInfoContext metaInfoContext = new SignatureMetaInfoContext();
		if (getDicomXmpEntries() != null)
		{
			// Each XMP entry becomes one metadata signature built from the entry's type and value.
			// With no entries, the context is empty.
			for (DicomXmpEntry entry : getDicomXmpEntries().getEntries())
			{
				metaInfoContext.getMetadataSignatures().add(new ImageMetadataSignature(entry.getType(), entry.getValue()));
			}
		}

		return metaInfoContext;
	}

	@Override
	public PagedDocument applyPageImages(PagedDocumentHolder document)
	{
		SignatureProcessor processor = Operators.as(document, SignatureProcessor.class);
		// Saving and reloading makes a separate DicomImage, so the drawing below never touches
		// this document's image.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		getDicomImage().save(stream);
		DicomImage image = Operators.as(Image.load(new ByteArrayInputStream(stream.toByteArray())), DicomImage.class);
		Image pageImage;
		// Result page numbers are one-based, so DICOM page index i-1 receives the first result
		// page numbered i that has an image; e.g. result page 2 goes to index 1. Pages with no
		// match stay as they were.
		for (int i = 1; i <= image.getDicomPages().length; i++)
		{
			pageImage = null;
			for (ResultPage page : document.getPages())
			{
				if (page.getImage() != null && page.getNumber() == i)
				{
					pageImage = page.getImage();
					break;
				}
			}
			if (pageImage != null)
			{
				// The result image is drawn with its top-left corner at the page origin.
				Graphics graphics = new Graphics(image.getDicomPages()[i - 1]);
				graphics.drawImage(pageImage, 0, 0);
			}
		}
		return new DicomPagedDocument(image, getDicomXmpEntries());
	}

	@Override
	public Object getNativeDocument()
	{
		return getDicomImage();
	}

	@Override
	public void save(OutputStream outputStream, SaveOptions saveOptions)
	{
		// Entries from DicomSaveOptions replace this document's entries of the same types in
		// place, so later saves and getMetadata see them too.
		if (Operators.is(saveOptions, DicomSaveOptions.class) && getDicomXmpEntries() != null)
		{
			getDicomXmpEntries().setXmpEntries((((DicomSaveOptions)saveOptions).getXmpEntries()));
		}

		XmpPacketWrapper packet = null;
		// createXmpPacket always returns a wrapper, so packet is null only when no entries object
		// exists, and then plain DicomOptions are used.
		if (getDicomXmpEntries() != null)
		{
			packet = getDicomXmpEntries().createXmpPacket();
		}
		DicomOptions options = new DicomOptions();
		options.setXmpData(packet);
		if (packet == null)
		{
			options = new DicomOptions();
		}
		getDicomImage().save(outputStream, options);
	}

	@Override
	public void release()
	{
		// Pages are released first; each reads its container length during release, which happens
		// before the image is disposed.
		super.release();
		if (getDicomImage() != null)
		{
			getDicomImage().dispose();
		}
		setDicomImage((DicomImage)null);
	}
}
