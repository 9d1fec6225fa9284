/*
 * Holds a drawing's header, tables, entities and objects, and derives layout listings, entity
 * order and image bounds from them. Most table getters hand back a deepClone of the stored table,
 * while the *Ref getters, getLayerTable and the setters work on the stored instances. setEntities,
 * setLayers and setExtents check the new value against the current entities before storing it.
 * getLayoutEntries combines the block table, the block records in styleTable and the HandleObject
 * items in objects into an ordered list, which getSortedObjects and reorderObjects then use.
 * Bounds come from the geometry through ChannelBlock.getBounds or from header groups 21 to 24.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.EntityData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.EntityReferences;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DxfWritable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.Point3D;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.HeaderVariables;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.HandleObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.HandleReference;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.ObjectDataSection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entityreader.EntityReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.core.ChannelBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.images.BaseImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.images.DxfContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DoubleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadHandleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadStringValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.PointComparer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Predicate2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.StringComparer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.groups.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.Bounds;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.validation.DxfFormatException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.ExceptionBuilder;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.BlockRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.DxfEntityWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.ImageFactory;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * An image built from a drawing's tables and entities. It reports itself as always cached, and
 * ImageFactory turns it back into a stream when it is saved.
 */
public class Layout extends BaseImage
{
	private HeaderVariables header;
	/**
	 * Public and also returned unchanged by getLayerTable, whereas getLayers returns a deepClone
	 * of it.
	 */
	public EntityCollection layers;
	private BlockCollection plotSettings;
	private StyleCollection lineTypes;
	private LayerCollection viewStyles;
	private ViewCollection ucsTable;
	private LayoutList appIds;
	private AppIdTable viewTable;
	private DimStyleTable extents;
	private BlockRecordTable styleTable;
	private BlockTable blockTable;
	protected DxfClassList entityOrder;
	private ObjectDataSection blockCollection;
	public ObjectCollection objects;
	private LineTypeTable preferences;

	private Point3D minPoint;
	private Point3D maxPoint;
	/**
	 * The constructor sets this to 0.25.
	 */
	private float scale;
	private String layoutName;
	private DxfContext plotStyle;
	private int tabIndex = 0;
	/**
	 * Passed to ImageFactory.load together with fileName when the image is saved.
	 */
	private int version = 0;
	private int flags12 = 0;
	/**
	 * Public and changed in place by removeEntityAt, removeEntity, setEntities and sortEntities;
	 * getEntities returns an array built from a deepClone.
	 */
	public EntityList entities;
	public String fileName;
	public TableEntry[] tableEntries;
	/**
	 * When this is 1, removeEntityAt and removeEntity also remove the entity from every block in
	 * blockTable.
	 */
	private int _selectionMode;

    public final int getSelectionMode()
	{
		return _selectionMode;
	}
	
    public final void setSelectionMode(int value)
	{
		_selectionMode = value;
	}
	
    /**
     * Keeps each block-table value whose key getLayoutType rates 0, 1 or 2 (model space, plain
     * paper space, numbered paper space) and drops keys rated 3. The order is the key order of the
     * block table.
     */
    public final EntityData[] getLayoutBlocks()
	{
		ObjectList<EntityData> blocks = new ObjectList<EntityData>();

		for (String key : blockTable.getKeysTyped())
		{
			if (getLayoutType(key) != 3)
				blocks.addItem(blockTable.getItem(key));
		}

		return blocks.toArray(new EntityData[0]);
	}

	public final float getScale()
	{
		return this.scale;
	}
	
    public final void setScale(float value)
	{
		this.scale = value;
	}
	
    public final String getLayoutName()
	{
		return this.layoutName;
	}
	
    public final void setLayoutName(String value)
	{
		this.layoutName = value;
	}
	
    public final DxfContext getPrintStyle()
	{
		return this.plotStyle;
	}
	
    public final void setPrintStyle(DxfContext value)
	{
		this.plotStyle = value;
	}
	
    public final int getTabIndex()
	{
		return this.tabIndex;
	}
	
    public final void setTabIndex(int value)
	{
		this.tabIndex = value;
	}
	
    public final int getVersion()
	{
		return this.version;
	}
	
    public final void setVersion(int value)
	{
		this.version = value;
	}
	
    /**
     * Both this getter and setFlags work on flags12, not on the flags field that updatePlotStyle
     * assigns.
     */
    public final int getFlags10()
	{
		return this.flags12;
	}
	
    public final void setFlags(int value)
	{
		this.flags12 = value;
	}
	
    public final LineTypeTable getPreferences()
	{
		// Goes through deepClone, so changes to the result do not reach this layout; use
		// getPreferencesRef to change the stored table.
		return (LineTypeTable)this.preferences.deepClone();
	}
	
