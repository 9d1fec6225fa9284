/*
 * Two overloads write a shape's format and geometry, selected by the context type: the
 * PresentationContext4 one returns early on a null writer and reads geometry, while the
 * PptxExportContext one applies properties and writes geometry.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;

class ShapeXmlWriter
{
	public static void write(IGeometryShape shape, ShapeProperties5 writer, PresentationContext4 context)
	{
		if (writer == null)
		{
			return;
		}
		
		//转换格式 - transform format
		ShapeFormatWriter.applyShapeFormat(shape, writer, context);

		//转换几何 - transform geometry
		GeometryWriter.readGeometry(shape, writer);
	}

	public static void write(IGeometryShape shape, ShapeProperties5 writer, PptxExportContext context)
	{
		//应用格式 - apply format
		ShapeFormatWriter.applyShapeProperties(shape, writer, context);

		//应用几何 - apply geometry
		GeometryWriter.writeGeometry(shape, writer);
	}
}
