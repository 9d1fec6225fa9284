/*
 * Holds the tables, entities and non-graphic objects of a CAD drawing, and derives layout and
 * bounds information from them. The setters for extents, layers, entities and objects check or
 * reconcile their input against the current entity list. The getters ending in Copy, and
 * getEntities and getObjects, return deep clones. getLayoutEntries pairs each layout block with
 * its block-record cache entry and its plot-settings object, then orders the results with model
 * space first; getLayoutMap and sortAssociatedObjects build on that ordering. Bounds come either
 * from header points (readHeaderBounds) or from the registered size estimator (updateBounds), and
 * saveData hands the whole instance to DwgLoader for writing.
 */
package com.belvovio.signature.internal.c.a.i.internal.database;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.array.ArrayHelper;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.array.Comparer;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.Predicate2;
import com.belvovio.signature.internal.array.ShortFormatter;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.cad.DwgExporter;
import com.belvovio.signature.internal.c.a.i.internal.cad.DwgLoader;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.BinaryData;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.BlockDefinition;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.BlockNamedEntity;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadNonGraphicObject;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadObject;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.Dimension2;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.EffectiveDataBase;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.ExtendedRecord;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.IDxfEntity;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.Point3D;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.BlockRecordEntry;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.drawing.Compositor;
import com.belvovio.signature.internal.c.a.i.internal.drawing.CounterState;
import com.belvovio.signature.internal.c.a.i.internal.drawing.ImageSizeEstimatorRegistry;
import com.belvovio.signature.internal.c.a.i.internal.errors.ErrorFactory;
import com.belvovio.signature.internal.c.a.i.internal.estimation.BoundsEstimate;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.c.a.i.internal.references.ReferenceCollector;
import com.belvovio.signature.internal.c.a.i.internal.runtime.Operators;
import com.belvovio.signature.internal.c.a.i.internal.validation.ArgumentException;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Extends Compositor and overrides its size, caching, reference, save and release hooks; isCached
 * always reports true and cacheData does nothing.
 */
public class LayoutManager extends Compositor {
	private SettingsDictionary symbolTable;
	private HandlerDictionary blockTable;
	protected ClassCollection handleTable;
	private BinaryData plotSettings;
	/**
	 * Block-record entries, matched by name against layout blocks in getLayoutEntries to find each
	 * layout's record and plot settings.
	 */
	private BlockRecordTable cache;
	private PropertyDictionary extents;

	/**
	 * Top-level drawing entities; the validation in setExtents and setLayers and the ordering in
	 * sortEntities all work on this list.
	 */
	protected EntityCollection entities;
	/**
	 * Non-graphic objects. The BlockNamedEntity ones act as per-layout plot settings, and the
	 * EffectiveDataBase ones supply sort orders in sortEntities.
	 */
	protected ElementList2 objects;
	protected NamedItemList layers;
	
	protected Viewport[] viewports;

	/**
	 * Header variables keyed by integer code; readTabOrder, readHeaderBounds and getPrefix read
	 * from it.
	 */
	private ExtendedRecord header;
	private SymbolTableCollection lineTypes;
	private EntryCollection textStyles;
	private IndexCollection viewTable;
	private StyleCollection ucsTable;
	private DictionaryCollection registry;
	private ObjectDictionary auxiliary;
	private int rowIndex = 0;
	private int columnIndex = 0;
	private int stepIndex = 0;
	/**
	 * When 1, removing an entity also removes it from every block definition.
	 */
	private int layoutMode;
	private float scale;
	private int height;
	private int width;
	/**
	 * Set by updateBounds or readHeaderBounds, and null until one of them runs.
	 */
	private Point3D minPoint;
	private Point3D maxPoint;
	private String name;
	private CounterState extensionData;
	
	public LayoutManager()
	{
		header = new ExtendedRecord();
		layers = new NamedItemList();
		lineTypes = new SymbolTableCollection();
		textStyles = new EntryCollection();
		symbolTable = new SettingsDictionary();
		objects = new ElementList2();
		extents = new PropertyDictionary();
		cache = new BlockRecordTable();
		blockTable = new HandlerDictionary();
		handleTable = new ClassCollection();
		entities = new EntityCollection();
		// Default scale is 0.25. The view, UCS, registry, auxiliary and plot-settings fields stay
		// null until set.
		this.scale = 0.25f;

	}
	
	

	public final int getLayoutMode()
	{
		return layoutMode;
	}
	public final void setLayoutMode(int value)
	{
		layoutMode = value;
	}
	
