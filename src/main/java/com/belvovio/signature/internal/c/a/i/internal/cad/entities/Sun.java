/*
 * Holds a sun object's settings as twelve parameters bound to group codes. The constructor creates
 * eleven of them unattached through the factory and creates and registers the sun color at once.
 * It then registers the other eleven under the AcDbSun subclass in an order that differs from
 * their creation order, and sets the flag value last. Getters return the parameter objects
 * themselves, so values are read and changed on them. Setters only replace the field and do not
 * register the new parameter.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.BooleanParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;

public class Sun extends CadNonGraphicObject
{
    /**
     * Each field holds a parameter object rather than a raw value, so reading or changing a
     * setting goes through the parameter the getter returns.
     */
    private ShortParameter colorIndex;
    private BooleanParameter nightFlag;
    private DoubleParameter intensity;
    private IntParameter julianDay;
    private ShortParameter shadowLevel;
    private ShortParameter shadowMode;
    private ShortParameter shadowType;
    private BooleanParameter daylightFlag;
    private BooleanParameter shadowsEnabled;
    private IntParameter millisecondsOfDay;
    private IntParameter version;
    private IntParameter sunColor;

	public Sun()
	{
		super();
        // Each cast assumes the factory returns the matching parameter type for its code; a
        // mismatch throws ClassCastException during construction.
        this.version = (IntParameter) ParameterFactory.create(90);
        this.shadowsEnabled = (BooleanParameter) ParameterFactory.create(290);
        this.colorIndex = (ShortParameter) ParameterFactory.create(63);
        this.intensity = (DoubleParameter) ParameterFactory.create(40);
        this.daylightFlag = (BooleanParameter) ParameterFactory.create(291);
        this.julianDay = (IntParameter) ParameterFactory.create(91);
        this.millisecondsOfDay = (IntParameter) ParameterFactory.create(92);
        this.nightFlag = (BooleanParameter) ParameterFactory.create(292);
        this.shadowType = (ShortParameter) ParameterFactory.create(70);
        this.shadowLevel = (ShortParameter) ParameterFactory.create(71);
        this.shadowMode = (ShortParameter) ParameterFactory.create(280);
        // This is the only parameter registered at creation, which is why it is missing from the
        // addParameter calls below.
        this.sunColor = (IntParameter) ParameterFactory.createAndRegister(421, this, "AcDbSun");
        // the parameters above were created unattached; register them under the AcDbSun subclass
        this.addParameter("AcDbSun", this.colorIndex);
        // These calls run in a different order from creation: version is created first but
        // registered last, and color index is registered first.
        this.addParameter("AcDbSun", this.nightFlag);
        this.addParameter("AcDbSun", this.intensity);
        this.addParameter("AcDbSun", this.julianDay);
        this.addParameter("AcDbSun", this.shadowLevel);
        this.addParameter("AcDbSun", this.shadowMode);
        this.addParameter("AcDbSun", this.shadowType);
        this.addParameter("AcDbSun", this.daylightFlag);
        this.addParameter("AcDbSun", this.shadowsEnabled);
        this.addParameter("AcDbSun", this.millisecondsOfDay);
        this.addParameter("AcDbSun", this.version);
        this.setFlags(84);
	}

	public final IntParameter getSunColor()
	{
		return this.sunColor;
	}
	
	/**
	 * The new parameter replaces the field only; nothing here registers it under AcDbSun.
	 */
	public final void setSunColor(IntParameter value)
	{
		this.sunColor = value;
	}
	
	public final ShortParameter getColorIndex()
	{
		return this.colorIndex;
	}
	
	public final void setColorIndex(ShortParameter value)
	{
		this.colorIndex = value;
	}
	
	public final BooleanParameter getNightFlag()
	{
		return this.nightFlag;
	}
	
	public final void setNightFlag(BooleanParameter value)
	{
		this.nightFlag = value;
	}
	
	public final DoubleParameter getIntensity()
	{
		return this.intensity;
	}
	
	public final void setIntensity(DoubleParameter value)
	{
		this.intensity = value;
	}
	
	public final IntParameter getJulianDay()
	{
		return this.julianDay;
	}
	
	public final void setJulianDay(IntParameter value)
	{
		this.julianDay = value;
	}
	
	public final ShortParameter getShadowLevel()
	{
		return this.shadowLevel;
	}
	
	public final void setShadowLevel(ShortParameter value)
	{
		this.shadowLevel = value;
	}
	
	public final ShortParameter getShadowMode()
	{
		return this.shadowMode;
	}
	
	public final void setShadowMode(ShortParameter value)
	{
		this.shadowMode = value;
	}
	
	public final ShortParameter getShadowType()
	{
		return this.shadowType;
	}
	
	public final void setShadowType(ShortParameter value)
	{
		this.shadowType = value;
	}
	
	public final BooleanParameter getDaylightFlag()
	{
		return this.daylightFlag;
	}
	
	public final void setDaylightFlag(BooleanParameter value)
	{
		this.daylightFlag = value;
	}
	
	public final BooleanParameter getShadowsEnabled()
	{
		return this.shadowsEnabled;
	}
	
	public final void setShadowsEnabled(BooleanParameter value)
	{
		this.shadowsEnabled = value;
	}
	
	public final IntParameter getMillisecondsOfDay()
	{
		return this.millisecondsOfDay;
	}
	
	public final void setMillisecondsOfDay(IntParameter value)
	{
		this.millisecondsOfDay = value;
	}
	
	public final IntParameter getVersion()
	{
		return this.version;
	}
	
	public final void setVersion(IntParameter value)
	{
		this.version = value;
	}
}
