/*
 * Renders output as XHTML 1.0 Transitional by specializing HtmlPageRenderer. writeStart emits the
 * doctype with the XHTML public identifier and DTD URL, writeEnd adds a meta element that declares
 * the content type, and getNamespaceUri supplies the XHTML namespace. Each constructor passes its
 * arguments unchanged to the matching base constructor. The per-line layout and end-of-page hooks
 * are overridden with empty bodies.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html2;

import com.belvovio.signature.internal.c.a.pd.internal.dtd.ResourceSaver;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.PropertyMap;
import com.belvovio.signature.internal.foundation.rendering.RenderListener;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class XhtmlDocument extends HtmlPageRenderer
{
	/**
	 * These two constants are the public identifier and system URL written into the doctype by
	 * writeStart.
	 */
	public static final String DTD_URL = "http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd";
	public static final String PUBLIC_ID = "-//W3C//DTD XHTML 1.0 Transitional//EN";
	public static final String NAMESPACE_URI = "http://www.w3.org/1999/xhtml";

	public XhtmlDocument(DocumentOptions options, String filename, String outputFolder, ResourceSaver saver, RenderListener listener)
	{
		super(options, filename, outputFolder, saver, listener);
	}

    public XhtmlDocument(DocumentOptions options, String filename, String outputFolder, ResourceSaver saver, RenderListener listener, boolean htmlFixed)
    {
        super(options, filename, outputFolder, saver, listener, htmlFixed);
    }

	public XhtmlDocument(DocumentOptions options, String outputFileName, ResourceSaver saver)
	{
		super(options, outputFileName, saver);
	}

	@Override
	protected void writeStart()
	{
		// Root element "html" with the XHTML public and system identifiers; the last argument is
		// passed as null.
		getCssWriter().writeDoctype("html", PUBLIC_ID, DTD_URL, null);
	}

	@Override
	protected void writeEnd()
	{
		// meta element with http-equiv and content attributes
		getCssWriter().beginElement(24)
				.writeAttribute(39, "content-type")
				.writeAttribute(40, StringHelper.format("text/html;charset={0}", new Object[]{getCssWriter().getOptions().getFonts()}))
				.endElement();
	}

	@Override
	protected String getNamespaceUri()
	{
		return NAMESPACE_URI;
	}

	@Override
    public void onLineLayout(PropertyMap properties)
    {

    }

    /**
     * Empty body, so nothing extra is written when a page ends.
     */
    @Override
    public void endPage()
    {

    }
}
