/*
 * Serializes a ViewStyle as object type 113. write emits scalar and text fields in one fixed
 * sequence, then the numeric value list, then the handle references gathered by processReferences.
 * processReferences both fills the reference list and may clear the initial flag that write passes
 * to the reactors, so it has to run before write for either to take effect. writeExtra is an empty
 * hook that subclasses fill, and text goes through whatever writeText a subclass supplies.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.entities.ViewStyle;

import java.util.Iterator;

public class FieldWriter extends DwgObject {
    /**
     * Handle references, kept in the order they are later written. processReferences only appends
     * and never clears this list, so calling it twice queues each reference again.
     */
    private ItemList2<HandleRef> items;
    /**
     * Starts true and is set false once a secondary handle is queued; write passes it to the
     * reactors' initial flag.
     */
    private boolean initial;

    protected ViewStyle sourceInfo;

    public FieldWriter(BitBuffer bitBuffer1, ViewStyle sourceInfo1,
            Document2 document2)
    {
        super(113, document2);
        assignStream(bitBuffer1);
        sourceInfo = sourceInfo1;
        setItems(new ItemList2<HandleRef>());
        initial = true;
    }

    /**
     * Field order is the wire format, so inserting, removing or reordering any call shifts every
     * later field. The reactor settings are made at fixed points between writes: mode after the
     * name, and the initial and flag values after the item count.
     */
    @Override
    public void write() {
        writeText(sourceInfo.getName());
        getReactors().setMode(0);
        writeInt(sourceInfo.getItemCount());
        getReactors().setInitialFlag(initial);
        getReactors().setFlag(false);
        writeShort(sourceInfo.getFlagsShort());
        writeText(sourceInfo.getDescription());
        writeBit(sourceInfo.isVisible());
        // Hook slot, empty here; NamedFieldWriter writes its display name and count at this point.
        writeExtra();
        writeInt(sourceInfo.getField1());
        writeInt(sourceInfo.getFlags());
        writeRecordShort((int) sourceInfo.getField2());
        writeSpacing(sourceInfo.getSpacing());
        writeText(sourceInfo.getPrefix());
        writeRecordShort((int) sourceInfo.getField9());
        writeText(sourceInfo.getField8());
        writeText(sourceInfo.getField7());
        writeInt(sourceInfo.getField14());
        writeRecordShort((int) sourceInfo.getField15());
        writeInt(sourceInfo.getField16());
        writeRecordShort((int) sourceInfo.getField17());
        writeText(sourceInfo.getField18());
        writeText(sourceInfo.getField19());
        writeRecordShort((int) sourceInfo.getField10());
        writeText(sourceInfo.getField10Text());
        writeInt(sourceInfo.getField11());
        writeText(sourceInfo.getField12());
        writeInt(sourceInfo.getField13());
        writeText(sourceInfo.getSuffix());
        writeRecordShort((int) sourceInfo.getField21());
        writeRecordShort((int) sourceInfo.getField22());
        writeText(sourceInfo.getField23());
        writeInt(sourceInfo.getField24());
        writeText(sourceInfo.getTitle());
        // Two constant false bits follow the title, whatever the source holds.
        writeBit(false);
        writeBit(false);
        writeInt(sourceInfo.getField3());
        writeText(sourceInfo.getField4());
        writeInt(sourceInfo.getField6());
        writeText(sourceInfo.getField20());
        // The list size precedes its elements. Each element is converted to double, so an empty
        // list writes only a 0 count.
        writeInt(sourceInfo.getValues().size());
        Iterator it = sourceInfo.getValues().iterator();
        try {
              while (it.hasNext()) {
                writeDouble(TypeUtils.convert(it.next(), double.class));
            }
        } finally {
            // The iterator is disposed in finally only when it implements Disposable, so a failing
            // conversion still releases it.
            if (TypeUtils.isInstanceOf(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
        writeItems();
    }

    /**
     * Queues references in a fixed order, skipping any that are null or empty: primary (four-byte
     * width), secondary (three-byte), then extra handles 1 to 6 (five-byte each). Each hex string
     * is parsed as a 64-bit value, and its owner index comes from countSignificantBytes of that
     * value.
     */
    @Override
    public void processReferences(DwgObjectCollection dwgObjectCollection) {
        if (!StringUtils.isNullOrEmpty(sourceInfo.getPrimaryHandle())) {
            long handle = ValueConverter.parseInt64(sourceInfo.getPrimaryHandle(), 16);

            HandleRef item = new HandleRef();
            item.setTypeCode(ByteWidths.fourByte);
            item.setOwnerIndex(countSignificantBytes(handle));
            item.setHandle(handle);
            getItems().addItem(item);
            // The same primary reference object is queued a second time when the item count is
            // positive. For example, primary "2F" with item count 3 writes handle 47 twice, while
            // count 0 writes it once.
            if (sourceInfo.getItemCount() > 0) {
                getItems().addItem(item);
            }
        }
        if (!StringUtils.isNullOrEmpty(sourceInfo.getSecondaryHandle())) {
            long handle = ValueConverter.parseInt64(sourceInfo.getSecondaryHandle(), 16);

            HandleRef item = new HandleRef();
            item.setTypeCode(ByteWidths.threeByte);

            item.setOwnerIndex(countSignificantBytes(handle));
            item.setHandle(handle);

            getItems().addItem(item);
            // A secondary handle turns the initial flag off for the next write.
            initial = false;
        }
        if (!StringUtils.isNullOrEmpty(sourceInfo.getExtraHandle1())) {
            long handle = ValueConverter.parseInt64(sourceInfo.getExtraHandle1(), 16);

            HandleRef item = new HandleRef();
            item.setTypeCode(ByteWidths.fiveByte);
            item.setOwnerIndex(countSignificantBytes(handle));
            item.setHandle(handle);

            getItems().addItem(item);
        }
        if (!StringUtils.isNullOrEmpty(sourceInfo.getExtraHandle2())) {
            long handle = ValueConverter.parseInt64(sourceInfo.getExtraHandle2(), 16);

            HandleRef item = new HandleRef();
            item.setTypeCode(ByteWidths.fiveByte);
            item.setOwnerIndex(countSignificantBytes(handle));
            item.setHandle(handle);

            getItems().addItem(item);
        }
        if (!StringUtils.isNullOrEmpty(sourceInfo.getExtraHandle3())) {
            long handle = ValueConverter.parseInt64(sourceInfo.getExtraHandle3(), 16);

            HandleRef item = new HandleRef();
            item.setTypeCode(ByteWidths.fiveByte);
            item.setOwnerIndex(countSignificantBytes(handle));
            item.setHandle(handle);

            getItems().addItem(item);
        }
        if (!StringUtils.isNullOrEmpty(sourceInfo.getExtraHandle4())) {
            long handle = ValueConverter.parseInt64(sourceInfo.getExtraHandle4(), 16);

            HandleRef item = new HandleRef();
            item.setTypeCode(ByteWidths.fiveByte);
            item.setOwnerIndex(countSignificantBytes(handle));
            item.setHandle(handle);

            getItems().addItem(item);
        }
        if (!StringUtils.isNullOrEmpty(sourceInfo.getExtraHandle5())) {
            long handle = ValueConverter.parseInt64(sourceInfo.getExtraHandle5(), 16);

            HandleRef item = new HandleRef();
            item.setTypeCode(ByteWidths.fiveByte);
            item.setOwnerIndex(countSignificantBytes(handle));
            item.setHandle(handle);

            getItems().addItem(item);
        }
        if (!StringUtils.isNullOrEmpty(sourceInfo.getExtraHandle6())) {
            long handle = ValueConverter.parseInt64(sourceInfo.getExtraHandle6(), 16);

            HandleRef item = new HandleRef();
            item.setTypeCode(ByteWidths.fiveByte);
            item.setOwnerIndex(countSignificantBytes(handle));
            item.setHandle(handle);

            getItems().addItem(item);
        }
    }

    protected final ItemList2<HandleRef> getItems() {
        return this.items;
    }

    protected final void setItems(ItemList2<HandleRef> value) {
        this.items = value;
    }

    /**
     * Empty by default; subclasses override it to write extra fields between the visibility bit
     * and getField1.
     */
    protected void writeExtra() {
    }

    /**
     * Writes each queued reference in list order. The constructor starts the list empty, so if
     * processReferences has not run, nothing is written here.
     */
    @Override
    protected void writeItems()
    {
        Iterator<HandleRef> it = getItems().iterator();
        try {
            while (it.hasNext()) {
                writeObject(it.next());
            }
        } finally {
            if (TypeUtils.isInstanceOf(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
    }
}
