package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.ByteArrayFontData;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.Font2;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.FontCollectionReader;
import com.belvovio.signature.internal.blob.StreamUtils;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.Func;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemInfo;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Writes fonts as HTML font faces with the font file inline as base64, and forwards document,
 * slide and shape boundaries to a formatting controller.
 */
class EmbeddedFontsHtmlWriter
{
	abstract static class FontWriteCallback extends MulticastDelegate2
	{
		public abstract void writeFont(IHtmlGenerator generator, IFontData regularFontData, IFontData regularAsciiFont, String fontStyle, String fontWeight, byte[] data);
	}

	static final String[] EMPTY_STRINGS = new String[0];

	private final IHtmlFormattingController controller;
	private final NamedObject mimeTypeProvider;
	private final FontWriteCallback fontCallback;
	private final String[] fontNames;

	public EmbeddedFontsHtmlWriter(NamedObject mimeTypeProvider, String[] fontNames)
	{
		this.mimeTypeProvider = mimeTypeProvider;
		this.fontNames = fontNames;
		// Without an explicit controller a default document controller is created.
		controller = HtmlFormatter.createDocumentController(null, true);

		fontCallback = new FontWriteCallback()
				{
					@Override
					public String getDelegateId()
					{
						return "Aspose.Slides.Export.EmbeddedFontsHtmlControllerInternal.WriteAsBase64(Aspose.Slides.Export.IHtmlGenerator,Aspose.Slides.IFontData,Aspose.Slides.IFontData,System.String,System.String,System.Byte[])";
					}

					@Override
					public void writeFont(IHtmlGenerator generator, IFontData regularFontData, IFontData regularAsciiFont, String fontStyle, String fontWeight, byte[] data)
					{
						EmbeddedFontsHtmlWriter.this.writeFontFace(generator, regularFontData, regularAsciiFont, fontStyle, fontWeight, data);
					}
				};
	}

	/**
	 * Lets the caller replace how each font is written; the controller is still the default one.
	 */
	public EmbeddedFontsHtmlWriter(NamedObject mimeTypeProvider, String[] fontNames, FontWriteCallback fontCallback)
	{
		this.mimeTypeProvider = mimeTypeProvider;
		controller = HtmlFormatter.createDocumentController(null, true);
		this.fontCallback = fontCallback;
		this.fontNames = fontNames;
	}

	public EmbeddedFontsHtmlWriter(IHtmlFormattingController controller, String[] fontNames, NamedObject mimeTypeProvider)
	{
		this.controller = controller;
		this.mimeTypeProvider = mimeTypeProvider;
		this.fontNames = fontNames;

		fontCallback = new FontWriteCallback()
				{
					@Override
					public String getDelegateId()
					{
						return "Aspose.Slides.Export.EmbeddedFontsHtmlControllerInternal.WriteAsBase64(Aspose.Slides.Export.IHtmlGenerator,Aspose.Slides.IFontData,Aspose.Slides.IFontData,System.String,System.String,System.Byte[])";
					}

					@Override
					public void writeFont(IHtmlGenerator generator, IFontData regularFontData, IFontData regularAsciiFont, String fontStyle, String fontWeight, byte[] data)
					{
						EmbeddedFontsHtmlWriter.this.writeFontFace(generator, regularFontData, regularAsciiFont, fontStyle, fontWeight, data);
					}
				};
	}

	/** The name array of used fonts. */
	public final String[] getFontNames()
	{
		// Returns the array given to the constructor itself. Changes to it affect which fonts
		// writePresentationFonts skips.
		return fontNames;
	}

	/**
	 * Writes the document start.
	 *
	 * @param generator The HTML writer.
	 * @param presentation The presentation.
	 */
	public final void writeDocumentStart(IHtmlGenerator generator, IPresentation presentation)
	{
		controller.writeDocumentStart(generator, presentation);
	}

	/**
	 * Writes the embedded fonts.
	 *
	 * @param generator The HTML writer.
	 * @param presentation The presentation.
	 */
	public final void writeEmbeddedFonts(IHtmlGenerator generator, IPresentation presentation)
	{
		// Requires a Presentation whose fonts manager is a FontsManager; a null collection writes
		// nothing.
		FontCollection2 embeddedFonts = ((FontsManager)((Presentation)presentation).getFontsManager()).getFontCollection().getFonts();

		if (embeddedFonts != null)
		{
			writeFonts(generator, embeddedFonts);
		}
	}

