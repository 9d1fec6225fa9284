package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.internal.drawing.CounterState;

/**
 * Unicode text entity. It reads the TextBase points, then the font name, flags, size values, a
 * second normal and the style name. No text string is read.
 */
public class TextUn extends TextBase
{

	/**
	 * Initializes a new instance of the com.belvovio.signature.internal.c.a.i.internal.cad.entities.TextUn class.
	 * 
	 * @param entityData The entity data.
	 * @param owner The owner.
	 */
	public TextUn(byte[] entityData, CounterState owner) {
		super(entityData);
		this.owner = owner;
		this.setEntityType(EntityType.TEXT_UN);
		// normal2 is separate from TextBase's normal and is read after the oblique angle.
		this.normal2 = Point3D.create(10, 20, 30);
	}

	private final CounterState owner;

	private int flags;

	/**
	 * Gets the flags
	 * 
	 * @return The flags.
	 */
	public final int getFlags()
	{
		return this.flags;
	}

	/**
	 * Sets the flags
	 * 
	 * @param value The flags.
	 */
	public final void setFlags(int value)
	{
		this.flags = value;
	}

	private Point3D normal2;

	/**
	 * Gets the 10, 20, 30 Normal
	 * 
	 * @return The Normal.
	 */
	public final Point3D getNormal2()
	{
		return this.normal2;
	}

	/**
	 * Sets the 10, 20, 30 Normal
	 * 
	 * @param value The Normal.
	 */
	public final void setNormal2(Point3D value)
	{
		this.normal2 = value;
	}

	@Override
	public void read()
	{
		super.read();
		setFontName(readUnicodeString(this.owner));
		this.readInt(); // skipped value
		// The flags are kept as a raw int, while Text2 reduces its style values to booleans.
		this.flags = readInt();
		setTextHeight(readDouble());
		setWidthFactor(readDouble());
		setObliqueAngle(readDouble());
		this.normal2.getXParameter().setValue(readDouble());
		this.normal2.getYParameter().setValue(readDouble());
		this.normal2.getZParameter().setValue(readDouble());
		this.readInt(); // skipped value
		setStyleName(readUnicodeString(this.owner));
	}

}
