/*
 * Form XObject stream that holds an appearance drawn in memory; callers set a bounding box and a
 * MemoryStream2 content. write copies the stream bytes into the object before the base class
 * writes it. writeEntries adds the XObject dictionary keys and reuses the form's font set as
 * /Resources, so any font the appearance names must already be registered with the form.
 */
package com.belvovio.signature.internal.forms;

import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.pdf.DataPoint2;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.ExportContext;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;

public class FormXObject extends DataPoint2
{
	private MemoryStream2 content;
	private RectangleF2 bbox = RectangleF2.DEFAULTS.copy();
	private Matrix2 matrix;

	public FormXObject(ExportContext context)
	{
		super(context);
	}

	@Override
	public void writeEntries(XrefWriter writer)
	{
		super.writeEntries(writer);
		writer.writeOptionalEntry("/Type", "/XObject");
		writer.writeOptionalEntry("/Subtype", "/Form");
		writer.writeIntEntry("/FormType", 1);
		writer.writeRectangleEntry("/BBox", bbox.copy());

		if (this.matrix != null)
		{
			writer.writeMatrixEntry("/Matrix", matrix);
		}

		context.getAcroForm().writeResources(writer, "/Resources");
	}

	@Override
	public void write(XrefWriter writer)
	{
		// Content must be set before write. Only the first getLength bytes are copied, because the
		// backing buffer can be larger than the data.
		writeBytes(content.getBuffer(), 0, (int) content.getLength());
		super.write(writer);
	}

	public final RectangleF2 getBbox()
	{
		return bbox;
	}

	public final void applyBbox(RectangleF2 value)
	{
		value.copyTo(bbox);
	}

	public final MemoryStream2 getContent()
	{
		return content;
	}

	public final void setContent(MemoryStream2 value)
	{
		content = value;
	}
}
