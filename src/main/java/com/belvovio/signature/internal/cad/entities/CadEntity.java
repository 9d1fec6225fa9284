/*
 * Common base for drawing entities. It stores display properties such as color, layer, line type,
 * line weight, material, transparency and visibility, along with proxy bytes, three raw flag
 * bytes, a bit set and a lazily built child list. Most numeric fields start at a sentinel (the
 * type's minimum value, or NaN) that means unset. Each getter over such a field turns the sentinel
 * into either null or a fixed default, so callers never see the raw marker. Setters do no range
 * checks.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.cad.dwg.DwgSpaceType;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ByteFlags;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.cad.dwgseed.EmptyContent;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public abstract class CadEntity extends OwnedObject
{

	private ItemList2<CadEntity> children;
	
	private long colorValue = Long.MIN_VALUE;

	@EntityLabel(value = "getColorId")
	public final short getColorId()
	{
		// The -32768 sentinel reads as 256, so an entity whose color index was never set, or was
		// set to -32768, reports 256.
		if (colorId == -32768)
		{
			return 256;
		}
		else
		{
			return colorId;
		}
	}
	
	@EntityLabel(value = "setColorId")
	public final void setColorId(short value)
	{
		colorId = value;
	}
	public short colorId = -32768;

	@EntityLabel(value = "getColorValue")
	public final Integer getColorValue()
	{
		if (colorValueRaw == Integer.MIN_VALUE)
		{
			return null;
		}
		else
		{
			return colorValueRaw;
		}
	}
	
	@EntityLabel(value = "setColorValue")
	public final void setColorValue(Integer value)
	{
		// Null maps back to the Integer.MIN_VALUE sentinel, so setColorValue(null) makes
		// getColorValue return null again; passing Integer.MIN_VALUE itself has the same effect.
		colorValueRaw = value==null?Integer.MIN_VALUE:value;
	}
	private int colorValueRaw = Integer.MIN_VALUE;

	private String layerName;
	
	@EntityLabel(value = "getLayerName")
	public final String getLayerName()
	{
		// A null layer name reads as "0", while the field itself stays null; line type and
		// material likewise read as "BYLAYER" when null.
		return layerName == null ? "0" : layerName;
	}
	
	@EntityLabel(value = "setLayerName")
	public final void setLayerName(String value)
	{
		layerName = value;
	}

	@EntityLabel(value = "getLineScale")
	public final double getLineScale()
	{
		// NaN is the unset marker and reads as a scale of 1; DoubleChecks.isNaN is needed because
		// a plain == test against NaN is always false.
		if (DoubleChecks.isNaN(lineScale))
		{
			return 1;
		}
		else
		{
			return lineScale;
		}
	}
	
	@EntityLabel(value = "setLineScale")
	public final void setLineScale(double value)
	{
		lineScale = value;
	}
	public double lineScale = Double.NaN;

	@EntityLabel(value = "getLineTypeName")
	public final String getLineTypeName()
	{
		return lineTypeName == null ? "BYLAYER" : lineTypeName;
	}
	
	@EntityLabel(value = "setLineTypeName")
	public final void setLineTypeName(String value)
	{
		lineTypeName = value;
	}
	public String lineTypeName;

	@EntityLabel(value = "getLineWeight")
	public final short getLineWeight()
	{
		// The unset sentinel reads as a weight of 0, so this getter cannot tell an unset weight
		// from an explicit 0.
		if (lineWeight == -32768)
		{
			return 0;
		}
		else
		{
			return lineWeight;
		}
	}
	
	@EntityLabel(value = "setLineWeight")
	public final void setLineWeight(short value)
	{
		lineWeight = value;
	}
	public short lineWeight = -32768;

	@EntityLabel(value = "getMaterial")
	public final String getMaterial()
	{
		return material == null ? "BYLAYER" : material;
	}
	
	@EntityLabel(value = "setMaterial")
	public final void setMaterial(String value)
	{
		material = value;
	}
	public String material;

	private short proxyBytesCount = -32768;

	private String plotStyle;

	public final String getPlotStyle()
	{
		return plotStyle;
	}
	
	private String materialName;

	public final String getMaterialName()
	{
		return materialName;
	}

	@EntityLabel(value = "getProxyBytesCount")
	public final Integer getProxyBytesCount()
	{
		// Returns null while the field holds its -32768 default; otherwise it returns the short
		// widened to int.
		if (proxyBytesCount == -32768)
		{
			return null;
		}
		else
		{
			return (int)proxyBytesCount;
		}
	}

	private byte[] proxyData;
	
	@EntityLabel(value = "getProxyData")
	public final byte[] getProxyData()
	{
		return proxyData;
	}

	@EntityLabel(value = "setProxyData")
	public final void setProxyData(byte[] __value)
	{
		proxyData = __value;
	}

	private byte unknownByte = -128;
	private byte internalSpaceMode = -128;

	@EntityLabel(value = "getInternalSpaceMode")
	public final Short getInternalSpaceMode()
	{
		// The byte -128 is the unset marker; any other byte is widened to a Short.
		if (internalSpaceMode == -128)
		{
			return null;
		}
		else
		{
			return (short)internalSpaceMode;
		}
	}
	
	@EntityLabel(value = "setInternalSpaceMode")
	public final void setInternalSpaceMode(Short value)
	{
		// Null stores the -128 marker, and other values are narrowed to a byte. Only -127..127
		// round-trip, and passing -128 reads back as null.
		internalSpaceMode = (byte)(value == null?-128:value);
	}

	public final DwgSpaceType getSpace()
	{
		// An unset mode coalesces to 0, so it maps to the first DwgSpaceType value. The stored
		// mode must be a valid index into getValues(), or the array access throws.
		return DwgSpaceType.getValues()[NullCoalescer.coalesce(getInternalSpaceMode(), (short)0)];
	}

	private int transparency = Integer.MIN_VALUE;

	@EntityLabel(value = "getTransparency")
	public final Integer getTransparency()
	{
		if (transparency == Integer.MIN_VALUE)
		{
			return null;
		}
		else
		{
			return transparency;
		}
	}

	public byte visible = -128;

	@EntityLabel(value = "getVisible")
	public short getVisible()
	{
		// Unset (-128) reads as 0, the same as an explicit 0.
		if (visible == -128)
		{
			return 0;
		}
		return visible;
	}
	
	@EntityLabel(value = "setVisible")
	public void setVisible(short value)
	{
		// The short is narrowed to a byte: 300 becomes 44, and a stored -128 reads back as 0
		// through getVisible.
		visible = (byte)value;
	}

	public String getId()
	{
		return getObjectId();
	}

	private byte flagsPrimary;

	public final byte getFlagsPrimary()
	{
		return flagsPrimary;
	}

	public final void setFlagsPrimary(byte value)
	{
		flagsPrimary = value;
	}

	/**
	 * Bit set read by the isFlagN accessors. Bits 0 and 2 also have setters here, while bits 1 and
	 * 3 can only be read through this class's methods.
	 */
	ByteFlags flags = new ByteFlags();

	public final boolean isFlag0()
	{
		return flags.isBitSet(0);
	}

	public final void setFlag0(boolean value)
	{
		flags.setBit(0, value);
	}

	public final boolean isFlag1()
	{
		return flags.isBitSet(1);
	}

	public final boolean isFlag2()
	{
		return flags.isBitSet(2);
	}

	public final void setFlag2(boolean value)
	{
		flags.setBit(2, value);
	}

	public final boolean isFlag3()
	{
		return flags.isBitSet(3);
	}

	private byte flagsSecondary;

	public final byte getFlagsSecondary()
	{
		return flagsSecondary;
	}

	public final void setFlagsSecondary(byte value)
	{
		flagsSecondary = value;
	}

	private byte flagsTertiary;

	public final byte getFlagsTertiary()
	{
		return flagsTertiary;
	}

	public final void setFlagsTertiary(byte value)
	{
		flagsTertiary = value;
	}
	
	public final ItemList2<CadEntity> getChildren()
	{
		// The child list is created on first access, and the same instance is returned afterwards,
		// so changes made through the returned list stay on the entity.
		if (children == null)
		{
			children = new ItemList2<CadEntity>();
		}
		return children;
	}

	public CadEntity() 
	{
		// Proxy data starts as EmptyContent.EMPTY_BYTES rather than null, so getProxyData returns
		// an array until setProxyData is given null.
		setProxyData(EmptyContent.EMPTY_BYTES);
	}
}
