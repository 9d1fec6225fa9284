/*
 * Turns a drawing's records into writer objects and serializes them in one pass. build() first
 * gathers objects: the default record of each table, the block records, every collected document
 * object and table entry, and then the entities inside blocks other than model and paper space. A
 * single DwgReaderFactory creates each object, and each is positioned at its hex handle. Every
 * object then resolves references against the whole collection, the collection is reordered by
 * sortByHandle, finishRead runs on each object, and finally each object is written and handed to
 * the summary record list. A RuntimeException from one object in the main creation loop, the
 * layout loop or the three per-object passes is caught, and only that object is affected.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.property.Drawing;
import com.belvovio.signature.internal.cad.entities.CadEntity;
import com.belvovio.signature.internal.cad.entities.DatabaseObject;
import com.belvovio.signature.internal.cad.entities.EntityRecord;
import com.belvovio.signature.internal.cad.entities.OwnedObject;
import com.belvovio.signature.internal.cad.entities.OwnedObjectEntity;
import com.belvovio.signature.internal.cad.entities.PlainEntity;
import com.belvovio.signature.internal.dwg.objects.dictionary.DictionaryObject;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.AppInfo;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.BlockData;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.DimStyle;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Layer;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.LineType;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.TextStyle;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.UcsRecord;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ViewRecord;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Viewport;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.factory.DwgReaderFactory;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.ObjectRecordList;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.model.Document;
import com.belvovio.signature.internal.model.DocumentInfo;
import com.belvovio.signature.internal.c.a.a.g.model.EntryCollection;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;

import java.util.Iterator;

/**
 * Export helper for creating objects
 */
public class EntityBuilder {
    /**
     * Receives each object after its write returns; taken from the DocumentInfo summary.
     */
    private ObjectRecordList output;
    /**
     * Source drawing whose tables, objects, entities and block table feed every creation step.
     */
    private Drawing document;
    private EntryCollection factory;
    /**
     * Passed to every created writer, and read by createFactory() to choose the factory.
     */
    private Document context;

    /**
     * Initializes a new instance of the {@link EntityBuilder} class.
     *
     * @param info {@link DocumentInfo} instance.
     * @param document The current document.
     * @param context The current context.
     */
    public EntityBuilder(DocumentInfo info, Drawing document, Document context) {
        this.document = document;
        output = info.getSummary();
        factory = info.getEntries();
        this.context = context;
    }

    /**
     * Creates an instance with all four fields left null.
     */
    protected EntityBuilder() {
    }

    /**
     * Builds a collection of all objects at a time
     * @return A collection of all objects
     */
    public final DwgObjectCollection build() {
        // attachAll must follow creation because processReferences looks up other objects in the
        // full collection. writeAll comes last so that reference lists filled during attachAll (as
        // in TextWriter and HandleEntityWriter) exist before each write.
        DwgObjectCollection allObject = new DwgObjectCollection();
        addEntities(allObject);
        attachAll(allObject);
        finish(allObject);
        prepare(allObject);
        writeAll(allObject);
        return allObject;
    }

    /**
     * Adds all known entities to the list
     * @param allObject Collection for reading all entities
     */
    protected void addEntities(DwgObjectCollection allObject) {
        // One factory instance serves every creation step below, so all writers share the same
        // version selection.
        DwgReaderFactory readerFactory = createFactory();
        // Objects are added in this order: table defaults, then block records, then collected
        // objects, then layout entities; they keep this order until finish reorders them.
        addTableRecords(allObject, readerFactory);
        addBlockEntities(allObject, readerFactory);
        // collectEntities runs outside the try below, so an exception while gathering ends
        // build().
        Iterator iteratorForObj = collectEntities().enumerate();
        try {
            while (iteratorForObj.hasNext()) {
                OwnedObject obj = (OwnedObject) iteratorForObj.next();
                // A RuntimeException while creating or positioning this object drops only this
                // object, and the loop continues with the next one.
                try {
                    // Each writer gets its own empty BitBuffer, and createByCode receives the
                    // object's type code with it.
                    DwgObject dwgObject = readerFactory.createByCode(obj.getTypeCode(), obj, new BitBuffer(), context);
                    // A null result leaves this object out of the collection entirely.
                    if (dwgObject == null) {
                        continue;
                    }
                    // Handles are hex strings, so a handle of "1F" gives position 31.
                    dwgObject.setPosition(ValueConverter.parseInt64(obj.getHandleString(), 16));
                    allObject.add(dwgObject);
                } catch (RuntimeException e) {
                }
            }
        } finally {
            // The iterator is disposed whenever it supports Disposable, even if the loop throws.
            if (TypeUtils.canCast(iteratorForObj, Disposable.class)) {
                ((Disposable) iteratorForObj).dispose();
            }
        }

        // Entities owned by named blocks are added after everything else.
        addLayoutEntities(allObject, readerFactory);
    }

