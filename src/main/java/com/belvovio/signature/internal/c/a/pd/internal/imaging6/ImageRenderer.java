/*
 * Renders a page to image bytes. renderImage picks a path from the options' format number and
 * sends raster formats through renderPageScaled, which draws the page onto a native canvas and
 * encodes it. The remaining case goes through renderToBytes, which exports SVG text and
 * post-processes it in svgToPng. toNativeImageType is a separate number-to-number mapping that
 * accepts the same inputs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging6;

import com.belvovio.signature.internal.c.a.pd.internal.html2.DocumentOptions;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.ApsGraphicsRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttributes;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.NativeCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.PageOutput;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.svg.SvgExporter;

/**
 * This class is used for rendering pages of document to images.
 * 
 */
public class ImageRenderer
{
	public static byte[] renderImage(Page2 page, DocumentOptions options)
	{
		int index1 = options.getTabSize();

		// Raster formats are rendered with native image format codes; the last one is exported as SVG.
		switch(index1)
		{
			// Only this case honors the configured DPI; the others render at 96 DPI, which keeps
			// the page's own size.
			case 1:
				return renderPageScaled(page, 5, options.getDpi());

			case 0:
				return renderPage(page, 4);

			case 3:
				return renderPage(page, 8);

			case 2:
				return renderPage(page, 6);

			case 4:
				return renderToBytes(page, Rectangle2.EMPTY.getBounds());

			default:
				throw new InvalidOperationException2("Unsupported image format");
		}
	}

	public static int toNativeImageType(int imageType)
	{
		int index1 = imageType;

		// Inputs 0 to 4 are accepted; 0, 1 and 2 keep their value, 3 becomes 4 and 4 becomes 5,
		// and anything else throws.
		switch(index1)
		{
			case 1:
				return 1;

			case 0:
				return 0;

			case 3:
				return 4;

			case 2:
				return 2;

			case 4:
				return 5;

			default:
				throw new InvalidOperationException2("Unsupported image format");
		}
	}

	/**
	 * Renders the page to the array of bytes.
	 * 
	 * @param page
	 *            The page.
	 * @param bounds
	 *            The bounds.
	 * @return The byte array.
	 */
	public static byte[] renderToBytes(Page2 page, Rectangle2 bounds)
	{
		String svg = SvgExporter.exportToString(new Page2[] {page}, false, 
			bounds.getBounds(), false);
		return svgToPng(svg);
	}

	public static byte[] svgToPng(String svgWithDoctypeText)
	{
		String replacement = "";
		// Removes a DOCTYPE declaration matching this pattern before parsing, so the XML reader
		// does not see the DTD reference.
		Regex2 regex = new Regex2("<!DOCTYPE[\\s\\S]+\\.dtd[\\S\\S]+>");
		String svgText = regex.replace(svgWithDoctypeText, replacement);
		XmlReader svgDoc = new XmlReader();
		svgDoc.load(svgText);
		XmlAttributes xmlAttr = new XmlAttributes(svgDoc.getRoot());
		// The root is given an "ns" attribute holding the SVG namespace and is then read as
		// "ns:svg"; the result is that element's outer XML encoded as UTF-8.
		xmlAttr.addAttribute("ns", "http://www.w3.org/2000/svg");
		String xml = svgDoc.readElement("ns:svg", xmlAttr).getOuterXml();
		return EncodingHelper.getUtf8().getBytes(xml);
	}

	private static byte[] renderPage(Page2 page, int imageType)
	{
		return renderPageScaled(page, imageType, 96.0F);
	}

	private static byte[] renderPageScaled(Page2 page, int imageType, float dpi)
	{
		// The pixel size scales the page by dpi/96 and rounds up; for example, a page 612 wide at
		// 150 DPI gives 612*150/96 = 956.25, so 957 pixels, while at 96 DPI the size is the page
		// size rounded up.
		PageOutput nativeImage = new PageOutput((int)Math.ceil(page.getWidth() * 
			dpi / 96.0F), (int)Math.ceil(page.getHeight() * dpi / 
			96.0F), dpi, dpi);

		// The nested finally blocks dispose the canvas first and the image last, even when
		// rendering or encoding throws.
		try 
		{
			NativeCanvas canvas = new NativeCanvas(nativeImage);

			try
			{
				canvas.flush();
				canvas.endPath();
				ApsGraphicsRenderer renderer = new ApsGraphicsRenderer();
				renderer.render(page, canvas.getNative());
				MemoryStream2 stream = new MemoryStream2();
				nativeImage.writeTo(stream, imageType);
				byte[] result = stream.toByteArray();
				stream.close();
				return result;
			}
			finally
			{
				if (canvas != null)
				{
					canvas.dispose();
				}
			}
		}
		finally
		{
			if (nativeImage != null)
			{
				nativeImage.dispose();
			}
		}
	}
}
