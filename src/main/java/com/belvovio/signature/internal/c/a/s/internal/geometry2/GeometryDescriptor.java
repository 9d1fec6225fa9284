package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

/**
 * Drawing settings for one shape. Style properties store the result of value.copy() rather than
 * the passed instance.
 */
public final class GeometryDescriptor  implements IGenericCloneable
{
	/// <summary>
	/// Gets or sets width of the shape to draw.
	/// </summary>
	private double width;
	
	public double getWidth() 
	{
		return width;
	}
	
	public void setWidth( double value ) 
	{
		// Zero is accepted and only negative values throw. NaN is not below zero, so it passes
		// this check.
		if (value < 0.0) {
			throw new ArgumentOutOfRangeException("value");
		}
		width= value;
	}
	
	/// <summary>
	/// Gets or sets height of the shape to draw.
	/// </summary>
	private double height;
	
	public double getHeight() 
	{
		return height;
	}
	
	public void setHeight( double value ) 
	{
		// Same rule as width: negative values throw, while zero and NaN are stored.
		if (value < 0.0) {
			throw new ArgumentOutOfRangeException("value");
		}
		height= value;
	}
	
	/// <summary>
	/// Gets or sets shape type to draw.
	/// </summary>
	private int shapeType = 9;
	
	/**
	 * Defaults to 9, the same value PieGeometry.getTypeIndex returns. No range check is made on
	 * set.
	 */
	public int getShapeType() 
	{
		return shapeType;
	}
	
	public void setShapeType( int value ) 
	{
		shapeType= value;
	}
	
	/// <summary>
	/// Gets or sets rotation angle of the shape.
	/// </summary>
	private double rotation;
	
	public double getRotation() 
	{
		return rotation;
	}
	
	/**
	 * Any value is stored as given, with no range check or normalization.
	 */
	public void setRotation( double value ) 
	{
		rotation= value;
	}
	
	private ShapeStyle fill;
	
	/// <summary>
	/// Gets or sets style for filling shape interior.
	/// </summary>
	public ShapeStyle getFill() 
	{
		return fill;
	}
	
	public void setFill( ShapeStyle value ) 
	{
		// Skips the copy when the same instance is set again, and null clears the style. The
		// getter returns the stored object itself, so changes made through it alter this
		// descriptor.
		if (fill != value) {fill= null != value ? value.copy() : null;}
	}
	
	private ShapeStyle stroke;
	
	/// <summary>
	/// Gets or sets style for drawing path.
	/// </summary>
	public ShapeStyle getStroke() 
	{
		return stroke;
	}
	
	public void setStroke( ShapeStyle value ) 
	{
		if (stroke != value) {stroke= null != value ? value.copy() : null;}
	}
	
	private LineStyle3 shadow;
	
	/// <summary>
	/// Gets or sets shadow effect's parameters.
	/// </summary>
	public LineStyle3 getShadow() 
	{
		return shadow;
	}
	
	public void setShadow( LineStyle3 value ) 
	{
		if (shadow != value) {shadow= null != value ? value.copy() : null;}
	}
	
	private LineStyle3 effects;
	
	/// <summary>
	/// Gets or sets effect parameters.
	/// </summary>
	public LineStyle3 getEffects() 
	{
		return effects;
	}
	
	public void setEffects( LineStyle3 value ) 
	{
		if (effects != value) {effects= null != value ? value.copy() : null;}
	}
	
	/// <summary>
	/// Initializes a new instance of the <see cref="GeometryDescriptor") class.
	/// </summary>
	public GeometryDescriptor()	
	{
	}
	
	/// <summary>
	/// Creates a deep copy of the objects instance.
	/// </summary>
	public GeometryDescriptor copy() 
	{
		return new GeometryDescriptor(this);
	}
	
	/**
	 * Goes through the setters, so the sizes are checked again and each style is copied rather
	 * than shared with the source.
	 */
	private GeometryDescriptor(GeometryDescriptor source)
	{
		setWidth(source.getWidth());
		setHeight(source.getHeight());
		setShapeType(source.getShapeType());
		setRotation(source.getRotation());
		setFill(source.getFill());
		setStroke(source.getStroke());
		setShadow(source.getShadow());
		setEffects(source.getEffects());
	}
	
	@Override
	public Object cloneT() {
		return copy();
	}	
}