    /**
     * Adds one writer per block-table record, plus a second writer for the record's last entity
     * when it has one. This loop catches nothing, so an exception here ends build().
     */
    private void addBlockEntities(DwgObjectCollection allObject, DwgReaderFactory readerFactory) {
        Iterator iteratorForEntityRecord = document.getBlockTable().getCollection().enumerate();
        while (iteratorForEntityRecord.hasNext()) {
            EntityRecord entityRecord = (EntityRecord) iteratorForEntityRecord.next();
            // Null slots in the block collection are skipped.
            if (entityRecord == null) {
                continue;
            }
            DwgObject dwgObject = readerFactory.createLineReader(new BitBuffer(), entityRecord, context);
            // The block record's writer is positioned at its block handle, not at any entity
            // handle.
            dwgObject.setPosition(ValueConverter.parseInt64(entityRecord.getBlockHandle(), 16));
            allObject.add(dwgObject);
            if (entityRecord.getLastEntity() == null) {
                continue;
            }
            // The last entity is cast to PlainEntity, so it must be one for this call to succeed.
            dwgObject = readerFactory.createPointReader(new BitBuffer(), (PlainEntity) entityRecord.getLastEntity(), context);
            dwgObject.setPosition(ValueConverter.parseInt64(entityRecord.getLastEntity().getHandleString(), 16));
            allObject.add(dwgObject);
        }
    }

    /**
     * Walks the block table entries and adds writers for the entities held inside each block.
     */
    private void addLayoutEntities(DwgObjectCollection allObject, DwgReaderFactory readerFactory) {
        Iterator iteratorForEntityRecord = document.getBlockTable().getEntries().iterateValues();
        try {
            while (iteratorForEntityRecord.hasNext()) {
                EntityRecord entityRecord = (EntityRecord) iteratorForEntityRecord.next();
                if (entityRecord == null) {
                    continue;
                }
                String paperSpace = "paper_space";
                String modelSpace = "model_space";
                String blockName = StringUtils.normalize(entityRecord.getName());
                // The normalized name is compared, ignoring case, with both names; a match skips
                // that block together with all of its entities.
                if (StringUtils.equalsIgnoreCase(blockName, paperSpace) || StringUtils.equalsIgnoreCase(blockName, modelSpace)) {
                    continue;
                }
                CadEntity[] tmpValue = entityRecord.getEntityArray();
                // Each entity is handled on its own, so a null result or a RuntimeException skips
                // only that entity.
                for (int i = 0; i < tmpValue.length; i++) {
                    CadEntity layoutEntity = tmpValue[i];
                    try {
                        DwgObject dwgObject = readerFactory.createByCode(layoutEntity.getTypeCode(), layoutEntity, new BitBuffer(), context);
                        if (dwgObject == null) {
                            continue;
                        }
                        dwgObject.setPosition(ValueConverter.parseInt64(layoutEntity.getHandleString(), 16));
                        allObject.add(dwgObject);
                    } catch (RuntimeException e) {
                    }
                }
            }
        } finally {
            // Disposes the entry iterator even when the loop throws.
            if (TypeUtils.canCast(iteratorForEntityRecord, Disposable.class)) {
                ((Disposable) iteratorForEntityRecord).dispose();
            }
        }
    }

