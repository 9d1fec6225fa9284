/*
 * Turns CAD drawing objects and symbol-table records into DXF output, written as ordered pairs of
 * group code and value through a DataWriter. Each private writer handles one object kind. It casts
 * the object to its concrete type where needed, writes the fields under fixed group codes in a
 * fixed order, and usually ends with the object's extended data. Lists are walked with iterators
 * that are disposed in a finally block whenever they implement Disposable. Table-record writers
 * open with a "0" type line and then call writeTableRecordHeader. That header's handle, owner and
 * subclass part depends on the document header's version level, and it uses
 * writeNamedObjectEntries for the 102 brace groups.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.EntityReferences;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.AssocNetworkData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.PurgePreventer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.FilterDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DataEntryCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.ProxyObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.IdSetObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.ReactorHolder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.LayerIndex;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.BreakData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.RasterImageDef;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dimensions.DimAssoc;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dimensions.DimAssocPoints;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.associations.AssocActions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.associations.AssocPersSubentManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadStringValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadTypedValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DwgReference;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.metadata.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.Operators;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.DxfEntityWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.collections.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgBlockBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgCommonData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.TagGroup;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cad.NamedObjectDictionary;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.AppIdRecord;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.DimStyleRecord;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.LayerRecord;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.LineTypeRecord;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.SymbolTableEntry;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.TextStyleRecord;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.UcsRecord;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.ViewRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadHandleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DoubleProperty;

/**
 * Writes DXF object records such as dictionaries, raster image definitions
 * and proxy objects.
 */
public class ImageDataBlock implements DxfEntityWriter {
    private final BaseStream output;
    /**
     * Layout whose header's version level decides, in writeTableRecordHeader, whether table
     * records get their handle, application groups, owner and subclass marker lines.
     */
    private final Layout document;
    private final int version;
    private final AttributeInfo context;
    private final Encoding2 encoder = Encoding2.getInstance();
    private static final String nameFormat = "{0}_{1}";

