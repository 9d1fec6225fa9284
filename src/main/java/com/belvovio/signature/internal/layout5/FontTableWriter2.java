/*
 * Writes the font table part of a Wordprocessing package. The static entry point builds a writer
 * whose constructor creates the fontTable.xml part and chooses the font list: fonts collected for
 * embedding when the section format asks for TrueType embedding, otherwise the document's own font
 * infos. writeFonts then wraps one w:font element per font in the root element. Each element
 * carries the name, panose, charset, family, pitch and signature. For fonts with embedded
 * versions, it also holds one embed element per source font, each pointing at a new font part. A
 * counter shared across all fonts numbers those parts.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ContentPart;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.c.a.w.ref.Ref;

final class FontTableWriter2
{
	private DocxExportVisitor packageContext;
	private WordprocessingXmlWriter fontTable;
	private FontInfoCollection fonts;
	private int nextFontIndex;

	static void writeFontTable(DocxExportVisitor docxExportVisitor) throws Exception
	{
		new FontTableWriter2(docxExportVisitor).writeFonts();
	}

	private FontTableWriter2(DocxExportVisitor context) throws Exception
	{
		// Starts at 1 and keeps growing across every font in the table, so each embedded font part
		// gets a distinct file name.
		nextFontIndex=1;
		this.packageContext = context;
		fontTable = context.createPart("fontTable.xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.fontTable+xml", context.getContextServices().getFontTableRelType());
		DocumentBase document;
		SectionFormat sectionFormat;
		boolean embedTrueTypeFonts = (sectionFormat = (document = this.packageContext.getDocument()).getSectionFormat()).embedTrueTypeFonts;
		boolean embedSystemFonts = sectionFormat.embedSystemFonts;
		boolean saveSubsetFonts = sectionFormat.saveSubsetFonts;
		fonts = (embedTrueTypeFonts ? FontEmbeddingCollector.collectFonts(document, saveSubsetFonts, embedSystemFonts, context.getSaveOptions().getAllowEmbeddingPostScriptFonts()) : document.getFontInfos().toFontInfoCollection());
		// The sub-options only take effect through collectFonts, so they are lost whenever
		// TrueType embedding is off; this warning reports exactly that combination.
		if (!embedTrueTypeFonts && (embedSystemFonts || saveSubsetFonts))
			context.warn(262144, "Fonts are not embedded, despite either 'EmbedSystemFonts' or 'SaveSubsetFonts' is set to 'true' due to 'EmbedTrueTypeFonts' option is set to 'false'.");
	}

	private void writeFonts() throws Exception
	{
		fontTable.writeFontsRoot();
		for (FontInfo font : fonts)
		{
			writeFont(font);
		}
		fontTable.endFontsRoot();
	}

	private void writeFont(FontInfo fontInfo) throws Exception
	{
		fontTable.writeStartElement("w:font");
		String name;
		// Falls back to the alternate name only when the primary cannot be written and the
		// alternate can; otherwise the primary is kept.
		if (!fontTable.isWritable(name = fontInfo.getName()) && fontTable.isWritable(fontInfo.getAltName()))
			name = fontInfo.getAltName();
		// Names longer than 31 characters keep only their first 31; for example, a 40-character
		// name loses its last 9.
		if (name.length() > 31)
			name = name.substring(0, 31);
		fontTable.writeAttribute("w:name", name);
		MergeUtil.mergeFontInfo(fontInfo, fontTable, 20);
		if (fontInfo.getPanose() != null)
			fontTable.writeStringValue("w:panose1", StringUtil2.toHexString(fontInfo.getPanose()));
		// Format 2 writes the charset through a dedicated attribute writer using the character
		// set; other formats write the numeric charset as a string value.
		if (fontTable.getFormat() == 2)
			fontTable.writeCharsetAttribute("w:charset", "w:characterSet", fontInfo.getCharacterSet());
		else
			fontTable.writeStringValue("w:charset", NumberParser.formatCharset(fontInfo.getCharset()));
		fontTable.writeStringValue("w:family", EnumConverter.toFamilyName(fontInfo.getFamily()));
		if (!fontInfo.isTrueType())
			fontTable.writeEmptyElement("w:notTrueType");
		fontTable.writeStringValue("w:pitch", StyleNameUtil.toPitchName(fontInfo.getPitch()));
		if (fontInfo.getFontSignature() != null)
			writeSignature(fontInfo.getFontSignature());
		EmbeddedFont[] embeddedFonts;
		if ((embeddedFonts = fontInfo.getEmbeddedFonts()) != null)
			writeEmbeddedFonts(embeddedFonts);
		fontTable.writeEndElement();
	}

	/**
	 * Reads six groups at offsets 0 to 20 in steps of 4, which become the usb0 to usb3 and csb0 to
	 * csb1 hex attributes.
	 */
	private void writeSignature(byte[] array)
	{
		fontTable.writeStartElement("w:sig");
		fontTable.writeAttribute("w:usb0", RtfFormatUtil.bytesToHex(array, 0));
		fontTable.writeAttribute("w:usb1", RtfFormatUtil.bytesToHex(array, 4));
		fontTable.writeAttribute("w:usb2", RtfFormatUtil.bytesToHex(array, 8));
		fontTable.writeAttribute("w:usb3", RtfFormatUtil.bytesToHex(array, 12));
		fontTable.writeAttribute("w:csb0", RtfFormatUtil.bytesToHex(array, 16));
		fontTable.writeAttribute("w:csb1", RtfFormatUtil.bytesToHex(array, 20));
		fontTable.writeEndElement();
	}

	private void writeEmbeddedFonts(EmbeddedFont[] embeddedFonts) throws Exception
	{
		EmbeddedFont[] array = embeddedFonts;
		int length;
		int i = 0;
		for (length = array.length; i < length; i++)
		{
			EmbeddedFont font;
			EmbeddedFont sourceFont;
			// Null entries and entries without a source font are skipped and use up no index, so
			// part numbers stay consecutive.
			if ((font = array[i]) != null && (sourceFont = font.getSourceFont()) != null)
				writeEmbeddedFont(sourceFont, "fonts/font" + NumberParser.formatInt(nextFontIndex++) + ".odttf");
		}
	}

	private void writeEmbeddedFont(EmbeddedFont font, String fileName) throws Exception
	{
		font.prepare();
		Ref<String> relationshipIdRef = new Ref<String>(null);
		ContentPart fontPart = packageContext.getPartCreator().addPart(fontTable.getDocumentPart(), fileName, "application/vnd.openxmlformats-officedocument.obfuscatedFont", packageContext.getContextServices().getEmbeddedFontRelType(), relationshipIdRef);
		// addPart fills the Ref with the new relationship id, which the r:id attribute below
		// needs.
		String relationshipId = relationshipIdRef.get();
		// The key is derived from the font and the new part's stream, and the same key is written
		// out as w:fontKey.
		String fontKey = MergeUtil.computeFontKey(font, fontPart.getStream());
		fontTable.writeStartElement(getEmbedTag(font.getStyleIndex()));
		fontTable.writeAttribute("r:id", relationshipId);
		fontTable.writeBooleanAttributeIfTrue("w:subsetted", font.isSubsetted());
		fontTable.writeAttribute("w:fontKey", fontKey);
		fontTable.writeEndElement();
	}

	/**
	 * Maps style index 0 to 3 onto regular, bold, italic and bold-italic; any other index throws,
	 * which stops the whole font table.
	 */
	private static String getEmbedTag(int fontStyle)
	{
		switch (fontStyle)
		{
		case 0:
			return "w:embedRegular";
		case 1:
			return "w:embedBold";
		case 2:
			return "w:embedItalic";
		case 3:
			return "w:embedBoldItalic";
		default:
			throw new IllegalArgumentException("fontStyle");
		}
	}
}