	/**
	 * Keeps only block-table entries whose names classify as model or paper space (type 0, 1 or
	 * 2), in the block table's key order.
	 */
	public final BlockDefinition[] getLayoutRecords()
	{
		List<BlockDefinition> layouts = new List<BlockDefinition>();

		for (String name : blockTable.getKeysTyped())
		{
			if (getSpaceType(name) != 3)
			{
				layouts.addItem(blockTable.getEntry(name));
			}
		}

		return (BlockDefinition[])layouts.toArray(new BlockDefinition[0]);
	}
	
	public void setViewports(Viewport[] value)
	{
		this.viewports = value;
	}
	
	public final float getScale() {
		return this.scale;
	}

	public final void setScale(float value) {
		this.scale = value;

	}
	public final String getName() {
		return this.name;
	}
	public final void setName(String value) {
		this.name=value;
	}

	public final CounterState getExtensionData() {
		return extensionData;
	}
	public final void setExtensionData(CounterState value)
	{
		extensionData=value;
	}
	
	public final int getRowIndex() {
		return rowIndex;
	}
	public final void setRowIndex(int value) {
		rowIndex = value;
	}
	public final int getColumnIndex() {
		return columnIndex;
	}
	public final void setColumnIndex(int value) {
		columnIndex = value;
	}
	public final int getStepIndex() {
		return stepIndex;
	}
	public final void setStepIndex(int value){
		stepIndex = value;
	}
	/**
	 * Returns a deep clone, so edits to the result leave this instance unchanged; getSymbolTable
	 * returns the live table.
	 */
	public final SettingsDictionary getSymbolTableCopy() {
		return (SettingsDictionary)symbolTable.deepClone();
	}
	public final void setSymbolTable(SettingsDictionary value) {
		symbolTable = value;
	}
	public final SettingsDictionary getSymbolTable() {
		return symbolTable;
	}
	public final HandlerDictionary getBlockTableCopy() {
		return (HandlerDictionary)blockTable.deepClone();
	}
	public final void setBlockTable(HandlerDictionary value) {
		blockTable = value;
	}
	public final HandlerDictionary getBlockTable() {
		return blockTable;
	}
	public final  ClassCollection getHandleTableCopy() {
		return  (ClassCollection)handleTable.deepClone();
	}
	public final void setHandleTable(ClassCollection value) {
		handleTable = value;
	}
	public final BinaryData getPlotSettings() {
		return plotSettings;
	}
	public final void setPlotSettings(BinaryData value) {
		plotSettings =  value;
	}
	public final BlockRecordTable getCache() {
		return cache;
	}
	public final void setCache(BlockRecordTable value) {
		cache = value;
	}
	public final PropertyDictionary getExtentsCopy() {
		return (PropertyDictionary)extents.deepClone();
	}
	public final void setExtents(PropertyDictionary value){
		// The dictionary is accepted only if it is non-null and holds every dimension style name
		// used by the current entities; otherwise the old extents stay and an exception is thrown.
		if (checkDimensions(value)) {
			extents = value;

		} else {
			throw new ArgumentException("Error in Dimensions");
		}
	}

	public final IDxfEntity[] getEntities()
	{
		return (IDxfEntity[])(((EntityCollection)entities.deepClone()).toArray(new IDxfEntity[0]));

	}
	public final void setEntities(IDxfEntity[] value)
	{
		// A null array is rejected with an exception; an empty array clears the list.
		if (value != null)
		{
			if (entities == null)
			{
				entities = new EntityCollection();
			}

			// Entities absent from the new array are removed one at a time through removeEntityAt,
			// so in layout mode 1 they also leave the block definitions; decrementing i re-checks
			// the slot the next entity shifted into.
			if (entities.size() > 0)
			{
				for (int i = 0; i < entities.size(); i++)
				{
					if (ArrayHelper.indexOf(value, entities.get_Item(i)) < 0)
					{
						removeEntityAt(i);
						i--;
					}
				}
			}

			// The list is then replaced wholesale, so the order of value wins and entities present
			// in both lists are re-added from value.
			entities.clear();
			entities.addRange(value);
		}
		else
		{
			throw new ArgumentException("Invalid value for Entities");
		}
	}

	public final CadNonGraphicObject[] getObjects()
	{
		return (CadNonGraphicObject[])(((ElementList2)objects.deepClone()).toArray(new CadNonGraphicObject[0]));

	}
	public final void setObjects(CadNonGraphicObject[] value)
	{
		if (value != null)
		{
			if (objects == null)
			{
				objects = new ElementList2();
			}

			objects.clear();
			objects.addRange(value);
			// Plot-settings objects are reordered only when more than one layout exists; with zero
			// or one layout there is nothing to order.
			if (getLayoutMap().size() > 1)
			{
				sortAssociatedObjects();
			}
		}
		else
		{
			throw new ArgumentException("Invalid value for Objects");
		}
	}
	
	@Override
	public int getHeight()
	{
		return height;
	}