    /**
     * Writes the network's references first, then the AcDbAssocNetwork subclass marker, then its
     * actions, so references always come before the marker. Each reference goes out under its own
     * group code rather than a fixed one.
     */
    private void writeAssocNetwork(AssocNetworkData networkData, DataWriter writer) {
        Iterator iterator = networkData.getReferences().iterator();
        try {
            while (iterator.hasNext()) {
                DwgReference item = (DwgReference) iterator.next();
                this.writeEntry(writer, IntFormatter.format(item.getGroupCode()), this.formatReference(item));
            }
        } finally {
            // Disposal sits in finally so that a Disposable iterator is released even when a write
            // throws; the same pattern guards each list walk in this class.
            if (Operators.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        this.writeEntry(writer, IntFormatter.format(100), "AcDbAssocNetwork");
        Iterator iterator1 = networkData.getActions().iterator();
        try {
            while (iterator1.hasNext()) {
                DwgReference item = (DwgReference) iterator1.next();
                this.writeEntry(writer, IntFormatter.format(item.getGroupCode()), this.formatReference(item));
            }
        } finally {
            if (Operators.is(iterator1, Disposable.class)) {
                ((Disposable) iterator1).dispose();
            }
        }

        // Extended data goes last, after all typed groups, which is the same ending most object
        // writers here use.
        this.writeValue(writer, networkData.getExtendedData());
    }

    /**
     * Writes the three header values of the AcDbBreakData subclass in the order 70, 330, 90. Each
     * value is read back from the object's own tag table under that subclass and passed through
     * formatReference, and then one block follows for each point-reference list.
     */
    private void writeBreakData(BreakData breakData, DataWriter writer) {
        this.writeTagged(breakData.tags, writer, 70, this.formatReference(breakData.tags.get_Item("AcDbBreakData").getValue(70)), "AcDbBreakData");
        this.writeTagged(breakData.tags, writer, 330, this.formatReference(breakData.tags.get_Item("AcDbBreakData").getValue(330)), "AcDbBreakData");
        this.writeTagged(breakData.tags, writer, 90, this.formatReference(breakData.tags.get_Item("AcDbBreakData").getValue(90)), "AcDbBreakData");
        Iterator iterator1 = breakData.getPoints().iterator();
        try {
            while (iterator1.hasNext()) {
                ObjectList list = (ObjectList) iterator1.next();
                // Each inner list gets its own AcDbBreakPointRef marker before its references, so
                // two lists produce marker, refs, marker, refs; an empty inner list still emits
                // its marker.
                this.writeEntry(writer, IntFormatter.format(100), "AcDbBreakPointRef");
                Iterator iterator2 = list.iterator();
                try {
                    while (iterator2.hasNext()) {
                        DwgReference item = (DwgReference) iterator2.next();
                        this.writeEntry(writer, IntFormatter.format(item.getGroupCode()), this.formatReference(item));
                    }
                } finally {
                    if (Operators.is(iterator2, Disposable.class)) {
                        ((Disposable) iterator2).dispose();
                    }
                }
            }
        } finally {
            if (Operators.is(iterator1, Disposable.class)) {
                ((Disposable) iterator1).dispose();
            }
        }

        this.writeValue(writer, breakData.getExtendedData());
    }

    /**
     * Writes owner, flags, style and type under 330, 90, 70 and 71 in the AcDbDimAssoc subclass,
     * then one point block for each entry of getPoints, then extended data.
     */
    private void writeDimAssoc(DimAssoc dimAssoc, DataWriter writer) {
        this.writeTagged(dimAssoc.tags, writer, 330, dimAssoc.getOwner(), "AcDbDimAssoc");
        this.writeTagged(dimAssoc.tags, writer, 90, this.formatInt(dimAssoc.getFlags()), "AcDbDimAssoc");
        this.writeTagged(dimAssoc.tags, writer, 70, this.formatInt(dimAssoc.getStyle()), "AcDbDimAssoc");
        this.writeTagged(dimAssoc.tags, writer, 71, this.formatInt(dimAssoc.getType()), "AcDbDimAssoc");
        Iterator iterator = dimAssoc.getPoints().iterator();
        try {
            while (iterator.hasNext()) {
                DimAssocPoints points = (DimAssocPoints) iterator.next();
                this.writeDimAssocPoints(points, writer);
            }
        } finally {
            if (Operators.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        this.writeValue(writer, dimAssoc.getExtendedData());
    }

    /**
     * Writes one point set in a fixed order: the name under group 1, its value, each point text
     * under 331, flags, the X, Y and Z values, the position under 10, 20 and 30, each owner text
     * under 332, then normal, base, offset and tail. Moving a call reorders the output.
     */
    private void writeDimAssocPoints(DimAssocPoints points, DataWriter writer) {
        this.writeEntry(writer, IntFormatter.format(1), points.getName());
        this.writeValue(writer, points.getValue());
        Iterator iterator = points.getPoints().iterator();
        try {
            while (iterator.hasNext()) {
                CadStringValue item = (CadStringValue) iterator.next();
                this.writeEntry(writer, IntFormatter.format(331), item.getText());
            }
        } finally {
            if (Operators.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        this.writeValue(writer, points.getFlags());
        this.writeValue(writer, points.getX());
        this.writeValue(writer, points.getY());
        this.writeValue(writer, points.getZ());
        // The position coordinates go through formatDouble with fixed codes, while the
        // neighbouring fields are passed whole to writeValue with no code given here.
        this.writeEntry(writer, IntFormatter.format(10), this.formatDouble(points.getPosition().getX()));
        this.writeEntry(writer, IntFormatter.format(20), this.formatDouble(points.getPosition().getY()));
        this.writeEntry(writer, IntFormatter.format(30), this.formatDouble(points.getPosition().getZ()));
        Iterator iterator1 = points.getOwners().iterator();
        try {
            while (iterator1.hasNext()) {
                CadStringValue item = (CadStringValue) iterator1.next();
                this.writeEntry(writer, IntFormatter.format(332), item.getText());
            }
        } finally {
            if (Operators.is(iterator1, Disposable.class)) {
                ((Disposable) iterator1).dispose();
            }
        }

        this.writeValue(writer, points.getNormal());
        this.writeValue(writer, points.getBase());
        this.writeValue(writer, points.getOffset());
        this.writeValue(writer, points.getTail());
    }

    /**
     * Writes only the flags under 70 in the AcDbDynamicBlockPurgePreventer subclass, then extended
     * data.
     */
    private void writePurgePreventer(PurgePreventer purgePreventer, DataWriter writer) {
        this.writeTagged(purgePreventer.tags, writer, 70, this.formatInt(purgePreventer.getFlags()), "AcDbDynamicBlockPurgePreventer");
        this.writeValue(writer, purgePreventer.getExtendedData());
    }

    /**
     * Copies stored entries verbatim: each entity's own code and value are written unchanged, in
     * collection order, and extended data follows.
     */
    private void writeDataEntries(DataEntryCollection dataEntries, DataWriter writer) {
        Iterator iterator = dataEntries.getEntries().iterator();
        try {
            while (iterator.hasNext()) {
                DwgEntity item = (DwgEntity) iterator.next();
                this.writeEntry(writer, IntFormatter.format(item.getCode()), item.getValue());
            }
        } finally {
            if (Operators.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        this.writeValue(writer, dataEntries.getExtendedData());
    }

    /**
     * Writes the handle under 330, then walks getCount by index. Each item goes under 331, and
     * when getOwners has an item at the same index, that item follows under 5. With three counts
     * and two owners the output is 330, 331, 5, 331, 5, 331; owners beyond the size of getCount
     * are not written.
     */
    private void writeEntityReferences(EntityReferences references, DataWriter writer) {
        this.writeEntry(writer, IntFormatter.format(330), references.getHandle());
        for (int i = 0; i < references.getCount().size(); i++) {
            this.writeEntry(writer, IntFormatter.format(331), ((CadStringValue) references.getCount().get_Item(i)).getText());
            if (references.getOwners().size() > i) {
                this.writeEntry(writer, IntFormatter.format(5), ((CadStringValue) references.getOwners().get_Item(i)).getText());
            }
        }

        this.writeValue(writer, references.getExtendedData());
    }

    /**
     * Writes the id count under 90, each id text under 330, then a group 100 line with
     * AcDbFieldList, then extended data. An empty id list still writes the count and the marker.
     */
    private void writeIdSet(IdSetObject idSet, DataWriter writer) {
        // The count comes from a stored reference passed through formatReference, not from the
        // size of the id list, so the two can differ.
        this.writeTagged(idSet.tags, writer, 90, this.formatReference(idSet.getIdCount()), "AcDbIdSet");
        Iterator iterator = idSet.getIdEntries().iterator();
        try {
            while (iterator.hasNext()) {
                CadStringValue item = (CadStringValue) iterator.next();
                this.writeEntry(writer, IntFormatter.format(330), item.getText());
            }
        } finally {
            if (Operators.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        this.writeEntry(writer, "100", "AcDbFieldList");
        this.writeValue(writer, idSet.getExtendedData());
    }

    /**
     * Writes each typed value as an int under group 90, in list order, and then extended data.
     */
    private void writeAssocActions(AssocActions actions, DataWriter writer) {
        Iterator iterator = actions.getValues().iterator();
        try {
            while (iterator.hasNext()) {
                CadTypedValue item = (CadTypedValue) iterator.next();
                this.writeEntry(writer, IntFormatter.format(90), this.formatInt(item.getValue().intValue()));
            }
        } finally {
            if (Operators.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        this.writeValue(writer, actions.getExtendedData());
    }

    /**
     * The manager is passed on as an AssocActions, so its action values are written first through
     * writeAssocActions, followed by the flags under 290 in the AcDbAssocPersSubentManager
     * subclass.
     */
    private void writeAssocPersSubentManager(AssocPersSubentManager manager, DataWriter writer) {
        this.writeAssocActions(manager, writer);
        this.writeTagged(manager.tags, writer, 290, this.formatInt(manager.getFlags()), "AcDbAssocPersSubentManager");
        this.writeValue(writer, manager.getExtendedData());
    }

    /**
     * The cast throws ClassCastException unless the object is a RasterImageDef, so callers must
     * pick this writer by the object's type. Fields go out under the AcDbRasterImageDef subclass
     * in this order: version 90, file name 1, width 10, height 20, unit sizes 11 and 21, clipping
     * 280 as a boolean, brightness 281.
     */
    private void writeRasterImageDef(DwgObject obj, DataWriter writer) {
        RasterImageDef def = (RasterImageDef) obj;
        this.writeTagged(def.tags, writer, 90, this.formatInt(def.getVersion()), "AcDbRasterImageDef");
        this.writeTagged(def.tags, writer, 1, def.getFileName(), "AcDbRasterImageDef");
        this.writeTagged(def.tags, writer, 10, this.formatDouble(def.getWidth()), "AcDbRasterImageDef");
        this.writeTagged(def.tags, writer, 20, this.formatDouble(def.getHeight()), "AcDbRasterImageDef");
        this.writeTagged(def.tags, writer, 11, this.formatDouble(def.getUnitX()), "AcDbRasterImageDef");
        this.writeTagged(def.tags, writer, 21, this.formatDouble(def.getUnitY()), "AcDbRasterImageDef");
        this.writeTagged(def.tags, writer, 280, this.formatBoolean(def.getClipping()), "AcDbRasterImageDef");
        this.writeTagged(def.tags, writer, 281, this.formatInt(def.getBrightness()), "AcDbRasterImageDef");
        this.writeValue(writer, obj.getExtendedData());
    }

    /**
     * Casts to ReactorHolder, so the object must implement it. Each reactor text is written under
     * 330 in list order, and extended data follows.
     */
    private void writeReactors(DwgObject obj, DataWriter writer) {
        Iterator iterator = ((ReactorHolder) obj).getReactors().iterator();
        try {
            while (iterator.hasNext()) {
                CadStringValue item = (CadStringValue) iterator.next();
                this.writeEntry(writer, IntFormatter.format(330), item.getText());
            }
        } finally {
            if (Operators.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        this.writeValue(writer, obj.getExtendedData());
    }

    /**
     * The cast requires a LayerIndex. The scale goes under 40 before the AcDbLayerIndex marker,
     * and then the names are walked by index.
     */
    private void writeLayerIndex(DwgObject obj, DataWriter writer) {
        LayerIndex index = (LayerIndex) obj;
        this.writeEntry(writer, IntFormatter.format(40), this.formatDouble(index.getScale()));
        this.writeEntry(writer, "100", "AcDbLayerIndex");
        // Each name goes under 8. The handle under 360 and the reference under 90 follow only when
        // those lists reach the same index. With names A and B, one handle and no objects, the
        // output is 8 A, 360, 8 B. Handles or objects past the size of the name list are never
        // written.
        for (int i = 0; i < index.getNames().size(); i++) {
            this.writeEntry(writer, IntFormatter.format(8), ((CadStringValue) index.getNames().get_Item(i)).getText());
            if (index.getHandles().size() > i)
            {
                this.writeEntry(writer, IntFormatter.format(360), ((CadStringValue) index.getHandles().get_Item(i)).getText());
            }

            if (index.getObjects().size() > i)
            {
                this.writeEntry(writer, IntFormatter.format(90), this.formatReference((DwgReference) index.getObjects().get_Item(i)));
            }

        }

        this.writeValue(writer, obj.getExtendedData());
    }

    /**
     * The cast requires a ProxyObject. Class id 90, object id 91, original size 95 and flags 70
     * come first. Then come the data, the raw bytes, raw length 93, owner, handle owner, and each
     * reference under its own code. Data size 94 and the optional dictionary, data-entry and
     * filter sections follow.
     */
    private void writeProxyObject(DwgObject obj, DataWriter writer) {
        ProxyObject proxy = (ProxyObject) obj;
        this.writeEntry(writer, IntFormatter.format(90), this.formatInt(proxy.getClassId()));
        this.writeEntry(writer, IntFormatter.format(91), this.formatInt(proxy.getObjectId()));
        this.writeEntry(writer, IntFormatter.format(95), this.formatInt(proxy.getOriginalSize()));
        this.writeEntry(writer, IntFormatter.format(70), this.formatInt(proxy.getFlags()));
        this.writeValue(writer, proxy.getData());
        // Raw bytes are written, under 311 through writeBinaryDataWithCode, only when the array is
        // non-empty; an empty array writes no 311 line.
        if (proxy.getRawData().getBytes().length > 0)
        {
            this.writeBinaryDataWithCode(proxy.getRawData().getBytes(), writer, 311);
        }

        // Raw length and data size are written through the AcDbProxyObject subclass tags, while
        // the leading ids above use plain fixed codes.
        this.writeTagged(obj.tags, writer, 93, this.formatInt(proxy.getRawLength()), "AcDbProxyObject");
        this.writeValue(writer, proxy.getOwner());
        this.writeObject(proxy.getHandleOwner(), writer);
        Iterator iterator = proxy.getReferences().iterator();
        try {
            while (iterator.hasNext()) {
                CadStringValue item = (CadStringValue) iterator.next();
                this.writeEntry(writer, IntFormatter.format(item.getCode()), item.getText());
            }
        } finally {
            if (Operators.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        this.writeTagged(obj.tags, writer, 94, this.formatInt(proxy.getDataSize()), "AcDbProxyObject");
        // The dictionary section is written only if at least one reference among the
        // AcDbDictionary tag entries is empty. The scan stops at the first empty one, and with no
        // entries, or none empty, the section is skipped entirely.
        boolean flag = false;
        Iterator iterator1 = proxy.tags.get_Item("AcDbDictionary").getEntries().iterator();
        try {
            while (iterator1.hasNext()) {
                DwgReference item = (DwgReference) iterator1.next();
                if (item.isEmpty()) {
                    flag = true;
                    break;
                }
            }
        } finally {
            if (Operators.is(iterator1, Disposable.class)) {
                ((Disposable) iterator1).dispose();
            }
        }

        // The section is the AcDbDictionary marker, the stored 281, 3 and 350 values, and then the
        // AcmDataDictionary marker.
        if (flag) {
            this.writeEntry(writer, "100", "AcDbDictionary");
            this.writeValue(writer, proxy.tags.get_Item("AcDbDictionary").getValue(281));
            this.writeValue(writer, proxy.tags.get_Item("AcDbDictionary").getValue(3));
            this.writeValue(writer, proxy.tags.get_Item("AcDbDictionary").getValue(350));
            this.writeEntry(writer, "100", "AcmDataDictionary");
        }

        // A raw mask adds the two data-entry markers, with no values between them.
        if (proxy.hasRawMask()) {
            this.writeEntry(writer, "100", "AcmDataEntry");
            this.writeEntry(writer, "100", "AcmDataEntryBlock");
        }

        // The AcAmgFilterDat marker is written only when filters exist, so an empty filter list
        // writes nothing here; each filter then goes out under its own group code.
        if (proxy.getFilters().size() > 0) {
            this.writeEntry(writer, "100", "AcAmgFilterDat");
            Iterator iterator2 = proxy.getFilters().iterator();
            try {
                while (iterator2.hasNext()) {
                    DwgReference item = (DwgReference) iterator2.next();
                    this.writeEntry(writer, IntFormatter.format(item.getGroupCode()), this.formatReference(item));
                }
            } finally {
                if (Operators.is(iterator2, Disposable.class)) {
                    ((Disposable) iterator2).dispose();
                }
            }
        }

        this.writeValue(writer, proxy.getExtendedData());
    }

    /**
     * The cast requires a FilterDictionary. Each entry of its AcAmgFilterDat tag group is a
     * key/value pair whose key must be an Integer group code and whose value must be a
     * DwgReference; any other types make the casts throw ClassCastException.
     */
    private void writeFilterDictionary(DwgObject obj, DataWriter writer) {
        Iterator iterator1 = ((FilterDictionary) obj).tags.get_Item("AcAmgFilterDat").iterator();
        try {
            while (iterator1.hasNext()) {
                KeyValuePair2 entry = (KeyValuePair2) iterator1.next();
                this.writeEntry(writer, IntFormatter.format(((Integer) entry.getKey()).intValue()), this.formatReference((DwgReference) entry.getValue()));
            }
        } finally {
            if (Operators.is(iterator1, Disposable.class)) {
                ((Disposable) iterator1).dispose();
            }
        }

        this.writeValue(writer, obj.getExtendedData());
    }

    /**
     * Uses the default group 310 and passes the same 254 that writeBinaryDataWithCode passes, so
     * the two methods differ only in the group code.
     */
    public final void writeBinaryData(byte[] bytes, DataWriter writer) {
        this.writeHexBytes(bytes, writer, 310, 254);
    }

    public final void writeBinaryDataWithCode(byte[] bytes, DataWriter writer, int code) {
        this.writeHexBytes(bytes, writer, code, 254);
    }


    /**
     * Writes the tags stored for collectionId under the AcDbDimStyleTableRecord subclass; it
     * writes no type line or header of its own.
     */
    private void writeDimStyleEntry(DimStyleRecord record, DataWriter writer, int collectionId) {
        writeTags(writer, record.subclassTags.get_Item("AcDbDimStyleTableRecord").getTag(collectionId));
    }

    /**
     * Takes the record from the pair's value, not its key. The output is a 0 APPID line, the
     * common header ending in the name under 2 and flags under 70, and then extended data, with
     * nothing written in between.
     */
    private void writeAppIdEntry(KeyValuePair2<?, ?> entry, DataWriter writer) {
        AppIdRecord record = TypeHelper.castAs(entry.getValue(), AppIdRecord.class);
        writeEntries(writer, "0", "APPID");
        writeTableRecordHeader(record, writer, record.getName(), "AcDbRegAppTableRecord", record.getFlags(), false);
        writeTags(writer, record.getExtendedData());
    }

    /**
     * Writes a 0 UCS line, the header, and then each field under the AcDbUCSTableRecord subclass.
     * Points are split into X, Y and Z groups whose codes step by 10: origin uses 10, 20, 30; the
     * X axis 11, 21, 31; the Y axis 12, 22, 32; the orthographic origin 13, 23, 33.
     */
    private void writeUcsEntry(DwgBlockBase ucsBase, DataWriter writer) {
        UcsRecord ucsRecord = TypeHelper.castAs(ucsBase, UcsRecord.class);

        writeEntries(writer, "0", "UCS");
        writeTableRecordHeader(ucsRecord, writer, ucsRecord.getNameProperty().getValue(), "AcDbUCSTableRecord", ucsRecord.getFlagsProperty().getValue().shortValue(), false);
        writeRecordValue(ucsRecord.subclassTags, writer, 10, toDxfValue(ucsRecord.getOrigin().getX()), "AcDbUCSTableRecord");
        writeRecordValue(ucsRecord.subclassTags, writer, 20, toDxfValue(ucsRecord.getOrigin().getY()), "AcDbUCSTableRecord");
        writeRecordValue(ucsRecord.subclassTags, writer, 30, toDxfValue(ucsRecord.getOrigin().getZ()), "AcDbUCSTableRecord");
        writeRecordValue(ucsRecord.subclassTags, writer, 11, toDxfValue(ucsRecord.getXAxis().getX()), "AcDbUCSTableRecord");
        writeRecordValue(ucsRecord.subclassTags, writer, 21, toDxfValue(ucsRecord.getXAxis().getY()), "AcDbUCSTableRecord");
        writeRecordValue(ucsRecord.subclassTags, writer, 31, toDxfValue(ucsRecord.getXAxis().getZ()), "AcDbUCSTableRecord");
        writeRecordValue(ucsRecord.subclassTags, writer, 12, toDxfValue(ucsRecord.getYAxis().getX()), "AcDbUCSTableRecord");
        writeRecordValue(ucsRecord.subclassTags, writer, 22, toDxfValue(ucsRecord.getYAxis().getY()), "AcDbUCSTableRecord");
        writeRecordValue(ucsRecord.subclassTags, writer, 32, toDxfValue(ucsRecord.getYAxis().getZ()), "AcDbUCSTableRecord");
        writeRecordValue(ucsRecord.subclassTags, writer, 79, toDxfValue(ucsRecord.getReservedFlag()), "AcDbUCSTableRecord");
        writeRecordValue(ucsRecord.subclassTags, writer, 146, toDxfValue(ucsRecord.getElevation()), "AcDbUCSTableRecord");
        // The base UCS handle goes through toDxfString, while the numeric fields around it use
        // toDxfValue.
        writeRecordValue(ucsRecord.subclassTags, writer, 346, toDxfString(ucsRecord.getBaseUcsHandle()), "AcDbUCSTableRecord");
        writeRecordValue(ucsRecord.subclassTags, writer, 71, toDxfValue(ucsRecord.getOrthographicType()), "AcDbUCSTableRecord");
        writeRecordValue(ucsRecord.subclassTags, writer, 13, toDxfValue(ucsRecord.getOrthographicOrigin().getX()), "AcDbUCSTableRecord");
        writeRecordValue(ucsRecord.subclassTags, writer, 23, toDxfValue(ucsRecord.getOrthographicOrigin().getY()), "AcDbUCSTableRecord");
        writeRecordValue(ucsRecord.subclassTags, writer, 33, toDxfValue(ucsRecord.getOrthographicOrigin().getZ()), "AcDbUCSTableRecord");
    }

    /**
     * The header receives the base object view1, not the cast record, while the name and flags
     * come from the cast record. The order is height 40, centre 10 and 20 with no Z, width 41,
     * direction, target, lens length, clipping and twist, and then handles, mode and UCS data.
     */
    private void writeViewEntry(DwgBlockBase view1, DataWriter writer) {
        ViewRecord record = TypeHelper.castAs(view1, ViewRecord.class);
        writeEntries(writer, "0", "VIEW");
        writeTableRecordHeader(view1, writer, record.getName(), "AcDbViewTableRecord", record.getFlags(), false);
        writeRecordValue(record.subclassTags, writer, 40, toDxfValue(record.getHeight()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 10, toDxfValue(record.getCenter().getX()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 20, toDxfValue(record.getCenter().getY()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 41, toDxfValue(record.getWidth()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 11, toDxfValue(record.getDirection().getX()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 21, toDxfValue(record.getDirection().getY()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 31, toDxfValue(record.getDirection().getZ()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 12, toDxfValue(record.getTarget().getX()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 22, toDxfValue(record.getTarget().getY()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 32, toDxfValue(record.getTarget().getZ()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 42, toDxfValue(record.getLensLength()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 43, toDxfValue(record.getFrontClipping()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 44, toDxfValue(record.getBackClipping()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 50, toDxfValue(record.getTwistAngle()), "AcDbViewTableRecord");
        // Handle fields such as the sun handle are passed through unchanged, while the numeric
        // fields go through toDxfValue.
        writeRecordValue(record.subclassTags, writer, 361, record.getSunHandle(), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 71, toDxfValue(record.getViewMode()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 281, toDxfValue(record.getRenderMode()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 72, toDxfValue(record.getUcsFlag()), "AcDbViewTableRecord");
        // UCS vectors use codes from 110 to 132. Codes step by 10 between X, Y and Z, and by 1
        // between origin, X axis and Y axis.
        writeRecordValue(record.subclassTags, writer, 110, toDxfValue(record.getUcsOrigin().getX()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 120, toDxfValue(record.getUcsOrigin().getY()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 130, toDxfValue(record.getUcsOrigin().getZ()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 111, toDxfValue(record.getUcsXAxis().getX()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 121, toDxfValue(record.getUcsXAxis().getY()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 131, toDxfValue(record.getUcsXAxis().getZ()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 112, toDxfValue(record.getUcsYAxis().getX()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 122, toDxfValue(record.getUcsYAxis().getY()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 132, toDxfValue(record.getUcsYAxis().getZ()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 79, toDxfValue(record.getOrthographicType()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 146, toDxfValue(record.getElevation()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 345, record.getNamedUcsHandle(), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 346, record.getBaseUcsHandle(), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 73, toDxfValue(record.getCameraPlottable()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 332, record.getBackgroundHandle(), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 334, record.getLiveSectionHandle(), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 348, record.getVisualStyleHandle(), "AcDbViewTableRecord");
        writeTags(writer, record.getExtendedData());
    }

    /**
     * Unlike the UCS and VIEW writers, the style fields go straight to writeEntries rather than to
     * writeRecordValue with a subclass name. The order is fixed height 40, width factor 41,
     * oblique angle 50, generation flags 71, last height 42 and font file 3, followed by the
     * big-font tags and extended data.
     */
    private void writeTextStyleEntry(DwgCommonData tableRecord, DataWriter writer) {
        TextStyleRecord record = TypeHelper.castAs(tableRecord, TextStyleRecord.class);

        writeEntries(writer, "0", "STYLE");
        writeTableRecordHeader(record, writer, record.getName(), "AcDbTextStyleTableRecord", record.getFlags(), false);
        writeEntries(writer, IntFormatter.format(40), toDxfValue(record.getFixedHeight()));
        writeEntries(writer, IntFormatter.format(41), toDxfValue(record.getWidthFactor()));
        writeEntries(writer, IntFormatter.format(50), toDxfValue(record.getObliqueAngle()));
        writeEntries(writer, IntFormatter.format(71), toDxfValue(record.getGenerationFlags()));
        writeEntries(writer, IntFormatter.format(42), toDxfValue(record.getLastHeight()));
        writeEntries(writer, IntFormatter.format(3), record.getFontFileName());
        writeTags(writer, record.getBigFont());
        writeTags(writer, record.getExtendedData());
    }

    /**
     * Writes the table's own header rather than one record. With a header, it writes the handle
     * under 5, the application groups stored under the empty name, the owner tags, the
     * AcDbSymbolTable marker and the count under 70.
     */
    private void writeSymbolTableEntries(SymbolTableEntry tableRecord, DataWriter writer, int entryCount) {
        if (tableRecord.hasHeader()) {
            writeEntries(writer, IntFormatter.format(5), tableRecord.getHandle());
            writeNamedObjectEntries(tableRecord.getApplicationGroups(), "", writer);
            writeTags(writer, tableRecord.getOwner());
            writeEntries(writer, "100", "AcDbSymbolTable");
            // a stored entry count wins over the count passed in
            if (tableRecord.getCountProperty().hasValue()) {
                writeEntries(writer, IntFormatter.format(70), toDxfValue(tableRecord.getCountProperty()));
            }
            else

            {
                writeEntries(writer, IntFormatter.format(70), toDxfValue(entryCount));
            }
            // When a subclass marker is present, it is followed by each stored entry, copied
            // verbatim with its own code and value.
            if (tableRecord.getSubclassMarker().hasValue()) {
                writeEntries(writer, "100", tableRecord.getSubclassMarker().getValue());
                Iterator iteration1 = tableRecord.getEntries().iterator();
                try {
                    while (iteration1.hasNext()) {
                        DwgEntity entry = (DwgEntity) iteration1.next();
                        writeEntries(writer, IntFormatter.format(entry.getCode()), entry.getValue());
                    }
                } finally {
                    if (TypeHelper.isInstance(iteration1, Disposable.class)) {
                        ((Disposable) iteration1).dispose();
                    }
                }
            }
        }
        else

        {
            // Headerless tables skip any stored count and subclass marker; a headerless table with
            // entryCount 4 writes just 70 and 4.
            writeEntries(writer, IntFormatter.format(70), toDxfValue(entryCount));
        }
    }

    /**
     * Writes the 102 control groups stored under the given name, each opened with "{name"
     * and closed with "}" (or "name}" for groups that are not reactors, dictionaries or references).
     */
    public final void writeNamedObjectEntries(NamedObjectDictionary objectList, String name, DataWriter writer) {
        Iterator iteration, iteration1;
        String curName;
        // Both checks must pass, so an empty group map, or one without this name, writes nothing.
        // Each shown caller passes the empty name.
        if (objectList.getGroups().size() > 0 && objectList.getGroups().containsKey(name)) {
            iteration = ((ObjectList) objectList.getGroups().get_Item(name)).iterator();

            try {
                while (iteration.hasNext()) {
                    TagGroup entry = (TagGroup) iteration.next();
                    // Opening line: group 102 with "{" joined to the group name, for example
                    // "{ACAD_REACTORS".
                    writeEntries(writer, IntFormatter.format(102), StringFormatter.concat(new String[]{"{", entry.getName()}));

                    // The group's entries go out between the braces unchanged, each with its own
                    // group code.
                    iteration1 = entry.getEntries().iterator();

                    try {
                        while (iteration1.hasNext()) {
                            DwgEntity value = (DwgEntity) iteration1.next();
                            writeEntries(writer, IntFormatter.format(value.getGroupCode()), value.getValue());
                        }
                    } finally {
                        if (TypeHelper.isInstance(iteration1, Disposable.class)) {
                            ((Disposable) iteration1).dispose();
                        }
                    }
                    // A group named ACAD_XDICTIONARY therefore closes with a bare "}", while a
                    // group named MYAPP closes with "MYAPP}".
                    curName = "}";
                    if (!"ACAD_REACTORS".equals(entry.getName())
                            && !"ACAD_XDICTIONARY".equals(entry.getName())
                            && !"BLKREFS".equals(entry.getName())
                            && !"AcDbXrefObjectId".equals(entry.getName())) {
                        curName = StringFormatter.concat(new String[]{entry.getName(), "}"});
                    }

                    writeEntries(writer, IntFormatter.format(102), curName);
                }
            } finally {
                if (TypeHelper.isInstance(iteration, Disposable.class)) {
                    ((Disposable) iteration).dispose();
                }
            }
        }
    }

    /**
     * Writes a 0 LAYER line, the header, the colour under 62 and the line type name under 6. The
     * true colour, plot flag, line weight, plot style, material and extra tags are stored tag sets
     * written as they are, and extended data follows.
     */
    private void writeLayerEntry(DwgCommonData tableRecord, DataWriter writer) {
        LayerRecord record = TypeHelper.castAs(tableRecord, LayerRecord.class);

        writeEntries(writer, "0", "LAYER");
        writeTableRecordHeader(record, writer, record.getName(), "AcDbLayerTableRecord", record.getFlags(), false);

        writeEntries(writer, IntFormatter.format(62), toDxfValue(record.getColor()));
        writeTags(writer, record.getTrueColor());
        writeEntries(writer, IntFormatter.format(6), record.getLineTypeName());
        writeTags(writer, record.getPlotFlag());
        writeTags(writer, record.getLineWeight());
        writeTags(writer, record.getPlotStyle());
        writeTags(writer, record.getMaterial());
        writeTags(writer, record.getExtraTags());
        writeTags(writer, record.getExtendedData());
    }

    /**
     * Takes the record from the pair's value. After the header come description 3, alignment 72,
     * dash count 73 and pattern length 40, then one block for each dash length.
     */
    private void writeLinetypeEntry(KeyValuePair2<?, ?> tableRecord, DataWriter writer) {
        LineTypeRecord record = TypeHelper.castAs(tableRecord.getValue(), LineTypeRecord.class);

        writeEntries(writer, "0", "LTYPE");
        writeTableRecordHeader(record, writer, record.getName(), "AcDbLinetypeTableRecord", record.getFlags(), false);

        writeEntries(writer, IntFormatter.format(3), record.getDescription());
        writeEntries(writer, IntFormatter.format(72), toDxfValue(record.getAlignment()));
        writeEntries(writer, IntFormatter.format(73), toDxfValue(record.getDashCount()));
        writeEntries(writer, IntFormatter.format(40), toDxfValue(record.getPatternLength()));
        // each optional list keeps its own read position across the dash elements
        int segmentSizeTagIndex = 0;
        int shapeTagIndexCount = 0;
        int shapeSizeCount = 0;
        int textParsMountIndex = 0;
        int embededScaleCount = 0;
        int curveSizeCount = 0;
        int pointSizeCount = 0;

        // The loop runs over the dash lengths, not the stored dash count, so the number of 49
        // groups always equals the size of getDashLengths.
        for (int segmentCount = 0; segmentCount < record.getDashLengths().size(); ++segmentCount) {
            DoubleProperty segment = (DoubleProperty) record.getDashLengths().get_Item(segmentCount);
            writeEntries(writer, IntFormatter.format(49), toDxfValue(segment));
            // The type stays 0 when no element type exists for this dash, and that suppresses the
            // 75, 340, 50 and 9 groups below.
            short tagLinetypeType = 0;
            if (segmentCount < record.getElementTypes().size()) {
                CadHandleValue segmentsType1 = (CadHandleValue) record.getElementTypes().get_Item(segmentCount);
                // The value narrowed with shortValue is what decides which optional groups follow
                // for this dash.
                tagLinetypeType = segmentsType1.getValue().shortValue();
                writeEntries(writer, IntFormatter.format(74), toDxfValue(segmentsType1));
            }
            // For a dash whose type is above 0, the next unused shape number is written under 75
            // if any remain. Counters advance only when an item is used, so lists pair with the
            // dashes that use them in order, not by dash index. With element types 0, 2, 0, 2, the
            // first shape number goes with dash 1 and the second with dash 3.
            if (tagLinetypeType > 0) {
                if (segmentSizeTagIndex < record.getShapeNumbers().size()) {
                    CadHandleValue segmentSizeTag = (CadHandleValue) record.getShapeNumbers().get_Item(segmentSizeTagIndex);
                    writeEntries(writer, IntFormatter.format(75), toDxfValue(segmentSizeTag));
                    ++segmentSizeTagIndex;
                }
            }
            if (tagLinetypeType > 0) {
                // Group 340 is always written for a typed dash; once the style handles run out, 0
                // is written in their place.
                if (shapeTagIndexCount < record.getStyleHandles().size()) {
                    CadStringValue tagValue = (CadStringValue) record.getStyleHandles().get_Item(shapeTagIndexCount);
                    writeEntries(writer, IntFormatter.format(340), toDxfString(tagValue));
                    ++shapeTagIndexCount;
                }
                else {
                    writeEntries(writer, IntFormatter.format(340), toDxfValue(0));
                }
            }
            // A scale goes out when its recorded index names this dash; without indices, scales
            // are written in order. With three dashes, two scales and no indices, group 46 is
            // written for dashes 0 and 1 and not for dash 2.
            if (record.getScales().size() > embededScaleCount && (record.getScaleIndices().getCount() == 0
                    || record.getScaleIndices().getCount() > embededScaleCount && record.getScaleIndices().get(embededScaleCount) == segmentCount)) {
                DoubleProperty scaleProp = (DoubleProperty) record.getScales().get_Item(embededScaleCount);
                writeEntries(writer, IntFormatter.format(46), toDxfValue(scaleProp));
                ++embededScaleCount;
            }
            // Rotation under 50 needs a type above 1, so a type-1 dash gets a shape number and a
            // style entry but no rotation.
            if (tagLinetypeType > 1 && shapeSizeCount < record.getRotations().size()) {
                DoubleProperty rotationProp = (DoubleProperty) record.getRotations().get_Item(shapeSizeCount);
                writeEntries(writer, IntFormatter.format(50), toDxfValue(rotationProp));
                ++shapeSizeCount;
            }
            // Same rule as the scales, with its own counter: an X offset goes out when its index
            // matches this dash, or in order when no indices are recorded.
            if (record.getOffsetsX().size() > curveSizeCount && (record.getOffsetXIndices().getCount() == 0
                    || record.getOffsetXIndices().getCount() > curveSizeCount && record.getOffsetXIndices().get(curveSizeCount) == segmentCount)) {
                DoubleProperty offsetXProp = (DoubleProperty) record.getOffsetsX().get_Item(curveSizeCount);
                writeEntries(writer, IntFormatter.format(44), toDxfValue(offsetXProp));
                ++curveSizeCount;
            }
            // Y offsets follow the same index rule with their own counter. When indices exist but
            // are fewer than the values, the values past the last index are never written, because
            // the index check fails for each later dash; the same holds for scales and X offsets.
            if (record.getOffsetsY().size() > pointSizeCount && (record.getOffsetYIndices().getCount() == 0
                    || record.getOffsetYIndices().getCount() > pointSizeCount && record.getOffsetYIndices().get(pointSizeCount) == segmentCount)) {
                DoubleProperty offsetYProp = (DoubleProperty) record.getOffsetsY().get_Item(pointSizeCount);
                writeEntries(writer, IntFormatter.format(45), toDxfValue(offsetYProp));
                ++pointSizeCount;
            }
            // Text under 9 is written only when the type is exactly 2, and it uses the next text
            // string.
            if (tagLinetypeType == 2 && textParsMountIndex < record.getTextStrings().size()) {
                CadStringValue tagValue = (CadStringValue) record.getTextStrings().get_Item(textParsMountIndex);
                writeEntries(writer, IntFormatter.format(9), toDxfString(tagValue));
                ++textParsMountIndex;
            }
        }
        writeTags(writer, record.getExtendedData());
    }

    /**
     * filter is written as the name under group 2 and tagIndex as the flags under 70, and those
     * two lines are written at every version level. The handle block needs version level 3 or
     * above. When hard is true, the handle goes under 105 and is read from a DimStyleRecord, so
     * the cast throws unless tableRecord is one; otherwise group 5 carries getHandle.
     */
    private void writeTableRecordHeader(DwgBlockBase tableRecord, DataWriter writer, String filter, String classMarker, short tagIndex, boolean hard) {
        // handle, groups, owner and subclass markers are only written for newer file versions
        if ((this.document.getHeader().getVersionLevel() >= 3)) {
            writeEntries(writer, IntFormatter.format(hard ? 105 : 5),
                    hard ? ((DimStyleRecord) tableRecord).getHandleProperty().getValue() : tableRecord.getHandle());
            // Application groups are read under the empty name, the same key
            // writeSymbolTableEntries uses.
            writeNamedObjectEntries(tableRecord.getApplicationGroups(), "", writer);
            writeTags(writer, tableRecord.getOwner());
            writeEntries(writer, "100", "AcDbSymbolTableRecord");
            writeEntries(writer, "100", classMarker);
        }
        writeEntries(writer, IntFormatter.format(2), filter);
        writeEntries(writer, IntFormatter.format(70), toDxfValue(tagIndex));
    }
}
