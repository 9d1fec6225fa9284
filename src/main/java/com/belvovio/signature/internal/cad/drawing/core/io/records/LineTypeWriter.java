/*
 * Writes a LineType record followed by a sorted list of handle references built from other drawing
 * objects. processReferences collects one HandleRef per distinct ChartRecord handle, sorts the
 * list and ensures that a zero four-byte entry exists. write then emits a zero int, the count of
 * two-byte entries and, in writeTail, every entry. writeHeaderPrefix, writeFlags and writeHandles
 * are empty hooks between those steps. If write runs before processReferences, the count is 0 and
 * no entries follow.
 */
package com.belvovio.signature.internal.cad.drawing.core.io.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.LineType;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Comparer2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ByteStringCodec;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Iterator;

class LineTypeWriter extends DwgObject {
    ///#region Fields

    private LineType lineType;
    protected ItemList2<String> names = new ItemList2<String>();
    ///#endregion

    ///#region Constructors

    public LineTypeWriter(BitBuffer stream, LineType lineType, Document2 document) {
        // The base object gets the fixed code 56 and then the stream; the reference list starts
        // empty and is filled only by processReferences.
        super(56, document);
        assignStream(stream);
        setItems(new ItemList2<HandleRef>());

        this.lineType = lineType;
    }

    ///#endregion

    ///#region Properties

    private ItemList2<HandleRef> items;

    /**
     * Both accessors are final, so every subclass works on this same list.
     */
    protected final ItemList2<HandleRef> getItems() {
        return items;
    }

    protected final void setItems(ItemList2<HandleRef> value) {
        items = value;
    }

    ///#endregion

    ///#region Methods

    @Override
    public void write() {
        setStyle(lineType.getStyle());

        // The output order is the prefix hook, a zero int, the flags hook, the handles hook, the
        // two-byte count, and then every entry.
        writeHeaderPrefix();
        writeInt(0);

        writeFlags();

        writeHandles();

        // Only two-byte entries are counted, while writeTail writes all entries. With records
        // named DASHED, BYLAYER and BYBLOCK plus the zero four-byte entry, 1 is written here and
        // four entries follow.
        writeInt(countTwoByteItems());

        writeTail();
    }

    @Override
    public void processReferences(DwgObjectCollection references) {
        Iterator iterator = references.getEnumerator();
        try {
            while (iterator.hasNext()) {
                DwgObject item = (DwgObject) iterator.next();
                // The one-element array lets the anonymous filter read the cast record; an item
                // that is not a ChartRecord casts to null and is skipped.
                ChartRecord[] tableRecord = new ChartRecord[]{TypeUtils.tryCast(item, ChartRecord.class)};
                // A handle already in the list is skipped, so duplicate references produce a
                // single entry.
                if (tableRecord[0] == null || getItems().findFirst(new AnnotationFilter<HandleRef>() {
                    @Override
                    public boolean matches(HandleRef candidate) {
                        return candidate.getHandle() == tableRecord[0].getHandle();
                    }
                }) != null)
                    continue;

                // Names are upper-cased before they are compared, so ByLayer and bylayer both
                // match BYLAYER.
                String recordName = StringUtils.toUpperCase(tableRecord[0].getChartData().getName());

                HandleRef handleRef = new HandleRef();
                // BYLAYER and BYBLOCK records get the three-byte type code, and every other name
                // gets the two-byte code, the only kind that countTwoByteItems counts.
                handleRef.setTypeCode(!StringUtils.isEqual(recordName, "BYLAYER")
                                && !StringUtils.isEqual(recordName, "BYBLOCK") ? ByteWidths.twoByte
                                : ByteWidths.threeByte
                );
                handleRef.setOwnerIndex(countSignificantBytes(tableRecord[0].getHandle()));
                handleRef.setHandle(tableRecord[0].getHandle());
                getItems().addItem(handleRef);
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // Entries are ordered by type code and, within equal codes, by handle, using the
        // comparisons of those helpers.
        getItems().sort(new Comparer2<HandleRef>() {
            @Override
            public int compare(HandleRef x, HandleRef y) {
                int result = NumberFormatter.compare(x.getTypeCode(), y.getTypeCode());
                return result != 0 ? result : ByteStringCodec.compare(x.getHandle(), y.getHandle());
            }
        });

        // If a four-byte entry with owner index 0 and handle 0 already exists, it stays where
        // sorting placed it and nothing is inserted.
        if (getItems().findFirst(new AnnotationFilter<HandleRef>() {
            @Override
            public boolean matches(HandleRef candidate) {
                return candidate.getTypeCode() == ByteWidths.fourByte && candidate.getOwnerIndex() == 0
                        && candidate.getHandle() == 0L;
            }
        }) != null)
            return;

        // Make sure a four-byte entry with a zero handle always leads the list.
        HandleRef handleRef = new HandleRef();
        handleRef.setTypeCode(ByteWidths.fourByte);
        handleRef.setOwnerIndex(0);
        handleRef.setHandle(0L);
        // The insertion happens after sorting, so this entry sits at index 0 whatever the
        // comparator would make of it.
        getItems().insertItem(0, handleRef);
    }

    protected void writeHeaderPrefix() {

    }

    protected void writeFlags() {

    }

    protected void writeHandles() {

    }

    /**
     * The count is recomputed on every call by filtering the whole list; three-byte and four-byte
     * entries are excluded.
     */
    protected int countTwoByteItems() {
        return getItems().findAll(new AnnotationFilter<HandleRef>() {
            @Override
            public boolean matches(HandleRef candidate) {
                return candidate.getTypeCode() == ByteWidths.twoByte;
            }
        }).size();
    }

    @Override
    protected void writeTail() {
        // Entries are written in list order, so the sort and the inserted zero entry from
        // processReferences fix the stream order. The iterator is disposed even if writing fails.
        Iterator iterator = getItems().getEnumerator();
        try {
            while (iterator.hasNext()) {
                writeItem((HandleRef) iterator.next());
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
    ///#endregion
}
