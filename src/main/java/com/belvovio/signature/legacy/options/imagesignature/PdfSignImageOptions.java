package com.belvovio.signature.legacy.options.imagesignature;

import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.utils.common.Public;

import java.io.InputStream;

/**
 * Sign PDF format document page with  image signature options.
 */
public class PdfSignImageOptions extends SignImageOptions
{
	/**
	 * Initializes a new instance of the {@link PdfSignImageOptions} class.
	 */
	@Public
	public PdfSignImageOptions()
	{
		this.initialize();
	}

	/**
	 * Initializes a new instance of the {@link PdfSignImageOptions} class initializing base class with input stream.
	 *
	 * @param imageInputStream the image input stream
	 */
	@Public
	public PdfSignImageOptions(InputStream imageInputStream)
	{
		this(Stream.E(imageInputStream));
	}

	PdfSignImageOptions(Stream imageInputStream)
	{
		super(imageInputStream);
		this.initialize();
	}

	/**
	 * Initializes a new instance of the {@link PdfSignImageOptions} class.
	 *
	 * @param imageFilePath the image file path
	 */
	@Public
	public PdfSignImageOptions(String imageFilePath)
	{
		super(imageFilePath);
		this.initialize();
	}

	private void initialize()
	{
		// This runs after super(...), so these values replace the base defaults for every
		// constructor, including the stream and file-path ones.
		this.setDocumentPageNumber(1);
		this.c(true);
	}
}
