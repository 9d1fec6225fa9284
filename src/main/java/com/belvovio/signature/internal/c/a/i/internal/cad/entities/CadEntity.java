/*
 * Holds the properties shared by drawing entities and writes them as DXF group code and value
 * pairs. A subclass supplies getTypeCode and writeEntity, and its writeEntity usually calls
 * writeCommon before writing its own subclass block. writeEntityTree writes the entity and then
 * each of its sub-entities, depth first. Accessors and fields here go by different names, and the
 * group code a value is written under follows the field.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.array.Nullable;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.c.a.i.internal.dxf.DxfTokens;
import com.belvovio.signature.internal.c.a.i.internal.runtime.TypeChecker;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public abstract class CadEntity extends CadObject2 implements IDxfEntity
{
	/**
	 * Starts empty, so by default writeEntityTree writes only the entity itself.
	 */
	private List<IDxfEntity> children = new List<IDxfEntity>();
	/**
	 * Stays empty until setColorIndex is called, and until then getColorIndex reports 256. Code 62
	 * is written from this Nullable as it stands.
	 */
	private Nullable<Integer> colorIndex = new Nullable<Integer>();
	/**
	 * Read and set through getLineWeight and setLineWeight, which pass copies in both directions;
	 * it is written under code 420.
	 */
	private Nullable<Integer> trueColor = new Nullable<Integer>();
	private String layer = "0";
	private double linetypeScale = 1;
	/**
	 * The constructor sets this to the by-layer token. Code 6 is written only when the value
	 * differs from that token.
	 */
	private String lineType;
	/**
	 * Exposed as getVisibility and setVisibility, and written under code 370.
	 */
	private short lineWeight;
	/**
	 * Exposed as getColorValue and setColorValue, and written under code 92 unless fillMembers2 is
	 * true.
	 */
	private int transparency;
	/**
	 * Exposed as the binary payload. It is written only when non-empty and only when fillMembers2
	 * is false.
	 */
	private byte[] extensionData = new byte[0];
	/**
	 * Exposed as getDisplayMode and setDisplayMode, and written under code 284.
	 */
	private short plotStyle;
	/**
	 * Exposed as getOwnerId and setOwnerId, and written under code 67.
	 */
	private int spaceFlag = 0;
	/**
	 * Exposed as getSpaceFlag and setSpaceFlag, and written under code 60.
	 */
	private short visibility = 0;
	/**
	 * This field and those below it are only held through their accessors; writeCommonFields does
	 * not write them.
	 */
	private byte shadowMode;
	private int extraFlags;
	private boolean shadowCast;
	private boolean locked;
	private boolean plotting;
	private boolean displayed;
	private byte drawOrder;

	@Override
	public final List<IDxfEntity> getSubEntities()
	{
		return children;
	}

	@Override
	public final void setSubEntities(List<IDxfEntity> value)
	{
		children = value;
	}

	@Override
	public final int getColorIndex()
	{
		return colorIndex.hasValue() ? colorIndex.getValue().intValue() : 256;
	}

	@Override
	public final void setColorIndex(int value)
	{
		colorIndex = new Nullable<Integer>(value);
	}

	@Override
	public final Nullable<Integer> getLineWeight()
	{
		return trueColor.copy();
	}

	@Override
	public final void setLineWeight(Nullable<Integer> value)
	{
		trueColor = value.copy();
	}

	@Override
	public final String getLayerName()
	{
		return layer;
	}

	@Override
	public final void setLayerName(String value)
	{
		layer = value;
	}

	@Override
	public final double getLinetypeScale()
	{
		return linetypeScale;
	}

	@Override
	public final void setLinetypeScale(double value)
	{
		linetypeScale = value;
	}

	@Override
	public final String getStyleName()
	{
		return lineType;
	}

	@Override
	public final void setStyleName(String value)
	{
		lineType = value;
	}

	@Override
	public final short getVisibility()
	{
		return lineWeight;
	}

	@Override
	public final void setVisibility(short value)
	{
		lineWeight = value;
	}

	@Override
	public final int getColorValue()
	{
		return transparency;
	}

	@Override
	public final void setColorValue(int value)
	{
		transparency = value;
	}

	@Override
	public final byte[] getBinaryPayload()
	{
		return extensionData;
	}

	@Override
	public final void setBinaryPayload(byte[] value)
	{
		extensionData = value;
	}

	@Override
	public final short getDisplayMode()
	{
		return plotStyle;
	}

	@Override
	public final void setDisplayMode(short value)
	{
		plotStyle = value;
	}

	@Override
	public final int getOwnerId()
	{
		return spaceFlag;
	}

	@Override
	public final void setOwnerId(int value)
	{
		spaceFlag = value;
	}

	@Override
	public final short getSpaceFlag()
	{
		return visibility;
	}

	@Override
	public final void setSpaceFlag(short value)
	{
		visibility = value;
	}

	@Override
	public final String getDescription()
	{
		// The description lives in the text of the extended data, so it is written wherever that
		// extended data is written.
		return getExtendedData().getText();
	}

	@Override
	public final void setDescription(String value)
	{
		getExtendedData().setText(value);
	}

	@Override
	public abstract int getTypeCode();

	@Override
	public final byte getEdgeFlag()
	{
		return shadowMode;
	}

	@Override
	public final void setEdgeFlag(byte value)
	{
		shadowMode = value;
	}

	@Override
	public final int getIndex()
	{
		return extraFlags;
	}

	@Override
	public final void setIndex(int value)
	{
		extraFlags = value;
	}

	@Override
	public final boolean isHidden()
	{
		return shadowCast;
	}

	@Override
	public final void setHidden(boolean value)
	{
		shadowCast = value;
	}

	@Override
	public final boolean isLocked()
	{
		return locked;
	}

	@Override
	public final void setLocked(boolean value)
	{
		locked = value;
	}

	@Override
	public final boolean isSelectable()
	{
		return plotting;
	}

	@Override
	public final void setSelectable(boolean value)
	{
		plotting = value;
	}

	@Override
	public final boolean isPlottable()
	{
		return displayed;
	}

	@Override
	public final void setPlottable(boolean value)
	{
		displayed = value;
	}

	@Override
	public final byte getCoordinateMode()
	{
		return drawOrder;
	}

	@Override
	public final void setCoordinateMode(byte value)
	{
		drawOrder = value;
	}

	public CadEntity()
	{
		lineType = ((DxfTokens.getByLayer()));
		extensionData = new byte[0];
		spaceFlag = 0;
		visibility = 0;
	}

	protected final void writeCommon(DxfWriter writer, StreamContainer strm)
	{
		writeCommonFields(writer, strm, "", false);
	}

	protected final void writeCommonWithType(DxfWriter writer, StreamContainer strm, String entityType)
	{
		writeCommonFields(writer, strm, entityType, false);
	}

	public final void writeCommonFields(DxfWriter writer, StreamContainer strm, String entityType, boolean fillMembers2)
	{
		// A null or empty entityType falls back to the DxfEntityType name for getTypeCode().
		// writeCommon relies on that fallback, while writeCommonWithType lets the caller name the
		// entity directly.
		writer.write(strm, "0", StringFormatter.isNullOrEmpty(entityType) ? EnumExtensions.toString(com.belvovio.signature.internal.c.a.i.internal.dxf.DxfEntityType.class, getTypeCode()) : entityType);
		writer.writeString(strm, 5, getObjectHandle());
		writer.write(strm, 330, getOwnerHandle());
		writer.write(strm, "100", "AcDbEntity", 3);
		writer.write(strm, 67, spaceFlag);
		writer.writeString(strm, 8, layer);

		if (!StringFormatter.areEqual(lineType, com.belvovio.signature.internal.c.a.i.internal.dxf.DxfTokens.getByLayer()))
		{
			writer.writeString(strm, 6, lineType);
		}

		writer.write(strm, 62, colorIndex);

		// Both wrappers in this class pass false, so they always reach code 92 and the payload
		// check.
		if (!fillMembers2)
		{
			writer.write(strm, 92, transparency);
			if (getBinaryPayload().length > 0)
			{
				writer.write(getBinaryPayload(), strm);
			}
		}

		writer.write(strm, 420, getLineWeight());
		writer.write(strm, 60, visibility);
		writer.write(strm, 48, linetypeScale);
		writer.write(strm, 370, lineWeight);
		writer.write(strm, 284, plotStyle);
	}

	public abstract void writeEntity(DxfWriter writer, StreamContainer strm);

	@Override
	public final void writeEntityTree(DxfWriter writer, StreamContainer strm)
	{
		writeEntity(writer, strm);

		// Each child writes itself through its own writeEntityTree, so nested entities follow
		// their parent in list order, depth first.
		Iterator iterator = children.iterator();
		try
		{
			while (iterator.hasNext())
			{
				IDxfEntity subEntity = (IDxfEntity) iterator.next();
				subEntity.writeEntityTree(writer, strm);
			}
		}
		finally
		{
			// Release the iterator if it holds resources.
			if (TypeChecker.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}
}
