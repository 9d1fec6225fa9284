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

/**
 * Writes DXF object records such as dictionaries, raster image definitions
 * and proxy objects.
 */
public class ImageDataBlock implements DxfEntityWriter {
    private final BaseStream output;
    private final Layout document;
    private final int version;
    private final AttributeInfo context;
    private final Encoding2 encoder = Encoding2.getInstance();
    private static final String nameFormat = "{0}_{1}";

    private void writeAssocNetwork(AssocNetworkData networkData, DataWriter writer) {
        Iterator iterator = networkData.getReferences().iterator();
        try {
            while (iterator.hasNext()) {
                DwgReference item = (DwgReference) iterator.next();
                this.writeEntry(writer, IntFormatter.format(item.getGroupCode()), this.formatReference(item));
            }
        } finally {
            // Disposal sits in finally, so the iterator is released even when a write throws.
            // Every loop in this class follows the same pattern.
            if (Operators.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // Order matters here: reference pairs come first, then the AcDbAssocNetwork subclass
        // marker, then the action pairs, then extended data. In DXF a subclass marker groups the
        // codes that follow it, so moving the marker changes which subclass the pairs belong to.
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

        this.writeValue(writer, networkData.getExtendedData());
    }

    private void writeBreakData(BreakData breakData, DataWriter writer) {
        // The three values are looked up in the AcDbBreakData tag group by group codes 70, 330 and
        // 90, and are written in that order.
        this.writeTagged(breakData.tags, writer, 70, this.formatReference(breakData.tags.get_Item("AcDbBreakData").getValue(70)), "AcDbBreakData");
        this.writeTagged(breakData.tags, writer, 330, this.formatReference(breakData.tags.get_Item("AcDbBreakData").getValue(330)), "AcDbBreakData");
        this.writeTagged(breakData.tags, writer, 90, this.formatReference(breakData.tags.get_Item("AcDbBreakData").getValue(90)), "AcDbBreakData");
        Iterator iterator1 = breakData.getPoints().iterator();
        try {
            while (iterator1.hasNext()) {
                ObjectList list = (ObjectList) iterator1.next();
                // Each point list gets its own AcDbBreakPointRef marker, even when the list is
                // empty.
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

    private void writeDimAssoc(DimAssoc dimAssoc, DataWriter writer) {
        // The owner text is written as is, while the numeric fields go through formatInt.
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

    private void writeDimAssocPoints(DimAssocPoints points, DataWriter writer) {
        // Group 1 carries the name. The point and owner entries below use the fixed codes 331 and
        // 332, not codes taken from the items.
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
        // The position is written as the 10/20/30 triple, in X, Y, Z order.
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

    private void writePurgePreventer(PurgePreventer purgePreventer, DataWriter writer) {
        this.writeTagged(purgePreventer.tags, writer, 70, this.formatInt(purgePreventer.getFlags()), "AcDbDynamicBlockPurgePreventer");
        this.writeValue(writer, purgePreventer.getExtendedData());
    }

    private void writeDataEntries(DataEntryCollection dataEntries, DataWriter writer) {
        Iterator iterator = dataEntries.getEntries().iterator();
        try {
            while (iterator.hasNext()) {
                // Each entry supplies its own group code and an already formatted value.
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

    private void writeEntityReferences(EntityReferences references, DataWriter writer) {
        this.writeEntry(writer, IntFormatter.format(330), references.getHandle());
        // The count list drives the loop. Each 331 is followed by a 5 only when an owner exists at
        // the same index, and owners past the count are never written. For example, 3 counts and 2
        // owners give 331, 5, 331, 5, 331.
        for (int i = 0; i < references.getCount().size(); i++) {
            this.writeEntry(writer, IntFormatter.format(331), ((CadStringValue) references.getCount().get_Item(i)).getText());
            if (references.getOwners().size() > i) {
                this.writeEntry(writer, IntFormatter.format(5), ((CadStringValue) references.getOwners().get_Item(i)).getText());
            }
        }

        this.writeValue(writer, references.getExtendedData());
    }

    private void writeIdSet(IdSetObject idSet, DataWriter writer) {
        // The 90 count comes from getIdCount(), not from the number of 330 entries written after
        // it.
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

        // The AcDbFieldList marker follows the ids and comes before the extended data.
        this.writeEntry(writer, "100", "AcDbFieldList");
        this.writeValue(writer, idSet.getExtendedData());
    }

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

    private void writeAssocPersSubentManager(AssocPersSubentManager manager, DataWriter writer) {
        // The action values are written first through the shared AssocActions writer, and the 290
        // flag follows them.
        this.writeAssocActions(manager, writer);
        this.writeTagged(manager.tags, writer, 290, this.formatInt(manager.getFlags()), "AcDbAssocPersSubentManager");
        this.writeValue(writer, manager.getExtendedData());
    }

    private void writeRasterImageDef(DwgObject obj, DataWriter writer) {
        // The cast throws ClassCastException unless the caller passes a RasterImageDef. The
        // DwgObject parameter does not check this.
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

    private void writeReactors(DwgObject obj, DataWriter writer) {
        // The cast throws unless obj is a ReactorHolder. Every reactor is written under group 330.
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

    private void writeLayerIndex(DwgObject obj, DataWriter writer) {
        // The cast requires a LayerIndex. The 40 scale is written before the AcDbLayerIndex
        // marker.
        LayerIndex index = (LayerIndex) obj;
        this.writeEntry(writer, IntFormatter.format(40), this.formatDouble(index.getScale()));
        this.writeEntry(writer, "100", "AcDbLayerIndex");
        // Names drive the loop. A 360 handle and a 90 reference follow a name only when those
        // lists reach that index. For example, 2 names, 1 handle and 0 objects give 8, 360, 8.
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

    private void writeProxyObject(DwgObject obj, DataWriter writer) {
        // The cast requires a ProxyObject. The header fields 90, 91, 95 and 70 follow in this
        // fixed order.
        ProxyObject proxy = (ProxyObject) obj;
        this.writeEntry(writer, IntFormatter.format(90), this.formatInt(proxy.getClassId()));
        this.writeEntry(writer, IntFormatter.format(91), this.formatInt(proxy.getObjectId()));
        this.writeEntry(writer, IntFormatter.format(95), this.formatInt(proxy.getOriginalSize()));
        this.writeEntry(writer, IntFormatter.format(70), this.formatInt(proxy.getFlags()));
        this.writeValue(writer, proxy.getData());
        // Group 311 is written only for a non-empty byte array, so an object without raw data
        // emits no 311 lines. The 93 length below is written either way.
        if (proxy.getRawData().getBytes().length > 0)
        {
            this.writeBinaryDataWithCode(proxy.getRawData().getBytes(), writer, 311);
        }

        this.writeTagged(obj.tags, writer, 93, this.formatInt(proxy.getRawLength()), "AcDbProxyObject");
        this.writeValue(writer, proxy.getOwner());
        this.writeObject(proxy.getHandleOwner(), writer);
        Iterator iterator = proxy.getReferences().iterator();
        try {
            while (iterator.hasNext()) {
                CadStringValue item = (CadStringValue) iterator.next();
                // Each reference is written under its own code rather than a fixed one.
                this.writeEntry(writer, IntFormatter.format(item.getCode()), item.getText());
            }
        } finally {
            if (Operators.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        this.writeTagged(obj.tags, writer, 94, this.formatInt(proxy.getDataSize()), "AcDbProxyObject");
        // flag becomes true at the first dictionary entry whose reference is empty, and the loop
        // stops there. With no entries, or none empty, the whole AcDbDictionary block below is
        // skipped.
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

        // The block keeps this order: the subclass marker, then the 281, 3 and 350 values from the
        // AcDbDictionary tag group, then the AcmDataDictionary marker.
        if (flag) {
            this.writeEntry(writer, "100", "AcDbDictionary");
            this.writeValue(writer, proxy.tags.get_Item("AcDbDictionary").getValue(281));
            this.writeValue(writer, proxy.tags.get_Item("AcDbDictionary").getValue(3));
            this.writeValue(writer, proxy.tags.get_Item("AcDbDictionary").getValue(350));
            this.writeEntry(writer, "100", "AcmDataDictionary");
        }

        // These two subclass markers carry no data of their own.
        if (proxy.hasRawMask()) {
            this.writeEntry(writer, "100", "AcmDataEntry");
            this.writeEntry(writer, "100", "AcmDataEntryBlock");
        }

        // The AcAmgFilterDat marker is written only when at least one filter exists, so no empty
        // subclass is emitted.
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

    private void writeFilterDictionary(DwgObject obj, DataWriter writer) {
        // Keys must be Integer and values DwgReference, or the casts throw ClassCastException.
        // Each key becomes the group code of its pair.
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

    public final void writeBinaryData(byte[] bytes, DataWriter writer) {
        // Binary data goes under group 310. The 254 is the same value writeBinaryDataWithCode
        // passes.
        this.writeHexBytes(bytes, writer, 310, 254);
    }

    /**
     * Use this for binary data under another group code, as the proxy writer does with 311.
     */
    public final void writeBinaryDataWithCode(byte[] bytes, DataWriter writer, int code) {
        this.writeHexBytes(bytes, writer, code, 254);
    }
}
