package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.diagnostics.ExceptionHelper;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.generics.TypePair;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CacheSource;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CompositeCacheKey;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageInfo;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.StringWriter2;
import com.belvovio.signature.internal.io4.TextWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.UriParser;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;

/// <summary>
/// IHtmlFormattingController implementation driven by format templates.
/// </summary>
class HtmlTemplateController implements IHtmlFormattingController {
	private String inlineStyle;
	private UriParser styleSheetUri;
	private boolean embedData;
	private String headerFormat;
	private String footerFormat;
	private String slideFormat;
	private String scriptFormat;

	/// <summary>
	/// Create instance
	/// </summary>
	/// <param name="inlineStyle"> style sheet URI, or inline styles as string (W3C CSS2) </param>
	HtmlTemplateController(String inlineStyle, boolean embedData, String headerFormat,
			String footerFormat, String slideFormat, String scriptFormat) {
		// At most one of inlineStyle and styleSheetUri is set. A string that parses as a URI is
		// linked, and anything else is inlined.
		if (inlineStyle == null) {
			this.styleSheetUri = null;
			this.inlineStyle = null;
		} else {
			// Spaces or braces make java.net.URI reject the string, so real CSS is inlined. A bare
			// word parses as a relative URI and becomes a link.
			try {
				this.styleSheetUri = UriParser.of(new URI(inlineStyle));
			} catch (RuntimeException e) {
				ExceptionHelper.ignore(e);

				this.inlineStyle = inlineStyle;
			} catch (URISyntaxException e) {
				ExceptionHelper.ignore(e);

				this.inlineStyle = inlineStyle;
			}
		}

		this.embedData = embedData;
		this.headerFormat = headerFormat;
		this.footerFormat = footerFormat;
		this.slideFormat = slideFormat;
		this.scriptFormat = scriptFormat;
	}

	/**
	 * Holds the name of the first slide written. It is reset per document and fills the footer's
	 * {0}.
	 */
	private String slideIfaceName;

	/**
	 * Null returns null. Quote, ampersand and angle brackets become entities. Characters above
	 * U+00A0 through U+0100 become decimal references, so U+00E9 gives "&#233;". U+00A0 itself
	 * passes through.
	 */
	private String escapeHtml(String html) {
		if (null == html)
			return null;

		TextBuilder2 htmlSB = new TextBuilder2();
		StringWriter2 sw = new StringWriter2(htmlSB);
		int cnt = html.length();

		for (int i = 0; i < cnt; ++i) {
			char ch = html.charAt(i);

			if ('\"' == ch) {
				sw.writeString("&quot;");
			} else if ('&' == ch) {
				sw.writeString("&amp;");
			} else if ('<' == ch) {
				sw.writeString("&lt;");
			} else if ('>' == ch) {
				sw.writeString("&gt;");
			} else if (('\u00A0' < ch) && ('\u0100' >= ch)) {
				sw.writeString(StringHelper.concat(new String[]{"&#",
						Int32Helper.format(ch, CultureInfo2.getInvariantCulture()), ";"}));
			} else {
				sw.writeChar(ch);
			}

		}
		return htmlSB.toString();
	}

	/// <summary>
	/// Writes the document start.
	/// </summary>
	/// <param name="writer"> The HTML generator. </param>
	/// <param name="presentation"> The presentation. </param>
	@Override
	public final void writeDocumentStart(IHtmlGenerator writer, IPresentation presentation) {
		TextBuilder2 headerSB = new TextBuilder2();
		// The header's {0} receives the stylesheet markup, or "" when no style was given.
		headerSB.appendFormat(headerFormat, new Object[]{buildStyleSheet()});

		writer.addHtml(headerSB.toString());

		// This lets the next writeSlideStart record the first slide's name again.
		slideIfaceName = null;
	}

	/// <summary>
	/// Writes the document end.
	/// </summary>
	/// <param name="writer"> The HTML generator. </param>
	/// <param name="presentation"> The presentation. </param>
	@Override
	public final void writeDocumentEnd(IHtmlGenerator writer, IPresentation presentation) {
		// If no slide was written since the document start, {0} is null.
		writer.addHtml(StringHelper.format(footerFormat, new Object[]{slideIfaceName}));
	}

	/// <summary>
	/// Writes the slide start.
	/// </summary>
	/// <param name="writer"> The HTML generator. </param>
	/// <param name="slide"> The slide. </param>
	@Override
	public final void writeSlideStart(IHtmlGenerator writer, ISlide slide) {
		if (slideIfaceName == null) {
			// Names are 1-based, so slide index 0 gives "slideIface1".
			slideIfaceName = StringHelper.concat(new String[]{"slideIface",
					Int32Helper.toString(writer.getSlideIndex() + 1)});
		}
		String slideTitle = null;
		Iterator it = slide.getShapes().iterator();
		try {
			while (it.hasNext()) {
				Shape shape = (Shape) it.next();
				// the first auto shape holding a title placeholder gives the slide title
				if (TypeHelper.isOfType(shape, AutoShape.class) && shape.getPlaceholder() != null
						&& (shape.getPlaceholder().getType() == 0
								|| shape.getPlaceholder().getType() == 2)) {
					// Only the first matching shape counts.
					slideTitle = ((AutoShape) shape).getTextFrame().getText();
					break;
				}
			}
		} finally {
			if (TypeHelper.isInstanceOf(it, IDisposable.class)) {
				((IDisposable) it).dispose();
			}
		}

		String scriptPart = buildScript(slideTitle);
		// A next index of 0 or less links to "slideEnd" instead of a slide.
		String nextLink = writer.getNextSlideIndex() > 0
				? StringHelper.concat(new String[]{"slideIface",
						Int32Helper.toString(writer.getNextSlideIndex() + 1)})
				: "slideEnd";

		String style = buildBackgroundStyle((Slide) slide);

		// slideFormat takes {0} script, {1} this slide's name, {2} the next link and {3} the
		// background style attribute.
		writer.addHtml(StringHelper.format(slideFormat, new Object[]{scriptPart,
				StringHelper.concat(new String[]{"slideIface",
						Int32Helper.toString(writer.getSlideIndex() + 1)}), nextLink,
				style}));
	}

