/*
 * Wraps an SVGDocument as a DocumentSource so SvgSaver can render it. Constructors that take a
 * location, a Url or source text build the SVGDocument themselves and pass true to the base
 * constructor. The constructor that takes an existing SVGDocument uses the one-argument base
 * constructor instead. Overloads without a Configuration supply a new default one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom;

import com.belvovio.signature.internal.c.a.pd.internal.html.Configuration;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGDocument;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileSystemHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public final class SvgMergeDocument extends DocumentSource
{
	// region Constructors

	/** 
	 Initializes a new instance of the SvgMergeDocument class.
	 @param location Document location
	*/
	public SvgMergeDocument(String location)
	{
		this(location, new Configuration());
	}

	public SvgMergeDocument(String location, Configuration configuration)
	{
		// A string location becomes a Url whose second argument is the temp directory path with a
		// path separator appended, so a temp path of /tmp gives /tmp/.
		this(new Url(location, StringHelper.concat(new Object[]{FileSystemHelper.getTempPath(), Character.valueOf(PathHelper.separatorChar)})), configuration);
	}

	public SvgMergeDocument(Url mainTemplate, Configuration configuration)
	{
		super(new SVGDocument(mainTemplate, configuration), true);
	}

	public SvgMergeDocument(Url mainTemplate)
	{
		this(mainTemplate, new Configuration());
	}

	public SvgMergeDocument(String baseUriPart, String htmlSourceText, Configuration configuration)
	{
		super(new SVGDocument(baseUriPart, htmlSourceText, configuration), true);
	}

	public SvgMergeDocument(String baseUriPart, String htmlSourceText)
	{
		super(new SVGDocument(baseUriPart, htmlSourceText), true);
	}

	public SvgMergeDocument(SVGDocument svgDocument)
	{
		super(svgDocument);
	}

	// endregion
}