    public final void setPreferences(LineTypeTable value)
	{
		this.preferences = value;
	}
	
    public final LineTypeTable getPreferencesRef()
	{
		return this.preferences;
	}
	
    public final BlockTable getBlockTable()
	{
		// Goes through deepClone; getBlockTableRef returns the stored table, which
		// removeFromBlocks and sortEntities change.
		return (BlockTable)this.blockTable.deepClone();
	}
	
    public final void setBlockTable(BlockTable value)
	{
		this.blockTable = value;
	}
	
    public final BlockTable getBlockTableRef()
	{
		return this.blockTable;
	}
	
    public final DxfClassList getEntityOrder()
	{
		return (DxfClassList)entityOrder.deepClone();
	}
	
    public final void setEntityOrder(DxfClassList value)
	{
		entityOrder = value;
	}
	
    public final ObjectDataSection getBlockCollection()
	{
		return this.blockCollection;
	}
	
    public final void setBlockCollection(ObjectDataSection value)
	{
		this.blockCollection = value;
	}
	
    public final BlockRecordTable getStyleTable()
	{
		return this.styleTable;
	}
	
    public final void setStyleTable(BlockRecordTable value)
	{
		this.styleTable = value;
	}
	
    public final DimStyleTable getExtents()
	{
		return (DimStyleTable)this.extents.deepClone();
	}
	
    public final void setExtents(DimStyleTable value)
	{
		// A null value, or a table missing a dimension used by a current entity, throws
		// DxfFormatException and leaves extents unchanged.
		if (isValidExtents(value))
		{
			this.extents = value;
		}
		else
		{
			throw new DxfFormatException("Error in Dimensions");
		}
	}
	
    public final DxfWritable[] getEntities()
	{
		return ((EntityList)entities.deepClone()).toArray(new DxfWritable[0]);
	}
	
    public final void setEntities(DxfWritable[] value)
	{
		if (value != null)
		{
			if (entities == null)
				entities = new EntityList();

			//remove previous items that are not in the new set
			if (entities.size() > 0)
			{
				for (int i = 0; i < entities.size(); i++)
				{
					if (ArrayUtils.indexOf(value,entities.get_Item(i)) < 0)
					{
						removeEntityAt(i);
						// Removal shifts the next entity down into index i, so the index steps
						// back to check it. For example, with [a, b, c] and value {c}, a is
						// removed at i=0, b then sits at i=0 and is removed, and c stays.
						i--;
					}
				}
			}

			// The list is rebuilt from value, so the final contents and order follow the array
			// exactly.
			entities.clear();
			entities.addRange(ArrayUtils.toList(value));
		}
		else
		{
			// A null array is rejected and the current entities stay as they are.
			throw new DxfFormatException("Invalid value for Entities");
		}
	}
	
    public final DwgObject[] getObjects()
	{
		return ((ObjectCollection)objects.deepClone()).toArray(new DwgObject[0]);
	}
	
    public final void setObjects(DwgObject[] value)
	{
		if (value != null)
		{
			if (objects == null)
				objects = new ObjectCollection();

			objects.clear();
			objects.addRange(ArrayUtils.toList(value));

			// getSortedObjects always has at least the model entry, so reordering only runs when
			// some other layout is also present.
			if (getSortedObjects().size() > 1)
				reorderObjects();
		}
		else
		{
			throw new DxfFormatException("Invalid value for Objects");
		}
	}
	
    @Override
    public int getHeight()
	{
		// Stays 0 until updateBounds or updateBoundsFromHeader sets it.
		return height;
	}
	
    @Override
    public final boolean isCached()
	{
		// Matches cacheData, which has nothing to load.
		return true;
	}
	
    public final EntityCollection getLayers()
	{
		return (EntityCollection)layers.deepClone();
	}
	
    public final void setLayers(EntityCollection value)
	{
		// isValidLayers either returns false, which leads to DxfFormatException here, or throws
		// its own exception when an entity has a null block name.
		if (isValidLayers(value))
		{
			layers = value;
		}
		else
		{
			throw new DxfFormatException("Error in Layers");
		}
	}
	
    public final EntityCollection getLayerTable()
	{
		return this.layers;
	}
	
    public final Point3D getMaxPoint()
	{
		return maxPoint;
	}

	private int height;

    public final Point3D getMinPoint()
	{
		return minPoint;
	}
	
    public final BlockCollection getPlotSettings()
	{
		return (BlockCollection)plotSettings.deepClone();
	}
	
    public final void setPlotSettings(BlockCollection value)
	{
		plotSettings = value;
	}

	private int width;

