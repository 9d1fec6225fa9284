/*
 * Serializes a layout object as a record with a fixed field order, followed by its handle
 * references. write emits the layout's fields in sequence and calls five empty hooks at set points
 * where subclasses add fields. writeItems then ends the record with every HandleRef in the items
 * list. processReferences fills that list from hex handle strings and may clear writeDefaults, so
 * it must run before write for either to take effect. finishRead clears the names of the style
 * entries.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.core.impl.dwg.model.Document;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.entities.LayoutObject;
import com.belvovio.signature.internal.cad.entities.NamedEntry;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;

import java.util.Iterator;

public class TableRecordWriter extends DwgObject {

    public TableRecordWriter(BitBuffer b, LayoutObject e, Document o) {
        super(82, o);
        setStream(b);
        // The list starts empty and only processReferences adds to it, so writeItems writes
        // nothing if that call was skipped.
        setItems(new ItemList2<HandleRef>());
        source = e;
        writeDefaults = true;
    }

    private LayoutObject source;

    public final LayoutObject getLayout() {
        return source;
    }

    /**
     * This starts true; processReferences clears it only when the layout handle resolves and a new
     * three-byte entry is added.
     */
    protected boolean writeDefaults;

    @Override
    public void write() {
        writeImage(source.getStyle());
        // This hook sits ahead of the index; BlockRecordWriter writes a zero unsigned long here.
        writeHeaderPrefix();
        writeInt(source.getIndex());
        writeFlags();
        getReactors().setEnabled(false);
        writeDouble(source.getMarginLeft());
        writeDouble(source.getMarginBottom());
        writeInt(source.getPlotFlags());
        writeDouble(source.getMarginRight());
        writeDouble(source.getMarginTop());
        writeDouble(source.getPrintOriginX());
        writeDouble(source.getPrintOriginY());
        writeDouble(source.getPaperSize().getWidth());
        writeDouble(source.getPaperSize().getHeight());
        writeDouble(source.getPrintScale());
        writePoint(source.getPaperOrigin());
        // Enum values are written as their ordinal cast to short, so reordering the constants of
        // these enums changes the written values.
        writeShort((short) source.getPaperUnits().ordinal());
        writeShort((short) source.getPlotRotation().ordinal());
        writeShort((short) source.getPlotType().ordinal());
        writePoint(source.getWindowMin());
        writePoint(source.getWindowMax());
        // This hook sits between the window corners and the scale; BlockRecordWriter and
        // StyleRecordWriter each write an empty string here.
        writeHandles();
        writeDouble(source.getScaleNumerator());
        writeDouble(source.getScaleDenominator());
        writeDouble(source.getPrintScaleFactor());
        writeShort((short) source.getShadePlotMode().ordinal());
        writeDouble(source.getUseStandardScale());
        writePoint(source.getShadePlotResolution());
        // This hook follows the shade plot resolution; LayerRecordWriter writes two ordinals and a
        // view count here.
        writeExtra();
        // writeText can be overridden, so how the layout name is encoded depends on the subclass;
        // NamedLayerWriter routes it through writeStringTo.
        writeText(source.getLayoutName());
        writeInt(source.getTabOrder());
        writeInt(source.getControlFlag());
        writePoint3D(source.getUcsOrigin());
        writePointCoords(source.getMinLimits());
        writePointCoords(source.getMaxLimits());
        writePoint3D(source.getInsertionBasePoint());
        writePoint3D(source.getUcsXAxis());
        writePoint3D(source.getUcsYAxis());
        writeDouble(source.getElevation());
        writeShort((short) source.getUcsOrthographicType().ordinal());
        writePoint3D(source.getMinExtents());
        writePoint3D(source.getMaxExtents());
        // This hook comes right before the handles; LayerRecordWriter writes a zero int here.
        writeTail();
        writeItems();
    }

    protected void writeHeaderPrefix() {
    }

    protected void writeFlags() {
    }

    protected void writeHandles() {
    }

    protected void writeExtra() {
    }

    protected void writeTail() {
    }

    @Override
    protected void writeItems() {
        // Handles are written in the order processReferences appended them. The finally block
        // disposes the iterator when it is Disposable, even if writeHandle throws.
        Iterator<HandleRef> iterator = getItems().getEnumerator();
        try {
            while (iterator.hasNext()) {
                HandleRef h = iterator.next();
                writeHandle(h);
            }
        } finally {
            if (TypeUtils.isOfType(iterator, Disposable.class)) {
                Disposable disposable = (Disposable) iterator;
                disposable.dispose();
            }
        }
    }

    private ItemList2<HandleRef> items;

    protected final ItemList2<HandleRef> getItems() {
        return items;
    }

    protected final void setItems(ItemList2<HandleRef> value) {
        items = value;
    }

    @Override
    public void processReferences(DwgObjectCollection refs) {
        // Handle strings are hexadecimal; each resolved handle is added only once per type code
        if (!StringUtils.isNullOrEmpty(getLayout().getPlotSettingsHandle())) {
            // The one-element array lets the anonymous filter read the parsed value; for example,
            // "2A" becomes 42.
            final long[] handle = {ValueConverter.parseInt64(getLayout().getPlotSettingsHandle(), 16)};
            DwgObject child = refs.getByHandle(handle[0]);
            HandleRef item = getItems().find(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean matches(HandleRef h) {
                    return h.getTypeCode() == ByteWidths.fourByte && h.getHandle() == handle[0];
                }
            });
            // The entry is added only when the handle resolves and no four-byte entry with the
            // same handle exists.
            if (child != null && item == null) {
                item = new HandleRef();
                item.setTypeCode(ByteWidths.fourByte);
                item.setOwnerIndex(countSignificantBytes(handle[0]));
                item.setHandle(handle[0]);
                getItems().addItem(item);
                if (getLayout().getIndex() > 0) {
                    getItems().addItem(item);
                }
            }
        }
        if (!StringUtils.isNullOrEmpty(getLayout().getLayoutHandle())) {
            final long[] handle = {ValueConverter.parseInt64(getLayout().getLayoutHandle(), 16)};
            DwgObject child = refs.getByHandle(handle[0]);
            HandleRef item = getItems().find(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean matches(HandleRef h) {
                    return h.getTypeCode() == ByteWidths.threeByte && h.getHandle() == handle[0];
                }
            });
            if (child != null && item == null) {
                item = new HandleRef();
                item.setTypeCode(ByteWidths.threeByte);
                item.setOwnerIndex(countSignificantBytes(handle[0]));
                item.setHandle(handle[0]);
                getItems().addItem(item);
                // This is cleared only when a new entry is added; a handle that is already listed
                // or is not found leaves the bit true.
                writeDefaults = false;
            }
        }
        // Placeholder entries with null handles
        HandleRef item = new HandleRef();
        item.setTypeCode(ByteWidths.fiveByte);
        item.setOwnerIndex(0);
        item.setHandle(0);
        getItems().addItem(item);
        item = new HandleRef();
        item.setTypeCode(ByteWidths.fourByte);
        item.setOwnerIndex(0);
        item.setHandle(0);
        getItems().addItem(item);
        // A null or empty owner string gives 0. The four entries from here on skip resolution and
        // duplicate checks, so each call to processReferences appends them again.
        final long h = !StringUtils.isNullOrEmpty(getLayout().getOwnerHandle()) ? ValueConverter.parseInt64(getLayout().getOwnerHandle(), 16) : 0;
        item = new HandleRef();
        item.setTypeCode(ByteWidths.fourByte);
        item.setOwnerIndex(countSignificantBytes(h));
        item.setHandle(h);
        getItems().addItem(item);
        final long h2 = !StringUtils.isNullOrEmpty(getLayout().getLastActiveViewportHandle()) ?
                ValueConverter.parseInt64(getLayout().getLastActiveViewportHandle(), 16) : 0;
        item = new HandleRef();
        item.setTypeCode(ByteWidths.fourByte);
        item.setOwnerIndex(countSignificantBytes(h2));
        item.setHandle(h2);
        getItems().addItem(item);
        final long h3 = !StringUtils.isNullOrEmpty(getLayout().getUcsOrthographicHandle()) ?
                ValueConverter.parseInt64(getLayout().getUcsOrthographicHandle(), 16) : 0;
        // The UCS handles use five-byte entries, while the owner and viewport handles above use
        // four-byte ones; writeItems keeps this order.
        item = new HandleRef();
        item.setTypeCode(ByteWidths.fiveByte);
        item.setOwnerIndex(countSignificantBytes(h3));
        item.setHandle(h3);
        getItems().addItem(item);
        final long h4 = !StringUtils.isNullOrEmpty(getLayout().getUcsNamedHandle()) ?
                ValueConverter.parseInt64(getLayout().getUcsNamedHandle(), 16) : 0;
        item = new HandleRef();
        item.setTypeCode(ByteWidths.fiveByte);
        item.setOwnerIndex(countSignificantBytes(h4));
        item.setHandle(h4);
        getItems().addItem(item);
    }

    @Override
    public void finishRead() {
        // Nothing happens when the style is null or has no entries; otherwise every entry's name
        // is set to null.
        if (source.getStyle() != null && source.getStyle().getEntries().size() > 0) {
            Iterator<NamedEntry> iterator = source.getStyle().getEntries().getEnumerator();
            try {
                while (iterator.hasNext()) {
                    NamedEntry e = iterator.next();
                    e.setName(null);
                }
            } finally {
                if (TypeUtils.isOfType(iterator, Disposable.class)) {
                    Disposable disposable = (Disposable) iterator;
                    disposable.dispose();
                }
            }
        }
    }
}