    /**
     * For each of nine tables whose default record is present, builds a fresh record that carries
     * that default's handle and adds a writer for it at that handle. Each branch pairs a table
     * with its own record type and factory method; a table without a default contributes nothing
     * here.
     */
    private void addTableRecords(DwgObjectCollection allObject, DwgReaderFactory readerFactory) {
        if (document.getStyleTable().getDefault().isPresent()) {
            BlockData viewportObject = new BlockData();
            viewportObject.setHandleString(document.getStyleTable().getDefault().getHandleString());
            DwgObject dwgObject = readerFactory.createCameraReader(new BitBuffer(), viewportObject, context);
            // The position is parsed back from the handle just copied onto the record, so it
            // matches the default's handle.
            dwgObject.setPosition(ValueConverter.parseInt64(viewportObject.getHandleString(), 16));
            allObject.add(dwgObject);
        }
        if (document.cloneLayers().getDefault().isPresent()) {
            // Only the layer copy also carries the default's plot style handle and soft owner, in
            // addition to its handle.
            Layer layerObject = new Layer();
            layerObject.setHandleString(document.cloneLayers().getDefault().getHandleString());
            layerObject.setPlotStyleHandle(document.cloneLayers().getDefault().getPlotStyleHandle());
            layerObject.setSoftOwner(document.cloneLayers().getDefault().getSoftOwner());
            DwgObject dwgObject = readerFactory.createCommentWriter(new BitBuffer(), layerObject, context);
            dwgObject.setPosition(ValueConverter.parseInt64(layerObject.getHandleString(), 16));
            allObject.add(dwgObject);
        }

        if (document.getPrintSettings().getDefault().isPresent()) {
            TextStyle textObject = new TextStyle();
            textObject.setHandleString(document.getPrintSettings().getDefault().getHandleString());
            DwgObject dwgObject = readerFactory.createLwPolylineWriter(new BitBuffer(), textObject, context);
            dwgObject.setPosition(ValueConverter.parseInt64(textObject.getHandleString(), 16));
            allObject.add(dwgObject);
        }

        if (document.getPlotSettings().getDefault().isPresent()) {
            LineType lineObject = new LineType();
            lineObject.setHandleString(document.getPlotSettings().getDefault().getHandleString());
            DwgObject dwgObject = readerFactory.createAttributeReader(new BitBuffer(), lineObject, context);
            dwgObject.setPosition(ValueConverter.parseInt64(lineObject.getHandleString(), 16));
            allObject.add(dwgObject);
        }

        if (document.getViewStates().getDefault().isPresent()) {
            ViewRecord viewState = new ViewRecord();
            viewState.setHandleString(document.getViewStates().getDefault().getHandleString());
            DwgObject dwgObject = readerFactory.createTableRowWriter(new BitBuffer(), viewState, context);
            dwgObject.setPosition(ValueConverter.parseInt64(viewState.getHandleString(), 16));
            allObject.add(dwgObject);
        }

        if (document.getExternalRefs().getDefault().isPresent()) {
            UcsRecord extranceObject = new UcsRecord();
            extranceObject.setHandleString(document.getExternalRefs().getDefault().getHandleString());
            DwgObject dwgObject = readerFactory.createTableCellReader(new BitBuffer(), extranceObject, context);
            dwgObject.setPosition(ValueConverter.parseInt64(extranceObject.getHandleString(), 16));
            allObject.add(dwgObject);
        }

        if (document.getExtensions().getDefault().isPresent()) {
            Viewport ext = new Viewport();
            ext.setHandleString(document.getExtensions().getDefault().getHandleString());
            DwgObject dwgObject = readerFactory.createSymbolReader(new BitBuffer(), ext, context);
            dwgObject.setPosition(ValueConverter.parseInt64(ext.getHandleString(), 16));
            allObject.add(dwgObject);
        }

        if (document.getPreferences().getDefault().isPresent()) {
            AppInfo preference = new AppInfo();
            preference.setHandleString(document.getPreferences().getDefault().getHandleString());
            DwgObject dwgObject = readerFactory.createBlockWriter(new BitBuffer(), preference, context);
            dwgObject.setPosition(ValueConverter.parseInt64(preference.getHandleString(), 16));
            allObject.add(dwgObject);
        }

        if (document.getDimensionStyles().getDefault().isPresent()) {
            DimStyle dimensionStyle = new DimStyle();
            dimensionStyle.setHandleString(document.getDimensionStyles().getDefault().getHandleString());
            DwgObject dwgObject = readerFactory.createDataReader(new BitBuffer(), dimensionStyle, context);
            dwgObject.setPosition(ValueConverter.parseInt64(dimensionStyle.getHandleString(), 16));
            allObject.add(dwgObject);
        }
    }