	@Override
	public final boolean isCached()
	{
		return true;
	}

	public final NamedItemList getLayersCopy()
	{
		return (NamedItemList)layers.deepClone();
	}
	public final void setLayers(NamedItemList value)
	{
		// Rejects null, or any list lacking a layer named by a current entity; an entity with a
		// null layer name raises ErrorFactory error 3 instead.
		if (checkLayers(value))
		{
			layers = value;
		}
		else
		{
			throw new ArgumentException("Error in Layers");
		}
	}
	public final NamedItemList getLayers()
	{
		return layers;
	}
	public final Point3D getMaxPoint()
	{
		return maxPoint;
	}
	public final Point3D getMinPoint()
	{
		return minPoint;
	}
	public final SymbolTableCollection getLineTypesCopy()
	{
		return (SymbolTableCollection)lineTypes.deepClone();
	}
	public final void setLineTypes(SymbolTableCollection value)
	{
		lineTypes = value;
	}
	@Override
	public int getWidth()
	{
		return width;
	}
	public final ModelDictionary getLayoutMap()
	{
		// Rebuilt on each call: keys are layout names from getLayoutEntries and values their
		// plot-settings objects, which are null for layouts without one.
		LayoutInfo[] layoutMap1 = getLayoutEntries();
		ModelDictionary layoutMap = new ModelDictionary();
		for(LayoutInfo entry:layoutMap1) {
			layoutMap.addValue(entry.name, entry.plotSettings);
		}
		return layoutMap;
	}
	public final ExtendedRecord getHeader()
	{
		return header;
	}
	public final void setHeader(ExtendedRecord value)
	{
		header = value;
	}
	public final EntryCollection getTextStyles()
	{
		return textStyles;
	}
	public final void setTextStyles(EntryCollection value)
	{
		textStyles = value;
	}
	public final IndexCollection getViewTable()
	{
		return viewTable;
	}
	public final void setViewTable(IndexCollection value)
	{
		viewTable = value;
	}
	public final StyleCollection getUcsTable()
	{
		return ucsTable;
	}
	public final void setUcsTable(StyleCollection value)
	{
		ucsTable = value;
	}
	public final DictionaryCollection getRegistry()
	{
		return registry;
	}
	public final void setRegistry(DictionaryCollection value)
	{
		registry = value;
	}
	public final ObjectDictionary getAuxiliary()
	{
		return auxiliary;
	}
	public final void setAuxiliary(ObjectDictionary value)
	{
		auxiliary = value;
	}
	
	public final void removeEntityAt(int index)
	{
		
		// In layout mode 1 the entity is removed from the blocks before it leaves the list, so it
		// must be fetched by index first.
		IDxfEntity entity = entities.get_Item(index);
		if (layoutMode == 1)
		{
			removeFromBlocks(entity);
		}

		entities.removeAt(index);
	}
	public void removeEntity(IDxfEntity entity)
	{
		if (layoutMode == 1)
		{
			removeFromBlocks(entity);
		}

		entities.removeItem(entity);
	}

	@Override
	protected void cacheData()
	{
	
	}
	@Override
	public String[] getReferences()
	{
		// Starts from the base class references, then lets each CadObject among the top-level
		// entities and block entities add its own through the shared collector; other entity types
		// are skipped.
		List<String> result = new List<String>(super.getReferences());
		ReferenceCollector collector = new ReferenceCollector(result);

		for (IDxfEntity entity : getEntities())
		{
			CadObject cadObject = (CadObject)Operators.as(entity,CadObject.class);
			if (cadObject != null)
			{
				cadObject.collectReferences(collector);
			}
		}

		for (Object block : getBlockTableCopy().getValues())
		{
			for (IDxfEntity entity : ((BlockDefinition)block).getEntities())
			{
				CadObject cadObject = (CadObject)Operators.as(entity,CadObject.class);
				if (cadObject != null)
				{
					cadObject.collectReferences(collector);
				}
			}
		}

		return (String[])result.toArray(new String[0]);
	}

	
	public final void updateBounds()
	{
		// Asks the registered estimator with 0 as the second argument; if it returns null, the
		// points and size keep their previous values. Z is not taken from the estimate. Example:
		// min (10, 5) and max (110, 65) give width toInt32(100) and height toInt32(60).
		BoundsEstimate est = ImageSizeEstimatorRegistry.estimateSize(this, 0);

		if (est != null)
		{
			minPoint = new Point3D(est.getMin().getX(), est.getMin().getY());
			maxPoint = new Point3D(est.getMax().getX(), est.getMax().getY());

			width = Operators.toInt32(maxPoint.getX() - minPoint.getX());
			height = Operators.toInt32(maxPoint.getY() - minPoint.getY());
		}
	}


