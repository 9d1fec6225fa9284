package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cadattributes.AttributeDefinitionEntity;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.EntityList;
import com.belvovio.signature.internal.imaging.internal.entityreader.DwgVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.BinaryValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadHandleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadStringValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadTypedValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DoubleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.ObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;

/// <summary>
/// Common entity data structure.
/// </summary>

public class EntityData 
{
	/**
	 * Final and exposed live through getAttributes, so callers change this map directly.
	 */
	private final Dictionary2<String, AttributeDefinitionEntity> attributes = new Dictionary2<String, AttributeDefinitionEntity>();
	/**
	 * A public field that setEntities replaces with a new list. Anything that kept the old list
	 * reference will not see later changes.
	 */
	public EntityList entities;

	/// <summary>
	/// Gets the attributes.
	/// </summary>
	/// <value>
	/// The attributes.
	/// </value>

	public final Dictionary2<String, AttributeDefinitionEntity> getAttributes()
	{
		return this.attributes;
	}

	private final CadHandleValue flags;
	private CadHandleValue referenceType;
	private Vector3 extrusion;
	private final CadStringValue handle;
	private final CadStringValue parentHandle;
	private final BinaryValue isPaperSpace;
	private final BinaryValue isModelSpace;
	private final CadStringValue name;
	private ApplicationDataList applicationData;
	private CadStringValue ownerHandle;
	private CadStringValue textValue;
	private CadStringValue description;

	/// <summary>
	/// Initializes a new instance of the <see cref="EntityData"/> class.
	/// </summary>

	public EntityData()
	{
		this.entities = new EntityList();

		// Handle and parent handle share group code 5 but are separate objects, so setting one
		// leaves the other unchanged.
		this.handle = new CadStringValue(5);

		this.parentHandle = new CadStringValue(5);

		// Paper space and model space flags share code 67 yet are independent values. Both can be
		// true or both false at once.
		this.isPaperSpace = new BinaryValue(67);
		this.isModelSpace = new BinaryValue(67);


		this.name = (CadStringValue) ObjectFactory.create(2);

		this.flags = (CadHandleValue) ObjectFactory.create(70);
		this.referenceType = (CadHandleValue) ObjectFactory.create(71);
		// Extrusion uses codes 10, 20 and 30 for X, Y and Z.
		this.extrusion = Vector3.create(10, 20, 30);
		this.ownerHandle = new CadStringValue(330, 1);
		// Each property from here on has a base and an override instance with the same group code.
		// They are distinct objects, so writing one never changes the other.
		this.layerName = new CadStringValue(8);
		this.layerNameOverride = new CadStringValue(8);

		this.linetype = new CadStringValue(6);
		this.linetypeOverride = new CadStringValue(6);

		this.color = new CadHandleValue(62);
		this.colorOverride = new CadHandleValue(62);

		this.lineTypeScale = new DoubleProperty(48);
		this.lineTypeScaleOverride = new DoubleProperty(48);


		this.lineWeight = new CadHandleValue(370);
		this.lineWeightOverride = new CadHandleValue(370);

		this.trueColor = new CadTypedValue(420);
		this.trueColorOverride = new CadTypedValue(420);
		// Application data starts as an empty list, not null.
		this.applicationData = new ApplicationDataList();

		this.textValue = (CadStringValue) ObjectFactory.create(1);
		this.description = (CadStringValue) ObjectFactory.create(4);
	}

	private CadTypedValue trueColor;

	/// <summary>
	/// Gets the True Color [420].
	/// </summary>

	public final CadTypedValue getTrueColor()
	{
		return this.trueColor;
	}

	public final void setTrueColor(CadTypedValue value)
	{
		this.trueColor = value;
	}

	/// <summary>
	/// Gets the True Color [420]. Overrides layer value.
	/// </summary>

	private CadTypedValue trueColorOverride;

	public final CadTypedValue getTrueColorOverride()
	{
		return this.trueColorOverride;
	}

	public final void setTrueColorOverride(CadTypedValue value)
	{
		this.trueColorOverride = value;
	}

