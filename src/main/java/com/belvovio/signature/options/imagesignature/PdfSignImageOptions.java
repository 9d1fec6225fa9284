/*
 * Sets up image-signing options for PDF documents: each constructor passes its image source (none,
 * a stream or a guid) to SignImageOptions, then initialize targets page 1 and turns PDF mode on.
 */
package com.belvovio.signature.options.imagesignature;

import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.utils.common.Public;

public class PdfSignImageOptions extends SignImageOptions
{
	/**
	 * Ctor
	 */
	@Public 
	public PdfSignImageOptions()
	{
		super();
		this.initialize();
	}

	/**
	 * @param imageStream Image stream
	 */
	@Public 
	public PdfSignImageOptions(java.io.InputStream imageStream)
	{
		this(com.belvovio.signature.internal.c.a.ms.System.IO.Stream.fromJava(imageStream));
	}

	PdfSignImageOptions(Stream imageStream)
	{
		super(imageStream);
		this.initialize();
	}

	/**
	 * @param imageGuid Image guid
	 */
	@Public 
	public PdfSignImageOptions(String imageGuid)
	{
		super(imageGuid);
		this.initialize();
	}

	/**
	 * Runs after the superclass constructor, so these values replace any defaults set there.
	 */
	private void initialize()
	{
		this.setDocumentPageNumber(1);
		this.setPdfMode(true);
	}
}
