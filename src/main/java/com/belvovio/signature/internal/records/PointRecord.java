/*
 * Serializes a FieldObject. write emits the style, index and stream-state switches, then the
 * evaluator, field code, counts and optional int attributes. After that come the last entry of
 * getObjects as the master value, the format data, one keyed block per data set, and finally the
 * handle references. processReferences fills the items list that writeItems writes at the end of
 * write, so references only appear if it has run first. Subclasses add data through
 * writeValueHeader, writeExtra and writeLabel, which are empty here.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.dwg.objects.field.FieldObject;
import com.belvovio.signature.internal.dwg.objects.field.FieldValue;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class PointRecord extends DwgObject {
    /**
     * Source entity read by write and processReferences. It is set once in the constructor.
     */
    private final FieldObject point;

    /**
     * References collected in order by processReferences and written by writeItems. The list
     * starts empty.
     */
    private ItemList2<HandleRef> items;

    public PointRecord(BitBuffer val, FieldObject f, Document2 owner) {
        super(88, owner);

        setStream(val);

        this.point = f;
        this.setItems(new ItemList2<HandleRef>());
    }

    @Override
    public void write() {
        // The style is written before the stream state is reset to position 0. The index is
        // written next, then handle mode is switched on and the state deactivated before the
        // remaining fields.
        writeLong(point.getStyle());

        getStreamState().setPosition(0);
        writeInt(point.getIndex());
        getStreamState().setHandleMode(true);
        getStreamState().setActive(false);

        writeLong(point.getEvaluatorId());
        writeText(point.getFieldCodeString());

        writeInt(point.getChildFieldsNumber());

        // Number of Object Ids
        writeInt(point.getObjectIDsNumber());

        // Each missing attribute is written as 0, so five ints are always emitted here.
        Integer v = point.getAttribute91();
        writeInt(v == null ? 0 : v);

        v = point.getAttribute92();
        writeInt(v == null ? 0 : v);

        v = point.getAttribute94();
        writeInt(v == null ? 0 : v);

        v = point.getAttribute95();
        writeInt(v == null ? 0 : v);

        v = point.getAttribute96();
        writeInt(v == null ? 0 : v);

        writeText(point.getAttribute300());

        // The master value is the last entry of getObjects, while the loop below reads from index
        // 0 upward. With three objects and two data sets, index 2 is the master and indices 0 and
        // 1 are the sub-entries.
        FieldValue master = (FieldValue) point.getObjects().get_Item(point.getObjects()
                .size() - 1);
        writeValueHeader(master);
        writeValue(master);
        writeExtra(master);

        writeText(point.getFormatString());
        writeInt(point.getFormatStringLength());

        // The count is written before its entries, so the loop writes exactly that many keyed
        // blocks.
        writeInt(point.getDataSetInTheField());

        for (int i = 0; i < point.getDataSetInTheField(); i++) {
            FieldValue sub = (FieldValue) point.getObjects().get_Item(i);

            writeText(sub.getFieldDataKeyString());
            writeValueHeader(sub);
            writeValue(sub);
            writeExtra(sub);
        }

        writeItems();
    }

    @Override
    public void processReferences(DwgObjectCollection dependency) {
        // Outer link, always first
        if (!StringUtils.isNullOrEmpty(point.getOwnerHandle())) {
            // The owner handle is a hex string, so "A" gives 10. It is added with the fourByte
            // type code before any child link.
            long handle = ValueConverter.parseInt64(point.getOwnerHandle(), 16);

            HandleRef tmp = new HandleRef();
            tmp.setTypeCode(ByteWidths.fourByte);
            tmp.setOwnerIndex(countSignificantBytes(handle));
            tmp.setHandle(handle);
            getItems().addItem(tmp);

            // With a positive index, the same owner reference object is added a second time and is
            // therefore written twice.
            if (point.getIndex() > 0) {
                // Include again
                getItems().addItem(tmp);
            }
        }

        // Child field names are hex handle strings. Only those found in the dependency collection
        // become threeByte references, and they are added in enumeration order.
        Iterator<String> linkEnumerator = point.getChildFieldNames()
                .getEnumerator();

        try {
            while (linkEnumerator.hasNext()) {
                String h = linkEnumerator.next();

                long extHandle = ValueConverter.parseInt64(h, 16);
                DwgObject extT = dependency.getByHandle(extHandle);
                // Names whose handle does not resolve in the collection are skipped silently.
                if (extT == null) {
                    continue;
                }

                HandleRef tmp = new HandleRef();
                tmp.setTypeCode(ByteWidths.threeByte);
                tmp.setOwnerIndex(countSignificantBytes(extHandle));
                tmp.setHandle(extHandle);
                getItems().addItem(tmp);
            }
        } finally {
            // Disposal sits in finally so the enumerator is released even when parsing a name
            // throws.
            if (TypeUtils.isInstanceOf(linkEnumerator, Disposable.class)) {
                ((Disposable) linkEnumerator).dispose();
            }
        }
    }

    /**
     Override this block if label data is included.

     @param village Entity.
     */
    protected void writeValueHeader(FieldValue village) {

    }

    /**
     * Writes the data type code, then a payload chosen by it: 1 writes an int, 2 a double, and 4
     * the string through writeLabel. Any other code writes only the type. A missing int or double
     * is written as 0.
     */
    private void writeValue(FieldValue select) {
        writeInt(select.getFieldValueDataType());

        switch (select.getFieldValueDataType()) {
            case 1:
                Integer i = select.getLongValue();
                writeInt(null == i ? 0 : i);
                break;
            case 2:
                Double d = select.getDoubleValue();
                writeDouble(null == d ? 0 : d);
                break;
            case 4:
                writeLabel(select.getAttribute001());
                break;
            default:
                break;
        }
    }

    /**
     Override this block if label data are included.

     @param master Entity.
     */
    protected void writeExtra(FieldValue master) {

    }

    /**
     Override this block if label data is included.

     @param data Entity Text.
     */
    protected void writeLabel(String data) {

    }

    protected final ItemList2<HandleRef> getItems() {
        return items;
    }

    protected final void setItems(ItemList2<HandleRef> items) {
        this.items = items;
    }

    @Override
    protected void writeItems() {
        // Writes each collected reference in insertion order, including the duplicated owner
        // entry.
        Iterator<HandleRef> e = getItems().getEnumerator();

        try {
            while (e.hasNext()) {
                HandleRef h = e.next();

                writeReference(h);
            }
        } finally {
            if (TypeUtils.isInstanceOf(e, Disposable.class)) {
                ((Disposable) e).dispose();
            }
        }
    }
}
