package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

/**
 Specifies 3D rotation settings for the chart.
*/
public class Rotation3D implements IRotation3D, v5
{
    private v5 parent;

    byte rotationX;
    /**
     Rotation around the x-axis.
    */
    @Override
    public final byte getRotationX()
    {
        return this.rotationX;
    }

    @Override
	public final void setRotationX(byte value)
    {
		// rotationX is a signed byte, so any value from -90 to 90 is stored as given.
		if (value >= -90 && value <= 90)
		{
			this.rotationX = value;
		}
		else
		{
			throw new ArgumentOutOfRangeException("Out of range [-90; 90] for new RotationX property value.");
		}
    }

    int rotationY;
    /**
     Rotation about the y-axis.
    */
    @Override
    public final int getRotationY()
    {
        return this.rotationY;
    }

    @Override
	public final void setRotationY(int value)
    {
		// Only the low 16 bits are checked, and the unmasked int is stored. For example, -1 masks
		// to 65535 and is rejected.
		if ((value&0xffff) >= 0 && (value&0xffff) <= 360)
		{
			this.rotationY = value;
		}
		else
		{
			throw new ArgumentOutOfRangeException("Out of range [0; 360] for new RotationY property value.");
		}
    }

    private byte perspective = (byte)30;
    /**
     Gets the perspective value, in range 0 to 240.
    */
    @Override
    public final byte getPerspective()
    {
        return this.perspective;
    }

    /**
     Sets the perspective value, in range 0 to 240.
    */
    @Override
	public final void setPerspective(byte value)
    {
		// The mask reads the byte as unsigned. (byte)240 is -16 and is accepted, while (byte)-15
		// reads as 241 and is rejected.
		if ((value&0xff) >= 0 && (value&0xff) <= 240)
		{
			this.perspective = value;
		}
		else
		{
			throw new ArgumentOutOfRangeException("Out of range [0; 240] for new property value.");
		}
    }

    private boolean rightAngleAxes;
    /**
     Determines whether cartesian axes are displayed at right angles.
    */
    @Override
    public final boolean getRightAngleAxes()
    {
        return this.rightAngleAxes;
    }

    /**
     Determines whether cartesian axes are displayed at right angles.
    */
    @Override
	public final void setRightAngleAxes(boolean value)
    {
        this.rightAngleAxes = value;
    }

    private int depthPercents = 100;
    /**
     Percents of normal depth of the chart
    */
    @Override
    public final int getDepthPercents()
    {
        return this.depthPercents;
    }

    /**
     Percents of normal depth of the chart
    */
    @Override
	public final void setDepthPercents(int value)
    {
		// Range 20 to 2000 applies to the low 16 bits of the value. The default is 100.
		if ((value&0xffff) >= 20 && (value&0xffff) <= 2000)
		{
			this.depthPercents = value;
		}
		else
		{
			throw new ArgumentOutOfRangeException("Out of range [20; 2000] for new property value.");
		}
    }

    private int heightPercents = 100;
    /**
     Percents of normal height of the chart
    */
    @Override
    public final int getHeightPercents()
    {
        return this.heightPercents;
    }

    /**
     Percents of normal height of the chart
    */
    @Override
	public final void setHeightPercents(int value)
    {
		// Range 5 to 500 applies to the low 16 bits of the value. The default is 100.
		if ((value&0xffff) >= 5 && (value&0xffff) <= 500)
		{
			this.heightPercents = value;
		}
		else
		{
			throw new ArgumentOutOfRangeException("Out of range [5; 500] for new property value.");
		}
    }

    private qpy settings = new qpy();
    final qpy getSettings()
    {
        return this.settings;
    }

    /**
     * The owning chart is kept as the immediate parent.
     */
    Rotation3D(Chart parent)
    {
        this.parent = parent;
    }

    /**
     Gets the immediate parent of the object.
    */
    @Override
	public final v5 getParent_Immediate()
    {
        return this.parent;
    }
}
