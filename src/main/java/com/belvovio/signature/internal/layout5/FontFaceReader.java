/*
 * Reads the font-face declarations section through the context's XML reader. Each font-face
 * element becomes a FontInfo that is added to the document's font list. Its style name is also
 * recorded in the context metadata, mapped to its family. parseFontFaceDecls walks the children of
 * font-face-decls and hands font-face elements to readFontFace. readFontFace reads the attributes
 * first, then consumes the child elements, and only then builds the FontInfo.
 */
package com.belvovio.signature.internal.layout5;

final class FontFaceReader {
	
	private static final com.belvovio.signature.internal.document.layout.internal.KeywordTable fontFaceKeys = new com.belvovio.signature.internal.document.layout.internal.KeywordTable(
					"font-family", "name", "font-family-generic", "font-pitch", "panose-1", "font-charset", 
					"font-adornments", "accent-height", "alphabetic", "ascent", "bbox", "cap-height", 
					"descent", "font-size", "font-stretch", "font-style", "font-variant", "font-weight", 
					"hanging", "ideographic", "mathematical", "overline-position", "overline-thickness", 
					"slope", "stemh", "stemv", "strikethrough-position", "strikethrough-thickness", 
					"underline-position", "underline-thickness", "unicode-range", "units-per-em", "v-alphabetic", 
					"v-hanging", "v-ideographic", "v-mathematical", "widths", "x-height");

	static void parseFontFaceDecls(ReaderContext context, TextSource source) throws Exception {
		for (XmlElementReader reader = context.getReader(); reader.isAt(
				"font-face-decls"); ) {
			// When a text source is supplied, each child's location is passed to it before the
			// child is handled.
			if (source != null)
				source.load(reader.getLocation());

			if ("font-face".equals(reader.getLocalName()))
				readFontFace(context);
			else
				reader.skip();
		}
	}

	private static void readFontFace(ReaderContext context) {
		XmlElementReader reader = context.getReader();
		String familyName = null;
		String name = null;
		String generic = null;
		String pitch = null;
		String charset = null;
		String panose = null;
		while (reader.nextAttribute()) {
			String value = reader.getValue();
			// The lookup index follows the order of fontFaceKeys: 0 font-family, 1 name, 2
			// font-family-generic, 3 font-pitch, 4 panose-1, 5 font-charset. Indices 6 to 37 are
			// the remaining attributes, which are only reported as unsupported, and any other name
			// is reported as unexpected.
			switch (fontFaceKeys.lookup(reader.getLocalName())) {
			case 0:
				familyName = readFamilyName(reader);
				break;
			case 1:
				name = value;
				break;
			case 2:
				generic = value;
				break;
			case 3:
				pitch = value;
				break;
			case 5:
				// The charset still triggers the import warning, but its value is kept because
				// "x-symbol" is used below.
				context.warnImportTag(256, false, "style:font-face");
				charset = value;
				break;
			case 4:
				panose = value;
				break;
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
				context.warnImportTag(256, false, "style:font-face");
				break;
			default:
				context.warnUnexpectedTag("font-face", reader.getLocalName());
			}
		}
		// The children must be consumed after the attributes, so that the reader leaves the
		// font-face element even when the face is discarded.
		skipFontFaceSources(context);
		// A face without a style name is dropped, and nothing is recorded for it.
		if (name == null)
			return;
		// The first declaration of a style name wins in the metadata, and the family stored there
		// may be null.
		if (!context.getMetadata().containsKey(name))
			com.belvovio.signature.internal.document.layout.internal.ObjectUtil.put(context.getMetadata(), name, familyName);
		// An empty or missing family falls back to the style name.
		if (!com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasText(familyName))
			familyName = name;
		FontInfo info = new FontInfo(familyName);
		if (com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasText(generic))
			info.setFamily(AlignmentConverter.toFamily(generic));
		if (com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasText(pitch))
			info.setPitch(AlignmentConverter.toPitch(pitch));
		// Only "x-symbol" sets a charset, with the value 2; any other charset leaves the FontInfo
		// default.
		if ("x-symbol".equals(charset))
			info.setCharset(2);
		if (com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasText(panose)) {
			// panose-1 is a space-separated list of byte values
			int byteIndex = 0;
			// Each space-separated part is parsed as a signed byte, so it must be a number from
			// -128 to 127, or Byte.parseByte throws. For example, "2 11 6 4" fills the first four
			// bytes, and the remaining six stay zero.
			byte[] panoseBytes = new byte[10];
			String[] parts;
			int partCount = (parts =
					com.belvovio.signature.internal.document.layout.internal.StringUtil.split(panose, ' ')).length;
			for (int n = 0; n < partCount; n++) {
				String part = parts[n];
				panoseBytes[byteIndex++] = Byte.parseByte(part);
			}
			info.setPanose(panoseBytes);
		}
		context.getDocument().getFontInfos().add(info);
	}

	/**
	 * Removes every single quote, splits on commas and returns the first entry trimmed. For
	 * example, "'My Font', serif" gives "My Font". Returns null when the split yields no entries.
	 */
	private static String readFamilyName(XmlElementReader reader) {
		String[] names;
		if ((names =
				com.belvovio.signature.internal.document.layout.internal.StringUtil.split(reader.getValue().replace("'", ""), ',')).length > 0)
			return names[0].trim();
		return null;
	}

	/**
	 * Loops while the reader is inside font-face. Children other than definition-src and
	 * font-face-src are skipped. For those two, an import warning is issued with the flag set to
	 * true instead of calling skip.
	 */
	private static void skipFontFaceSources(ReaderContext context) {
		for (XmlElementReader reader = context.getReader(); reader.isAt("font-face"); ) {
			if (!"definition-src".equals(reader.getLocalName()) && !"font-face-src".equals(
					reader.getLocalName())) {
				context.getReader().skip();
				continue;
			}
			context.warnImportTag(256, true, "style:font-face");
		}
	}
}
