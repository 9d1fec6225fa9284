package com.belvovio.signature.internal.c.a.pd.internal.forms;

import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfContext;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfStream;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

/**
 * Form XObject used as a widget appearance. Content must be set before writeTo, which reads its
 * buffer.
 */
public class AppearanceStream extends PdfStream
{

	/** The content. */
	private MemoryStream2 content;

	/** The b box. */
	private Rectangle2 bbox = Rectangle2.DEFAULT.copy();

	/** The matrix. */
	private Matrix2 matrix;

	/**
	 * Instantiates a new appearance stream.
	 *
	 * @param context
	 *            the context
	 */
	public AppearanceStream(PdfContext context) {
		super(context);
	}

	@Override
	public void writeDictionary(PdfWriter writer) {
		// Adds the form XObject entries after the entries written by the base stream dictionary.
		super.writeDictionary(writer);
		writer.writeNameEntry("/Type", "/XObject"); //$NON-NLS-1$ //$NON-NLS-2$
		writer.writeNameEntry("/Subtype", "/Form"); //$NON-NLS-1$ //$NON-NLS-2$
		writer.writeIntEntry("/FormType", 1); //$NON-NLS-1$
		writer.writeRectangleEntry("/BBox", bbox.copy()); //$NON-NLS-1$
		// /Matrix is optional in PDF and is left out when no matrix has been set.
		if (matrix != null) {
			writer.writeMatrixEntry("/Matrix", matrix); //$NON-NLS-1$
		}
		// Resources come from the AcroForm, so font names added through addFont resolve inside
		// this stream.
		context.getAcroForm().writeResources(writer, "/Resources"); //$NON-NLS-1$
	}

	@Override
	public void writeTo(PdfWriter writer) {
		// Copies only getLength bytes, since the buffer may be larger than the data written. This
		// must happen before the base writeTo writes the stream.
		writeBytes(content.getBuffer(), 0, (int) content.getLength());
		super.writeTo(writer);
	}

	/**
	 * Gets the b box.
	 *
	 * @return the b box
	 */
	public Rectangle2 getBBox() {
		return bbox;
	}

	/**
	 * Sets the b box.
	 *
	 * @param b
	 *            the new b box
	 */
	public void setBBox(Rectangle2 b) {
		b.copyTo(bbox);
	}

	/**
	 * Gets the matrix.
	 *
	 * @return the matrix
	 */
	public Matrix2 getMatrix() {
		return matrix;
	}

	/**
	 * Sets the matrix.
	 *
	 * @param value
	 *            the new matrix
	 */
	public void setMatrix(Matrix2 value) {
		this.matrix = value;
	}

	/**
	 * Gets the content.
	 *
	 * @return the content
	 */
	public MemoryStream2 getContent() {
		return content;
	}

	/**
	 * Sets the content.
	 *
	 * @param value
	 *            the new content
	 */
	public void setContent(MemoryStream2 value) {
		this.content = value;
	}
}
