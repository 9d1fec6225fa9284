/*
 * Applies table-row operations read from a BaseReader to the CellAttributes held in a
 * FlagsProvider list. setRows supplies the list, and accept dispatches each operation code to a
 * helper that reads its operand from the same reader and stores attribute values on the addressed
 * cells. The reader field is assigned only inside accept, after its operand-length check, so
 * readCellBoundaries and readUniformCells read from whatever reader the last such call stored.
 * wordVersion chooses between operand layouts and decides when preferred widths are derived from
 * measured widths.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

final class TableSprmApplier implements NodeFilter3
{
    private FlagsProvider rows;
    private BaseReader reader;
    private int wordVersion;
    
    TableSprmApplier(final int wordVersion) {
        this.wordVersion = wordVersion;
    }

    /**
     * Returns true for any operandLength other than 5 without reading, and false when no row list
     * is set. Otherwise it reads the operand for the matching code and returns false only when no
     * case matches. The operand argument serves as a byte length for the shading, color and
     * border-style helpers.
     */
    @Override
    public final boolean accept(final int sprm, final int operandLength, final int operand, final BaseReader reader) throws Exception {
        if (operandLength != 5) {
            return true;
        }
        boolean handled = true;
        this.reader = reader;
        if (this.rows == null) {
            return false;
        }
        switch (sprm) {
            case 54793:
            case 54796:
            case 54802:
            case 54806: {
                // At wordVersion 257 or above these four codes are accepted but change nothing.
                if (isModernFormat()) {
                    break;
                }
                this.applyCellShading(sprm, operand);
                break;
            }
            // Each of these four codes selects a different border key inside applyBorderColors.
            case 54811:
                this.applyBorderColors(sprm, operand);
                break;
            case 54812:
                this.applyBorderColors(sprm, operand);
                break;
            case 54813:
                this.applyBorderColors(sprm, operand);
                break;
            case 54810:
                this.applyBorderColors(sprm, operand);
                break;
            // These codes take the readShadingEx branch of applyCellShading, where
            // SprmTable.indexOf turns the code into a starting cell.
            case 54896:
                this.applyCellShading(sprm, operand);
                break;
            case 54897:
                this.applyCellShading(sprm, operand);
                break;
            case 54898:
                this.applyCellShading(sprm, operand);
                break;
            case 191: {
                // One shading is read, and each cell then gets its own deep clone under 3170 so
                // cells never share one instance; a null result changes no cell.
                final Shading shading = ChartNodeWriter.readShading(this.reader, null);
                if (shading != null) {
                    for (int i = 0; i < this.rows.getCount(); ++i) {
                        this.rows.getItem(i).setLocalValue(3170, shading.deepClone());
                    }
                }
                // The stream then moves forward by operand minus 2 bytes from where the read
                // ended; e.g. operand 10 skips 8 more.
                if (operand != 2) {
                    reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() + operand - 2L);
                    break;
                }
                break;
            }
            case 22052:
                this.applyVerticalMerge();
                break;
            case 30243: {
                // The first value is a cell span for applyProperty and the second a width stored
                // raw under 3010; up to wordVersion 193 a PreferredWidth built from it also goes
                // under 3020.
                final int col1 = reader.readInt16();
                final int col2 = reader.readInt16();
                this.applyProperty((int)col1, 3010, col2);
                if (this.wordVersion <= 193) {
                    this.applyProperty((int)col1, 3020, PreferredWidth.fromWidth(col2));
                    break;
                }
                break;
            }
            case 30249:
                // Java evaluates arguments left to right, so the span is read before the value;
                // the mask keeps the 16-bit value unsigned.
                this.applyProperty(reader.readUInt16() & 0xFFFF, 3050, reader.readUInt16() & 0xFFFF);
                break;
            case 54827:
                this.applyVerticalAlignment();
                break;
            case 54850:
                // The boolean is stored under 3220 on each cell of the span.
                this.applyProperty(reader.readUInt16() & 0xFFFF, 3220, reader.readBoolean());
                break;
            case 54882:
                this.applyBorderStyles(operand);
                break;
            case 193:
            case 54816:
            case 54831: {
                this.applyBorders(sprm);
                break;
            }
            case 54828:
                // The unsigned byte goes under 3060, the key readCellFlagsOld fills from bits 7
                // and 8.
                this.applyProperty(reader.readUInt16() & 0xFFFF, 3060, reader.readByte() & 0xFF);
                break;
            case 54837:
                // The span is followed by a three-byte preferred width stored under 3020.
                this.applyProperty(reader.readInt16(), 3020, readPreferredWidth(reader));
                break;
            case 54834:
                this.applyCellMargins();
                break;
            case 54841:
                // The boolean is stored inverted, matching readCellFlagsOld, where a set bit 13
                // stores false under 3180.
                this.applyProperty(reader.readUInt16() & 0xFFFF, 3180, !reader.readBoolean());
                break;
            case 63030:
                this.applyProperty(reader.readUInt16() & 0xFFFF, 3190, reader.readBoolean());
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }
    
    /**
     * Reads a count byte n, then n+1 signed 16-bit boundaries, and appends n cells whose widths
     * are the differences of neighbouring boundaries; e.g. boundaries 0, 1440, 2880 give two cells
     * 1440 wide. Cells reached after tableOffset bytes get widths but no flags. Returns the first
     * boundary.
     */
    final int readCellBoundaries(final int tableOffset) throws Exception {
        final int startOffset = (int)this.reader.getBaseStream().getPosition();
        final int defs = this.reader.readByte() & 0xFF;
        final int[] cellBoundaries = new int[defs + 1];
        for (int i = 0; i < cellBoundaries.length; ++i) {
            cellBoundaries[i] = this.reader.readInt16();
        }
        for (int i = 0; i < defs; ++i) {
            final CellAttributes cell = new CellAttributes();
            // Cell flags are only read while still inside the operand.
            if ((int)this.reader.getBaseStream().getPosition() - startOffset < tableOffset) {
                // The new layout holds a flag word and four short borders per cell; the old one
                // adds alignment bits, a fit-text width and four full borders.
                if (DocumentData.usesNewCellFormat(this.wordVersion)) {
                    this.readCellFlagsNew(cell);
                }
                else {
                    this.readCellFlagsOld(cell);
                }
            }
            final int width = cellBoundaries[i + 1] - cellBoundaries[i];
            cell.setWidthValue(width);
            // Up to wordVersion 193 the preferred width always follows the measured width, and up
            // to 217 only when 3020 is not already set, as readCellFlagsOld does for a nonzero
            // fit-text field. Above 217 it is left alone.
            if (this.wordVersion <= 193) {
                cell.setPreferredWidth(PreferredWidth.fromWidth(width));
            }
            else if (this.wordVersion <= 217 && !cell.isSet(3020)) {
                cell.setPreferredWidth(PreferredWidth.fromWidth(width));
            }
            this.rows.addItem(cell);
        }
        return cellBoundaries[0];
    }
    
    /**
     * Skips one byte, then reads a count byte and one width, and appends that many cells sharing
     * the width; a count of 0 adds nothing.
     */
    final void readUniformCells() throws Exception {
        this.reader.readByte();
        final int count = this.reader.readByte() & 0xFF;
        final short width = this.reader.readInt16();
        for (int i = 0; i < count; ++i) {
            final CellAttributes cell = new CellAttributes();
            cell.setWidthValue(width);
            this.rows.addItem(cell);
        }
    }
    
    /**
     * Bit 0 of the flag word outranks bit 1, so flags 0x3 store merge value 1 under 3040. The four
     * borders follow in key order 3110, 3120, 3130, 3140.
     */
    private void readCellFlagsNew(final CellAttributes cell) throws Exception {
        final int flags = this.reader.readInt16();
        final boolean v = (flags & 0x1) != 0x0;
        final boolean s = (flags & 0x2) != 0x0;
        final int merge = v ? 1 : (s ? 2 : 0);
        if (merge != 0) {
            cell.setLocalValue(3040, merge);
        }
        this.applyDefaultBorder(cell, 3110);
        this.applyDefaultBorder(cell, 3120);
        this.applyDefaultBorder(cell, 3130);
        this.applyDefaultBorder(cell, 3140);
    }
    
    /**
     * Bits 2 to 4 go under 3050, bits 5 and 6 under 3030 with bit 6 (1) outranking bit 5 (2), bits
     * 7 and 8 under 3060 and bits 9 to 11 with a following width under 3020. Each is stored only
     * when nonzero, so flags 0x0044 give 3050 = 1 and 3030 = 1.
     */
    private void readCellFlagsOld(final CellAttributes cell) throws Exception {
        final int flags = this.reader.readInt16();
        final boolean v = (flags & 0x1) != 0x0;
        final boolean s = (flags & 0x2) != 0x0;
        final int merge = v ? 1 : (s ? 2 : 0);
        if (merge != 0) {
            cell.setLocalValue(3040, merge);
        }
        final int vAlign = (flags & 0x1C) >> 2;
        if (vAlign != 0) {
            cell.setLocalValue(3050, vAlign);
        }
        final boolean center = (flags & 0x20) != 0x0;
        final boolean right = (flags & 0x40) != 0x0;
        final int hAlign = right ? 1 : (center ? 2 : 0);
        if (hAlign != 0) {
            cell.setLocalValue(3030, hAlign);
        }
        final int textFlow = (flags & 0x180) >> 7;
        if (textFlow != 0) {
            cell.setLocalValue(3060, textFlow);
        }
        final int fitText = (flags & 0xE00) >> 9;
        // The width is read even when fitText is 0, keeping the stream aligned for the borders
        // that follow.
        final short fitTextWidth = this.reader.readInt16();
        if (fitText != 0) {
            cell.setLocalValue(3020, PreferredWidth.create(fitText, fitTextWidth));
        }
        final boolean noWordWrap = (flags & 0x1000) != 0x0;
        if (noWordWrap) {
            cell.setLocalValue(3190, true);
        }
        final boolean hideMark = (flags & 0x2000) != 0x0;
        if (hideMark) {
            cell.setLocalValue(3180, false);
        }
        this.applyBorder(cell, 3110);
        this.applyBorder(cell, 3120);
        this.applyBorder(cell, 3130);
        this.applyBorder(cell, 3140);
    }
    
    /**
     * The border is always consumed from the stream but stored only with a nonzero line style or
     * an explicit setting, so an empty border leaves the key unset.
     */
    private void applyBorder(final CellAttributes cell, final int attribute) throws Exception {
        final Border border = MergeUtil.readBorder(this.reader, null);
        if (border.getLineStyle() != 0 || border.isExplicitlySet()) {
            cell.setLocalValue(attribute, border);
        }
    }
    
    /**
     * The same rule as applyBorder, using the short border form that readCellFlagsNew needs.
     */
    private void applyDefaultBorder(final CellAttributes cell, final int attribute) throws Exception {
        final Border border = MergeUtil.readShortBorder(this.reader, null);
        if (border.getLineStyle() != 0 || border.isExplicitlySet()) {
            cell.setLocalValue(attribute, border);
        }
    }
    
    /**
     * The first cell gets merge value 1, and cells after it up to the end index, clipped to the
     * count, get 2. Both bytes are read before the bounds check, so the stream advances even when
     * nothing changes. E.g. first 1, end 4 with 3 cells: cell 1 gets 1, cell 2 gets 2.
     */
    private void applyVerticalMerge() throws Exception {
        final int first = this.reader.readByte() & 0xFF;
        final int last = this.reader.readByte() & 0xFF;
        final int lastOrCount = Math.min(last, this.rows.getCount());
        if (first >= this.rows.getCount()) {
            return;
        }
        final CellAttributes mergeStartCell = this.rows.getItem(first);
        mergeStartCell.setLocalValue(3040, 1);
        for (int i = first + 1; i < lastOrCount; ++i) {
            final CellAttributes cell = this.rows.getItem(i);
            cell.setLocalValue(3040, 2);
        }
    }
    
    /**
     * Only the first byte picks a cell, and a single one; the second maps 3 to 1, 1 to 2 and any
     * other value to 0, stored under 3030. This helper alone also returns quietly when the row
     * list is null.
     */
    private void applyVerticalAlignment() throws Exception {
        final int first = this.reader.readByte() & 0xFF;
        final int last = this.reader.readByte() & 0xFF;
        final boolean top = last == 1;
        final boolean bottom = last == 3;
        final int verticalAlignment = bottom ? 1 : (top ? 2 : 0);
        if (this.rows == null || first >= this.rows.getCount()) {
            return;
        }
        final CellAttributes cell = this.rows.getItem(first);
        cell.setLocalValue(3030, verticalAlignment);
    }
    
    /**
     * Reads first and end indices, a side mask and a PreferredWidth. When the width is valid, its
     * integer value goes to each cell in the clipped range under one key per mask bit: 0x1 to
     * 3070, 0x2 to 3090, 0x4 to 3080 and 0x8 to 3100, so mask 0x3 sets 3070 and 3090.
     */
    private void applyCellMargins() throws Exception {
        final int first = this.reader.readByte() & 0xFF;
        final int last = this.reader.readByte() & 0xFF;
        final int flags = this.reader.readByte() & 0xFF;
        final PreferredWidth margin = readPreferredWidth(this.reader);
        if (margin.isValid()) {
            final int firstOrCount = Math.min(first, this.rows.getCount());
            final int lastOrCount = Math.min(last, this.rows.getCount());
            final int left = margin.getIntValue();
            for (int i = firstOrCount; i < lastOrCount; ++i) {
                final CellAttributes cell = this.rows.getItem(i);
                if ((flags & 0x2) != 0x0) {
                    cell.setLocalValue(3090, left);
                }
                if ((flags & 0x1) != 0x0) {
                    cell.setLocalValue(3070, left);
                }
                if ((flags & 0x4) != 0x0) {
                    cell.setLocalValue(3080, left);
                }
                if ((flags & 0x8) != 0x0) {
                    cell.setLocalValue(3100, left);
                }
            }
        }
    }
    
    /**
     * For 54793 every 2 bytes is one cell, starting at cell 0 and read with readShading. Other
     * codes read 10 bytes per cell with readShadingEx, starting at SprmTable.indexOf(sprm) * 22. A
     * length with remainder 4 mod 10 gets 256 added before dividing, remainder 0 is used as is,
     * and any other remainder throws. E.g. length 30 at index 1 covers cells 22 to 24.
     */
    private void applyCellShading(final int sprm, final int length) throws Exception {
        if (sprm == 54793) {
            final int cellCount = length / 2;
            for (int i = 0; i < cellCount; ++i) {
                applyShading(this.reader, this.rows.getItem(i), sprm);
            }
        }
        else {
            boolean adjusted = false;
            switch (length % 10) {
                case 4: {
                    adjusted = true;
                    break;
                }
                case 0: {
                    adjusted = false;
                    break;
                }
                default: {
                    throw new IllegalStateException("Cell shading in unknown format is encountered.");
                }
            }
            final int rowOffset = SprmTable.indexOf(sprm) * 22;
            final int count = (adjusted ? length + 256 : length) / 10;
            for (int i = rowOffset; i < rowOffset + count; ++i) {
                applyShading(this.reader, this.rows.getItem(i), sprm);
            }
        }
    }
    
    /**
     * Each cell takes four bytes, in order top, left, bottom, right, mapped to 3110, 3120, 3130
     * and 3140. All bytes are consumed even for indices beyond the list, keeping the stream in
     * step, but only cells in the list change.
     */
    private void applyBorderStyles(final int length) throws Exception {
        final int cellCount = length / 4;
        for (int i = 0; i < cellCount; ++i) {
            final int top = this.reader.readByte() & 0xFF;
            final int left = this.reader.readByte() & 0xFF;
            final int bottom = this.reader.readByte() & 0xFF;
            final int right = this.reader.readByte() & 0xFF;
            if (i >= this.rows.getCount()) {
                continue;
            }
            final CellAttributes cell = this.rows.getItem(i);
            applyBorderWidth(cell, 3110, top);
            applyBorderWidth(cell, 3120, left);
            applyBorderWidth(cell, 3130, bottom);
            applyBorderWidth(cell, 3140, right);
        }
    }
    
    /**
     * The border form depends on the code: standard for 54816, short for 193, long for 54831. Each
     * cell in the clipped range gets its own clone under one key per mask bit: 0x1 to 3110, 0x2 to
     * 3120, 0x4 to 3130, 0x8 to 3140, 0x10 to 3150 and 0x20 to 3160.
     */
    private void applyBorders(final int sprm) throws Exception {
        final int first = this.reader.readByte() & 0xFF;
        final int last = this.reader.readByte() & 0xFF;
        final int mask = this.reader.readByte() & 0xFF;
        Border border = null;
        switch (sprm) {
            case 54816: {
                border = MergeUtil.readBorder(this.reader, null);
                break;
            }
            case 193: {
                border = MergeUtil.readShortBorder(this.reader, null);
                break;
            }
            case 54831: {
                border = MergeUtil.readLongBorder(this.reader, null);
                break;
            }
            default: {
                throw new IllegalStateException("Unexpected sprm value.");
            }
        }
        final int firstOrCount = Math.min(first, this.rows.getCount());
        final int lastOrCount = Math.min(last, this.rows.getCount());
        for (int i = firstOrCount; i < lastOrCount; ++i) {
            final CellAttributes cell = this.rows.getItem(i);
            if ((mask & 0x2) != 0x0) {
                cell.setLocalValue(3120, border.cloneAttr());
            }
            if ((mask & 0x1) != 0x0) {
                cell.setLocalValue(3110, border.cloneAttr());
            }
            if ((mask & 0x4) != 0x0) {
                cell.setLocalValue(3130, border.cloneAttr());
            }
            if ((mask & 0x8) != 0x0) {
                cell.setLocalValue(3140, border.cloneAttr());
            }
            if ((mask & 0x10) != 0x0) {
                cell.setLocalValue(3150, border.cloneAttr());
            }
            if ((mask & 0x20) != 0x0) {
                cell.setLocalValue(3160, border.cloneAttr());
            }
        }
    }
    
    /**
     * Maps the code to one border key, then reads one 32-bit packed color per 4 bytes of length. A
     * cell with a local border under that key gets the unpacked color when length/4 does not
     * exceed the cell count. Otherwise a packed value of -1 on an existing cell stores a no-border
     * value.
     */
    private void applyBorderColors(final int sprm, final int length) throws Exception {
        int attribute = 0;
        switch (sprm) {
            case 54810: {
                attribute = 3110;
                break;
            }
            case 54811: {
                attribute = 3120;
                break;
            }
            case 54812: {
                attribute = 3130;
                break;
            }
            case 54813: {
                attribute = 3140;
                break;
            }
        }
        final int offset = length / 4;
        for (int i = 0; i < offset; ++i) {
            final int packed = this.reader.readInt32();
            if (offset <= this.rows.getCount() && this.rows.getItem(i).hasLocalValue(attribute)) {
                final Border border = (Border)this.rows.getItem(i).getValueOrDefault(attribute);
                border.setColorInfo(ColorPalette2.unpackColor(packed));
            }
            else if (packed == -1 && i < this.rows.getCount()) {
                this.rows.getItem(i).setLocalValue(attribute, Border.createNoBorder());
            }
        }
    }
    
    /**
     * The cell's current local shading under 3170 is passed to the reader; 54793 uses readShading
     * and every other code readShadingEx, and a null result keeps the old value.
     */
    private static void applyShading(final BaseReader reader, final WordAttrCollection collection, final int sprm) throws Exception {
        final Shading existingShading = (Shading)collection.getLocalValue(3170);
        Shading shading = null;
        if (sprm == 54793) {
            shading = ChartNodeWriter.readShading(reader, existingShading);
        }
        else {
            shading = ChartNodeWriter.readShadingEx(reader, existingShading);
        }
        if (shading != null) {
            collection.setLocalValue(3170, shading);
        }
    }
    
    /**
     * The layout is one unsigned metric byte followed by a signed 16-bit value, used for cell
     * widths and margins.
     */
    private static PreferredWidth readPreferredWidth(final BaseReader reader) throws Exception {
        final int metric = reader.readByte() & 0xFF;
        final short value = reader.readInt16();
        return PreferredWidth.create(metric, value);
    }
    
    /**
     * Only borders already stored locally are changed, and a code of 255 leaves them as they are,
     * so these widths take effect only on cells that got borders earlier.
     */
    private static void applyBorderWidth(final CellAttributes cell, final int attribute, final int code) {
        final Border border = (Border)cell.getLocalValue(attribute);
        if (border == null) {
            return;
        }
        if (code == 255) {
            return;
        }
        border.setLineStyleRaw(code);
    }
    
    // The span holds the first cell index in its low byte and the end index above it.
    private void applyProperty(final int span, final int attribute, final Object value) {
        final int firstIndex = span & 0xFF;
        final int lastIndex = span >> 8;
        // Both ends are clipped to the cell count and the end is exclusive; e.g. span 0x0401
        // covers cells 1 to 3, while a first index at or past the end changes nothing.
        final int firstOrCount = Math.min(firstIndex, this.rows.getCount());
        final int lastOrCount = Math.min(lastIndex, this.rows.getCount());
        for (int i = firstOrCount; i < lastOrCount; ++i) {
            this.rows.getItem(i).setLocalValue(attribute, value);
        }
    }
    
    final FlagsProvider getRows() {
        return this.rows;
    }
    
    /**
     * Until a list is set, accept returns false for every operand of length 5 and reads nothing.
     */
    final void setRows(final FlagsProvider rows) {
        this.rows = rows;
    }
    
    private boolean isModernFormat() {
        return this.wordVersion >= 257;
    }
}