    @Override
    public int getWidth()
	{
		return width;
	}
	
    /**
     * Builds a new dictionary from getLayoutEntries on each call, mapping each entry name to its
     * HandleObject. The synthesized Model and Layout1 entries map to a null handle.
     */
    public final NamedObjectDictionary getSortedObjects()
	{
		LayoutEntry[] entries = getLayoutEntries();
		NamedObjectDictionary result = new NamedObjectDictionary();
		for (LayoutEntry entry : entries)
		{
			result.addEntry(entry.name, entry.handle);
		}

		return result;
	}
	
    public final HeaderVariables getHeader()
	{
		return header;
	}
	
    public final void setHeader(HeaderVariables value)
	{
		header = value;
	}
	
    public final StyleCollection getLineTypes()
	{
		return lineTypes;
	}
	
    public final void setLineTypes(StyleCollection value)
	{
		lineTypes = value;
	}
	
    public final LayerCollection getViewStyles()
	{
		return viewStyles;
	}
	
    public final void setViewStyles(LayerCollection value)
	{
		viewStyles = value;
	}
	
    public final ViewCollection getUcsTable()
	{
		return ucsTable;
	}
	
    public final void setUcsTable(ViewCollection value)
	{
		ucsTable = value;
	}
	
    public final LayoutList getAppIds()
	{
		return appIds;
	}
	
    public final void setAppIds(LayoutList value)
	{
		appIds = value;
	}
	
    public final AppIdTable getViewTable()
	{
		return viewTable;
	}
	
    public final void setViewTable(AppIdTable value)
	{
		viewTable = value;
	}

	/// <summary>
	/// Initializes a new instance of the <see cref="Layout"/> class.
	/// </summary>
	public Layout()
	{
		// Only these tables are created here.
		header = new HeaderVariables();
		// viewStyles, ucsTable, appIds, viewTable, blockCollection and plotStyle stay null until
		// they are set, so their getters return null on a new instance.
		entities = new EntityList();
		layers = new EntityCollection();
		plotSettings = new BlockCollection();
		lineTypes = new StyleCollection();
		preferences = new LineTypeTable();
		objects = new ObjectCollection();
		extents = new DimStyleTable();
		styleTable = new BlockRecordTable();
		blockTable = new BlockTable();
		entityOrder = new DxfClassList();
		scale = 0.25f;
	}

	public final void removeEntityAt(int index)
	{
		// The entity is read before it is removed so that, in selection mode 1, it can also be
		// taken out of the blocks.
		DxfWritable obj = entities.get_Item(index);
		if (this.getSelectionMode() == 1)
			removeFromBlocks(obj);
		entities.removeAt(index);
	}
	
	public void removeEntity(DxfWritable w)
	{
		if (this.getSelectionMode() == 1)
			removeFromBlocks(w);
		this.entities.removeItem(w);
	}
	
    @Override
    public final void cacheData()
	{
		//always cached, nothing to do
	}
	
    @Override
    public String[] getRequiredFonts()
	{
		// The result is this same list after every DwgReader entity in the layout and its blocks
		// has received an EntityReader wrapping it. Any names the reader adds to it during these
		// setReader calls are included.
		ObjectList<String> reqFonts = new ObjectList<String>(ArrayUtils.toList(super.getRequiredFonts()));
		EntityReader fontReader = new EntityReader(reqFonts);

		for (DxfWritable entity : getEntities())
		{
			DwgReader entityWithFont = TypeHelper.as(entity, DwgReader.class);
			if (entityWithFont != null)
				entityWithFont.setReader(fontReader);
		}

		// Block values are cast to EntityData, so a value of another type throws
		// ClassCastException.
		for (Object entityData : getBlockTable().getValues())
		{
			for (DxfWritable entity : ((EntityData)entityData).getEntities())
			{
				DwgReader entityWithFont = TypeHelper.as(entity, DwgReader.class);
				if (entityWithFont != null)
					entityWithFont.setReader(fontReader);
			}
		}

		return (String[])reqFonts.toArray(new String[0]);
	}

	/// <summary>
	/// Update minimum/maximum values.
	/// </summary>
	public final void updateBounds()
	{
		// Only X and Y are kept; the new points get no Z. If getBounds returns null, the previous
		// bounds, width and height are kept.
		Bounds box = ChannelBlock.getBounds(this, 0);
		if (box != null)
		{
			minPoint = new Point3D(box.getMin().getX(), box.getMin().getY());
			maxPoint = new Point3D(box.getMax().getX(), box.getMax().getY());
			width = TypeHelper.castToInt(maxPoint.getX() - minPoint.getX());
			height = TypeHelper.castToInt(maxPoint.getY() - minPoint.getY());
		}
	}
	
