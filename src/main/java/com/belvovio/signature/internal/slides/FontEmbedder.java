/*
 * Moves embedded fonts between a presentation package and a font collection, in both directions.
 * On load, installEmbeddedFonts walks the embedded-font list and, for each typeface not yet found
 * in the manager's font sources, resolves each style's relationship id to a package part and
 * passes that part's stream to installFont. installFont reports a failed install as a warning
 * instead of throwing it. On save, writeFontParts builds a part factory around a counter shared by
 * every part it creates, then writeFontEntries adds one font element per collection entry, writes
 * each style's bytes as a new part and links it by relationship id to the matching style slot.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.EmbeddedFontList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FontElement;
import com.belvovio.signature.internal.c.a.s.internal.openxml.OpcDocumentLoader.FormatInfo;
import com.belvovio.signature.internal.c.a.s.internal.openxml.FontPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipCollection;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.EnumFormatter;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.MulticastDelegate2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.drawing8.FontStyle2;

import java.util.Iterator;

class FontEmbedder {
	public static void installEmbeddedFonts(FontManager fontManager, EmbeddedFontList embeddedFonts,
			PresentationContext4 context) {
		// A null list installs nothing and returns before the context's relationships are read.
		if (embeddedFonts == null)
			return;
		RelationshipCollection relationships = context.getRelationships();
		FontElement[] embeddedFontElements = embeddedFonts.getEmbeddedFonts();
		if (embeddedFontElements != null && embeddedFontElements.length > 0) {
			for (FontElement fontElement : embeddedFontElements) {
				// Cancellation is checked once per font element, so an interruption stops between
				// typefaces rather than between styles.
				context.getToken().throwIfInterruptionRequested();
				String key = fontElement.getFont().getTypeface();
				// A typeface the font sources already know is skipped with all its styles, so a
				// duplicate entry later in the list, or a font installed earlier, is not installed
				// again.
				if (fontManager.getFontSources().findFont(key) == null) {
					if (fontElement.getRegular() != null) {
						// The style's id is looked up in the context's relationships; a
						// relationship with no part is skipped.
						PackageRelationship regular = relationships.getById(fontElement.getRegular().getId());
						if (regular.getPart() != null) {
							// The panose hex string is turned into bytes for the binary argument;
							// the style code is 0 here, and the branches below pass 1 for bold, 2
							// for italic and 3 for bold italic.
							installFont(fontManager.getFontSources(), regular.getPart(), key,
									fontElement.getFont().getPitchFamily(), HexConverter.toBytes(fontElement.getFont().getPanose()), fontElement.getFont().getFlags(), 0, context);
						}
					}
					if (fontElement.getBold() != null) {
						PackageRelationship bold = relationships.getById(fontElement.getBold().getId());
						if (bold.getPart() != null) {
							installFont(fontManager.getFontSources(), bold.getPart(), key,
									fontElement.getFont().getPitchFamily(), HexConverter.toBytes(fontElement.getFont().getPanose()), fontElement.getFont().getFlags(), 1, context);
						}
					}
					if (fontElement.getItalic() != null) {
						PackageRelationship italic = relationships.getById(fontElement.getItalic().getId());
						if (italic.getPart() != null) {
							installFont(fontManager.getFontSources(), italic.getPart(), key,
									fontElement.getFont().getPitchFamily(), HexConverter.toBytes(fontElement.getFont().getPanose()), fontElement.getFont().getFlags(), 2, context);
						}
					}
					if (fontElement.getBoldItalic() != null) {
						PackageRelationship boldItalic = relationships.getById(fontElement.getBoldItalic().getId());
						if (boldItalic.getPart() != null) {
							installFont(fontManager.getFontSources(), boldItalic.getPart(), key,
									fontElement.getFont().getPitchFamily(), HexConverter.toBytes(fontElement.getFont().getPanose()), fontElement.getFont().getFlags(), 3, context);
						}
					}
				}
			}
		}
	}

	private static void installFont(FontCollection2 fontSources, RelationshipPart fontPart, String typefaceName,
			byte fixedPitch, byte[] binary, int fontFlags, int fontStyle, PresentationContext4 context) {
		// The part is marked loaded before addFont runs, so it stays marked even when the install
		// fails.
		fontPart.setLoaded(true);
		try {
			fontSources.addFont(typefaceName, fixedPitch, binary, fontFlags, fontStyle, fontPart.getStream(), false,
					context.getLoadSettings().getFontMode());
		} catch (RuntimeException ignored) {
			// Only runtime exceptions are caught; the warning names the typeface and the
			// FontStyle2 name for the style code, e.g. code 1 formatted through that enum, and is
			// reported at level 1.
			context.reportWarning(StringHelper.concat(new String[] { "Embedded font \"", typefaceName, " ",
					EnumFormatter.getName(FontStyle2.class, fontStyle), "\" cannot be installed: General failure" }),
					1);
		}
	}

	public static void writeFontParts(FontCollection2 fontSources,
			final ValueProvider<EmbeddedFontList> embeddedFonts, final PptxExportContext exportContext) {
		RelationshipCollection relationships = exportContext.getRelationships();
		// The FormatInfo below supplies the index sequence used with this name template.
		String fontPartName = "/ppt/fonts/font{0}.fntdata";
		// A one-element array lets the anonymous class advance a captured counter; nextIndex
		// returns 1 on its first call, then 2, and so on.
		final int[] fontIndex = { 1 };
		EmbeddedFontSource makeFontPart = new EmbeddedFontSource() {
			@Override
			public RelationshipPart createFontPart(PptxExportContext context0, byte[] data0) {
				// The context0 argument is not used; the captured exportContext creates the part.
				return exportContext.getDocumentContext()
						.createPart(fontPartName, new FormatInfo() {
							@Override
							public int nextIndex() {
								return fontIndex[0]++;
							}
						}, new FontPart(), data0);
			}
		};
		// The provider is invoked once, and the list it returns receives the new font elements.
		EmbeddedFontList forFonts = embeddedFonts.invoke();
		writeFontEntries(fontSources, makeFontPart, forFonts, relationships, exportContext);
	}

	private static void writeFontEntries(FontCollection2 fontSources, EmbeddedFontSource makeFontPart,
			EmbeddedFontList forFonts, RelationshipCollection relationships, PptxExportContext exportContext) {
		Iterator<KeyValuePair<String, EmbeddedFont>> fontIterator = fontSources.iterator();
		try {
			while (fontIterator.hasNext()) {
				KeyValuePair<String, EmbeddedFont> f = fontIterator.next();
				// The element is added before any data is chosen, so every collection entry gets
				// an element even when it ends up with no style data.
				FontElement embedded = forFonts.addEmbeddedFont();
				embedded.getFont().setFlags(f.getValue().getFlags());
				embedded.getFont().setPanose(HexConverter.toHexString(f.getValue().getRawData()));
				// The packed value is cast to byte, so only its low eight bits are kept.
				embedded.getFont().setPitchFamily((byte) f.getValue().getPacked());
				embedded.getFont().setTypeface(f.getValue().getFontName());
				IGenericDictionary<Integer, byte[]> fontData;
				// Embeddable fonts take their style data from the fonts manager, based on the
				// export's slide indexes.
				if (f.getValue().isEmbeddable()) {
					IGenericDictionary<Integer, byte[]> byKey = ((FontsManager) exportContext.getPresentation().getFontsManager())
							.getEmbeddedFontData(f.getValue(), exportContext.getSlideIndexes());
					fontData = new Dictionary<Integer, byte[]>();
					Iterator<KeyValuePair<Integer, byte[]>> byKeyIterator = byKey.iterator();
					try {
						while (byKeyIterator.hasNext()) {
							KeyValuePair<Integer, byte[]> pair = byKeyIterator.next();
							try {
								FontData fontData0 = null;
								// The one-element array holding null is the out slot for
								// convertFontData; its content is not read afterwards.
								byte[] data = FontsManager.convertFontData(pair.getValue(), new FontData[] { fontData0 });
								fontData.addItem(pair.getKey(), data);
							} catch (RuntimeException ignored) {
								// Keep the original bytes when conversion fails
								fontData.addItem(pair.getKey(), pair.getValue());
							}
						}
					} finally {
						if (TypeHelper.isInstanceOf(byKeyIterator, IDisposable.class)) {
							((IDisposable) byKeyIterator).dispose();
						}
					}
				} else {
					// Non-embeddable fonts reuse their stored EOT data as it is when there is any,
					// and only otherwise convert the TrueType data.
					IGenericDictionary<Integer, byte[]> eotByKey = f.getValue().getEotByKey();
					if (eotByKey.size() == 0) {
						IGenericDictionary<Integer, byte[]> d = new Dictionary(f.getValue().getTrueTypeByKey().size());
						Iterator<KeyValuePair<Integer, byte[]>> trueTypeIterator = f.getValue().getTrueTypeByKey().iterator();
						try {
							while (trueTypeIterator.hasNext()) {
								KeyValuePair<Integer, byte[]> pair = trueTypeIterator.next();
								FontData fontData0 = null;
								// Unlike the embeddable branch, a conversion failure here
								// propagates out of the method.
								byte[] data = FontsManager.convertFontData(pair.getValue(), new FontData[] { fontData0 });
								d.addItem(pair.getKey(), data);
							}
						} finally {
							if (TypeHelper.isInstanceOf(trueTypeIterator, IDisposable.class)) {
								((IDisposable) trueTypeIterator).dispose();
							}
						}
						fontData = d;
					} else {
						fontData = eotByKey;
					}
				}
				Iterator<KeyValuePair<Integer, byte[]>> dataIterator = fontData.iterator();
				try {
					while (dataIterator.hasNext()) {
						KeyValuePair<Integer, byte[]> pair = dataIterator.next();
						// Each style entry becomes one new part; for example key 3 links to the
						// bold italic slot, key 1 to bold, and key 2 to italic.
						RelationshipPart fontPart = makeFontPart.createFontPart(exportContext, pair.getValue());
						// Style key: 0 is regular, bit 1 is bold, bit 2 is italic
						if (pair.getKey() == 0) {
							embedded.addRegular().setId(
									relationships.addPartRelationship(fontPart).getRelationshipId());
						} else if ((pair.getKey() & 1) == 1 && (pair.getKey() & 2) == 2) {
							embedded.addBoldItalic().setId(relationships.addPartRelationship(fontPart)
									.getRelationshipId());
						} else if ((pair.getKey() & 1) == 1) {
							embedded.addBold()
									.setId(relationships.addPartRelationship(fontPart).getRelationshipId());
						} else if ((pair.getKey() & 2) == 2) {
							embedded.addItalic().setId(relationships.addPartRelationship(fontPart)
									.getRelationshipId());
						}
					}
				} finally {
					// Each iterator is disposed in a finally block, only when it implements
					// IDisposable, so disposal happens even if part creation throws.
					if (TypeHelper.isInstanceOf(dataIterator, IDisposable.class)) {
						((IDisposable) dataIterator).dispose();
					}
				}
			}
		} finally {
			if (TypeHelper.isInstanceOf(fontIterator, IDisposable.class)) {
				((IDisposable) fontIterator).dispose();
			}
		}
	}

	/**
	 * Callback type for creating a font part from bytes; the anonymous class in writeFontParts is
	 * the implementation used here.
	 */
	private static abstract class EmbeddedFontSource extends MulticastDelegate2 {
		public abstract RelationshipPart createFontPart(PptxExportContext ctx, byte[] data);
	}
}
