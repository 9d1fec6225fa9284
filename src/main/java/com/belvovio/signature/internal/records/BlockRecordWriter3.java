/*
 * Serializes a table-style record into a bit stream: write emits the style image, the record index
 * and reactor settings, then a property branch chosen by the owner's title, then the handle
 * references gathered in dataItems. processReferences must run before write, because it fills
 * dataItems and can clear isFirstRecord, which write copies into the reactor settings. If write
 * runs first, the reference list is empty and no references are written. writeItems, inherited by
 * subclasses, emits the collected references last.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.entities.TableStyleRecord;
import com.belvovio.signature.internal.c.a.a.e.c.b.style.TableCellStyle;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class BlockRecordWriter3 extends DwgObject {
    /**
     * Record whose style, index, margins, cell styles and handle strings feed every write and
     * reference step.
     */
    protected TableStyleRecord source;
    /**
     * Starts true; processReferences sets it false when a second handle string is present, and
     * write passes it to the reactors as the first flag.
     */
    protected boolean isFirstRecord;
    /**
     * References collected by processReferences and written by writeItems in the list's
     * enumeration order.
     */
    private ItemList2<HandleRef> dataItems;

    /**
     * Lookup of owner titles; the position found, not the string, selects the branch in write:
     * positions 0 to 4 write the full property block, and positions 5 to 7 call writeSubclass.
     */
    private static final KeywordTable supportedVersions = new KeywordTable(
            "AC1012",
            "AC1014",
            "AC1015",
            "AC1018",
            "AC1021",
            "AC1024",
            "AC1027",
            "AC1032");

    /**
     * Binds the output stream before any write and starts with an empty reference list, so writing
     * before processReferences emits no references.
     */
    public BlockRecordWriter3(BitBuffer stream, TableStyleRecord source, Document2 document) {
        super(112, document);
        this.assignStream(stream);
        this.source = source;
        this.setDataItems(new ItemList2<HandleRef>());
        this.isFirstRecord = true;
    }

    @Override
    public void write() {
        this.writeImage(this.source.getStyle());

        // The reactor count is cleared before the index is written; the first flag taken from
        // isFirstRecord and a disabled state are set after it.
        this.getReactors().setCount(0);
        this.writeInt(this.source.getIndex());

        this.getReactors().setFirst(this.isFirstRecord);
        this.getReactors().setEnabled(false);

        // Any index outside 0 to 7 matches no case, so only the style image, the index and the
        // references are written.
        switch (supportedVersions.indexOf(this.getOwner().getTitle())) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                this.writeProperties();
                break;
            case 5:
            case 6:
            case 7:
                this.writeSubclass();
                break;
        }
        // References always come last, after whichever property branch ran.
        this.writeItems();
    }

    @Override
    public void processReferences(DwgObjectCollection r) {
        // Each of the three handle strings is parsed as hexadecimal, so "1A" gives 26, and turned
        // into a reference whose owner index is the count returned by countSignificantBytes; a
        // null or empty string adds nothing.
        if (!StringUtils.isNullOrEmpty(this.source.getHandleString())) {
            final long handle1 = ValueConverter.parseInt64(this.source.getHandleString(), 16);
            final HandleRef item1 = new HandleRef();
            item1.setTypeCode(ByteWidths.fourByte);
            item1.setOwnerIndex(this.countSignificantBytes(handle1));
            item1.setHandle(handle1);
            this.getDataItems().addItem(item1);
            if (this.source.getIndex() > 0) {
                this.getDataItems().addItem(item1);
            }
        }

        // A second handle string adds a three-byte reference and marks the record as not first,
        // which the next write passes to the reactors.
        if (!StringUtils.isNullOrEmpty(this.source.getSecondHandleString())) {
            final long handle2 = ValueConverter.parseInt64(this.source.getSecondHandleString(), 16);
            final HandleRef item2 = new HandleRef();
            item2.setTypeCode(ByteWidths.threeByte);
            item2.setOwnerIndex(this.countSignificantBytes(handle2));
            item2.setHandle(handle2);
            this.getDataItems().addItem(item2);
            this.isFirstRecord = false;
        }

        // The linked record is dereferenced without a null check, so it must be non-null; its
        // handle becomes a five-byte reference.
        if (!StringUtils.isNullOrEmpty(this.source.getLinkedRecord().getHandleString())) {
            final long handle3 = ValueConverter.parseInt64(this.source.getLinkedRecord().getHandleString(), 16);
            final HandleRef item3 = new HandleRef();
            item3.setTypeCode(ByteWidths.fiveByte);
            item3.setOwnerIndex(this.countSignificantBytes(handle3));
            item3.setHandle(handle3);
            this.getDataItems().addItem(item3);
        }
    }

    protected final ItemList2<HandleRef> getDataItems() {
        return this.dataItems;
    }

    protected final void setDataItems(ItemList2<HandleRef> dataItems) {
        this.dataItems = dataItems;
    }

    /**
     * Writes the description, flow direction and style flags, then both cell margins with null
     * treated as 0.0, then the two suppression flags as bits that are set only when the stored
     * value is exactly 1, so 2 writes a clear bit.
     */
    protected void writeProperties() {
        this.writeText(this.source.getDescription());
        this.writeInt(this.source.getFlowDirection());
        this.writeInt(this.source.getStyleFlags());
        Double horizontalCellMargin = this.source.getHorizontalCellMargin();
        if (null == horizontalCellMargin) {
            horizontalCellMargin = 0.0;
        }
        this.writeDouble(horizontalCellMargin);
        Double verticalCellMargin = this.source.getVerticalCellMargin();
        if (null == verticalCellMargin) {
            verticalCellMargin = 0.0;
        }
        this.writeDouble(verticalCellMargin);
        this.writeBit(this.source.getTitleSuppressedFlag() == 1);
        this.writeBit(this.source.getHeadingSuppressedFlag() == 1);
        // One fixed block is written per cell style, in enumeration order: text height, alignment,
        // text and fill colors, the background flag, then six groups of line weight, visibility
        // bit and color. Every null Short becomes 0, and every nullable flag writes a set bit only
        // when it is non-null and equals 1.
        Iterator iterator = this.source.getItems().getEnumerator();
        try {
            while (iterator.hasNext()) {
                TableCellStyle cellStyle = (TableCellStyle) iterator.next();
                this.writeDouble(cellStyle.getTextHeight());
                this.writeInt(cellStyle.getCellAlignment());
                Short textColor = cellStyle.getTextColor();
                if (null == textColor) {
                    textColor = 0;
                }
                this.writeRecordShort(textColor);
                Short cellFillColor = cellStyle.getCellFillColor();
                if (null == cellFillColor) {
                    cellFillColor = 0;
                }
                this.writeRecordShort(cellFillColor);
                this.writeBit(cellStyle.getFlagForWhetherBackgroundColorIsEnabled() != null && NullCoalescer.coalesce(cellStyle.getFlagForWhetherBackgroundColorIsEnabled(), (short) 0) == 1);
                Short lineWeight1 = cellStyle.getLineWeight1();
                if (null == lineWeight1) {
                    lineWeight1 = 0;
                }
                this.writeShort(lineWeight1);
                this.writeBit(cellStyle.getVisibilityFlag1() != null && NullCoalescer.coalesce(cellStyle.getVisibilityFlag1(), (short) 0) == 1);
                Short colorValue1 = cellStyle.getColorValue1();
                if (null == colorValue1) {
                    colorValue1 = 0;
                }
                this.writeRecordShort(colorValue1);
                Short lineWeight2 = cellStyle.getLineWeight2();
                if (null == lineWeight2) {
                    lineWeight2 = 0;
                }
                this.writeShort(lineWeight2);
                this.writeBit(cellStyle.getVisibilityFlag2() != null && NullCoalescer.coalesce(cellStyle.getVisibilityFlag2(), (short) 0) == 1);
                Short colorValue2 = cellStyle.getColorValue2();
                if (null == colorValue2) {
                    colorValue2 = 0;
                }
                this.writeRecordShort(colorValue2);
                Short lineWeight3 = cellStyle.getLineWeight3();
                if (null == lineWeight3) {
                    lineWeight3 = 0;
                }
                this.writeShort(lineWeight3);
                this.writeBit(cellStyle.getVisibilityFlag3() != null && NullCoalescer.coalesce(cellStyle.getVisibilityFlag3(), (short) 0) == 1);
                Short colorValue3 = cellStyle.getColorValue3();
                if (null == colorValue3) {
                    colorValue3 = 0;
                }
                this.writeRecordShort(colorValue3);
                Short lineWeight4 = cellStyle.getLineWeight4();
                if (null == lineWeight4) {
                    lineWeight4 = 0;
                }
                this.writeShort(lineWeight4);
                this.writeBit(cellStyle.getVisibilityFlag4() != null && NullCoalescer.coalesce(cellStyle.getVisibilityFlag4(), (short) 0) == 1);
                Short colorValue4 = cellStyle.getColorValue4();
                if (null == colorValue4) {
                    colorValue4 = 0;
                }
                this.writeRecordShort(colorValue4);
                Short lineWeight5 = cellStyle.getLineWeight5();
                if (null == lineWeight5) {
                    lineWeight5 = 0;
                }
                this.writeShort(lineWeight5);
                this.writeBit(cellStyle.getVisibilityFlag5() != null && NullCoalescer.coalesce(cellStyle.getVisibilityFlag5(), (short) 0) == 1);
                Short colorValue5 = cellStyle.getColorValue5();
                if (null == colorValue5) {
                    colorValue5 = 0;
                }
                this.writeRecordShort(colorValue5);
                Short lineWeight6 = cellStyle.getLineWeight6();
                if (null == lineWeight6) {
                    lineWeight6 = 0;
                }
                this.writeShort(lineWeight6);
                this.writeBit(cellStyle.getVisibilityFlag6() != null && NullCoalescer.coalesce(cellStyle.getVisibilityFlag6(), (short) 0) == 1);
                Short colorValue6 = cellStyle.getColorValue6();
                if (null == colorValue6) {
                    colorValue6 = 0;
                }
                this.writeRecordShort(colorValue6);
            }
        } finally {
            // The iterator is released in finally, even when a write throws, if it implements
            // Disposable.
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Does nothing here, so titles at positions 5 to 7 write no properties unless a subclass
     * overrides this.
     */
    protected void writeSubclass() {
    }

    @Override
    protected void writeItems() {
        // Each collected reference goes to writeObject in turn, and the iterator is disposed
        // afterwards as in writeProperties.
        Iterator iterator = this.getDataItems().getEnumerator();
        try {
            while (iterator.hasNext()) {
                this.writeObject((HandleRef) iterator.next());
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
