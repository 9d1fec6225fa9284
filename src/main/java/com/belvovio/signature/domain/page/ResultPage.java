/*
 * Holds one page of a processing result. The public constructor keeps the page's PNG rendering as
 * an in-memory input stream and creates a result signature for that page. loadResult later drops
 * that stream, keeps the produced output bytes, decodes them into an Image, and passes their size
 * and the result to the signature. release clears the streams and disposes the image.
 */
package com.belvovio.signature.domain.page;

import com.belvovio.signature.domain.IResult;
import com.belvovio.signature.domain.signatures.DocumentResultSignature;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.ms.System.ICloneable;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ResultPage implements ICloneable
{
	public final String getName()
	{
		return name;
	}
	private void setName(String value)
	{
		name = value;
	}
	private String name;
	public final int getNumber()
	{
		return number;
	}
	private void setNumber(int value)
	{
		number = value;
	}
	private int number;
	public final InputStream getImageStream()
	{
		return imageStream;
	}
	private void setImageStream(InputStream value)
	{
		imageStream = value;
	}
	private InputStream imageStream;
	public final OutputStream getOutputStream()
	{
		return outputStream;
	}
	private void setOutputStream(OutputStream value)
	{
		outputStream = value;
	}
	private OutputStream outputStream;
	public final Image getImage()
	{
		return image;
	}
	final void setImage(Image value)
	{
		image = value;
	}
	private Image image;

	private IResult result;
	final void setResult(IResult value)
	{
		result = value;
	}

	public final DocumentResultSignature getSignature()
	{
		return signature;
	}
	final void setSignature(DocumentResultSignature value)
	{
		signature = value;
	}
	private DocumentResultSignature signature;

	/**
	 * Number is the zero-based index plus one, and the name pads it to two digits: index 0 gives
	 * number 1 and name Image-01, and index 11 gives Image-12.
	 */
	public ResultPage(DocumentPage page)
	{
		setNumber(page.getIndex() + 1);
		setName(StringExtensions.concat("Image-", StringExtensions.format("{0:00}", getNumber())));
		setImageStream(new ByteArrayInputStream(page.renderPng().toByteArray()));
		setSignature(new DocumentResultSignature(page));
	}

	/**
	 * Used by deepClone: name, signature, saved flag and both streams are taken over by reference,
	 * so the copy and the source read the same stream object.
	 */
	ResultPage(ResultPage page)
	{
		setName(page.getName());
		setSignature(page.getSignature());
		setSaved(page.isSaved());
		if (page.getImageStream() != null)
		{
			try
			{
				// Rewinds to the mark, which for a ByteArrayInputStream with none set is the
				// start, so the copy reads from the beginning.
				if (page.getImageStream().markSupported())
				{
					page.getImageStream().reset();
				}
			}
			catch (Exception e)
			{
				throw new RuntimeException(e.getMessage());
			}
			setImageStream(page.getImageStream());
		}
		if (page.getOutputStream() != null)
		{
			setOutputStream(page.getOutputStream());
		}
	}

	public final boolean isSaved()
	{
		return saved;
	}
	private void setSaved(boolean value)
	{
		saved = value;
	}
	private boolean saved;

	/**
	 * Needs the signature set by the public constructor; the destination size is the output's byte
	 * count, e.g. 2048 for a 2048-byte output.
	 */
	public final void loadResult(IResult result, ByteArrayOutputStream outputStream)
	{
		getImageStream();
		setImageStream((InputStream)null);
		setOutputStream(outputStream);
		setResult(result);
		setImage(Image.load(new ByteArrayInputStream(outputStream.toByteArray())));
		getSignature().setDestinDocumentSize(outputStream.toByteArray().length);
		getSignature().applyResult(result);
	}

	public final void release()
	{
		if (getImageStream() != null)
		{
			getImageStream();
		}
		setImageStream((InputStream)null);
		if (getOutputStream() != null)
		{
			getOutputStream();
		}
		setOutputStream((OutputStream)null);
		if (getImage() != null)
		{
			getImage().dispose();
		}
		setImage((Image)null);
	}

	@Override
	public final Object deepClone()
	{
		return new ResultPage(this);
	}
}