    @Override protected void saveData(BaseStream stream)
	{
		if (stream == null)
		{
			throw new ArgumentNullException("stream");
		}

		// Hands the whole layout, its version and fileName to the writer. If the factory returns
		// no writer, nothing is written and no error is raised.
		DxfEntityWriter writer = ImageFactory.load(stream, getDataStreamContainer(), this, version, fileName);
		if (writer != null)
		{
			writer.write();
		}
	}

	
	
    /**
     * Maps the first value of header group 222 to flags through a fixed table; for example, a
     * value of 4 gives flags 3 and a value of 14 gives 7. A missing header, no groups, no group
     * 222 or a value outside 1 to 20 gives 21.
     */
    public final void updatePlotStyle()
	{
		if (header == null || header.getGroups().getCount() == 0)
		{
			this.flags = 21;
		}
		else if (!header.getGroups().containsGroup(222))
		{
			this.flags = 21;
		}
		else
		{
			// The first item must be a CadHandleValue, otherwise a ClassCastException is thrown.
			// Its value is cut to a short before the switch.
			switch (((CadHandleValue)((ObjectList)header.getGroups().getGroup(222)).get_Item(0)).getValue().shortValue())
			{
				case 1:this.flags = 17;
					break;
				case 2:this.flags = 16;
					break;
				case 3:this.flags = 14;
					break;
				case 4:this.flags = 3;
					break;
				case 5:this.flags = 2;
					break;
				case 6:this.flags = 1;
					break;
				case 7:this.flags = 0;
					break;
				case 8:this.flags = 19;
					break;
				case 9:this.flags = 18;
					break;
				case 10:this.flags = 15;
					break;
				case 11:this.flags = 6;
					break;
				case 12:this.flags = 5;
					break;
				case 13:this.flags = 4;
					break;
				case 14:this.flags = 7;
					break;
				case 15:this.flags = 8;
					break;
				case 16:this.flags = 9;
					break;
				case 17:this.flags = 10;
					break;
				case 18:this.flags = 11;
					break;
				case 19:this.flags = 12;
					break;
				case 20:this.flags = 13;
					break;
				default:this.flags = 21;
					break;
			}
		}
	}
	
    /**
     * Reads maximum and minimum corners from header groups 22 and 21, taking item 0 as X, item 1
     * as Y and item 2 as Z. It sets height, width, minPoint and maxPoint from them and falls back
     * to the geometry bounds when the header data cannot be used.
     */
    public final void updateBoundsFromHeader()
	{
		boolean clip = false;
		double h = 0, w = 0;
		Bounds clipRegion = ChannelBlock.getBounds(this, 0);
		GroupList hlist = header.getGroups();

		try
		{
			double maxH = ((DoubleProperty)((ObjectList)hlist.getGroup(22)).get_Item(1)).getValue().doubleValue();
			double minH = ((DoubleProperty)((ObjectList)hlist.getGroup(21)).get_Item(1)).getValue().doubleValue();
			// The clip flag is also raised when there are no geometry bounds, or when they contain
			// either header coordinate.
			if (clipRegion == null || clipRegion.contains(maxH) || clipRegion.contains(minH))
				clip = true;

			h = maxH - minH;
			// A negative span means the maximum is below the minimum, so groups 24 minus 23 are
			// used instead.
			if (h < 0)
			{
				h = ((DoubleProperty)((ObjectList)hlist.getGroup(24)).get_Item(1)).getValue().doubleValue() - ((DoubleProperty)((ObjectList)hlist.getGroup(23)).get_Item(1)).getValue().doubleValue();
			}
		}
		catch (RuntimeException e)
		{
			// A missing group, a short item list or an unexpected type only raises clip; h keeps
			// whatever value it had.
			clip = true;
		}

		// Adding 0.5 before the cast lets a positive fraction of one half or more count upward.
		// Any sum above Integer.MAX_VALUE is pinned to Integer.MAX_VALUE - 1.
		if (((h + 0.5)) > Integer.MAX_VALUE)
		{
			height = Integer.MAX_VALUE - 1;
		}
		else
		{
			height = TypeHelper.castToInt(h + 0.5);
		}

		try
		{
			double maxW = ((DoubleProperty)((ObjectList)hlist.getGroup(22)).get_Item(0)).getValue().doubleValue();
			double minW = ((DoubleProperty)((ObjectList)hlist.getGroup(21)).get_Item(0)).getValue().doubleValue();
			if (clipRegion == null || clipRegion.contains(maxW) || clipRegion.contains(minW))
				clip = true;
			
			w = maxW - minW;
			if (w < 0)
			{
				w = ((DoubleProperty)((ObjectList)hlist.getGroup(24)).get_Item(0)).getValue().doubleValue() - ((DoubleProperty)((ObjectList)hlist.getGroup(23)).get_Item(0)).getValue().doubleValue();
			}
		}
		catch (RuntimeException e)
		{
			clip = true;
		}

		// Unlike height, width is cast without adding 0.5 first.
		if (w > Integer.MAX_VALUE)
		{
			width = Integer.MAX_VALUE - 1;
		}
		else
		{
			width = TypeHelper.castToInt(w);
		}
		
		try
		{
			// Both corners need all three items of each group; any failure leaves the points as
			// they were and raises clip.
			maxPoint = new Point3D(((DoubleProperty)((ObjectList)hlist.getGroup(22)).get_Item(0)).getValue().doubleValue(),
									((DoubleProperty)((ObjectList)hlist.getGroup(22)).get_Item(1)).getValue().doubleValue(),
									((DoubleProperty)((ObjectList)hlist.getGroup(22)).get_Item(2)).getValue().doubleValue());
			minPoint = new Point3D(((DoubleProperty)((ObjectList)hlist.getGroup(21)).get_Item(0)).getValue().doubleValue(),
									((DoubleProperty)((ObjectList)hlist.getGroup(21)).get_Item(1)).getValue().doubleValue(),
									((DoubleProperty)((ObjectList)hlist.getGroup(21)).get_Item(2)).getValue().doubleValue());
		}
		catch (RuntimeException e)
		{
			clip = true;
		}

		try
		{
			// Points that are still null when this runs throw NullPointerException, which the
			// catch below turns into clip.
			if ((minPoint.getX() > maxPoint.getX()) || (minPoint.getY() > maxPoint.getY())) clip = true;
			if (DoubleParser.isInvalid(minPoint.getX()) || DoubleParser.isInvalid(minPoint.getY()) || DoubleParser.isInvalid(maxPoint.getX()) || DoubleParser.isInvalid(maxPoint.getY())) clip = true;
		}
		catch (RuntimeException e)
		{
			clip = true;
		}

		//discard invalid data from header
		if (clip)
		{
			// updateBounds only replaces the values when the geometry has bounds; otherwise the
			// values taken from the header remain.
			updateBounds();
		}
	}