	@Override
	protected void saveData(Stream stream)
	{
		// The stream must be non-null. columnIndex is passed to DwgLoader, and saving happens only
		// if a non-null exporter comes back.
		if (stream == null)
		{
			throw new ArgumentNullException("stream");
		}

		DwgExporter loader = DwgLoader.load(stream, getDataStreamContainer(), this, columnIndex, null);
		if (loader != null)
		{
			loader.save();
		}
	}


	public final void readTabOrder()
	{
		// Sets the inherited unitType from the first short value under header code 222, using a
		// fixed one-to-one table. A null or empty header, a missing code or an unlisted value all
		// give 21. Example: stored 7 gives 0, and stored 1 gives 17.
		if (header == null || header.getEntries().getCount() == 0)
		{
			unitType = 21;
		}
		else if (header.getEntries().containsKey(222))
		{
			switch (((ShortParameter)((List)header.getEntries().getValue(222)).get_Item(0)).getValue().shortValue())
			{
				case 7:
					{
						unitType = 0;
						break;
					}
				case 6:
					{
						unitType = 1;
						break;
					}
				case 5:
					{
						unitType = 2;
						break;
					}
				case 4:
					{
						unitType = 3;
						break;
					}
				case 13:
					{
						unitType = 4;
						break;
					}
				case 12:
					{
						unitType = 5;
						break;
					}
				case 11:
					{
						unitType = 6;
						break;
					}
				case 14:
					{
						unitType = 7;
						break;
					}
				case 15:
					{
						unitType = 8;
						break;
					}
				case 16:
					{
						unitType = 9;
						break;
					}
				case 17:
					{
						unitType = 10;
						break;
					}
				case 18:
					{
						unitType = 11;
						break;
					}
				case 19:
					{
						unitType = 12;
						break;
					}
				case 20:
					{
						unitType = 13;
						break;
					}
				case 3:
					{
						unitType = 14;
						break;
					}
				case 10:
					{
						unitType = 15;
						break;
					}
				case 2:
					{
						unitType = 16;
						break;
					}
				case 1:
					{
						unitType = 17;
						break;
					}
				case 9:
					{
						unitType = 18;
						break;
					}
				case 8:
					{
						unitType = 19;
						break;
					}
				default:
					{
						unitType = 21;
						break;
					}
			}
		}
		else
		{
			unitType = 21;
		}
	}
	public final void readHeaderBounds()
	{
		// Reads extents from header codes 22 and 21, falling back to codes 24 and 23 when a span
		// comes out negative. Any missing entry, failed cast, out-of-bounds value, reversed or
		// non-finite corner, or null estimate marks the result empty, and then updateBounds is
		// called.
		boolean isEmpty = false;

		double maxY = 0;
		BoundsEstimate est = ImageSizeEstimatorRegistry.estimateSize(this, 0);

		IntKeyDictionary headerMaps = header.getEntries();
		try
		{
			// List item 1 of each code feeds the height span and item 0 the width span, matching
			// the Y and X arguments used when the corner points are built below.
			double topY = ((DoubleParameter)((List)headerMaps.getValue(22)).get_Item(1)).getValue().doubleValue();
			double minY = ((DoubleParameter)((List)headerMaps.getValue(21)).get_Item(1)).getValue().doubleValue();
			isEmpty = isEmpty || est == null || est.isOutOfBounds(topY) || est.isOutOfBounds(minY);
			// Example: top 100 and min 20 give a span of 80. If the span were negative, code 24
			// minus code 23 is used instead, with no further sign check.
			maxY = topY - minY;

			if (maxY < 0)
			{
				maxY = ((DoubleParameter)((List)headerMaps.getValue(24)).get_Item(1)).getValue().doubleValue() - ((DoubleParameter)((List)headerMaps.getValue(23)).get_Item(1)).getValue().doubleValue();
			}
		}
		catch (RuntimeException e)
		{
			isEmpty = true;
		}

		// Half a unit is added before conversion for height; a value above Integer.MAX_VALUE is
		// capped at Integer.MAX_VALUE - 1.
		if (maxY + 0.5 > Integer.MAX_VALUE)
		{
			height = Integer.MAX_VALUE - 1;
		}
		else
		{
			height = Operators.toInt32(maxY + 0.5);
		}

		double maxX = 0;
		try
		{
			double rightX = ((DoubleParameter)((List)headerMaps.getValue(22)).get_Item(0)).getValue().doubleValue();
			double minX = ((DoubleParameter)((List)headerMaps.getValue(21)).get_Item(0)).getValue().doubleValue();
			isEmpty = isEmpty || est == null || est.isOutOfBounds(rightX) || est.isOutOfBounds(minX);

			maxX = rightX - minX;

			if (maxX < 0)
			{
				maxX = ((DoubleParameter)((List)headerMaps.getValue(24)).get_Item(0)).getValue().doubleValue() - ((DoubleParameter)((List)headerMaps.getValue(23)).get_Item(0)).getValue().doubleValue();
			}
		}
		catch (RuntimeException e)
		{
			isEmpty = true;
		}

		// Width gets no half-unit offset and is capped in the same way.
		if (maxX > Integer.MAX_VALUE)
		{
			width = Integer.MAX_VALUE - 1;
		}
		else
		{
			width = Operators.toInt32(maxX);
		}

		try
		{
			// The corner points are always built from codes 22 and 21, even when a span used the
			// fallback codes; the Z values come from item 2.
			maxPoint = new Point3D(((DoubleParameter)((List)headerMaps.getValue(22)).get_Item(0)).getValue().doubleValue(), ((DoubleParameter)((List)headerMaps.getValue(22)).get_Item(1)).getValue().doubleValue(), ((DoubleParameter)((List)headerMaps.getValue(22)).get_Item(2)).getValue().doubleValue());

			minPoint = new Point3D(((DoubleParameter)((List)headerMaps.getValue(21)).get_Item(0)).getValue().doubleValue(), ((DoubleParameter)((List)headerMaps.getValue(21)).get_Item(1)).getValue().doubleValue(), ((DoubleParameter)((List)headerMaps.getValue(21)).get_Item(2)).getValue().doubleValue());
		}
		catch (RuntimeException e)
		{
			isEmpty = true;
		}

		try
		{
			// If the point block above failed before assigning, minPoint or maxPoint may be null
			// or hold older values; a null here is caught and marks the result empty.
			isEmpty = isEmpty || minPoint.getX() > maxPoint.getX() || minPoint.getY() > maxPoint.getY();
			isEmpty = isEmpty || BaseArray.isNaNOrInfinite(minPoint.getX()) || BaseArray.isNaNOrInfinite(minPoint.getY()) || BaseArray.isNaNOrInfinite(maxPoint.getX()) || BaseArray.isNaNOrInfinite(maxPoint.getY());
		}
		catch (RuntimeException e)
		{
			isEmpty = true;
		}

		if (isEmpty)
		{
			updateBounds();
		}
	}