	/// <summary>
	/// Gets the Line width [370]. Override layer.
	/// </summary>

	private CadHandleValue lineWeightOverride;

	public final CadHandleValue getLineWeightOverride()
	{
		return this.lineWeightOverride;
	}

	public final void setLineWeightOverride(CadHandleValue value)
	{
		this.lineWeightOverride = value;
	}

	/// <summary>
	/// Gets the Line width [370].
	/// </summary>

	private CadHandleValue lineWeight;

	public final CadHandleValue getLineWeight()
	{
		return this.lineWeight;
	}

	public final void setLineWeight(CadHandleValue value)
	{
		this.lineWeight = value;
	}

	/// <summary>
	/// Gets the Description.
	/// </summary>

	public final CadStringValue getDescription()
	{
		return this.description;
	}

	public final void setDescription(CadStringValue value)
	{
		this.description = value;
	}

	/// <summary>
	/// Gets the line type scale [48].
	/// </summary>

	private DoubleProperty lineTypeScale;

	public final DoubleProperty getLineTypeScale()
	{
		return this.lineTypeScale;
	}

	public final void setLineTypeScale(DoubleProperty value)
	{
		this.lineTypeScale = value;
	}

	/// <summary>
	/// Gets the line type scale [48]. Override layer value.
	/// </summary>

	private DoubleProperty lineTypeScaleOverride;

	public final DoubleProperty getLineTypeScaleOverride()
	{
		return this.lineTypeScaleOverride;
	}

	public final void setLineTypeScaleOverride(DoubleProperty value)
	{
		this.lineTypeScaleOverride = value;
	}

	/// <summary>
	/// Gets the color.
	/// </summary>

	private CadHandleValue color;

	public final CadHandleValue getColor()
	{
		return this.color;
	}

	public final void setColor(CadHandleValue value)
	{
		this.color = value;
	}

	/// <summary>
	/// Gets the color. Override layer value.
	/// </summary>

	private CadHandleValue colorOverride;

	public final CadHandleValue getColorOverride()
	{
		return this.colorOverride;
	}

	public final void setColorOverride(CadHandleValue value)
	{
		this.colorOverride = value;
	}

	/// <summary>
	/// Gets the extrusion.
	/// </summary>

	public final Vector3 getExtrusion()
	{
		return this.extrusion;
	}

	public final void setExtrusion(Vector3 value)
	{
		this.extrusion = value;
	}

	/// <summary>
	/// Gets the entities.
	/// </summary>
	/// <value>
	/// The entities.
	/// </value>

	public final DxfWritable[] getEntities()
	{
		// The zero-length array only supplies the element type for the returned array.
		return this.entities.toArray(new DxfWritable[0]);
	}

	public final void setEntities(DxfWritable[] value)
	{
		// A new list is built rather than clearing the old one. The entities array's order is kept
		// through ArrayUtils.asList and addRange.
		this.entities = new EntityList();
		this.entities.addRange(ArrayUtils.asList(value));
	}

	/// <summary>
	/// Gets the flags.
	/// </summary>

	public final short getFlags()
	{
		// The code 70 value is narrowed to short. A value outside the short range would not
		// survive this getter.
		return this.flags.getValue().shortValue();
	}

	public final void setFlags(short value)
	{
		this.flags.setValue(value);
	}

	/// <summary>
	/// Gets the type of the reference.
	/// </summary>

	public final CadHandleValue getReferenceType()
	{
		return this.referenceType;
	}

	public final void setReferenceType(CadHandleValue value)
	{
		this.referenceType = value;
	}

	/// <summary>
	/// Gets the handle.
	/// </summary>

	public final String getHandle()
	{
		return this.handle.getValue();
	}

	public final void setHandle(String value)
	{
		this.handle.setValue(value);
	}

	/// <summary>
	/// Gets a value indicating whether this instance is model space block.
	/// </summary>
	/// <value>
	/// <c>true</c> if this instance is model space block; otherwise, <c>false</c>.
	/// </value>

	public final boolean getIsModelSpace()
	{
		// Both space flags are read through booleanValue, so the stored value must be non-null.
		return this.isModelSpace.getValue().booleanValue();
	}