    /**
     * Fills in links between objects
     * @param allObject Collection for reading all entities
     */
    protected void attachAll(DwgObjectCollection allObject) {
        // processReferences receives the whole collection so each object can find others by
        // handle; a RuntimeException from one object is caught, and the loop moves on.
        Iterator iteratorForObj = allObject.enumerate();
        try {
            while (iteratorForObj.hasNext()) {
                DwgObject obj = (DwgObject) iteratorForObj.next();
                try {
                    obj.processReferences(allObject);
                } catch (RuntimeException e) {
                }
            }
        } finally {
            if (TypeUtils.canCast(iteratorForObj, Disposable.class)) {
                ((Disposable) iteratorForObj).dispose();
            }
        }
    }

    /**
     * Write all objects
     * @param allObject Collection for reading all entities
     */
    protected void writeAll(DwgObjectCollection allObject) {
        // addRecord is reached only after write returns normally, so an object whose write throws
        // is left out of output while the rest are still written.
        Iterator iteratorForObj = allObject.enumerate();
        try {
            while (iteratorForObj.hasNext()) {
                DwgObject obj = (DwgObject) iteratorForObj.next();
                try {
                    obj.write();
                    output.addRecord(obj);
                } catch (RuntimeException e) {
                }
            }
        } finally {
            if (TypeUtils.canCast(iteratorForObj, Disposable.class)) {
                ((Disposable) iteratorForObj).dispose();
            }
        }
    }

    /**
     * Sorting objects by code
     * @param allObject Collection for reading all entities
     */
    protected void finish(DwgObjectCollection allObject) {
        // prepare and writeAll run after this call, so they iterate the collection in the order
        // sortByHandle leaves it.
        allObject.sortByHandle();
    }

    /**
     * Complete preparation when all objects are processed
     * @param allObject Collection for reading all entities
     */
    protected void prepare(DwgObjectCollection allObject) {
        // finishRead runs on every object after sorting and before any writing; an exception from
        // one object is swallowed and does not stop the others.
        Iterator iteratorForObj = allObject.enumerate();
        try {
            while (iteratorForObj.hasNext()) {
                DwgObject obj = (DwgObject) iteratorForObj.next();
                try {
                    obj.finishRead();
                } catch (RuntimeException e) {
                }
            }
        } finally {
            if (TypeUtils.canCast(iteratorForObj, Disposable.class)) {
                ((Disposable) iteratorForObj).dispose();
            }
        }
    }

    /**
     * Create a storage factory
     * @return Instance of {@link DwgReaderFactory} class
     */
    protected DwgReaderFactory createFactory() {
        // The factory is chosen from the context's title value, and every writer created in this
        // build follows that choice.
        return DwgReaderFactory.forVersion(context.getTitle());
    }

