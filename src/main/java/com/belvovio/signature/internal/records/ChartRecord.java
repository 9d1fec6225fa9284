/*
 * Serialises a line-type table entry (object type 57) from its LineType. write emits the shared
 * entry header and then calls isValid. isValid writes the description, the pattern length, the
 * alignment, the per-dash data and a zero-padded table of dash style names. processReferences must
 * run before write, because it fills the handle list with a style reference and a null five-byte
 * reference. Subclasses read the flagged state to decide whether the name table is written, and
 * they override writeShortValue and writeBoolValue to drop fields.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.LineType;
import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.mapping.ArrayUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

import java.util.Iterator;

public class ChartRecord extends DwgTableEntryWriter {
    private final LineType chartData;
    /**
     * True once any dash type written by isValid has the 2 bit set. Only the constructor resets
     * it, so a second write on the same instance starts from the earlier result.
     */
    private boolean flagged;

    protected final boolean isFlagged() {
        return this.flagged;
    }

    protected final void setFlagged(boolean flag) {
        this.flagged = flag;
    }

    public ChartRecord(BitBuffer bitBuffer, LineType lineType, Document2 document2) {
        super(bitBuffer, lineType, 57, document2);
        this.chartData = lineType;
        setFlagged(false);
    }

    public final LineType getChartData() {
        return this.chartData;
    }

    @Override
    public void write() {
        writeExtendedData(getEntry().getExtendedData());
        getObjectHeader().setCount(0);
        writeLongValue(0);
        getObjectHeader().setFlag(true);
        writeText(getEntryName());
        writeBit(usesLegend());
        writeShortValue((short) 0);
        writeBoolValue(usesAxis());
        // isValid writes the whole line-type body and always returns true, so the handle list is
        // always written after it.
        if (isValid()) {
            writeHandles();
        }
    }

    @Override
    public boolean isValid() {
        writeText(getChartData().getDescription());
        writeDouble(getChartData().getPatternLength());
        // Both values are narrowed to one byte, but the loop below still runs for the full element
        // count, so the count must fit in a byte for the stream to stay consistent.
        writeByte((byte) getChartData().getAlignmentCode());
        writeByte((byte) getChartData().getNumberOfLinetypeElements());
        // Each dash list is indexed by element number, so every list must hold at least that many
        // entries.
        for (int i = 0; i < getChartData().getNumberOfLinetypeElements(); i++) {
            writeDouble(((Double) getChartData().getDashLengths().get_Item(i)).doubleValue());
            writeShort(((Short) getChartData().getDashCodes().get_Item(i)).shortValue());
            writeFloat(((Double) getChartData().getDashScales().get_Item(i)).doubleValue());
            writeFloat(((Double) getChartData().getDashRotations().get_Item(i)).doubleValue());
            writeDouble(((Double) getChartData().getDashYOffsets().get_Item(i)).doubleValue());
            writeDouble(((Double) getChartData().getDashXOffsets().get_Item(i)).doubleValue());
            writeDouble((double) ((Short) getChartData().getDashTypes().get_Item(i)).shortValue());
            short shortValue = (Short) getChartData().getDashTypes().get_Item(i);
            if (!isFlagged()) {
                // Once one dash sets the flag, later dashes cannot clear it. Types 2 and 6 set it
                // and type 4 does not.
                setFlagged((shortValue & 2) == 2);
            }
            // Masking with 0xfff8 clears the low three bits: type 6 is written as 0 and type 10 as
            // 8.
            writeShort((short) (shortValue & 0xfff8));
        }
        // Runs after the loop so that subclasses see the final flag value when they choose whether
        // to write a name table.
        writeFixedPadding();
        return true;
    }

    @Override
    public void processReferences(DwgObjectCollection dwgObjectCollection) {
        // The style handle is a hex string. It is held in a one-element array so the anonymous
        // filter can read it.
        if (!StringUtils.isNullOrEmpty(getChartData().getStyleHandle())) {
            final long[] handle = {ValueConverter.toInt64(getChartData().getStyleHandle(), 16)};
            StyleRecord styleRecord = TypeUtils.as(dwgObjectCollection.getByHandle(handle[0]), StyleRecord.class);
            HandleRef handleRef = (HandleRef) getItems().find(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean matches(HandleRef candidate) {
                    return candidate.getTypeCode() == ByteWidths.fourByte && candidate.getHandle() == handle[0];
                }
            });
            // A four-byte reference is added only when the handle resolves to a StyleRecord and no
            // four-byte reference with that handle exists, so repeated calls add it once.
            if (styleRecord != null && handleRef == null) {
                HandleRef handleRef2 = new HandleRef();
                handleRef2.setTypeCode(ByteWidths.fourByte);
                handleRef2.setOwnerIndex(countSignificantBytes(handle[0]));
                handleRef2.setHandle(handle[0]);
                getItems().addItem(handleRef2);
            }
        }
        // Appends a five-byte reference with owner index 0 and handle 0 unless one already exists,
        // whether or not the style reference was added.
        if (((HandleRef) getItems().find(new AnnotationFilter<HandleRef>() {
            @Override
            public boolean matches(HandleRef candidate) {
                return candidate.getTypeCode() == ByteWidths.fiveByte && candidate.getOwnerIndex() == 0 && candidate.getHandle() == 0L;
            }
        })) == null) {
            HandleRef handleRef2 = new HandleRef();
            handleRef2.setTypeCode(ByteWidths.fiveByte);
            handleRef2.setOwnerIndex(0);
            handleRef2.setHandle(0L);
            getItems().addItem(handleRef2);
        }
    }

    @Override
    protected String getEntryName() {
        return getChartData().getName();
    }

    @Override
    protected boolean usesLegend() {
        return false;
    }

    @Override
    protected boolean usesAxis() {
        return false;
    }

    protected void writeFixedPadding() {
        writeStringTable(256);
    }

    // Writes the names followed by zero bytes, padded with zeros up to the given size
    protected final void writeStringTable(int size) {
        ItemList2 itemList2 = new ItemList2<>(size);
        // Each name contributes its ASCII bytes plus two zero bytes. For example, the names "A"
        // and "BC" give 7 bytes, and 249 zeros then fill a 256-byte table.
        Iterator iterator = this.chartData.getDashStyleNames().getIterator();
        try {
            while (iterator.hasNext()) {
                String str = (String) iterator.next();
                itemList2.addRange(SystemArray.genericView(SystemArray.wrap(AsciiEncoding.getInstance().getBytes(str))));
                itemList2.addItem((byte) 0);
                itemList2.addItem((byte) 0);
            }
        } finally {
            if (TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // Padding only adds bytes; if the names already exceed size, nothing is cut and the table
        // is written longer than size.
        for (int count = itemList2.size(); count < size; count++) {
            itemList2.addItem((byte) 0);
        }
        getStream().writeBits(new BitArray2(ArrayUtils.toByteArray(itemList2)));
    }

    protected void writeShortValue(short s) {
        writeShort(s);
    }

    protected void writeBoolValue(boolean z) {
        writeBit(z);
    }
}
