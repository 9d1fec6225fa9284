/*
 * Contract for a named, possibly closed shape: transform it, map or hit-test points, describe it,
 * and build a renderer.
 */
package com.belvovio.signature.internal.slides;

interface ShapeContext2
{
    public String getName();
    public boolean isClosed();

	public ShapeContext2 transformed(CellAddress transform);
    public CellAddress mapPoint(CellAddress point);
    public boolean containsPoint(CellAddress point);

    public String toDescriptor(CellAddress transform);
	public ShapeCollection2 createRenderer(ElementVisitor data);
}
