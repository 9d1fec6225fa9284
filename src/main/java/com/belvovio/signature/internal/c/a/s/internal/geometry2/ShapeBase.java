/*
 * Holds state shared by shapes in a tree: a child collection, a visibility flag that starts true,
 * an index that starts at 0, nullable bounds and a type fixed at construction. copyTo transfers
 * all of these except the type.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

@SuppressWarnings("all")
public abstract class ShapeBase extends ShapeGeometry
{
	
	private final ShapeCollection2 children = new ShapeCollection2();

    /**
     * Get the child collection.
     * @return the child collection.
     */
    public ShapeCollection2 getChildren()
    {
        return this.children;
    }

	private final int type;

	private boolean visible;

    /**
     * Get visible flag.
     */
    public boolean isVisible()
    {
        return this.visible;
    }
    /**
     * Set visible flag.
     */
    public void setVisible(boolean value)
    {
        this.visible = value;
    }

    private int index;
    public int getIndex()
    {
        return this.index;
    }
    public void setIndex(int value)
    {
        this.index = value;
    }

	private Rect2 bounds;
	
	public Rect2 getBounds()
	{
		return this.bounds;
	}
	
	public void setBounds(Rect2 value)
	{
		this.bounds = value;
	}
	
	protected ShapeBase(int type)
	{
		this.type = type;
		this.visible = true;
		this.index = 0;
	}
	
	protected void copyTo(ShapeBase target)
	{
		// The target's old children are cleared first. Each source child is then added through its
		// copy method, not by reference.
		target.getChildren().clear();
		for (int i = 0; i < this.getChildren().size(); i++)
		{
			target.getChildren().add(this.getChildren().get(i).copy());
		}
		target.setVisible(this.isVisible());
		target.setIndex(this.getIndex());
		// Null bounds stay null on the target; otherwise the target gets a copy of the rectangle.
		final Rect2 rect = this.getBounds() != null ? this.getBounds().copy() : null;
		target.setBounds(rect);
	}
}
