package com.belvovio.signature.domain.page.stream;

import com.belvovio.signature.domain.page.AbstractPagedDocument;
import com.belvovio.signature.domain.page.PagedDocument;
import com.belvovio.signature.domain.page.image.ImagePagedDocument;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfoContext;
import com.belvovio.signature.pages.PagedDocumentHolder;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffFrame;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffImage;
import com.belvovio.signature.options.saveoptions.SaveOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * A TIFF image read from a stream, in which each frame is one document page.
 */
public class StreamPagedDocument extends AbstractPagedDocument
{
	private TiffImage tiffImage;
	final TiffImage getTiffImage()
	{
		return tiffImage;
	}
	final void setTiffImage(TiffImage value)
	{
		tiffImage = value;
	}

	/**
	 * Loads the TIFF image from the stream, starting at its current position. The stream must
	 * hold a TIFF image.
	 */
	public StreamPagedDocument(Stream stream)
	{
		this((TiffImage) Image.load(stream.toInputStream()));
	}

	StreamPagedDocument(TiffImage image)
	{
		setTiffImage(image);
		// Pages are added in frame order, indexed from 0.
		TiffFrame[] frames = image.getFrames();
		for (int i = 0; i < frames.length; i++)
		{
			getPages().addItem(new ImagePagedDocument.ImagePage(frames[i], i));
		}
		setPagesCount(getPages().size());
	}

	@Override
	public SignatureMetaInfoContext getMetadata()
	{
		// No metadata is read from the frames, so the context is empty.
		return new SignatureMetaInfoContext();
	}

	@Override
	public PagedDocument applyPageImages(PagedDocumentHolder document)
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The image is saved and loaded again so that drawing happens on a freshly loaded copy,
		// never on getTiffImage().
		getTiffImage().save(stream);
		TiffImage image = Operators.as(Image.load(new ByteArrayInputStream(stream.toByteArray())), TiffImage.class);
		// Frame i + 1 gets the result page numbered i + 1, as ResultPage numbers are index + 1.
		ImagePagedDocument.drawPageImages(image.getFrames(), document);
		return new StreamPagedDocument(image);
	}

	@Override
	public Object getNativeDocument()
	{
		return getTiffImage();
	}

	@Override
	public void save(OutputStream outputStream, SaveOptions saveOptions)
	{
		// The TIFF image keeps its format; the save options are not used.
		getTiffImage().save(outputStream);
	}

	@Override
	public void release()
	{
		// Pages are released first; the frames go with the image.
		super.release();
		if (getTiffImage() != null)
		{
			getTiffImage().dispose();
		}
		setTiffImage((TiffImage)null);
	}
}
