/*
 * Stands in for subtables of an unsupported kind or format. Parsing only moves the reader two
 * bytes past the subtable offset, after the format word, and reads nothing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class UnsupportedLookupSubtable extends LookupSubtable {
    private int format;

    UnsupportedLookupSubtable(long offset, int lookupType) {
        super(offset, lookupType);
    }

    @Override
    String getDescription() {
        return "TTFGPOSLookupSAPTable";
    }

    @Override
    void parse(FontDataReader fontDataBin) {
        if (fontDataBin.getPosition() != TypeConverter.toInt64(
            TypeConverter.toInt64(this.offset, 10) + 2L, 10)) {
            fontDataBin.seek(TypeConverter.toUInt32(TypeConverter.toInt64(this.offset, 10) + 2L, 10));
        }
    }
}
