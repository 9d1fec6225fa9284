/*
 * Writes a PDF font descriptor dictionary for a font resource, followed by the objects it refers
 * to: the embedded font file stream, when the font type has one, and a CIDSet stream for PDF/A
 * output. The constructor creates those referenced objects, so writeDescriptor can emit their
 * references before the objects themselves are written.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;

/**
 * Represents font descriptor writer.
 */
class FontDescriptorWriter extends PdfObject {

	private final FontResource font;
	private FontFile fontFile;
	private PdfStreamObject cidSet;

	/// <summary>
	/// Initializes a new instance of the <see cref="FontDescriptorWriter"/> class.
	/// </summary>
	/// <param name="context">The PDF file context.</param>
	/// <param name="font">A related font.</param>
	FontDescriptorWriter(DocumentContext context, FontResource font) {
		super(context);
		this.font = font;
		// Font types 0 and 1 share one file kind; any type outside 0 to 3 fails here, so writeTo
		// never meets an unknown type.
		switch (font.getFontType()) {
			case 0:
			case 1:
				this.fontFile = new FontFileType0C(context, "/CIDFontType0C");
				break;
			case 2:
				this.fontFile = new FontFileCid(context);
				break;
			case 3:
				// Do not include font data, only meta-information is used.
				this.fontFile = null;
				break;
			default:
				throw new InvalidOperationException("Unexpected font type.");
		}
		// The CIDSet exists only for PDF/A; every later use checks isPdfA again, since otherwise
		// the field stays null.
		if (this.context.isPdfA()) {
			this.cidSet = new PdfStreamObject(context);
		}
	}

	/// <summary>
	/// Writes object to the <see cref="PdfWriter"/>.
	/// </summary>
	/// <param name="writer">The writer.</param>
	@Override
	public void writeTo(PdfWriter writer) {
		writeDescriptor(writer);
		if (this.fontFile != null) {
			// The font fills the file's stream before the file object is serialized, so the
			// written object carries the font data.
			this.font.writeStream(this.fontFile.getStream());
			this.fontFile.writeTo(writer);
		}
		if (this.context.isPdfA()) {
			// The high bit of the first CIDSet byte stands for CID 0, so 0x80 marks only that CID
			// as present.
			this.cidSet.writeByte((byte) 0x80);
			this.cidSet.writeTo(writer);
		}
	}

	private void writeDescriptor(PdfWriter writer) {
		writer.beginObject(this);
		writer.beginDict();
		writer.writeNameString("/Type", "/FontDescriptor");
		writer.writeNameString("/FontName", StringFormatter.format("/{0}", new Object[]{this.font.getName()}));
		writer.writeNameInt("/StemV", 80);
		writer.writeNameInt("/Descent", this.font.getDescent());
		writer.writeNameInt("/Ascent", this.font.getAscent());
		writer.writeNameInt("/CapHeight", this.font.getCapHeight());
		writer.writeNameInt("/Flags", this.font.getFlags());
		writer.writeNameFloat("/ItalicAngle", this.font.getItalicAngle());
		writer.writeNameRect("/FontBBox", this.font.getFontBBox());
		if (this.context.isPdfA()) {
			writer.writeNameString("/CIDSet", this.cidSet.getReference());
		}
		if (this.fontFile != null)
			writer.writeNameString(this.fontFile.getFontFileKey(), this.fontFile.getReference());
		writer.endDict();
		writer.endObject();
	}
}