	private boolean isValidExtents(DimStyleTable value)
	{
		// Only entities assignable to HandleReference with a non-null dimension are checked, and
		// each such dimension must be in value. With no such entities, any non-null table passes.
		if (value == null)
			return false;

		for (DxfWritable ent : entities)
		{
			if (ent != null && TypeHelper.isAssignable(ent, HandleReference.class))
			{
				if (((HandleReference)ent).getDimension() != null)
				{
					if (!value.contains(((HandleReference)ent).getDimension()))
						return false;
				}
			}
		}

		return true;
	}

	/**
	 * Every non-null entity's block name must be found through findEntity. A null block name
	 * throws the exception built for code 3 instead of returning false.
	 */
	private boolean isValidLayers(EntityCollection value)
	{
		if (value == null)
			return false;

		for (DxfWritable ent : entities)
		{
			if (ent != null)
			{
				if (ent.getBlockName() != null)
				{
					if (value.findEntity(ent.getBlockName()) == null)
					{
						return false;
					}
				}
				else
				{
					throw new ExceptionBuilder().create(3);
				}
			}
		}

		return true;
	}

	private void reorderObjects()
	{
		// Pairs each non-null HandleObject from the current layout entries with its name, and
		// records the object in matched so that only those slots in objects are refilled below.
		ObjectList<KeyValuePair2<String, HandleObject>> sorted = new ObjectList<KeyValuePair2<String, HandleObject>>();
		Dictionary2<Object, Object> matched = new Dictionary2<Object, Object>();
		for (HandleObject obj : getSortedObjects().getValuesTyped())
		{
			if (obj != null)
			{
				sorted.addItem(new KeyValuePair2<String, HandleObject>(obj.getName(), obj));
				if (!matched.containsKey(obj))
					matched.addItem(obj, null);
			}
		}

		sorted.sort(new PointComparer<KeyValuePair2<String, HandleObject>>()
		{
			@Override
			public int compare(KeyValuePair2<String, HandleObject> o1, KeyValuePair2<String, HandleObject> o2)
			{
				// Orders the objects by getSortKey using StringComparer. For example, an entry
				// with key "1" comes before an entry with key "3".
				return StringComparer.compare(o1.getValue().getSortKey(), o2.getValue().getSortKey());
			}
		});

		// HandleObject slots holding a layout entry keep their positions but are refilled in
		// ascending sort-key order. Other objects stay where they are. Once sorted runs out, the
		// remaining slots keep their current objects.
		int i = 0;
		for (int j = 0; j < objects.size(); j++)
		{
			if (TypeHelper.isAssignable(objects.get_Item(j), HandleObject.class) && matched.containsKey(objects.get_Item(j)))
			{
				if (sorted.size() > i)
				{
					objects.set_Item(j, sorted.get_Item(i).getValue());
					i++;
				}
			}
		}
	}

