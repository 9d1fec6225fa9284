/*
 * Collects a block definition's data: name, description, layer names, handles, base point, and the
 * contained CadEntity objects held in a Compositor, with matching attributes for the block and its
 * end-block record. Numeric attributes start at a marker value (Integer.MIN_VALUE, -32768 or NaN),
 * and their getters turn that marker into null so callers can tell unset from zero. The
 * constructor creates the extension dictionary, entity list, placement table and base point, so
 * none of these is null on a fresh record. The entity list can be read as an array, replaced whole
 * through setEntityArray or shrunk by removeEntity; the first and last entities are stored apart
 * from it.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.BlockData;
import com.belvovio.signature.internal.cad.engine.core.fileformats.drawing.entities.text.AttributeDefinition;
import com.belvovio.signature.internal.vendor.lib.core.system.dwgseed.Compositor;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

public class EntityRecord
{
	public EntityRecord()
	{
		this.extensionData = new Dictionary2<String, AttributeDefinition>();
		this.entities = new Compositor();
		setPlacement(new NamedEntryTable());
		setBasePoint(new Point3D());
	}

	// Integer.MIN_VALUE, -32768 and NaN mark attributes that are not set.
	private int blockAttribute420 = Integer.MIN_VALUE;

	@EntityLabel(name = "getBlockAttribute420")
	public final Integer getBlockAttribute420()
	{
		// Example: a fresh record returns null; once the field holds 7 it returns 7 boxed as an
		// Integer.
		if (Integer.MIN_VALUE == this.blockAttribute420)
		{
			return null;
		}

		return this.blockAttribute420;
	}

	private int endBlockAttribute420 = Integer.MIN_VALUE;

	@EntityLabel(name = "getEndBlockAttribute420")
	public final Integer getEndBlockAttribute420()
	{
		if (Integer.MIN_VALUE == this.endBlockAttribute420)
		{
			return null;
		}

		return this.endBlockAttribute420;
	}

	private short endBlockAttribute370 = -32768;

	@EntityLabel(name = "getEndBlockAttribute370")
	public final Short getEndBlockAttribute370()
	{
		// -32768 is Short.MIN_VALUE, so every other short, including 0 and other negatives, counts
		// as set.
		if (-32768 == this.endBlockAttribute370)
		{
			return null;
		}

		return this.endBlockAttribute370;
	}

	private short blockAttribute370 = -32768;

	@EntityLabel(name = "getBlockAttribute370")
	public final Short getBlockAttribute370()
	{
		if (-32768 == this.blockAttribute370)
		{
			return null;
		}

		return this.blockAttribute370;
	}

	private String description;

	@EntityLabel(name = "getDescription")
	public final String getDescription()
	{
		return this.description;
	}
	@EntityLabel(name = "setDescription")
	public final void setDescription(String value)
	{
		this.description = value;
	}

	private double blockAttribute48 = Double.NaN;

	@EntityLabel(name = "getBlockAttribute48")
	public final Double getBlockAttribute48()
	{
		// An isNaN check is needed because NaN never compares equal to itself, so == Double.NaN
		// could never detect the unset marker.
		if (DoubleChecks.isNaN(this.blockAttribute48))
		{
			return null;
		}

		return this.blockAttribute48;
	}

	private double endBlockAttribute48 = Double.NaN;

	@EntityLabel(name = "getEndBlockAttribute48")
	public final Double getEndBlockAttribute48()
	{
		if (DoubleChecks.isNaN(this.endBlockAttribute48))
		{
			return null;
		}

		return this.endBlockAttribute48;
	}

	private short blockAttribute62 = -32768;

	@EntityLabel(name = "getBlockAttribute62")
	public final Short getBlockAttribute62()
	{
		if (-32768 == this.blockAttribute62)
		{
			return null;
		}

		return this.blockAttribute62;
	}

	private short endBlockAttribute62 = -32768;

	@EntityLabel(name = "getEndBlockAttribute62")
	public final Short getEndBlockAttribute62()
	{
		if (-32768 == this.endBlockAttribute62)
		{
			return null;
		}

		return this.endBlockAttribute62;
	}

	/**
	 * Created empty in the constructor; maps String keys to AttributeDefinition values.
	 */
	private Dictionary2<String, com.belvovio.signature.internal.cad.engine.core.fileformats.drawing.entities.text.AttributeDefinition> extensionData;

	private Point3D basePoint;

	@EntityLabel(name = "getBasePoint")
	public final Point3D getBasePoint()
	{
		return this.basePoint;
	}
	@EntityLabel(name = "setBasePoint")
	public final void setBasePoint(Point3D value)
	{
		this.basePoint = value;
	}

	private short attribute71 = -32768;

	@EntityLabel(name = "getAttribute71")
	public final Short getAttribute71()
	{
		if (-32768 == this.attribute71)
		{
			return null;
		}

		return this.attribute71;
	}

	private String blockHandle;

	@EntityLabel(name = "getBlockHandle")
	public final String getBlockHandle()
	{
		return this.blockHandle;
	}
	@EntityLabel(name = "setBlockHandle")
	public final void setBlockHandle(String value)
	{
		this.blockHandle = value;
	}

	/**
	 * Both model-segregated booleans default to false and have only getters here.
	 */
	private boolean endBlockModelSegregated;

	@EntityLabel(name = "getEndBlockModelSegregated")
	public final boolean getEndBlockModelSegregated()
	{
		return this.endBlockModelSegregated;
	}

	private boolean blockModelSegregated;

	@EntityLabel(name = "getBlockModelSegregated")
	public final boolean getBlockModelSegregated()
	{
		return this.blockModelSegregated;
	}

	private String endBlockHandle;

	@EntityLabel(name = "getEndBlockHandle")
	public final String getEndBlockHandle()
	{
		return this.endBlockHandle;
	}
	@EntityLabel(name = "setEndBlockHandle")
	public final void setEndBlockHandle(String value)
	{
		this.endBlockHandle = value;
	}

	/**
	 * Public, and replaced by a new Compositor in setEntityArray, so a reference taken before that
	 * call keeps pointing to the old list.
	 */
	public Compositor entities;

	private short flags;

	@EntityLabel(name = "getFlags")
	public final short getFlags()
	{
		return this.flags;
	}

	@EntityLabel(name = "getName")
	public final String getName()
	{
		return this.name;
	}
	@EntityLabel(name = "setName")
	public final void setName(String value)
	{
		this.name = value;
	}

	private String name;

	@EntityLabel(name = "getXRefPathName")
	public final String getXRefPathName()
	{
		return this.xRefPathName;
	}
	@EntityLabel(name = "setXRefPathName")
	public final void setXRefPathName(String value)
	{
		this.xRefPathName = value;
	}

	private String xRefPathName;

	@EntityLabel(name = "getSoftOwner")
	public final String getSoftOwner()
	{
		return this.softOwner;
	}
	@EntityLabel(name = "setSoftOwner")
	public final void setSoftOwner(String value)
	{
		this.softOwner = value;
	}

	private String softOwner;

	@EntityLabel(name = "getLayerName")
	public final String getLayerName()
	{
		return this.layerName;
	}
	@EntityLabel(name = "setLayerName")
	public final void setLayerName(String value)
	{
		this.layerName = value;
	}

	private String layerName;

	@EntityLabel(name = "getEndBlockLayerName")
	public final String getEndBlockLayerName()
	{
		return this.endBlockLayerName;
	}
	@EntityLabel(name = "setEndBlockLayerName")
	public final void setEndBlockLayerName(String value)
	{
		this.endBlockLayerName = value;
	}

	private String endBlockLayerName;

	@EntityLabel(name = "getAttribute6")
	public final String getAttribute6()
	{
		return this.attribute6;
	}

	private String attribute6;

	@EntityLabel(name = "getEndBlockAttribute6")
	public final String getEndBlockAttribute6()
	{
		return this.endBlockAttribute6;
	}

	private String endBlockAttribute6;

	/**
	 * Created by the constructor, so getPlacement returns a table on a fresh record.
	 */
	private NamedEntryTable placement;

	public final NamedEntryTable getPlacement()
	{
		return this.placement;
	}
	public final void setPlacement(NamedEntryTable value)
	{
		this.placement = value;
	}

	private BlockData ownerObject;

	public final void setOwnerObject(BlockData blockData)
	{
		this.ownerObject = blockData;
	}

	/**
	 * firstEntity and lastEntity are held apart from the entities list; neither setEntityArray nor
	 * removeEntity updates them.
	 */
	private CadEntity firstEntity;

	public final CadEntity getFirstEntity()
	{
		return this.firstEntity;
	}
	public final void setFirstEntity(CadEntity value)
	{
		this.firstEntity = value;
	}

	private CadEntity lastEntity;

	public final CadEntity getLastEntity()
	{
		return this.lastEntity;
	}
	public final void setLastEntity(CadEntity value)
	{
		this.lastEntity = value;
	}

	/**
	 * Despite the parameter name, this holds a String handle, separate from the BlockData object
	 * stored by setOwnerObject.
	 */
	private String ownerHandle;

	public final void setOwnerHandle(String blockData)
	{
		this.ownerHandle = blockData;
	}

	public final CadEntity[] getEntityArray()
	{
		// The zero-length CadEntity array passed in fixes the element type of the returned array.
		return this.entities.toArray(new CadEntity[0]);
	}
	public final void setEntityArray(CadEntity[] value)
	{
		// A new Compositor replaces the old list instead of clearing it, so the previous contents
		// are not merged with value.
		this.entities = new Compositor();
		this.entities.addRange(SystemArray.fromArray(value));
	}

	/**
	 Removes entity from the entity list

	 @param entity entity value for removing
	*/
	public final void removeEntity(CadEntity entity)
	{
		// firstEntity and lastEntity are left as they were even when entity is one of them.
		this.entities.removeItem(entity);
	}
}