	private boolean checkDimensions(PropertyDictionary dims)
	{
		// Null entities and dimensions with a null style name are not checked; the first style
		// missing from dims stops the scan.
		if (dims == null)
		{
			return false;
		}

		for (IDxfEntity entity : entities)
		{
			if (entity != null && Operators.is(entity, Dimension2.class))
			{
				Dimension2 dimension = (Dimension2)entity;
				if (dimension.getStyleName() != null && !dims.containsEntry(dimension.getStyleName()))
				{
					return false;
				}
			}
		}

		return true;
	}
	private boolean checkLayers(NamedItemList lays) {
		// Null entities are skipped, and the first entity whose layer is not found stops the
		// check.
		if (lays == null) return false;
		
		for(IDxfEntity iDxfEntity:entities)
		{
			if(iDxfEntity!=null)
			{
				if(iDxfEntity.getLayerName()==null)
				{
					throw new ErrorFactory().create(3);
				}
				else if(lays.findByName(iDxfEntity.getLayerName())==null)
				{
					return false;
				}
			}
		}
		return true;
	}
	
	private void sortAssociatedObjects()
	{
		// Collects the non-null plot-settings values of the layout map, sorts them by tab order,
		// and writes them back only into object slots that already hold one of those objects. The
		// set of objects stays the same and only their relative order changes. Example: slots
		// [A(tab 2), X, B(tab 1)] become [B, X, A].
		List<KeyValuePair<String, BlockNamedEntity>> sortedObjects = new List<KeyValuePair<String, BlockNamedEntity>>();
		// Acts as a set of the layout-matched objects; it decides which slots may be rewritten.
		Dictionary<Object, Object> matched = new Dictionary<Object, Object>();

		for (Object value : getLayoutMap().getValuesTyped())
		{
			BlockNamedEntity item = (BlockNamedEntity)value;
			if (item != null)
			{
				sortedObjects.addItem(new KeyValuePair<String, BlockNamedEntity>(item.getLayoutName(), item));
				if (!matched.containsKey(item))
				{
					matched.addItem(item, null);
				}
			}
		}
		
		sortedObjects.sort(new Comparer<KeyValuePair<String, BlockNamedEntity>>(){

			@Override
			public int compare(KeyValuePair<String, BlockNamedEntity> value1, KeyValuePair<String, BlockNamedEntity> value2) {
				return ShortFormatter.compare(value1.getValue().getTabOrder(), value2.getValue().getTabOrder());

			}});

		int offset = 0;

		// Only slots holding plot settings matched to a layout are rewritten, in tab order, and
		// every other object stays in place. If there are more such slots than sorted items, the
		// extra slots keep their objects.
		for (int i = 0; i < objects.size(); i++)
		{
			if (Operators.is(objects.get_Item(i), BlockNamedEntity.class) && matched.containsKey(objects.get_Item(i)) && sortedObjects.size() > offset)
			{
				objects.set_Item(i, sortedObjects.get_Item(offset).getValue());

				offset++;
			}
		}
	}
	private void removeFromBlocks(IDxfEntity entity)
	{
		// Calls removeEntity on every block definition in the table, whether or not it holds the
		// entity.
		for (Object block : blockTable.getValues())
		{
			((BlockDefinition)block).removeEntity(entity);
		}
	}
	
