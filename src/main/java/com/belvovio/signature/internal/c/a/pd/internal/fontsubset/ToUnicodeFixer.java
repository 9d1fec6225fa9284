/*
 * Checks whether the font owning the current frame lacks a ToUnicode map and, when needed, builds
 * one from the frame's cached character keys. ensureToUnicode first runs a per-type eligibility
 * check. A passing font is left alone; a failing one is logged and, unless the options ignore
 * missing maps, gets a new CMap that is filled, serialized, written into a new stream and
 * attached. The type checks mostly end in isEligibleBaseFont, which requires every glyph name to
 * resolve to a character.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontsubset;

import com.belvovio.signature.internal.c.a.pd.internal.charmap.CMapCache;
import com.belvovio.signature.internal.c.a.pd.internal.charmap.CharCodeMap;
import com.belvovio.signature.internal.c.a.pd.internal.chars.ToUnicodeCMapBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.chars.WidthFixer;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapHolder;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapParser;
import com.belvovio.signature.internal.c.a.pd.internal.cmapio.CMapWriter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.EncodingMapper;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.DecoderFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.FilterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.font6.BaseFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontResource;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type1Font;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type3Font;
import com.belvovio.signature.internal.c.a.pd.internal.fontresolve.ResourceFactory;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.CacheKey;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.Frame;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ToUnicodeFixer extends ToUnicodeCMapBuilder {
	protected CMapCache cmap = null;

	/**
	 * The cache is created on first use and then reused for later lookups on this fixer.
	 */
	private CMapCache getCmap() {
		if (cmap == null)
			cmap = new CMapCache();

		return cmap;
	}

	public ToUnicodeFixer(Frame ctx) {
		super(ctx);
	}

	@Override
	public void ensureToUnicode() {
		// Nothing happens when the owner's document is not a BaseFont or already has a ToUnicode
		// map.
		BaseFont font = TypeConverter.<BaseFont>asType(context.getOwner().getDocument(), BaseFont.class);
		if (font != null) {
			if (font.getToUnicode() == null) {
				boolean fontValid;

				// The first matching type decides which check runs. Any other font type counts as
				// not valid and goes on to be repaired.
				if (TypeConverter.isType(font, Type0Font.class))
					fontValid = isEligibleBaseFont(TypeConverter.<Type0Font>asType(font, Type0Font.class));
				else if (TypeConverter.isType(font, FontResource.class))
					fontValid = isEligibleType1Font(TypeConverter.<FontResource>asType(font, FontResource.class));
				else if (TypeConverter.isType(font, Type1Font.class))
					fontValid = isEligibleType3Font(TypeConverter.<Type1Font>asType(font, Type1Font.class));
				else if (TypeConverter.isType(font, Type3Font.class))
					fontValid = checkFontDescriptor(TypeConverter.<Type3Font>asType(font, Type3Font.class));
				else
					fontValid = false;

				if (fontValid)
					return;


				String name = ResourceFactory.getSharedInstance().describe(font);
				context.getLogger().log("Error", "6.3.8", font.getObjectNumber(), context.getPageNumber(),
					StringHelper.format("ToUnicode table missing in Font: '{0}'", new Object[] { name }), true);

				// The error is logged even when this option then stops the repair.
				if (context.getOptions().isIgnoreMissing())
					return;

				// Build a new ToUnicode CMap from the character codes collected for this font
				String fontName = StringHelper.replace(font.getBaseFontName(), ' ', '-');
				CMapHolder holder = (CMapHolder) CMapParser.create((byte) 1, fontName, true);
				holder.getCMap().reset();

				for (CacheKey key : context.getOwner().getCacheKeys()) {
					// A key whose tag is fixable gets a glyph looked up from its primary id. If
					// that glyph is fixable too, the key is skipped without a mapping; otherwise
					// the glyph becomes the key's new tag.
					if (WidthFixer.isFixable(key.getTag())) {
						GlyphId glyph = font.getMapper().getGlyph((int) key.getPrimaryId());
						if (WidthFixer.isFixable(glyph))
							continue;

						key.setTag(glyph);
					}

					// A key with neither a code nor ids falls back to the font's code-to-char
					// mapping. It is added only when that mapping yields a nonzero char, which is
					// also saved on the key. Otherwise an existing code takes precedence over the
					// ids array.
					if (key.getCode() == '\0' && key.getIds().length == 0) {
						char code = font.getMapper().mapCodeToChar((int) key.getPrimaryId(), true);
						if (code != '\0') {
							key.setCode(code);
							holder.getCMap().addMapping(key.getPrimaryId(), code);
						}
					} else if (key.getCode() != '\0')
						holder.getCMap().addMapping(key.getPrimaryId(), key.getCode());
					else
						holder.getCMap().addMapping(key.getPrimaryId(), key.getIds());
				}

				holder.getCMap().finish();
				CMapWriter writer = new CMapWriter(font);

				// Store the serialized CMap in a new stream object and attach it to the font
				EngineObject cmapTable = PdfObjectFactory.createCMapTable((PdfDocument) font);
				ContentStream stream = PdfObjectFactory.createStream(font, font.getEncryption().getOwner(), 0,
					cmapTable);

				// The serialized CMap is encoded first. The holder is then named after the new
				// stream object, and those bytes are written through a filter into its stream
				// before the holder becomes the font's ToUnicode.
				byte[] data = DecoderFactory.createDecoder(0).encode(writer.write(holder));

				holder.setCMapName(stream.asNumber());
				holder.getStream().getWriter().write(FilterFactory.createFilter(0), holder.getStream(),
					new MemoryStream(data));
				font.setToUnicode(holder);
			}
		}
	}

	@Override
	protected boolean isEligibleType1Font(FontResource font) {
		// Returns false when there is no descriptor or when flag bit value 4 is set, and true in
		// every other case.
		if (font.getDescriptor() == null || (font.getDescriptor().getFlags() & 4) != 0)
			return false;

		if (WidthFixer.isFixable(font))
			return true;

		if ((font.getDescriptor().getFlags() & 4) == 0)
			return true;

		return false;
	}

	@Override
	protected boolean isEligibleType3Font(Type1Font font) {
		// A fixable font passes at once; otherwise the shared glyph-name check decides.
		if (WidthFixer.isFixable(font))
			return true;

		return isEligibleBaseFont(font);
	}

	protected final boolean checkFontDescriptor(Type3Font font) {
		return isEligibleBaseFont(font);
	}

	protected final boolean isEligibleBaseFont(BaseFont font) {
		EncodingMapper mapper = TypeConverter.<EncodingMapper>asType(font.getMapper(), EncodingMapper.class);
		if (mapper == null)
			return false;

		// Every glyph name must resolve to a character through either lookup
		for (String name : mapper.getFontData().getNames()) {
			char ch = CharCodeMap.lookupCharCode(name);
			if (ch == '\0' && getCmap().lookup(name) == 0)
				return false;
		}

		return true;
	}
}