	public final void setIsModelSpace(boolean value)
	{
		this.isModelSpace.setValue(value);
	}

	/// <summary>
	/// Gets a value indicating whether this instance is paper space block.
	/// </summary>
	/// <value>
	/// <c>true</c> if this instance is paper space block; otherwise, <c>false</c>.
	/// </value>

	public final boolean getIsPaperSpace()
	{
		return this.isPaperSpace.getValue().booleanValue();
	}

	public final void setIsPaperSpace(boolean value)
	{
		this.isPaperSpace.setValue(value);
	}

	/// <summary>
	/// Gets the parent handle.
	/// </summary>

	public final String getParentHandle()
	{
		return this.parentHandle.getValue();
	}

	public final void setParentHandle(String value)
	{
		this.parentHandle.setValue(value);
	}

	/// <summary>
	/// Gets the name.
	/// </summary>

	public final String getName()
	{
		return this.name.getValue();
	}

	public final void setName(String value)
	{
		this.name.setValue(value);
	}

	/// <summary>
	/// Gets the text value.
	/// </summary>

	public final CadStringValue getTextValue()
	{
		return this.textValue;
	}

	public final void setTextValue(CadStringValue value)
	{
		this.textValue = value;
	}

	/// <summary>
	/// Gets the Owner handle.
	/// </summary>

	public final CadStringValue getOwnerHandle()
	{
		return this.ownerHandle;
	}

	public final void setOwnerHandle(CadStringValue value)
	{
		this.ownerHandle = value;
	}

	/// <summary>
	/// Gets the layer name.
	/// </summary>

	private final CadStringValue layerName;

	public final String getLayerName()
	{
		return this.layerName.getValue();
	}

	public final void setLayerName(String value)
	{
		this.layerName.setValue(value);
	}

	/// <summary>
	/// Gets the layer name. Overrides value of layer.
	/// </summary>

	private CadStringValue layerNameOverride;

	public final CadStringValue getLayerNameOverride()
	{
		return this.layerNameOverride;
	}

	public final void setLayerNameOverride(CadStringValue value)
	{
		this.layerNameOverride = value;
	}

	/// <summary>
	/// Gets the type of the line.
	/// </summary>

	private CadStringValue linetype;

	public final CadStringValue getLinetype()
	{
		return this.linetype;
	}

	public final void setLinetype(CadStringValue value)
	{
		this.linetype = value;
	}

	/// <summary>
	/// Gets the type of the line. Overrides value of layer.
	/// </summary>

	private CadStringValue linetypeOverride;

	public final CadStringValue getLinetypeOverride()
	{
		return this.linetypeOverride;
	}

	public final void setLinetypeOverride(CadStringValue value)
	{
		this.linetypeOverride = value;
	}

	/// <summary>
	/// Gets the object's application data list.
	/// </summary>

	public final ApplicationDataList getApplicationData()
	{
		return this.applicationData;
	}

	public final void setApplicationData(ApplicationDataList value)
	{
		this.applicationData = value;
	}

	/// <summary>
	/// Adds the entity.
	/// </summary>
	/// <param name="entity">The entity.</param>

	public final void addEntity(DxfWritable entity)
	{
		// Adds to whatever list the entities field holds now, which after setEntities is the
		// replacement list.
		this.entities.addItem(entity);
	}

	/// <summary>
	/// Allows 'Double Dispatch'.
	/// </summary>
	/// <param name="visitor">The visitor.</param>
	/// <param name="forceBlock">
	/// if set to <c>true</c> [force block].
	/// </param>

	public void accept(DwgVisitor visitor, boolean forceBlock)
	{
		// forceBlock is passed through unchanged. This class does not inspect it.
		visitor.visit(this, forceBlock);
	}

	/// <summary>
	/// Removes the entity.
	/// </summary>
	/// <param name="entity">The entity.</param>

	public final void removeEntity(DxfWritable entity)
	{
		// Removes from the current entities list only, not from any earlier list that setEntities
		// replaced.
		this.entities.removeItem(entity);
	}
}
