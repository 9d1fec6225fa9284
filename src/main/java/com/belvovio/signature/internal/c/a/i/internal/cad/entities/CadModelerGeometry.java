/*
 * Holds a modeler-geometry entity with a single short parameter and content stream data. accept
 * passes the entity to a document visitor. writeEntity writes the header, the subclass marker, the
 * parameter, the stream content and the extended data, in that order.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;

public class CadModelerGeometry extends ContentStream
{
	private ShortParameter modelerGeometry;

	public CadModelerGeometry()
	{
		setTypeCode(32);
		// The factory creates the code 70 parameter owned by this entity under the
		// AcDbModelerGeometry subclass. The cast requires the factory to return a ShortParameter
		// for code 70.
		modelerGeometry = (ShortParameter)ParameterFactory.create(70, this, "AcDbModelerGeometry");
	}

	public final ShortParameter getModelerGeometry()
	{
		return modelerGeometry;
	}

	public final void setModelerGeometry(ShortParameter value)
	{
		modelerGeometry = value;
	}

	@Override
	public void accept(DocumentVisitor visitor)
	{
		// Double dispatch: the visitor's overload for this type is chosen at compile time.
		visitor.visit(this);
	}

	@Override
	public void writeEntity(DxfWriter writer, StreamContainer strm)
	{
		writeCommonHeader(writer, strm);
		writer.write(strm, "100", "AcDbModelerGeometry");

		writer.write(strm, modelerGeometry);

		writeContent(writer, strm);
		writer.write(strm, getExtendedData());
	}
}