	/**
	 * Calls removeEntity on every block value, not only on blocks that hold obj. Each value is
	 * cast to EntityData.
	 */
	private void removeFromBlocks(DxfWritable obj)
	{
		for (Object data : this.blockTable.getValues())
		{
			((EntityData)data).removeEntity(obj);
		}
	}

	/// <summary>
	/// Sorts layout entities.
	/// </summary>
	public final void sortEntities()
	{
		if (entities == null)
			return;

		//get related dwg object
		DwgObject refobj = this.objects.find(new Predicate2<DwgObject>() {@Override public boolean test(DwgObject obj){ return 
			TypeHelper.isAssignable(obj, EntityReferences.class) && ((EntityReferences)obj).getReferences().size() > 0;}});

		if (refobj == null)
			return;

		EntityOrderComparer comparer = new EntityOrderComparer((EntityReferences)refobj);

		this.entities.sort(comparer);

		// Each EntityReferences object with entries sorts every block that holds an entity on one
		// of its listed layer names. A block can therefore be sorted again by a later object.
		for (DwgObject obj : this.objects)
		{
			EntityReferences refList = TypeHelper.as(obj, EntityReferences.class);
			if (refList == null || refList.getEntries().size() == 0)
				continue;

			//lookup of referenced layer names
			Dictionary2<String, Object> layerLookup = new Dictionary2<String, Object>();
			for (Object entry : refList.getEntries())
			{
				// Each entry is cast to CadStringValue, so an entry of another type throws
				// ClassCastException.
				CadStringValue e = (CadStringValue)entry;
				if (!layerLookup.containsKey(e.getValue()))
					layerLookup.addItem(e.getValue(), null);
			}

			for (Object b : this.blockTable.getValues())
			{
				EntityData block = TypeHelper.as(b, EntityData.class);
				if (block == null)
					continue;

				DxfWritable[] blockEntities = block.getEntities();
				for (DxfWritable e : blockEntities)
				{
					if (layerLookup.containsKey(e.getLayerName()))
					{
						EntityOrderComparer blockComparer = new EntityOrderComparer(refList);
						block.entities.sort(blockComparer);
						// One matching entity is enough; the block is sorted once for this
						// reference list.
						break;
					}
				}
			}
		}
	}
	
    /**
     * After this, the cloning getters and methods that walk entities, objects, blockTable or
     * header throw NullPointerException. setEntities and setObjects can still recreate their
     * lists.
     */
    @Override protected void releaseCaches()
	{		
		super.releaseCaches();
		entities = null;
		objects = null;
		viewTable = null;
		blockTable = null;
		styleTable = null;
		extents = null;
		preferences = null;
		entityOrder = null;
		blockCollection = null;
		header = null;
		appIds = null;
		layers = null;
		lineTypes = null;
		viewStyles = null;
		ucsTable = null;
	}

	public final String getPrefix()
	{
		// Needs a header; the "$" or "*" prefix chosen here is what getLayoutType compares names
		// against.
		return header.getVersion() < 3 ? "$" : "*";
	}

	/// <summary>
	/// Returns layout type, layout name should be compatible with AutoCAD DXF specification.
	/// </summary>
	/// <returns>Layout type.</returns>
	public final int getLayoutType(String value)
	{
		// Only value is upper-cased, so the prefix and constant must already match exactly. With
		// prefix "*", "*model_space" gives 0.
		String modelSpace = StringUtils.concat(new String[]{getPrefix(),"MODEL_SPACE"});
		if (StringUtils.equals(StringUtils.toUpperCase(value),modelSpace))
		{
			return 0;
		}
		else
		{
			String paperSpace = StringUtils.concat(new String[]{getPrefix(),"PAPER_SPACE"});
			if (StringUtils.startsWith(StringUtils.toUpperCase(value),paperSpace))
			{
				// "*PAPER_SPACE" itself gives 1, while "*PAPER_SPACE3" or any longer name starting
				// with it gives 2.
				return (value.length() == paperSpace.length() ? 1 : 2);
			}
			else
			{
				return 3;
			}
		}
	}