	/**
	 * Writes the fonts used by the presentation as font faces, skipping the fonts whose names are already listed.
	 *
	 * @param generator The HTML writer.
	 * @param presentation The presentation.
	 */
	public final void writePresentationFonts(IHtmlGenerator generator, IPresentation presentation)
	{
		Presentation presentation1 = (Presentation) presentation;
		FontCollector fontCollectror = new FontCollector(presentation1);
		NamePair[] fontCollection;
		// The collector is disposed even when collecting the font faces throws.
		try
		{
			fontCollection = fontCollectror.getFontFaces(((HtmlGenerator)generator).getSlideSizes());
		}
		finally
		{
			if (fontCollectror != null)
            {
				fontCollectror.dispose();
            }
		}
		for (NamePair fontPair : fontCollection)
		{
			// A font is skipped when any listed name ends with its display name, e.g. an entry
			// "Bold Arial" skips "Arial".
			if (PptHelper.indexOfMatch(fontNames, new Func()
			{
				public boolean matches(String s)
				{
					return StringHelper.endsWith(s, fontPair.getDisplayName());
				}

				@Override
				public boolean invoke(Object o)
				{
					return matches((String) o);
				}
			}) == -1)
			{
				String fontStyle = null;
				String fontWeight = null;
				String[] fontStyleRef = {fontStyle};
				String[] fontWeightRef = {fontWeight};
				// A pitch-and-family value that maps to no style skips the font entirely.
				boolean hasStyleDescription = mapFontStyle(fontPair.getSource().getPitchAndFamily(), fontStyleRef, fontWeightRef);
				fontStyle = fontStyleRef[0];
				fontWeight = fontWeightRef[0];

				if (hasStyleDescription)
				{
					byte[] fontData;
					// Both the source stream and the memory copy are disposed even if copying
					// fails.
					Stream2 fontStream = fontPair.getSource().getData().getContent().getStream();
					try
					{
						MemoryStream2 fontMemoryStream = new MemoryStream2();
						try
						{
							StreamUtils.copyTo(fontStream, fontMemoryStream);
							fontData = fontMemoryStream.toArray();
						}
						finally
						{
							if (fontMemoryStream != null)
								fontMemoryStream.dispose();
						}
					}
					finally
					{
						if (fontStream != null)
							fontStream.dispose();
					}

					// A font collection starts with the ASCII tag "ttcf". Only its first font is
					// kept and written out as a single font.
					boolean isTTC = "ttcf".equals(Encoding2.getASCII().getString(fontData, 0, 4));
					if (isTTC)
					{
						ByteArrayFontData fontSource = new ByteArrayFontData(fontData);
						FontCollectionReader reader = new FontCollectionReader(fontSource);
						Font2 font = Font2.load(reader.getItems()[0]);
						MemoryStream2 tmpStream = new MemoryStream2();
						try
						{
							font.writeTo(tmpStream);
							fontData = tmpStream.toArray();
						}
						finally
						{
							if (tmpStream != null)
								tmpStream.dispose();
						}
					}

					// The transform runs after extraction, so it never receives collection data.
					fontData = ((FontsManager) presentation1.getFontsManager()).transformFont(fontData, ((HtmlGenerator)generator).getSlideSizes());
					// The secondary name becomes the alternative font, which writeFontFace prefers
					// as the family name.
					writeFontData(generator, fontData, fontPair.getPrimaryName(), fontPair.getSecondaryName(), fontStyle, fontWeight);
				}
			}
		}
	}

	/**
	 * Writes the document end.
	 *
	 * @param generator The HTML writer.
	 * @param presentation The presentation.
	 */
	public final void writeDocumentEnd(IHtmlGenerator generator, IPresentation presentation)
	{
		controller.writeDocumentEnd(generator, presentation);
	}

	/**
	 * Writes the slide start.
	 *
	 * @param generator The HTML writer.
	 * @param slide The slide.
	 */
	public final void writeSlideStart(IHtmlGenerator generator, ISlide slide)
	{
		controller.writeSlideStart(generator, slide);
	}

	/**
	 * Writes the slide end.
	 *
	 * @param generator The HTML writer.
	 * @param slide The slide.
	 */
	public final void writeSlideEnd(IHtmlGenerator generator, ISlide slide)
	{
		controller.writeSlideEnd(generator, slide);
	}

	/**
	 * Writes the shape start.
	 *
	 * @param generator The HTML writer.
	 * @param shape The shape.
	 */
	public final void writeShapeStart(IHtmlGenerator generator, IShape shape)
	{
		controller.writeShapeStart(generator, shape);
	}

	/**
	 * Writes the shape end.
	 *
	 * @param generator The HTML writer.
	 * @param shape The shape.
	 */
	public final void writeShapeEnd(IHtmlGenerator generator, IShape shape)
	{
		controller.writeShapeEnd(generator, shape);
	}