    /**
     * Gathers objects in this fixed order: document objects, reactors of dictionary objects,
     * preference records, entities, the entities' children, and then the style, extension, layer,
     * print setting, dimension style, external reference, plot setting and view state tables.
     */
    private Collection2<OwnedObject> collectEntities() {
        ItemList2 list = new ItemList2<>();
        DatabaseObject[] objects = this.document.getObjects();
        for (DatabaseObject tbObject : objects) {
            list.add(tbObject);
        }

        for (DatabaseObject tbObject : this.document.getObjects()) {
            // Only dictionary objects with at least one reactor contribute, and each reactor is
            // added as its own item.
            if (TypeUtils.isInstanceOf(tbObject, DictionaryObject.class) && (tbObject.getReactors2().size() > 0)) {
                Iterator iteratorForReactor = tbObject.getReactors2().iterateItems();
                try {
                    while (iteratorForReactor.hasNext()) {
                        list.add((DatabaseObject) (OwnedObjectEntity) iteratorForReactor.next());
                    }
                } finally {
                    if (TypeUtils.canCast(iteratorForReactor, Disposable.class)) {
                        ((Disposable) iteratorForReactor).dispose();
                    }
                }
            }
        }

        Iterator iteratorForAppInfo = document.getPreferences().getCollection().enumerate();
        try {
            while (iteratorForAppInfo.hasNext()) {
                // Preference records are enumerated through getCollection(), not through the
                // table's iterator.
                list.add((AppInfo) iteratorForAppInfo.next());
            }
        } finally {
            if (TypeUtils.canCast(iteratorForAppInfo, Disposable.class)) {
                ((Disposable) iteratorForAppInfo).dispose();
            }
        }

        CadEntity[] entities = this.document.getEntities();
        for (CadEntity cadObject : entities) {
            list.add(cadObject);
        }
        for (CadEntity cadObject : this.document.getEntities()) {
            // Children are added after all top-level entities, not right after their parent.
            if (cadObject.getChildren().size() > 0) {
                Iterator iteratorForCadEntity = cadObject.getChildren().iterateItems();
                try {
                    while (iteratorForCadEntity.hasNext()) {
                        list.add((CadEntity) iteratorForCadEntity.next());
                    }
                } finally {
                    if (TypeUtils.canCast(iteratorForCadEntity, Disposable.class)) {
                        ((Disposable) iteratorForCadEntity).dispose();
                    }
                }
            }
        }

        // Each table entry is cast to the record type that table holds; an entry of another type
        // throws out of build().
        for (Iterator iteratorForTableStyleBlockData = this.document.getStyleTable().iterator(); iteratorForTableStyleBlockData.hasNext();) {
            BlockData record = (BlockData)iteratorForTableStyleBlockData.next();
            list.add(record);

        }
        for (Iterator iteratorForViewport = this.document.getExtensions().iterator(); iteratorForViewport.hasNext();) {
            Viewport record = (Viewport)iteratorForViewport.next();
            list.add(record);

        }
        for (Iterator iteratorForLayer = this.document.cloneLayers().iterator(); iteratorForLayer.hasNext();) {
            Layer record = (Layer)iteratorForLayer.next();
            list.add(record);

        }

        for (Iterator iteratorForTextStyle = this.document.getPrintSettings().iterator(); iteratorForTextStyle.hasNext();) {
            TextStyle record = (TextStyle)iteratorForTextStyle.next();
            list.add(record);

        }
        // Dimension styles and plot settings are enumerated through getCollection() with disposal,
        // unlike the iterator-based tables around them.
        Iterator iteratorForDimStyle = this.document.getDimensionStyles().getCollection().enumerate();
        try {
            while (iteratorForDimStyle.hasNext()) {
                list.add((DimStyle) iteratorForDimStyle.next());
            }
        } finally {
            if (TypeUtils.canCast(iteratorForDimStyle, Disposable.class)) {
                ((Disposable) iteratorForDimStyle).dispose();
            }
        }

        for (Iterator iteratorForUcsRecord = this.document.getExternalRefs().iterator(); iteratorForUcsRecord.hasNext();) {
            UcsRecord rec = (UcsRecord)iteratorForUcsRecord.next();
            list.add(rec);

        }

        Iterator iteratorForLineType = this.document.getPlotSettings().getCollection().enumerate();
        try {
            while (iteratorForLineType.hasNext()) {
                list.add((LineType) iteratorForLineType.next());
            }
        } finally {
            if (TypeUtils.canCast(iteratorForLineType, Disposable.class)) {
                ((Disposable) iteratorForLineType).dispose();
            }
        }
        for (Iterator iteratorForViewRecord = this.document.getViewStates().iterator(); iteratorForViewRecord.hasNext();) {
            ViewRecord rec = (ViewRecord)iteratorForViewRecord.next();
            list.add(rec);

        }

        // The returned list is what the main creation loop in addEntities walks.
        return list;
    }

}