	/// <summary>
	/// Returns layout name for the given layout that is compatible with AutoCAD.
	/// </summary>
	/// <param name="value">Layout name that is used in DXF.</param>
	/// <returns>Layout name that is comatible with AutoCAD.</returns>
	public final String getLayoutNameFor(String value)
	{
		int layoutType = getLayoutType(value);
		if (layoutType == 0)
		{
			return "Model";
		}
		else if (layoutType == 1)
		{
			return "Layout1";
		}
		else if (layoutType == 2)
		{
			int[] num = {0};
			boolean isNumber = parseLayoutIndex(value, num);
			// For example, "*PAPER_SPACE3" parses to 3 + 2 = 5 and gives "Layout5", and
			// "*PAPER_SPACE0" gives "Layout2", following the plain "Layout1". A suffix that does
			// not parse gives "Layout_".
			return (isNumber ? StringUtils.concat(new String[]{"Layout",IntFormatter.format(num[0])}) : "Layout_");
		}
		else
		{
			return "Layout_";
		}
	}

	private static boolean parseLayoutIndex(String value, int[] num)
	{
		// The offset 12 is the length of a one-character prefix plus "PAPER_SPACE". The result is
		// written to num[0], which is reset to 0 on failure.
		if (value.length() > 12)
		{
			String strNum = StringUtils.substring(value, 12);
			if (IntFormatter.tryParse(strNum,num))
			{
				num[0] += 2;
				return true;
			}
		}
		num[0] = 0;
		return false;
	}

	/**
	 * Puts entries that have a handle first, in ascending sort-key order; entries without a handle
	 * come after and compare equal to one another.
	 */
	private static final class LayoutEntryComparer implements PointComparer<LayoutEntry>
	{
		@Override
		public int compare(LayoutEntry x, LayoutEntry y)
		{
			if (x == y)
				return 0;

			if (x.handle == null && y.handle == null)
				return 0;
			else if (x.handle != null && y.handle == null)
				return -1;
			else if (x.handle == null)
				return 1;

			return StringComparer.compare(x.handle.getSortKey(), y.handle.getSortKey());
		}
	}

	/**
	 * Orders names with a parsable paper-space number by that number; unparsable names go last and
	 * compare equal among themselves. Each entry needs entityData for its layout name.
	 */
	private static final class LayoutEntryComparer2 implements PointComparer<LayoutEntry>
	{
		@Override
		public int compare(LayoutEntry x, LayoutEntry y)
		{
			int[] intX = {0};
			boolean xIsNum = parseLayoutIndex(x.entityData.getLayoutName(), intX);

			int[] intY = {0};
			boolean yIsNum = parseLayoutIndex(y.entityData.getLayoutName(), intY);

			if (x == y)
				return 0;

			if (xIsNum == false && yIsNum == false)
				return 0;
			else if (xIsNum == false)
				return 1;
			else if (yIsNum == false)
				return -1;

			return IntFormatter.compare(intX[0], intY[0]);
		}
	}

