/*
 * Writes the font-face declarations block of an ODF document through the context's shared XML
 * writer. writeFontFaces opens the wrapper element, asks writeFontFace for one style:font-face per
 * font of the context document, then closes it. Each entry carries the font name as both style
 * name and family, plus pitch and generic family converted to text, and a charset marker for
 * symbol fonts.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Emits the <c>&lt;office:font-face-decls&gt;</c> section of an ODF document.
 *
 */
final class FontFaceWriter {
    private WriterContext context;

    FontFaceWriter(WriterContext context) {
        this.context = context;
    }

    /**
     * Writes the font-face declarations for all fonts
     */
    final void writeFontFaces() {
        OpenDocumentXmlWriter writer = this.context.getWriter();
        // The wrapper is written even when the document has no fonts or every font is skipped,
        // giving an empty element.
        writer.writeStartElement("office:font-face-decls");
        for (FontInfo font : this.context.getDocument().getFontInfos()) {
            writeFontFace(font);
        }
        writer.writeEndElement("office:font-face-decls");
    }

    private void writeFontFace(FontInfo font) {
        // Fonts whose name fails StringUtil2.isValidName produce no element at all.
        if (!StringUtil2.isValidName(font.getName())) {
            return;
        }
        OpenDocumentXmlWriter writer = this.context.getWriter();
        writer.writeStartElement("style:font-face");
        writer.writeAttribute("style:name", font.getName());
        writer.writeAttribute("svg:font-family", StringUtil.format("{0}", font.getName()));
        writer.writeAttribute("style:font-pitch", AlignmentConverter.pitchToString(font.getPitch()));
        writer.writeAttribute("style:font-family-generic", AlignmentConverter.familyToString(font.getFamily()));

        //symbol charset
        if (font.getCharset() == 2) {
            // Only charset value 2 gets this attribute; every other charset writes none.
            writer.writeAttribute("style:font-charset", "x-symbol");
        }
        writer.writeEndElement("style:font-face");
    }
}
