/*
 * Holds one drawing's entity list, object list and named tables, and writes the whole drawing to a
 * stream through a writer from WritableFactory, after running a watermark step. Most getters
 * return deep clones, while getBlockTable, getLayers, getStyleTable and several other getters
 * return the live instances. Block record names are sorted into model space, first paper space,
 * other paper spaces or ordinary blocks by getSpaceType. getLayoutList builds a layout cache from
 * those records on first use and reuses it until onBeforeRelease clears it. setObjects uses that
 * list to reorder layout objects by tab order, and setEntities reports removed entities to the
 * block records when the mode is 1.
 */
package com.belvovio.signature.internal.c.a.a.e.c.property;

import com.belvovio.signature.internal.drawing.text.CodePage;
import com.belvovio.signature.internal.drawing.text.FileFormatHandler;
import com.belvovio.signature.internal.components.cad.core.common.exceptions.ArgumentException;
import com.belvovio.signature.internal.components.cad.core.formats.drawing.blocks.BlockEntity;
import com.belvovio.signature.internal.cad.dwg.DwgSpaceType;
import com.belvovio.signature.internal.cad.dwg.DwgVersion;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.persistence.writing.factory.Writable;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.persistence.writing.factory.WritableFactory;
import com.belvovio.signature.internal.cad.entities.CadEntity;
import com.belvovio.signature.internal.cad.entities.DatabaseObject;
import com.belvovio.signature.internal.cad.entities.DimensionEntity2;
import com.belvovio.signature.internal.cad.entities.EntityRecord;
import com.belvovio.signature.internal.cad.entities.HeaderVariables;
import com.belvovio.signature.internal.cad.entities.LayoutObject;
import com.belvovio.signature.internal.cad.entities.OwnedObjectEntity;
import com.belvovio.signature.internal.cad.entities.PreviewImage;
import com.belvovio.signature.internal.components.cad.core.imaging.support.data.resources.ResourceEntry;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.components.cad.core.system.diagnostics.ErrorFactory;
import com.belvovio.signature.internal.components.cad.core.system.errors.ArgumentNullException2;
import com.belvovio.signature.internal.components.cad.core.system.lists.EntityList;
import com.belvovio.signature.internal.components.cad.core.system.lists.LayoutInfo;
import com.belvovio.signature.internal.components.cad.core.system.lists.ObjectList;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.CharsetOptions;
import com.belvovio.signature.internal.shared.engine.core.common.watermark.WatermarkInserter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Comparer2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

import java.util.Iterator;

public class Drawing extends FileFormatHandler {
    /**
     * Holds the block records keyed by name; getLayoutBlocks, getSpaceType callers and
     * fireEntityRemoved all read this live map.
     */
    private ObjectMap blockTable;
    protected ShapeState viewSettings;
    private CompositeValue styleTable;
    private DictionaryProperty dimensionStyles;
    private PreviewImage pageSetup;
    private HeaderVariables docSettings;
    private TextStyleTable printSettings;
    private LayerTable plotSettings;
    private RegAppTable extensions;
    private ViewTable viewStates;
    private UcsTable externalRefs;
    private PropertyList shapeSettings;
    private ParameterMap preferences;
    /**
     * Drawing modes.
     */
    private int mode;

    public final int getMode() {
        return mode;
    }

    public String sourceName;