	public final void sortEntities()
	{
		if (entities == null)
		{
			return;
		}

		// Needs at least one EffectiveDataBase object with items. The first one found orders the
		// top-level entities; without one, neither the entities nor any block is sorted.
		CadNonGraphicObject first = objects.find(new Predicate2<CadNonGraphicObject>() {

			@Override
			public boolean test(CadNonGraphicObject obj) {
				return Operators.is(obj, EffectiveDataBase.class) && ((EffectiveDataBase)obj).getItems().size() > 0;
			}
		});
		if (first == null)
		{
			return;
		}

		SortByOrder sort = new SortByOrder((EffectiveDataBase)first);
		this.entities.sort(sort);

		// Each EffectiveDataBase with sub-items then orders the block definitions holding at least
		// one entity whose handle it lists. Sub-items are read as StringParameter handles, and
		// duplicates collapse in the handles set.
		for (CadNonGraphicObject iPlotObj : objects)
		{
			EffectiveDataBase obj = Operators.as(iPlotObj, EffectiveDataBase.class);
			if (obj == null || obj.getSubItems().size() == 0)
			{
				continue;
			}

			Dictionary<String,Object> handles = new Dictionary<String,Object>();

			for (Object item : obj.getSubItems())
			{
				StringParameter handle = (StringParameter)item;
				if (!handles.containsKey(handle.getValue()))
				{
					handles.addItem(handle.getValue(), null);
				}
			}

			for (Object block : blockTable.getValues())
			{
				BlockDefinition resource = Operators.as(block, BlockDefinition.class);
				if (resource == null)
				{
					continue;
				}

				for (IDxfEntity entity : resource.getEntities())
				{
					if (handles.containsKey(entity.getHandle()))
					{
						// Sort only blocks that contain an entity referenced by this object
						SortByOrder sortByXData = new SortByOrder(obj);
						resource.entityList.sort(sortByXData);
						break;
					}
				}
			}
		}
	}

	@Override
	protected void releaseResources()
	{
		super.releaseResources();

		// Drops the tables and collections after the base release; methods that dereference these
		// fields, including the deep-copy getters, cannot be used afterwards.
		entities = null;
		objects = null;
		auxiliary = null;
		blockTable = null;
		cache = null;
		extents = null;
		symbolTable = null;
		handleTable = null;
		plotSettings = null;
		header = null;
		registry = null;
		layers = null;
		textStyles = null;
		viewTable = null;
		ucsTable = null;
	}



	public final String getPrefix()
	{
		// Chooses the block-name prefix from the header's enum value: below 3 gives "$", otherwise
		// "*". A non-null header is required.
		if (header.getEnumValue() < 3)
		{
			return "$";
		}
		else
		{
			return "*";
		}
	}
	
	// 0 - model space, 1 - first paper space, 2 - other paper space, 3 - not a layout block
	public final int getSpaceType(String name) {

		// Matching upper-cases the name first. The model-space name must match exactly, while
		// paper space needs only the prefix. Example with prefix "*": "*Model_Space" gives 0,
		// "*Paper_Space" gives 1, "*PAPER_SPACE7" gives 2, and "MODEL_SPACE" gives 3.
		String modelSpace = StringFormatter.concat(new String[] { getPrefix(), "MODEL_SPACE" });
		if (StringFormatter.areEqual(StringFormatter.toUpperInvariant(name), modelSpace))
		{
			return 0;
		}

		String paperSpace = StringFormatter.concat(new String[] {getPrefix(), "PAPER_SPACE" });
		if (StringFormatter.startsWith(StringFormatter.toUpperInvariant(name), paperSpace))
		{
			// The length test uses the original name: an exact-length match is the first paper
			// space, and anything longer is another paper space.
			if (name.length() == paperSpace.length())
			{
				return 1;
			}
			else
			{
				return 2;
			}
		}
		return 3;		
	}
	public final String getLayoutName(String recordName)
	{
		// The display name is derived only from the block name: "Model", "Layout1", "Layout" plus
		// the parsed index, or "Layout_" when the name is not a layout block or its suffix does
		// not parse.
		int spaceType = getSpaceType(recordName);
		if (spaceType == 0)
		{
			return "Model";
		}
		else if (spaceType == 1)
		{
			return "Layout1";
		}
		else if (spaceType == 2)
		{
			int[] i = new int[] {0};
			boolean success= parseLayoutIndex(recordName, i) ;
			int tempVar = i[0];
			return ((success) ? StringFormatter.concat(new String[] { "Layout", IntParser.format((tempVar)) }) : "Layout_");
		}
		else
		{
			return "Layout_";
		}

	}

