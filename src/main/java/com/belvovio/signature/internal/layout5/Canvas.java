/*
 * Models a canvas shape whose kind is fixed at construction to one of two accepted type codes. It
 * holds an outline and a fill setting through plain accessors, and copying is a shallow clone.
 */
package com.belvovio.signature.internal.layout5;

final class Canvas extends ContainerShapeSearch implements ShapeEffects, Cloneable
{
	private int canvasType;
	private LineFormat3 outline;
	private TextFormatSet fill2;
	
    Canvas(int type)
    {
        // Only 0x05 and 0xa pass this check, so getShapeKind can only return one of those two
        // codes.
        if (type != 0x05 && type != 0xa)
        	throw new IllegalArgumentException("Unexpected canvas type");
        canvasType = type;
    }

	@Override
	final ShapeFormatBase deepCopy(boolean update_linkage, NodePairHandler clones) {
		// The copy is shallow, so it shares the outline and fill objects with the source shape.
		return (ShapeFormatBase)memberwiseClone();
	}
	
	@Override
	final int getShapeKind() { return canvasType; }

	/**
	 * Provides access to the line formatting of the shape.
	 */
	@Override
	public final LineFormat3 getOutline() { return outline; }
	@Override
	public final void setOutline(LineFormat3 value) { outline = value; }

	@Override
	public final TextFormatSet getFillDetails() { return fill2; }
	@Override
	public final void setEffect(TextFormatSet value) { fill2 = value; }
	
	@Override
	protected final Object memberwiseClone() {
		try { return clone(); }
		catch (CloneNotSupportedException e) { throw new IllegalStateException(e); }
	}

}
