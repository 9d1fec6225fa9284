/*
 * Holds a foreign object's delete flag and its image offset and size values, with an element node
 * named Foreign whose default state comes from this object. The image values have no setters, so
 * callers change them through the objects the getters return. deepClone builds a new Foreign
 * holding deep copies of these values.
 */
package com.belvovio.signature.internal.c.a.d;

public class Foreign
{
	class ForeignNode extends ElementNode
	{
		private Foreign owner;
		
		ForeignNode(Foreign fill, ElementNode elementNode)
		{
			super(fill.getNodeName(), elementNode);
			this.owner = fill;
		}
		
		@Override
		boolean isDefault()
		{
			return this.owner.isDefault();
		}
	}
	
	/**
	 * Any value other than 0 makes isDefault return false.
	 */
	private int deleteFlag = 0;
	private ElementNode node;
	private DoubleValue imgOffsetX = new DoubleValue(-1.7976931348623157E+308, Integer.MIN_VALUE);
    private DoubleValue imgOffsetY = new DoubleValue(-1.7976931348623157E+308, Integer.MIN_VALUE);
    private DoubleValue imgWidth = new DoubleValue(-1.7976931348623157E+308, Integer.MIN_VALUE);
    private DoubleValue imgHeight = new DoubleValue(-1.7976931348623157E+308, Integer.MIN_VALUE);
	
	Foreign(ElementNode elementNode)
	{
		this.node = new ForeignNode(this, elementNode);
	}
	
	ElementNode getNode()
	{
		return this.node;
	}
	
	String getNodeName()
	{
		return "Foreign";
	}
	
	boolean isDefault()
	{
		return ((deleteFlag == 0) 
				&& imgOffsetX.isDefault() 
				&& imgOffsetY.isDefault() 
				&& imgWidth.isDefault() 
				&& imgHeight.isDefault()
				);
	}
	
	public int getDel()
	{
		return this.deleteFlag;
	}
	
	public void setDel(int value)
	{
		this.deleteFlag = value;
	}
	
	public DoubleValue getImgOffsetX()
	{
		return this.imgOffsetX;
	}
	
	public DoubleValue getImgOffsetY()
	{
		return this.imgOffsetY;
	}
	
	public DoubleValue getImgWidth()
	{
		return this.imgWidth;
	}
	
	public DoubleValue getImgHeight()
	{
		return this.imgHeight;
	}
	
	public Object deepClone() throws Exception
	{
		// The clone's new ForeignNode is built with this object's node as its element node, not
		// with the element node this object was built with.
		Foreign result = new Foreign(this.getNode());
		
		result.imgOffsetX = new DoubleValue(-1.7976931348623157E+308, Integer.MIN_VALUE);
		// The fresh DoubleValue is replaced at once by the deep copy, and the clone keeps the
		// copy; the same holds for the three values below.
		result.imgOffsetX = (DoubleValue)this.imgOffsetX.deepClone();
		
		result.imgOffsetY = new DoubleValue(-1.7976931348623157E+308, Integer.MIN_VALUE);
		result.imgOffsetY = (DoubleValue)this.imgOffsetY.deepClone();

		result.imgWidth = new DoubleValue(-1.7976931348623157E+308, Integer.MIN_VALUE);
		result.imgWidth = (DoubleValue)this.imgWidth.deepClone();
		
		result.imgHeight = new DoubleValue(-1.7976931348623157E+308, Integer.MIN_VALUE);
		result.imgHeight = (DoubleValue)this.imgHeight.deepClone();
		
		result.setDel(this.getDel());
		
		return result;
	}
}