    /**
     * Collects the block records whose names getSpaceType puts in classes 0, 1 or 2, in the key
     * order of the block table. For example, with the "*" prefix, "*Model_Space" and
     * "*Paper_Space0" are kept and "Door" (class 3) is dropped.
     */
    final EntityRecord[] getLayoutBlocks() {
        ItemList2<EntityRecord> layoutBlocks = new ItemList2<EntityRecord>();
        Iterator enumerator = getBlockTable().getKeyCollection().getEnumeratorT();
        try {
            while (enumerator.hasNext()) {
                String key = (String) enumerator.next();
                if (getSpaceType(key) != 3) {
                    layoutBlocks.addItem(getBlockTable().get_Item(key));
                }
            }
        } finally {
            // The iterator is disposed only when it implements Disposable, even if the loop
            // throws.
            if (TypeUtils.isAssignable(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }
        return layoutBlocks.toArray(new EntityRecord[0]);
    }

    private CharsetOptions renderOptions;

    public final CharsetOptions getRenderOptions() {
        return renderOptions;
    }

    public final void setRenderOptions(CharsetOptions value) {
        renderOptions = value;
    }

    private int originX;

    public final void setOriginX(int value) {
        originX = value;
    }

    private int originY;

    public final void setOriginY(int value) {
        originY = value;
    }

    private CodePage defaultMode = CodePage.Default;

    private CodePage writeMode = CodePage.Default;

    private int selectedIndex = 0;

    private float zoomFactor;

    public ResourceEntry[] resourceEntries;

    /**
     * Returns a deep copy, so changes to the result do not reach the drawing; use setPlotSettings
     * to replace the table.
     */
    public final LayerTable getPlotSettings() {
        return (LayerTable) plotSettings.deepClone();
    }

    public final void setPlotSettings(LayerTable value) {
        plotSettings = value;
    }

    /**
     * Returns a deep copy of the block table, while getBlockTable below returns the live map that
     * the layout code reads.
     */
    public final ObjectMap cloneBlockTable() {
        return (ObjectMap) blockTable.deepClone();
    }

    public final void setBlockTable(ObjectMap value) {
        blockTable = value;
    }

    public final ObjectMap getBlockTable() {
        return blockTable;
    }

    public final ShapeState getViewSettings() {
        return (ShapeState) viewSettings.deepClone();
    }

    public final void setViewSettings(ShapeState value) {
        viewSettings = value;
    }

    public final PreviewImage getPageSetup() {
        return pageSetup;
    }

    public final CompositeValue getStyleTable() {
        return styleTable;
    }

    public final void setStyleTable(CompositeValue value) {
        styleTable = value;
    }

    public final DictionaryProperty getDimensionStyles() {
        return (DictionaryProperty) dimensionStyles.deepClone();
    }

    public final void setDimensionStyles(DictionaryProperty value) {
        // A new style table is accepted only if it has a key for every style name used by a
        // dimension entity already in the drawing; otherwise the old table stays and an
        // ArgumentException is thrown.
        if (validateDimensions(value)) {
            dimensionStyles = value;
        } else {
            throw new ArgumentException("Error in Dimensions");
        }
    }

    /**
     * Returns or sets a list which contains all the geometric objects of the drawing.
     */
    public final CadEntity[] getEntities() {
        // The list is cloned before it is turned into an array, so editing the array or its list
        // does not change the drawing's entities.
        return ((EntityList) entities.deepClone()).toArray(new CadEntity[0]);
    }

    /**
     * Null is rejected with an ArgumentException. Entities missing from the new array are first
     * removed one by one so that removeEntityAt can notify the block records in mode 1, and then
     * the whole list is replaced by the array's contents.
     */
    public final void setEntities(CadEntity[] value) {
        if (value != null) {
            if (entities == null) {
                entities = new EntityList();
            }

            // remove deleted item
            if (entities.size() > 0) {
                for (int i = 0; i < entities.size(); i++) {
                    // A negative index from indexOfItem2 is taken to mean the current entity is
                    // absent from the new array. For example, with current [A, B, C] and value [B,
                    // D], A is removed at i = 0, B is kept, C is removed, and after the clear the
                    // list is [B, D].
                    if (SystemArray.indexOfItem2(value, entities.get_Item(i)) < 0) {
                        removeEntityAt(i);
                        // removeAt shifts the later items down, so the index steps back to look at
                        // the item that moved into this slot.
                        i--;
                    }
                }
            }

            entities.clear();
            entities.addAll(SystemArray.fromArray(value));
        } else {
            throw new ArgumentException("Invalid value for Entities");
        }
    }

    /**
     * Returns or sets the non geometrical objects of the drawing.
     */
    public final OwnedObjectEntity[] getObjects() {
        // Returns a copy built from a cloned object list, so edits to the array are not seen by
        // the drawing.
        return ((ObjectList) objects.deepClone()).toArray(new OwnedObjectEntity[0]);
    }

    /**
     * Null is rejected. Otherwise the object list is replaced in place, and the layout objects in
     * it are put in tab order when more than one layout is known.
     */
    public final void setObjects(OwnedObjectEntity[] value) {
        if (value != null) {
            if (objects == null) {
                objects = new ObjectList();
            }

            objects.clear();
            objects.addAll(SystemArray.fromArray(value));

            try {
                // getLayoutList builds the layout cache on its first call and returns null if
                // building fails. Any runtime error from the reorder is swallowed, so the new
                // objects stay stored even when sorting fails.
                if (getLayoutList() != null && getLayoutList().size() > 1) {
                    sortBlockObjects();
                }
            } catch (RuntimeException ignored) {
            }
        } else {
            throw new ArgumentException("Invalid value for Objects");
        }
    }

    private Dictionary2<String, Integer> nameIndex = null;
    private boolean modified = false;

    @Override
    public final boolean isCached() {
        return true;
    }

    /**
     * Gets or sets the layers defined in the drawing.
     */
    public final LinetypeTable cloneLayers() {
        // Returns a deep copy of the layer table, while getLayers returns the same live instance
        // that the public layers field holds.
        return (LinetypeTable) layers.deepClone();
    }

    public final void setLayers(LinetypeTable value) {
        // validateLayers throws at once if any entity has no layer name, and returns false, which
        // leads to the ArgumentException here, if the table gives no entry for a used layer.
        if (validateLayers(value)) {
            layers = value;
        } else {
            throw new ArgumentException("Error in Layers");
        }
    }

    public LinetypeTable layers;

    public final LinetypeTable getLayers() {
        return layers;
    }

    public final TextStyleTable getPrintSettings() {
        return (TextStyleTable) printSettings.deepClone();
    }

    public final void setPrintSettings(TextStyleTable value) {
        printSettings = value;
    }

    private Dictionary2<Integer, byte[]> thumbnails;

    public final Dictionary2<Integer, byte[]> getThumbnails() {
        return thumbnails;
    }

    public final void setThumbnails(Dictionary2<Integer, byte[]> value) {
        thumbnails = value;
    }

    /**
     * Gets a list of available layouts.
     */
    public final DictionaryTable getLayoutList() {
        // Builds a new DictionaryTable on each call from the cached LayoutInfo entries, keyed by
        // layout name. The cache itself is built only once.
        try {
            if (layoutCache == null) {
                buildLayoutCache();
            }

            DictionaryTable result = new DictionaryTable();
            for (LayoutInfo layout : layoutCache) {
                result.addEntry(layout.layoutName, layout.layoutObject);
            }
            return result;
        } catch (RuntimeException ignored) {
            // Any runtime error while building or copying the cache gives null, so callers must
            // check for null.
            return null;
        }
    }

    public final HeaderVariables getDocSettings() {
        return docSettings;
    }

    public final RegAppTable getExtensions() {
        return extensions;
    }

    public final void setExtensions(RegAppTable value) {
        extensions = value;
    }

    public final ViewTable getViewStates() {
        return viewStates;
    }

    public final void setViewStates(ViewTable value) {
        viewStates = value;
    }

    public final UcsTable getExternalRefs() {
        return externalRefs;
    }

    public final void setExternalRefs(UcsTable value) {
        externalRefs = value;
    }

    public final PropertyList getShapeSettings() {
        return shapeSettings;
    }

    public final ParameterMap getPreferences() {
        return preferences;
    }

    public final void setPreferences(ParameterMap value) {
        preferences = value;
    }

    /**
     * CAD graphics entities.
     */
    EntityList entities;

    /**
     * CAD non graphics entities.
     */
    ObjectList objects;

    @Override
    public final void cacheData() {
    }

    /**
     * Filled by buildLayoutCache on first use. In this class only onBeforeRelease sets it back to
     * null, so later changes to entities or objects do not rebuild it.
     */
    private LayoutInfo[] layoutCache;

    /**
     * entities starts empty here, since the validators and buildLayoutCache iterate it before
     * setEntities may have run.
     */
    public Drawing() {
        docSettings = new HeaderVariables();
        entities = new EntityList();
        layers = new LinetypeTable();
        printSettings = new TextStyleTable();
        setExtensions(new RegAppTable());
        plotSettings = new LayerTable();
        objects = new ObjectList();
        dimensionStyles = new DictionaryProperty();
        styleTable = new CompositeValue();
        blockTable = new ObjectMap();
        viewSettings = new ShapeState();
        zoomFactor = 0.25f;
        modified = false;
        viewStates = new ViewTable();
        externalRefs = new UcsTable();
        preferences = new ParameterMap();
    }

    /**
     * In mode 1 the block records are told about the entity before it leaves the list; in other
     * modes the entity is only removed.
     */
    public final void removeEntityAt(int index) {
        CadEntity entity = entities.get_Item(index);
        if (getMode() == 1) {
            fireEntityRemoved(entity);
        }
        entities.removeAt(index);
    }

    @Override
    protected void processStream(ColorSpace2 stream) {
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }

        // The watermark step runs on this drawing before any writer is created, so its changes are
        // part of the output.
        WatermarkInserter.create(this).initialize().run();

        // The writer is picked from the stream, the stream source, the write code page and
        // sourceName. When the factory returns null, nothing is written and no error is raised.
        Writable writable = WritableFactory.createWritable(stream, getStreamSource(), this, writeMode, sourceName);
        if (writable != null) {
            writable.write();
        }
    }

    /**
     * Null styles are invalid. Only non-null DimensionEntity2 entities are checked, and a
     * dimension without a style name passes.
     */
    private boolean validateDimensions(DictionaryProperty styles) {
        if (styles == null) {
            return false;
        }

        for (CadEntity entity : entities) {
            if (entity == null) {
                continue;
            }

            if (!TypeUtils.isInstanceOf(entity, DimensionEntity2.class)) {
                continue;
            }

            DimensionEntity2 dimension = (DimensionEntity2) entity;

            if (dimension.getStyleName() != null && !styles.containsKey(dimension.getStyleName())) {
                return false;
            }
        }
        return true;
    }

    private boolean validateLayers(LinetypeTable layers) {
        if (layers == null) {
            return false;
        }

        for (CadEntity entity : entities) {
            if (entity == null) {
                continue;
            }

            // An entity with no layer name stops validation with a code 3 error instead of
            // returning false.
            if (entity.getLayerName() == null) {
                throw new ErrorFactory().withCode(3);
            }

            // A null result from getOrCreateLinetype for any entity's layer name makes the whole
            // table invalid.
            if (layers.getOrCreateLinetype(entity.getLayerName()) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sorts the non-null layouts by tab order and writes them back only into the slots of objects
     * that already hold one of these layouts. Other objects keep their positions. If there are more
     * layout slots than sorted layouts, the extra slots are left unchanged.
     */
    private void sortBlockObjects() {
        ItemList2<DictionaryEntry2<String, LayoutObject>> entries
                = new ItemList2<DictionaryEntry2<String, LayoutObject>>();
        // Used only as a set of the layout objects gathered from the layout list. The containsKey
        // check keeps the same layout from being added twice.
        Dictionary2<Object, Object> matched = new Dictionary2<Object, Object>();

        Iterator enumerator = getLayoutList().getValueCollection().getEnumeratorT();
        try {
            while (enumerator.hasNext()) {
                LayoutObject layout = (LayoutObject) enumerator.next();
                if (null != layout) {
                    entries
                            .addItem(new DictionaryEntry2<String, LayoutObject>(layout.getLayoutName(), layout));
                    if (!matched.containsKey(layout)) {
                        matched.addItem(layout, null);
                    }
                }
            }
        } finally {
            if (TypeUtils.isAssignable(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }

        // Orders the collected layouts by their tab order, compared with CharUtil.compare.
        entries.sort(new Comparer2<DictionaryEntry2<String, LayoutObject>>() {
            @Override
            public int compare(DictionaryEntry2<String, LayoutObject> x, DictionaryEntry2<String, LayoutObject> y) {
                return CharUtil.compare(x.getValue().getTabOrder(), y.getValue().getTabOrder());
            }
        });

        // index counts the sorted layouts already written back, and the entries.size() test stops
        // the writes once they run out.
        for (int index = 0, i = 0; i < objects.size(); i++) {
            if (TypeUtils.isInstanceOf(objects.get_Item(i), LayoutObject.class) && matched.containsKey(objects.get_Item(i))
                    && entries.size() > index) {
                objects.set_Item(i, entries.get_Item(index++).getValue());
            }
        }
    }

    /**
     * Passes the removed entity to setFlagsPrimary on every block record in the block table. It is
     * called only from removeEntityAt in mode 1.
     */
    private void fireEntityRemoved(CadEntity entity) {
        Iterator enumerator = blockTable.getEntries().getIterator();
        try {
            while (enumerator.hasNext()) {
                ((EntityRecord) enumerator.next()).setFlagsPrimary(entity);
            }
        } finally {
            if (TypeUtils.isAssignable(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }
    }

    @Override
    protected void onBeforeRelease() {
        // Drops the references to the entity and object lists, the tables and the layout cache.
        // After this, getters such as getEntities or getDimensionStyles deep-clone a null field
        // and fail, so the drawing must not be used again.
        super.onBeforeRelease();
        entities = null;
        objects = null;
        preferences = null;
        blockTable = null;
        styleTable = null;
        dimensionStyles = null;
        plotSettings = null;
        viewSettings = null;
        pageSetup = null;
        docSettings = null;
        shapeSettings = null;
        layers = null;
        extensions = null;
        viewStates = null;
        externalRefs = null;
        layoutCache = null;
        nameIndex = null;

        if (getPrintSettings() != null) {
            getPrintSettings().clear();
            setPrintSettings((TextStyleTable) null);
        }

        DatabaseObject.clearCache();
    }

    /**
     * Names written by AC1012 and later versions start with "*", and earlier ones with "$". If
     * reading the version throws, for example when the header is gone, "$" is used.
     */
    final String getNamePrefix() {
        try {
            return getDocSettings().getAcadVersion().ordinal() >= DwgVersion.AC1012.ordinal() ? "*" : "$";
        } catch (RuntimeException ignored) {
            return "$";
        }
    }

    /**
     * Sorts a block name into a space class by comparing its upper-cased form with the prefixed
     * names. With the "*" prefix, "*Model_Space" gives 0, "*Paper_Space" gives 1, "*Paper_Space0"
     * gives 2 and "Door" gives 3.
     */
    final int getSpaceType(String blockName) {
        String defaultModelName = StringUtils.concat(new String[]{getNamePrefix(), "MODEL_SPACE"});
        String actModelName = StringUtils.toUpper(blockName);
        if (StringUtils.areEqual(actModelName, defaultModelName)) {
            return 0;
        }

        String defaultPaperName = StringUtils.concat(new String[]{getNamePrefix(), "PAPER_SPACE"});
        String actPaperName = StringUtils.toUpper(blockName);
        if (StringUtils.startsWith(actPaperName, defaultPaperName)) {
            // An exact paper space name is the first layout (class 1), and any longer name that
            // starts with the paper space name is a further paper space (class 2).
            if ((blockName.length() == defaultPaperName.length())) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 3;
        }
    }

    /**
     * Maps a block name to a layout name: class 0 to "Model", class 1 to "Layout1", class 2 with a
     * numeric suffix n to "Layout" plus n + 2, and everything else to "Layout_". For example,
     * "*Paper_Space3" gives "Layout5".
     */
    final String getLayoutName(String blockName) {
        int num;

        int spaceType = getSpaceType(blockName);
        if (spaceType == 0) {
            return "Model";
        } else if (spaceType == 1) {
            return "Layout1";
        } else if (spaceType == 2) {
            int[] tempVar = new int[]{0};
            boolean tempVar2 = parseLayoutIndex(blockName, tempVar);
            num = tempVar[0];
            if (tempVar2) {
                return StringUtils.concat(new String[]{"Layout", NumberFormatter.toString(num)});
            }
            return "Layout_";
        } else {
            return "Layout_";
        }
    }

    /**
     * Reads the number after the first 12 characters, which is the length of "*PAPER_SPACE" or
     * "$PAPER_SPACE". On success it stores that number plus 2 in isLayout[0]. Otherwise it stores
     * 0 and returns false, as it does for a name of 12 or fewer characters.
     */
    private boolean parseLayoutIndex(String blockName, int[] isLayout) {
        int num;
        if (blockName.length() > 12) {
            String s = StringUtils.substring(blockName, 12);
            int[] tempVar = new int[]{0};
            boolean nums = NumberFormatter.tryParse(s, tempVar);
            num = tempVar[0];
            if (nums) {
                isLayout[0] = num + 2;
                return true;
            }
        }

        isLayout[0] = 0;
        return false;
    }

    /**
     * Maps layout blocks to correct layout objects.
     */
    private void buildLayoutCache() {
        // Locate which defined block records that are layouts.
        ItemList2<EntityRecord> blocks = new ItemList2<EntityRecord>(SystemArray.fromArray(getLayoutBlocks()));

        // result is never empty when the later get_Item(0) runs: either a Model entry is added
        // here, or a model block exists among the blocks and gets its own entry.
        ItemList2<LayoutInfo> result = new ItemList2<LayoutInfo>();
        boolean hasModelBlock = false;
        boolean hasLayout1Block = false;

        // check for model and layout1 blocks
        Iterator enumerator = blocks.getIterator();
        try {
            while (enumerator.hasNext()) {
                EntityRecord block = (EntityRecord) enumerator.next();
                // Only the presence of the classes is recorded here; the entries for the blocks
                // are added in the loop further down.
                int spaceType = getSpaceType(block.getName());
                if (spaceType == 0) {
                    hasModelBlock = true;
                }
                if (spaceType == 1) {
                    hasLayout1Block = true;
                }
            }
        } finally {
            if (TypeUtils.isAssignable(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }

        // If there is no model block, add a model entry.
        if (hasModelBlock == false) {
            LayoutInfo entry = new LayoutInfo();
            entry.layoutName = "Model";
            entry.layoutType = 0;
            result.addItem(entry);
        }

        // If there is no layout1 block, add a layout1 entry when entities lie in paper space.
        if (hasLayout1Block == false) {
            boolean drawingContainsPaperSpace = false;
            // A Layout1 entry is added only when some non-null entity lies in paper space. Like
            // the Model entry, it has no block record or layout object.
            for (CadEntity entity : entities) {
                if (entity != null && entity.getSpace() == DwgSpaceType.PaperSpace) {
                    drawingContainsPaperSpace = true;
                    break;
                }
            }
            if (drawingContainsPaperSpace) {
                LayoutInfo entry = new LayoutInfo();
                entry.layoutName = "Layout1";
                entry.layoutType = 1;
                result.addItem(entry);
            }
        }

        // Find the layout objects from the defined objects table.
        ItemList2<LayoutObject> unmappedLayouts = new ItemList2<LayoutObject>();
        // Every LayoutObject in the object list is a candidate. resolveLayoutPair does not remove
        // matched ones, so one layout object can pair with more than one block.
        if (objects != null) {
            for (OwnedObjectEntity objEntity : objects) {
                if (TypeUtils.isInstanceOf(objEntity, LayoutObject.class)) {
                    LayoutObject obj = (LayoutObject) objEntity;
                    unmappedLayouts.addItem(obj);
                }
            }
        }

        // Associate each layout block with its layout object.
        Iterator iterator = blocks.getIterator();
        try {
            while (iterator.hasNext()) {
                EntityRecord block = (EntityRecord) iterator.next();

                BlockEntity tempVar2 = null;
                LayoutObject layoutHolder[] = new LayoutObject[]{null};
                BlockEntity layoutBlockHolder[] = new BlockEntity[] {tempVar2};

                // retrieve layout/block associated with given block record
                resolveLayoutPair(block, unmappedLayouts, layoutHolder, layoutBlockHolder);
                // Either holder may still be null when no block entity or layout object matched.
                LayoutObject holder = layoutHolder[0];
                BlockEntity holderBlock = layoutBlockHolder[0];
                // Add an entry for every layout block, with or without a layout object.
                LayoutInfo tempVar3 = new LayoutInfo();
                // A matched layout object supplies the layout name; otherwise the name is derived
                // from the block name, such as "Layout2" for "*Paper_Space0".
                tempVar3.layoutName = (holder != null) ? holder.getLayoutName() : getLayoutName(block.getName());
                tempVar3.layoutType = getSpaceType(block.getName());
                tempVar3.block = holderBlock;
                tempVar3.layoutObject = holder;
                tempVar3.blockRecord = block;
                result.addItem(tempVar3);
            }
        } finally {
            if (TypeUtils.isAssignable(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // Set up the layout list.
        if ((result.get_Item(0)).layoutType != 0) {
            // ensure that model always occurs first
            for (int i = 0; i < result.size(); i++) {
                // Each class 0 entry found is swapped into slot 0. The entry that was first goes
                // to the class 0 entry's old position.
                if ((result.get_Item(i)).layoutType == 0) {
                    LayoutInfo tempVal = result.get_Item(0);
                    result.set_Item(0, result.get_Item(i));
                    result.set_Item(i, tempVal);
                }
            }
        }

        // Order all layouts by tab order after the first entry.
        ItemList2<LayoutInfo> temp = new ItemList2<LayoutInfo>();
        // Slot 0 stays fixed and only the entries after it are sorted, then written back in their
        // sorted order.
        for (int i = 1; i < result.size(); i++) {
            temp.addItem(result.get_Item(i));
        }

        temp.sort(new Comparer2<LayoutInfo>() {
            @Override
            public int compare(LayoutInfo x, LayoutInfo y) {
                if (x == y) {
                    return 0;
                }
                // Entries with a layout object sort ahead of those without, and two entries
                // without one count as equal. Entries that both have a layout object are ordered
                // by tab order.
                if (x.layoutObject == null && y.layoutObject == null) {
                    return 0;
                }

                if (x.layoutObject != null && y.layoutObject == null) {
                    return -1;
                }
                if (y.layoutObject != null && x.layoutObject == null) {
                    return 1;
                }

                return CharUtil.compare(x.layoutObject.getTabOrder(), y.layoutObject.getTabOrder());
            }
        });

        for (int i = 1; i < result.size(); i++) {
            result.set_Item(i, temp.get_Item(i - 1));
        }

        // Order layouts without a layout object by the index in their block name.
        ItemList2<LayoutInfo> temp2 = new ItemList2<LayoutInfo>();
        // model holds the first position after slot 0 whose entry has no layout object, and
        // paperSpace1 holds the first class 1 entry without one. Every other entry without a
        // layout object goes into temp2.
        int model = -1;
        int paperSpace1 = -1;
        for (int i = 1; i < result.size(); i++) {
            boolean skip = false;
            if ((result.get_Item(i)).layoutObject == null) {
                if (model == -1) {
                    model = i;
                }

                if ((result.get_Item(i)).layoutType == 1) { // PaperSpace1
                    if (paperSpace1 == -1) {
                        paperSpace1 = i;
                        skip = true;
                    }
                }

                if (skip == false) {
                    temp2.addItem(result.get_Item(i));
                }
            }
        }

        if (model != -1) {
            if (paperSpace1 != -1) {
                // put the first paper space block before the other blocks without a layout object
                LayoutInfo tempVar9 = result.get_Item(model);
                result.set_Item(model, result.get_Item(paperSpace1));
                result.set_Item(paperSpace1, tempVar9);
            }

            // Orders entries by the number parsed from their block record name, and names without
            // a number go last. For example, "*Paper_Space2" gives 4 and "*Paper_Space0" gives 2,
            // so "*Paper_Space0" sorts first.
            temp2.sort(new Comparer2<LayoutInfo>() {
                @Override
                public int compare(LayoutInfo x, LayoutInfo y) {
                    int xVal = 0;
                    int yVal = 0;

                    int[] tempVar = new int[]{0};
                    boolean tempVar2 = parseLayoutIndex(x.blockRecord.getName(), tempVar);
                    int i = tempVar[0];

                    int[] tempVar3 = new int[]{0};
                    boolean tempVar4 = parseLayoutIndex(y.blockRecord.getName(), tempVar3);
                    int j = tempVar3[0];

                    if (x == y) {
                        return 0;
                    }
                    if (!tempVar2 && !tempVar4) {
                        return 0;
                    }
                    if (!tempVar2) {
                        return 1;
                    }
                    if (!tempVar4) {
                        return -1;
                    }
                    return NumberFormatter.compare(i, j);
                }
            });

            int j = 0;
            for (int i = 1; i < result.size(); i++) {
                // The sorted entries are written back only into slots that have no layout object
                // and are not class 1, in the order the slots appear after slot 0.
                if ((result.get_Item(i)).layoutObject == null && (result.get_Item(i)).layoutType != 1) {
                    result.set_Item(i, temp2.get_Item(j));
                    j = j + 1;
                }
            }
        }
        // The finished order is stored as an array and reused by every later getLayoutList call.
        layoutCache = result.toArray(new LayoutInfo[0]);
    }

    /**
     * Associates Block to LayoutObject corresponding to this block
     */
    private void resolveLayoutPair(EntityRecord block, ItemList2<LayoutObject> unmappedLayouts,
                                   LayoutObject[] layoutHolder, BlockEntity[] layoutBlockHolder) {
        // The style table is walked as a sequence of BlockEntity items, and each one whose block
        // name equals the record's name is a candidate. If a candidate finds no layout object, the
        // loop goes on, and a later candidate with the same name replaces the stored block.
        for (BlockEntity tempblock : (Iterable<BlockEntity>) getStyleTable()) {
            if (StringUtils.areEqual(tempblock.getBlockName(), block.getName())) {
                // match the layout's block table record handle to the block's record handle
                layoutBlockHolder[0] = tempblock;
                Iterator iterator = unmappedLayouts.getIterator();
                try {
                    while (iterator.hasNext()) {
                        LayoutObject layout = (LayoutObject) iterator.next();
                        // First pass: the layout's block table record handle is compared with the
                        // block's record handle, and the first layout that matches ends the
                        // search.
                        if (StringUtils.areEqual(layout.getBlockTableRecordHandle(),
                                tempblock.getBlockRecordHandle())) {
                            layoutHolder[0] = layout;
                            return;
                        }
                    }
                } finally {
                    if (TypeUtils.isAssignable(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }

                // otherwise match the block's layout pointer to the layout's block record handle
                Iterator iterator1 = unmappedLayouts.getIterator();
                try {
                    while (iterator1.hasNext()) {
                        LayoutObject layout = (LayoutObject) iterator1.next();
                        // Second pass, reached only when the first finds nothing: the block's hard
                        // pointer to its layout is compared with each layout's block record
                        // handle.
                        if (StringUtils.areEqual(tempblock.getHardPointerToLayout(),
                                layout.getBlockRecordHandle())) {
                            layoutHolder[0] = layout;
                            return;
                        }
                    }
                } finally {
                    if (TypeUtils.isAssignable(iterator1, Disposable.class)) {
                        ((Disposable) iterator1).dispose();
                    }
                }
            }
        }
    }
}
