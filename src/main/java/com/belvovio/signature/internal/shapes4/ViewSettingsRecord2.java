/*
 * Builds a record of type 4107 whose constructor sets a zeroed 2-byte body; setValue later fills
 * that body from a ViewSettingValue.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.spreadsheet.core.compat.system.ByteConverter;

class ViewSettingsRecord2 extends RecordBase {
    ViewSettingsRecord2() {
        setRecordType(4107);
        setDataLength(2);
        this.data = new byte[2];
    }

    void setValue(ViewSettingValue settingValue) {
        // Only the first two bytes of the converted value are kept.
        System.arraycopy(ByteConverter.toBytes(settingValue.getValue()), 0, this.data, 0, 2);
    }
}
