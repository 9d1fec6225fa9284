package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

/**
 * Shared start of every text entity: nine doubles holding the insert point, align point and
 * normal. Subclasses call read() first and then read their own fields.
 */
public class TextBase extends CadBinaryReader
{

	/**
	 * Initializes a new instance of the com.belvovio.signature.internal.c.a.i.internal.cad.entities.TextBase class.
	 * 
	 * @param entityData The entity data.
	 */
	public TextBase(byte[] entityData) {
		super(entityData);
		// The three points are created once and read() fills them in place. A point replaced
		// through its setter before read() receives the values instead, and a null there makes
		// read() throw NullPointerException.
		this.insertPoint = Point3D.create(10, 20, 30);
		this.alignPoint = Point3D.create(10, 20, 30);
		this.normal = Point3D.create(10, 20, 30);
	}

	private Point3D insertPoint;

	/**
	 * Gets the insert point.
	 * 
	 * @return The insert point.
	 */
	public final Point3D getInsertPoint()
	{
		return this.insertPoint;
	}

	/**
	 * Sets the insert point.
	 * 
	 * @param value The insert point.
	 */
	public final void setInsertPoint(Point3D value)
	{
		this.insertPoint = value;
	}

	private Point3D alignPoint;

	/**
	 * Gets the align point.
	 * 
	 * @return The align point.
	 */
	public final Point3D getAlignPoint()
	{
		return this.alignPoint;
	}

	/**
	 * Sets the align point.
	 * 
	 * @param value The align point.
	 */
	public final void setAlignPoint(Point3D value)
	{
		this.alignPoint = value;
	}

	private Point3D normal;

	/**
	 * Gets the normal.
	 * 
	 * @return The normal.
	 */
	public final Point3D getNormal()
	{
		return this.normal;
	}

	/**
	 * Sets the normal.
	 * 
	 * @param value The normal.
	 */
	public final void setNormal(Point3D value)
	{
		this.normal = value;
	}

	/**
	 * fontName and styleName stay null until a subclass reads them, because this class's read()
	 * sets only the points.
	 */
	private String fontName;

	/**
	 * Gets the name of the font.
	 * 
	 * @return The name of the font.
	 */
	public final String getFontName()
	{
		return this.fontName;
	}

	/**
	 * Sets the name of the font.
	 * 
	 * @param value The name of the font.
	 */
	public final void setFontName(String value)
	{
		this.fontName = value;
	}

	private double textHeight;

	/**
	 * Gets the height of the text.
	 * 
	 * @return The height of the text.
	 */
	public final double getTextHeight()
	{
		return this.textHeight;
	}

	/**
	 * Sets the height of the text.
	 * 
	 * @param value The height of the text.
	 */
	public final void setTextHeight(double value)
	{
		this.textHeight = value;
	}

	private double widthFactor;

	/**
	 * Gets the width factor.
	 * 
	 * @return The width factor.
	 */
	public final double getWidthFactor()
	{
		return this.widthFactor;
	}

	/**
	 * Sets the width factor.
	 * 
	 * @param value The width factor.
	 */
	public final void setWidthFactor(double value)
	{
		this.widthFactor = value;
	}

	private double obliqueAngle;

	/**
	 *  Gets the oblique angle.
	 * 
	 * @return The oblique angle.
	 */
	public final double getObliqueAngle()
	{
		return this.obliqueAngle;
	}

	/**
	 * Sets the oblique angle.
	 * 
	 * @param value The oblique angle.
	 */
	public final void setObliqueAngle(double value)
	{
		this.obliqueAngle = value;
	}

	private String styleName;

	/**
	 * Gets the name of the style.
	 * 
	 * @return The name of the style.
	 */
	public final String getStyleName()
	{
		return this.styleName;
	}

	/**
	 * Sets the name of the style.
	 * 
	 * @param value The name of the style.
	 */
	public final void setStyleName(String value)
	{
		this.styleName = value;
	}

	@Override
	public void read()
	{
		// 1  2  3       Insert point
		// 4  5  6       Align point
		// 7  8  9       Normal

		this.insertPoint.getXParameter().setValue(readDouble());
		this.insertPoint.getYParameter().setValue(readDouble());
		this.insertPoint.getZParameter().setValue(readDouble());

		this.alignPoint.getXParameter().setValue(readDouble());
		this.alignPoint.getYParameter().setValue(readDouble());
		this.alignPoint.getZParameter().setValue(readDouble());

		// The normal is read last. Subclasses continue from the buffer position just after its Z
		// value.
		this.normal.getXParameter().setValue(readDouble());
		this.normal.getYParameter().setValue(readDouble());
		this.normal.getZParameter().setValue(readDouble());
	}

}