	private static boolean parseLayoutIndex(String recordName, int[] i)
	
	{
		// Parses whatever follows the first 12 characters as an integer and adds 2, so
		// "*PAPER_SPACE0" yields 2 and later "Layout2". A name of 12 characters or fewer, or a
		// non-numeric suffix, yields 0 and false.
		if (recordName.length() > 12)
		{
			String numString = StringFormatter.substring(recordName, 12);
			int[] outVar0 = new int[] { 0 };
			boolean success = IntParser.tryParse(numString, outVar0);
			int num = outVar0[0];
			if (success)
			{
				i[0] = num + 2;
				return true;
			}
		}

		i[0] = 0;
		return false;
	}

	public final LayoutInfo[] getLayoutEntries()
	{
		// Builds one LayoutInfo per layout block, plus synthetic Model and Layout1 entries when
		// their blocks are missing, then reorders the list in place through the steps below.
		List<BlockDefinition> layoutRecords = new List<BlockDefinition>(getLayoutRecords());
		List<LayoutInfo> layoutInfos = new List<LayoutInfo>();

		boolean foundModel = false;
		boolean foundLayout1 = false;
		for (BlockDefinition record : layoutRecords)
		{
			int type = getSpaceType(record.getName());
			if (type == 0)
			{
				foundModel = true;
			}
			if (type == 1)
			{
				foundLayout1 = true;
			}
		}

		// The result is never empty: either a model-space block exists, or this synthetic Model
		// entry is added first.
		if (!foundModel)
		{
			LayoutInfo info = new LayoutInfo();
			info.name = "Model";
			info.spaceType = 0;
			layoutInfos.addItem(info);
		}
		if (!foundLayout1)
		{
			// Looks for paper-space content (space mode 1) among the top-level entities; with
			// none, including an empty entity list, no synthetic Layout1 entry is added.
			boolean containsPs = false;
			for (IDxfEntity entity : entities)
			{
				if (entity.getSpaceMode() == 1)
				{
					containsPs = true;
					break;
				}
			}
			if (containsPs)
			{
				LayoutInfo info = new LayoutInfo();
				info.name = "Layout1";
				info.spaceType = 1;
				layoutInfos.addItem(info);
			}
		}

		// Only BlockNamedEntity objects can be matched as plot settings.
		List<BlockNamedEntity> plotObjects = new List<BlockNamedEntity>();
		if (objects != null)
		{
			for (CadNonGraphicObject o : objects)
			{
				if (Operators.is(o, BlockNamedEntity.class))
				{
					plotObjects.addItem((BlockNamedEntity)o);
				}
			}
		}

		for (BlockDefinition record : layoutRecords)
		{
			BlockRecordEntry match = null;
			BlockNamedEntity plotSettings = null;

			// The first cache record with the same name is taken. Its plot settings are the first
			// BlockNamedEntity whose handle equals the record's layout handle, or whose owner
			// handle equals the record's handle.
			for (BlockRecordEntry cacheRecord : (Iterable<BlockRecordEntry>)cache)
			{
				if (StringFormatter.areEqual(cacheRecord.getName(), record.getName()))
				{
					match = cacheRecord;
					for (BlockNamedEntity plotSettingsRec : plotObjects)
					{
						if (StringFormatter.areEqual(cacheRecord.getLayoutHandle().getValue(), plotSettingsRec.getHandle()) || StringFormatter.areEqual(plotSettingsRec.getOwnerHandle(), cacheRecord.getHandle()))
						{
							plotSettings = plotSettingsRec;

							break;
						}
					}

					break;
				}
			}

			int type = getSpaceType(record.getName());

			LayoutInfo layoutInfo = new LayoutInfo();

			// When plot settings are found they supply the layout name; otherwise the name is
			// derived from the block name.
			layoutInfo.name = (plotSettings != null) ? plotSettings.getLayoutName() : getLayoutName(record.getName());
			layoutInfo.spaceType = type;
			layoutInfo.blockRecord = match;
			layoutInfo.plotSettings = plotSettings;
			layoutInfo.block = record;

			layoutInfos.addItem(layoutInfo);
		}

		// Make sure that we have a Model in the first place.
		if (layoutInfos.get_Item(0).spaceType != 0)
		{
			// Swaps the model-space entry into slot 0, so the later steps can start from index 1.
			for (int i = 0; i < layoutInfos.size(); i++)
			{
				if (layoutInfos.get_Item(i).spaceType == 0)
				{
					LayoutInfo temp = layoutInfos.get_Item(0);
					layoutInfos.set_Item(0, layoutInfos.get_Item(i));
					layoutInfos.set_Item(i, temp);
				}
			}
		}

		// Sort the remaining layouts by the order of their plot settings;
		// layouts without plot settings go last.
		List<LayoutInfo> layoutSublist = new List<LayoutInfo>();
		for (int i = 1; i < layoutInfos.size(); i++)
		{
			layoutSublist.addItem(layoutInfos.get_Item(i));
		}

		layoutSublist.sort(new Comparer<LayoutInfo>() {
			@Override
			public int compare(LayoutInfo info1, LayoutInfo info2) {
				if (info1 == info2)
				{
					return 0;
				}
				else if (info1.plotSettings == null && info2.plotSettings == null)
				{
					return 0;
				}
				else if (info1.plotSettings != null && info2.plotSettings == null)
				{
					return -1;
				}
				else if (info1.plotSettings == null)
				{
					return 1;
				}
				return ShortFormatter.compare(info1.plotSettings.getTabOrder(), info2.plotSettings.getTabOrder());
			}
		});

		// Writes the sorted sublist back into slots 1 onward, leaving slot 0 untouched.
		for (int i = 1; i < layoutInfos.size(); i++)
		{
			layoutInfos.set_Item(i, layoutSublist.get_Item(i - 1));
		}

		// Sort the infos that don't have a plot settings object
		List<LayoutInfo> unmatchedInfos = new List<LayoutInfo>();
		// firstNullIndex is the first slot without plot settings, and PSIndex the first such slot
		// holding a first paper space. That paper-space entry is kept out of unmatchedInfos so it
		// can be moved rather than sorted.
		int firstNullIndex = -1;
		int PSIndex = -1;
		for (int i = 1; i < layoutInfos.size(); i++)
		{
			boolean continueOuter = false;
			if (layoutInfos.get_Item(i).plotSettings == null)
			{
				if (firstNullIndex == -1)
				{
					firstNullIndex = i;
				}
				if (layoutInfos.get_Item(i).spaceType == 1 && PSIndex == -1)
				{
					PSIndex = i;
					continueOuter = true;
				}
				if (continueOuter == false)
				{
					unmatchedInfos.addItem(layoutInfos.get_Item(i));
				}
			}
		}

		// Make sure the paper space is the first unmatched layout.
		if (firstNullIndex != -1)
		{
			if (PSIndex != -1)
			{
				LayoutInfo temp = layoutInfos.get_Item(firstNullIndex);
				layoutInfos.set_Item(firstNullIndex, layoutInfos.get_Item(PSIndex));
				layoutInfos.set_Item(PSIndex, temp);
			}

			// Orders by the index parseLayoutIndex derives from the block name, and names that
			// fail to parse sort after those that parse. Example: "*PAPER_SPACE3" (5) comes before
			// "*PAPER_SPACE10" (12).
			unmatchedInfos.sort(new Comparer<LayoutInfo>() {

				@Override
				public int compare(LayoutInfo info1, LayoutInfo info2)  {
					
					int num1 = 0;
					int num2 = 0;
					int[] outVar0 = new int[] { num1 };
					boolean success1 = parseLayoutIndex(info1.block.getName(), outVar0);
					num1 = outVar0[0];
					outVar0 = new int[] { num2 };
					boolean success2 = parseLayoutIndex(info2.block.getName(), outVar0);
					num2 = outVar0[0];
					if (info1 == info2)
					{
						return 0;
					}
					else if (!success1 && !success2)
					{
						return 0;
					}
					else if (!success1)
					{
						return 1;
					}
					else if (!success2)
					{
						return -1;
					}
					return IntParser.compare(num1, num2);
				}                });

			// Refills, in order, each slot that lacks plot settings and is not a first paper space
			// with the next sorted unmatched entry.
			int index = 0;
			for (int i = 1; i < layoutInfos.size(); i++)
			{
				if ((layoutInfos.get_Item(i).plotSettings == null) && (layoutInfos.get_Item(i).spaceType != 1))
				{
					layoutInfos.set_Item(i, unmatchedInfos.get_Item(index++));
				}
			}
		}

		return (LayoutInfo[])layoutInfos.toArray(new LayoutInfo[0]);
	}
}