	/// <summary>
	/// Returns a list of layout entries.
	/// </summary>
	/// <returns>Returns a list of layout entries.</returns>
	public final LayoutEntry[] getLayoutEntries()
	{
		// At least one entry is always present: the synthesized Model entry, or the entry for the
		// model block itself. That makes get_Item(0) below valid.
		ObjectList<EntityData> blocks = new ObjectList<EntityData>(this.getLayoutBlocks());
		ObjectList<LayoutEntry> entries = new ObjectList<LayoutEntry>();

		boolean hasModel = false;
		boolean hasLayout11 = false;

		for (EntityData blk : blocks)
		{
			int type = getLayoutType(blk.getLayoutName());
			if (type == 0)
				hasModel = true;
			if (type == 1)
				hasLayout11 = true;
		}

		//ensure that a model layout exists
		if (hasModel == false)
		{
			LayoutEntry entry = new LayoutEntry();
			entry.name = "Model";
			entry.type = 0;
			entries.addItem(entry);
		}

		//Entities may be placed in paper space without a matching block record.
		//In that case Layout1 is added manually.
		if (hasLayout11 == false)
		{
			boolean found = false;
			for (DxfWritable e : entities)
			{
				// A space flag of 1 on any top-level entity is what triggers the synthesized
				// Layout1 entry.
				if (e.getSpaceFlag() == 1)
				{
					found = true;
					break;
				}
			}

			if (found)
			{
				LayoutEntry entry = new LayoutEntry();
				entry.name = "Layout1";
				entry.type = 1;
				entries.addItem(entry);
			}
		}

		ObjectList<HandleObject> sorted = new ObjectList<HandleObject>();

		//put only HandleObject objects
		if (objects != null)
		{
			for (DwgObject obj : objects)
			{
				if (TypeHelper.isAssignable(obj, HandleObject.class))
					sorted.addItem((HandleObject)obj);
			}
		}

		//match each block with its block record and layout object
		for (EntityData blk : blocks)
		{
			BlockRecord interested = null;
			HandleObject handleObj = null;

			// Takes the first block record named like the block. Then it takes the first
			// HandleObject whose key equals the record's block-header name, or whose owner handle
			// equals the record key.
			for (BlockRecord rec : (Iterable<BlockRecord>)this.styleTable)
			{
				if (StringUtils.equals(rec.getName(), blk.getLayoutName()))
				{
					interested = rec;

					for (HandleObject obj : sorted)
					{
						if (StringUtils.equals(rec.getBlockHeader().getName(), obj.getKey())
							|| StringUtils.equals(obj.getOwnerHandle(), rec.getKey()))
						{
							handleObj = obj;
							break;
						}
					}
					break;
				}
			}

			int type = getLayoutType(blk.getLayoutName());
			LayoutEntry entry = new LayoutEntry();
			// A matched HandleObject supplies the name; otherwise getLayoutNameFor derives one
			// such as "Model", "Layout1" or "LayoutN".
			entry.name = (handleObj != null) ? handleObj.getName() : getLayoutNameFor(blk.getLayoutName());
			entry.type = type;
			entry.blockRecord = interested;
			entry.handle = handleObj;
			entry.entityData = blk;
			entries.addItem(entry);
		}

		//fix model layout
		if (((LayoutEntry)entries.get_Item(0)).type != 0)
		{
			for (int i = 0; i < entries.size(); i++)
			{
				if (((LayoutEntry)entries.get_Item(i)).type == 0)
				{
					LayoutEntry temp = (LayoutEntry)entries.get_Item(0);
					entries.set_Item(0, entries.get_Item(i));
					entries.set_Item(i, temp);
				}
			}
		}

		//sort the remaining entries by handle
		ObjectList<LayoutEntry> sortedEntries = new ObjectList<LayoutEntry>();

		// Index 0 keeps the model entry; the rest are sorted so that entries with a handle come
		// first, in sort-key order.
		for (int i = 1; i < entries.size(); i++)
		{
			sortedEntries.addItem(entries.get_Item(i));
		}

		sortedEntries.sort(new LayoutEntryComparer());

		for (int i = 1; i < entries.size(); i++)
		{
			entries.set_Item(i, sortedEntries.get_Item(i - 1));
		}

		ObjectList<LayoutEntry> strangeLayouts = new ObjectList<LayoutEntry>();

		int indexOfStartOfStrangeLayouts = -1, indexOfFirstPaperLayout = -1;

		// After that sort, entries without a handle form a run at the end.
		// indexOfStartOfStrangeLayouts marks where it begins, and the first plain paper-space
		// entry in it is kept apart.
		for (int i = 1; i < entries.size(); i++)
		{
			boolean added = false;
			if (((LayoutEntry)entries.get_Item(i)).handle == null)
			{
				if (indexOfStartOfStrangeLayouts == -1)
					indexOfStartOfStrangeLayouts = i;
				if (((LayoutEntry)entries.get_Item(i)).type == 1 && indexOfFirstPaperLayout == -1)
				{
					indexOfFirstPaperLayout = i;
					added = true;
				}
				if (!added)
				{
					strangeLayouts.addItem(entries.get_Item(i));
				}
			}
		}

		if (indexOfStartOfStrangeLayouts != -1)
		{
			if (indexOfFirstPaperLayout != -1)
			{
				// Moves the first plain paper-space entry without a handle to the start of the
				// run, for example [Model, A, B, C, D] with C of type 1 becomes [Model, A, C, B,
				// D].
				LayoutEntry temp = (LayoutEntry)entries.get_Item(indexOfStartOfStrangeLayouts);
				entries.set_Item(indexOfStartOfStrangeLayouts, entries.get_Item(indexOfFirstPaperLayout));
				entries.set_Item(indexOfFirstPaperLayout, temp);
			}

			strangeLayouts.sort(new LayoutEntryComparer2());

			// Fills the remaining slots with the numbered order. Continuing the example, if B is
			// "*PAPER_SPACE5" and D is "*PAPER_SPACE1", D (3) precedes B (7), giving [Model, A, C,
			// D, B].
			for (int i = 1, k = 0; i < entries.size(); i++)
			{
				if (((LayoutEntry)entries.get_Item(i)).handle == null && ((LayoutEntry)entries.get_Item(i)).type != 1)
				{
					entries.set_Item(i, strangeLayouts.get_Item(k));
					k++;
				}
			}
		}

		return (LayoutEntry[])entries.toArray(new LayoutEntry[0]);
	}
}