	/**
	 * Writes the font face.
	 *
	 * @param generator The HTML writer.
	 * @param regularFont The font data.
	 * @param regularAsciiFont The alternative font data, used for the family name when present.
	 * @param fontStyle The font style.
	 * @param fontWeight The font weight.
	 * @param data Font file bytes.
	 */
	public final void writeFontFace(IHtmlGenerator generator, IFontData regularFont, IFontData regularAsciiFont, String fontStyle, String fontWeight, byte[] data)
	{
		// Each font gets its own style block.
		writeLine(generator, "<style>");
		writeLine(generator, "@font-face {");
		// Spaces in the family name are replaced before it is written.
		writeFontProperties(generator, PptHelper.replaceSpaces(regularAsciiFont == null ? regularFont.getFontName() : regularAsciiFont.getFontName()), fontStyle, fontWeight);

		String encodedData = Base64Util.toBase64String(data, 0, data.length);
		// The whole font file goes inline as a data URL whose MIME type comes from
		// mimeTypeProvider.
		writeLine(generator, StringHelper.format("src: url('data:{0};base64,{1}');", new Object[]{mimeTypeProvider.getName(), encodedData}));

		writeLine(generator, "}");
		writeLine(generator, "</style>");
	}

	/**
	 * Writes the fonts.
	 *
	 * @param generator The HTML writer.
	 * @param fontCollection The embedded fonts.
	 */
	private void writeFonts(IHtmlGenerator generator, FontCollection2 fontCollection)
	{
		// Only a direct caller can pass null here; writeEmbeddedFonts checks before calling.
		if (fontCollection == null)
		{
			throw new ArgumentNullException("fonts");
		}

		Iterator fontIterator = fontCollection.iterator();
		try
		{
			while (fontIterator.hasNext())
			{
				KeyValuePair fontPair = (KeyValuePair) fontIterator.next();
				// Each embedded font maps integer style keys to font bytes. Every mapped style is
				// written under the font's own name with no alternative.
				Iterator styleIterator = ((EmbeddedFont) fontPair.getValue()).getTrueTypeByKey().iterator();
				try
				{
					while (styleIterator.hasNext())
					{
						KeyValuePair f2 = (KeyValuePair) styleIterator.next();
						String fontStyle = null;
						String fontWeight = null;
						String[] fontStyleRef = {fontStyle};
						String[] fontWeightRef = {fontWeight};
						boolean hasStyleDescription = mapFontStyle(((Integer) f2.getKey()).intValue(), fontStyleRef, fontWeightRef);
						fontStyle = fontStyleRef[0];
						fontWeight = fontWeightRef[0];

						if (hasStyleDescription)
						{
							writeFontData(generator, (byte[]) f2.getValue(), (String) fontPair.getKey(), null, fontStyle, fontWeight);
						}
					}
				}
				finally
				{
					// Iterators are disposed only when they implement IDisposable.
					if (TypeHelper.isInstanceOf(styleIterator, IDisposable.class))
						((IDisposable) styleIterator).dispose();
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(fontIterator, IDisposable.class))
				((IDisposable) fontIterator).dispose();
		}
	}

	private void writeFontData(IHtmlGenerator generator, byte[] data, String fontName, String altFontname, String fontStyle, String fontWeight)
	{
		fontCallback.writeFont(generator, new FontData(fontName), altFontname == null ? null : new FontData(altFontname), fontStyle, fontWeight, data);
	}

	/**
	 * Writes the font properties.
	 *
	 * @param generator The writer.
	 * @param fontFamilyName The font family name.
	 * @param fontStyle The font style.
	 * @param fontWeight The font weight.
	 */
	private static void writeFontProperties(IHtmlGenerator generator, String fontFamilyName, String fontStyle, String fontWeight)
	{
		writeLine(generator, StringHelper.format("font-family: '{0}';", new Object[]{fontFamilyName}));
		writeLine(generator, StringHelper.format("font-style: {0};", new Object[]{fontStyle}));
		writeLine(generator, StringHelper.format("font-weight: {0};", new Object[]{fontWeight}));
	}

	/**
	 * Maps the font style.
	 *
	 * @param style The font style.
	 * @param fontStyle The resulting font style.
	 * @param fontWeight The resulting font weight.
	 * @return True if the style was mapped; otherwise false.
	 */
	private static boolean mapFontStyle(int style, String[] fontStyle, String[] fontWeight)
	{
		// Outputs are cleared first, so an unmapped style leaves both null.
		fontStyle[0] = null;
		fontWeight[0] = null;

		switch (style)
		{
		// Only 0 (normal), 1 (bold) and 2 (italic) are mapped. Any other value returns false and
		// that font is not written.
		default:
			return false;

		case 0:
			fontWeight[0] = "normal";
			fontStyle[0] = "normal";
			break;

		case 2:
			fontWeight[0] = "normal";
			fontStyle[0] = "italic";
			break;

		case 1:
			fontWeight[0] = "bold";
			fontStyle[0] = "normal";
			break;
		}

		return true;
	}

	private static void writeLine(IHtmlGenerator generator, String str)
	{
		// Every line ends with the system line separator.
		generator.addHtml(str);
		generator.addHtml(SystemInfo.getSeparator());
	}
}