	/// <summary>
	/// Builds the script of a slide.
	/// </summary>
	/// <param name="text"> The text to include. </param>
	/// <returns> The build script part. </returns>
	private String buildScript(String text) {
		String script = "";
		// The script is empty unless a title was found and embedData is set.
		if (text != null && embedData) {
			script = StringHelper.format(scriptFormat, new Object[]{escapeHtml(text)});
		}
		return script;
	}

	/// <summary>
	/// Builds the style HTML for a background of the slide.
	/// </summary>
	/// <param name="slide"> The slide. </param>
	/// <returns> The html of a background. </returns>
	private String buildBackgroundStyle(Slide slide) {
		String style = "";
		// Only fill type 3 produces an inline background image. Every other type yields "".
		switch (slide.getBackground().getEffective().getFillFormat().getFillType()) {
			case 3: {
				StringWriter2 s = new StringWriter2();
				try {
					writeBackgroundImage(s, slide);
					// The data URI carries no media type, only base64 content.
					style = StringHelper.format("style=\"background-image:url('data:;base64,{0}')\"",
							new Object[]{s});
				} finally {
					if (s != null) {
						s.dispose();
					}
				}
			}
			break;
		}
		return style;
	}

	private String buildStyleSheet() {
		if (inlineStyle != null) {
			return StringHelper.format("\n<style type=\"text/css\">\n{0}</style>", new Object[]{inlineStyle});
		} else if (styleSheetUri != null) {
			return StringHelper.format("\n<link rel=StyleSheet href=\"{0}\" type=\"text/css\">",
					new Object[]{styleSheetUri});
		}
		return "";
	}

	private void writeBackgroundImage(TextWriter s, Slide slide) {
		SizeF2 slideSizePt = ((SlideSize) slide.getPresentation().getSlideSize()).getPointSize()
				.copy();
		// The bitmap is sized to the slide in points.
		Bitmap2 imageBitmap = new Bitmap2(TypeHelper.castToInt(Float.valueOf(slideSizePt.getWidth()), 13),
				TypeHelper.castToInt(Float.valueOf(slideSizePt.getHeight()), 13), 139273);
		try {
			RotatedGraphicsRenderer renderer = new RotatedGraphicsRenderer(imageBitmap,
					slideSizePt.getWidth(), slideSizePt.getHeight());
			try {
				// The frame starts at -1 and is 2 larger in each dimension, so the fill reaches
				// past every edge of the bitmap.
				ShapeFrame frame = new ShapeFrame(-1.0f, -1.0f, slideSizePt.getWidth() + 2.0f,
						slideSizePt.getHeight() + 2.0f, (byte) 0, (byte) 0, 0.0f);
				ShapeRenderContext ctx = new ShapeRenderContext(slide,
						new TypePair<CompositeCacheKey, CacheSource>(CompositeCacheKey.class,
								CacheSource.class),
						new PdfConversionOptions());
				FillBrush brush = slide.getSlideRenderer().createFill((Background) slide.getBackground(), frame,
						null, ctx);
				renderer.drawShape(frame.toBounds().getRect(), null, brush);

				// This returns null when no codec reports "image/png".
				ImageInfo pngInfo = findPngInfo();
				MemoryStream2 strm = new MemoryStream2();
				try {
					imageBitmap.saveTo(strm, pngInfo, null);
					// Only the first getLength() bytes are written data, so only those are
					// encoded.
					s.writeString(
							Base64Util.encode(strm.getBuffer(), 0, (int) strm.getLength()));
				} finally {
					if (strm != null) {
						strm.dispose();
					}
				}
			} finally {
				if (renderer != null) {
					renderer.dispose();
				}
			}
		} finally {
			if (imageBitmap != null) {
				imageBitmap.dispose();
			}
		}
	}

	private ImageInfo findPngInfo() {
		for (ImageInfo codec : ImageInfo.getCodecs()) {
			if ("image/png".equals(codec.getCodecName())) {
				return codec;
			}
		}
		return null;
	}

	/// <summary>
	/// Writes the slide end.
	/// </summary>
	/// <param name="writer"> The HTML generator. </param>
	/// <param name="slide"> The slide. </param>
	@Override
	public final void writeSlideEnd(IHtmlGenerator writer, ISlide slide) {
		// This closes the element that slideFormat opens for each slide.
		writer.addHtml("</div>");
	}

	/// <summary>
	/// Writes the shape start.
	/// </summary>
	/// <param name="writer"> HTML generator </param>
	/// <param name="shape"> The shape. </param>
	@Override
	public final void writeShapeStart(IHtmlGenerator writer, IShape shape) {
	}

	/// <summary>
	/// Writes the shape end.
	/// </summary>
	/// <param name="writer"> HTML generator </param>
	/// <param name="shape"> The shape. </param>
	@Override
	public final void writeShapeEnd(IHtmlGenerator writer, IShape shape) {
	}
}
