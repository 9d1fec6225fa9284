/*
 * Builds a glyph run from the value's name, appending each character with the inherited format and
 * the given size; the shape's size is its first child's.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

final class TextShape extends ChildShape
{
	
	public TextShape(NamedValue x, ShapeProperties geometry, ShapeCopyable final_geometry, GeometryBase shapeGeometry, ShapeFormat format, Size2 size)
	{
		super(x, geometry, final_geometry, shapeGeometry, format);
		ShapeFormat formatNew = getFormat();
		GlyphRun text = new GlyphRun(formatNew, size);
		for (int i = 0; i < x.getName().length(); i++)
		{
			text.appendChar(x.getName().charAt(i));
		}
		this.setGlyphRun(text);
	}
	
	@Override
	public Size2 getSize()
	{
		return getChildren()[0].getSize();
	}
}
