/*
 * Builds the binary body of one record with id 0x118 from a pivot table's settings, all in the
 * constructor. It first sums the buffer size, then packs option flags into three ints (grbitOpt,
 * grbitLayout, sxrsc), writes them into a fixed 32-byte header, and finally appends optional
 * strings after byte 32. The size sum and the string writes check the same conditions in the same
 * order. A string added or reordered in one place must be changed in the other, or the buffer will
 * be too small or misfilled.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.spreadsheet.platform.system.ByteConverter;

class PivotTableRecord extends BiffRecord2 {
    PivotTableRecord(PivotTable pivotTable, int pivotCacheIndex) throws Exception {
        this.recordId = 0x118;
        // The header is 32 bytes, and each optional string adds two bytes per character plus four:
        // a tag of "Sales" adds 5*2+4 = 14, so the size becomes 46.
        int size = 32;
        byte[] defaultSxrsc = new byte[] { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF };
        String grandTotalCaption = pivotTable.captions.grandTotalCaption;
        String errorString = pivotTable.captions.errorString;
        // Null captions are skipped, but an empty caption still counts: "" adds 4 bytes and is
        // written below.
        if (grandTotalCaption != null) {
            size += (grandTotalCaption.length() * 2) + 4;
        }
        if (errorString != null) {
            size += (errorString.length() * 2) + 4;
        }

        // Unlike the captions, the error and null strings are skipped when empty as well as when
        // null, matching the checks before each write.
        String errorStr = pivotTable.getErrorString();
        if (errorStr != null && errorStr.length() != 0) {
            size += (errorStr.length() * 2) + 4;
        }
        String nullStr = pivotTable.getNullString();
        if (nullStr != null && nullStr.length() != 0) {
            size += (nullStr.length() * 2) + 4;
        }
        String pivotStyle = pivotTable.getPivotTableStyleName();
        // The style name counts only when hasCustomStyle is set; the same pair of checks guards
        // its write and the 0x400000 layout flag.
        if (pivotTable.hasCustomStyle && pivotStyle != null) {
            size += (pivotStyle.length() * 2) + 4;
        }
        String tag = pivotTable.getTag();
        if (tag != null) {
            size += (tag.length() * 2) + 4;
        }
        String columnHeaderCaption = pivotTable.getColumnHeaderCaption();
        if (columnHeaderCaption != null) {
            size += (columnHeaderCaption.length() * 2) + 4;
        }
        String rowHeaderCaption = pivotTable.getRowHeaderCaption();
        if (rowHeaderCaption != null) {
            size += (rowHeaderCaption.length() * 2) + 4;
        }

        this.data = new byte[size];
        int grbitOpt = 0;
        int grbitLayout = 0;
        int sxrsc = 0;
        if (pivotTable.getDisplayImmediateItems()) {
            grbitOpt |= 0x100;
        }
        if (pivotTable.optionFlag) {
            grbitOpt |= 0x200;
        }
        if (!pivotTable.getEnableFieldList()) {
            grbitOpt |= 0x400;
        }

        if (!pivotTable.getShowDrill()) {
            grbitOpt |= 0x100000;
        }

        if (pivotTable.getPrintDrill()) {
            grbitOpt |= 0x200000;
        }

        if (pivotTable.getShowMemberPropertyTips()) {
            grbitOpt |= 0x400000;
        }

        if (!pivotTable.getShowDataTips()) {
            grbitOpt |= 0x800000;
        }

        // dyGrand starts from the table's value cast to a byte. Its top bit 0x80 is forced on when
        // the row header caption is hidden, and the whole byte later overwrites data[3].
        byte dyGrand = 0;
        dyGrand = (byte) (dyGrand | (byte) pivotTable.dyGrand);

        if (!pivotTable.getShowRowHeaderCaption()) {
            dyGrand |= 0x80;
        }

        if (pivotTable.getShowEmptyRow()) {
            grbitLayout |= 4;
        }
        if (pivotTable.getShowEmptyCol()) {
            grbitLayout |= 8;
        }
        if (pivotTable.getEnableWizard()) {
            grbitLayout |= 0x10;
        }
        if (pivotTable.getEnableDrilldown()) {
            grbitLayout |= 0x20;
        }
        if (pivotTable.getEnableFieldDialog()) {
            grbitLayout |= 0x40;
        }
        if (pivotTable.getPreserveFormatting()) {
            grbitLayout |= 0x80;
        }
        if (pivotTable.isAutoFormat()) {
            grbitLayout |= 0x100;
        }
        if (pivotTable.getDisplayErrorString()) {
            grbitLayout |= 0x200;
        }
        if (pivotTable.getDisplayNullString()) {
            grbitLayout |= 0x400;
        }
        if (pivotTable.getPageFieldOrder() == 1) {
            grbitLayout |= 0x800;
        }

        if (pivotTable.getSubtotalHiddenPageItems()) {
            grbitLayout |= 0x1000;
        }

        if (pivotTable.getColumnGrand()) {
            grbitLayout |= 0x2000;
        }
        if (pivotTable.getRowGrand()) {
            grbitLayout |= 0x4000;
        }
        if (pivotTable.getPrintTitles()) {
            grbitLayout |= 0x8000;
        }

        if (pivotTable.getItemPrintTitles()) {
            grbitLayout |= 0x20000;
        }

        if (pivotTable.getMergeLabels()) {
            grbitLayout |= 0x40000;
        }

        int iLayout = (grbitLayout & 0xF0000) >> 16;

        boolean bCompactEdConfirm = (iLayout & 8) != 0;

        int iTabularEdDefault = (grbitLayout & 0xF00000) >> 20;

        boolean bTabularEdDefault = (iTabularEdDefault & 1) != 0;
        boolean bOutlineEdDefault = (iTabularEdDefault & 2) != 0;
        boolean mTabularOutlineEdDefault = (iTabularEdDefault & 4) != 0;
        boolean mLegacyMode = (iTabularEdDefault & 8) != 0;

        int mConflictOpt = (int) ((grbitLayout & 0xF0000000) >> 28);
        boolean bPTableSaveData = (mConflictOpt & 4) != 0;

        // The captions' error string sets this flag just by being non-null, even when empty,
        // whereas sxrsc's 0x40 below tests getErrorString for emptiness.
        if (pivotTable.captions.errorString != null) {
            grbitLayout |= 0x80000;
        }

        // If the user specified a pivot table tag OR if the user specified
        // a pivot table style name
        if (pivotTable.getTag() != null) {
            grbitLayout |= 0x40000000;
        }
        if (pivotTable.hasCustomStyle && pivotTable.getPivotTableStyleName() != null) {
            grbitLayout |= 0x400000;
        }

        if (pivotTable.showRowHeaders) {
            sxrsc |= 1;
        }
        if (pivotTable.showColumnStripes) {
            sxrsc |= 8;
        }
        if (pivotTable.showColumnHeaders) {
            sxrsc |= 2;
        }
        if (pivotTable.showRowStripes) {
            sxrsc |= 4;
        }
        if (!pivotTable.showLastColumn) {
            sxrsc |= 16;
        }

        if (!pivotTable.isMultipleFieldFilters()) {
            sxrsc |= 0x200;
        }

        // The 0x40 and 0x80 bits mark the error and null strings as absent, the reverse of the
        // 0x400 and 0x800 bits, which mark non-empty header captions as present.
        if ((pivotTable.getErrorString() == null) || (pivotTable.getErrorString().length() == 0)) {
            sxrsc |= 0x40;
        }

        if ((pivotTable.getNullString() == null) || (pivotTable.getNullString().length() == 0)) {
            sxrsc |= 0x80;
        }

        if ((pivotTable.getRowHeaderCaption() != null) && (pivotTable.getRowHeaderCaption().length() != 0)) {
            sxrsc |= 0x400;
        }

        if ((pivotTable.getColumnHeaderCaption() != null) && (pivotTable.getColumnHeaderCaption().length() != 0)) {
            sxrsc |= 0x800;
        }

        if (pivotTable.getFieldListSortAscending()) {
            sxrsc |= 0x1000;
        }

        if (!pivotTable.getCustomListSort()) {
            sxrsc |= 0x4000;
        }

        // Bit 0x4000 is always set in grbitOpt before it is copied into bytes 0 to 3.
        grbitOpt |= 0x4000;
        System.arraycopy(ByteConverter.toBytes(grbitOpt), 0, this.data, 0, 4);

        // Byte 0 is then replaced outright, by headerByte when non-zero or by 4 otherwise, so
        // whatever toBytes put there for grbitOpt is lost; byte 3 is likewise replaced by dyGrand.
        if (pivotTable.headerByte != 0) {
            this.data[0] = pivotTable.headerByte;
        } else {
            this.data[0] = 4;
        }

        this.data[3] = (byte) dyGrand;

        System.arraycopy(ByteConverter.toBytes(grbitLayout), 0, this.data, 4, 4);

        // Byte 6 gets bit 0x1, and for auto format 4117 byte 7 gets 0x20. Both are patched after
        // grbitLayout is copied, since the copy would otherwise overwrite them.
        this.data[6] |= 0x1;

        int nAutoFormatType = Convert2.toAutoFormatIndex(pivotTable.getAutoFormatType());

        if (nAutoFormatType == 4117) {
            this.data[7] |= 0x20;
        }

        System.arraycopy(ByteConverter.toBytes(sxrsc), 0, this.data, 8, 4);

        // With a data field, orientation 1 or 2 is written as is and any other value leaves byte
        // 12 at 0; with no data field, byte 12 is 2.
        if (pivotTable.getDataField() != null) {
            if (pivotTable.getDataField().orientation == 1) {
                this.data[12] = 0x01;
            } else if (pivotTable.getDataField().orientation == 2) {
                this.data[12] = 0x02;
            }
        } else {
            this.data[12] = 0x02;
        }

        this.data[13] = (byte) pivotTable.getPageFieldWrapCount();
        // Byte 14 starts as layoutIndex. When layoutIndexSet is false, it becomes 4 if base layout
        // is forced or a base field has a condition, else 5 if a data field has a condition, else
        // it stays at layoutIndex.
        this.data[14] = (byte) pivotTable.layoutIndex;
        if (pivotTable.layoutIndexSet) {
            this.data[14] = (byte) pivotTable.layoutIndex;
        } else if ((pivotTable.forceBaseLayout) || (ConditionCounter.hasBaseFieldCondition(pivotTable.getBaseFields()))) {
            this.data[14] = (byte) 0x04;
        } else if (ConditionCounter.hasDataFieldCondition(pivotTable.getDataFields())) {
            this.data[14] = (byte) 0x05;
        }
        this.data[15] = (byte) 0x03;

        // This is always -1
        System.arraycopy(ByteConverter.toBytes(-1), 0, this.data, 16, 4);

        // Only two bytes go to offset 20; auto format 4117 is stored there as 1 and is marked by
        // the 0x20 bit in byte 7 instead.
        if (nAutoFormatType == 4117) {
            System.arraycopy(ByteConverter.toBytes(1), 0, this.data, 20, 2);
        } else {
            System.arraycopy(ByteConverter.toBytes(nAutoFormatType), 0, this.data, 20, 2);
        }

        // Bytes 22 to 27 are never written and stay zero from the new array.
        System.arraycopy(ByteConverter.toBytes(pivotCacheIndex), 0, this.data, 28, 4);

        // writeString returns the position after the string it wrote, so each call feeds the next.
        int pos = 32;
        if (grandTotalCaption != null) {
            pos = SpreadsheetBinaryHelper.writeString(this.data, pos, grandTotalCaption);
        }
        if (errorString != null) {
            pos = SpreadsheetBinaryHelper.writeString(this.data, pos, errorString);
        }

        if ((errorStr != null) && (errorStr.length() != 0)) {
            pos = SpreadsheetBinaryHelper.writeString(this.data, pos, errorStr);
        }

        if ((nullStr != null) && (nullStr.length() != 0)) {
            pos = SpreadsheetBinaryHelper.writeString(this.data, pos, nullStr);
        }
        if (pivotTable.hasCustomStyle && pivotStyle != null) {
            pos = SpreadsheetBinaryHelper.writeString(this.data, pos, pivotStyle);
        }
        if (tag != null) {
            pos = SpreadsheetBinaryHelper.writeString(this.data, pos, tag);
        }

        if (columnHeaderCaption != null) {
            pos = SpreadsheetBinaryHelper.writeString(this.data, pos, columnHeaderCaption);
        }

        if (rowHeaderCaption != null) {
            // The final position is not kept, since nothing is written after the row header
            // caption.
            SpreadsheetBinaryHelper.writeString(this.data, pos, rowHeaderCaption);
        }
    }
}
