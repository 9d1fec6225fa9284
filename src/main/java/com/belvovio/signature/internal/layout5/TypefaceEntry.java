/*
 * Holds three typeface names and serializes them to an ObjectWriter. The output is a tag byte of
 * 2, a flag byte marking which names have text, and then each present name in the order east
 * Asian, Latin, complex script.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.ObjectWriter;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class TypefaceEntry
{
    private String latin;
    private String complexScript;
    private String eastAsian;
    
    private TypefaceEntry() {
    }
    
    TypefaceEntry(final String latin, final String complexScript, final String eastAsian) {
        this.latin = latin;
        this.complexScript = complexScript;
        this.eastAsian = eastAsian;
    }
    
    final void write(final ObjectWriter objectWriter) throws Exception {
        objectWriter.writeByte(2);
        // Flag bits are 128 for east Asian, 3 for Latin and 8 for complex script. For example,
        // Latin plus complex script gives 3|8 = 11.
        objectWriter.writeByte((StringUtil2.hasText(this.eastAsian) ? 128 : 0) | (StringUtil2.hasText(this.latin) ? 3 : 0) | (StringUtil2.hasText(this.complexScript) ? 8 : 0));
        if (StringUtil2.hasText(this.eastAsian)) {
            MergeUtil.writeString(this.eastAsian, objectWriter);
        }
        if (StringUtil2.hasText(this.latin)) {
            // Unlike the other two names, Latin is written as the record's GUID bytes followed by
            // the StringRecord itself.
            final StringRecord stringRecord = new StringRecord(this.latin);
            objectWriter.writeBytes(stringRecord.getGuid().toByteArray());
            stringRecord.writeTo(objectWriter);
        }
        if (StringUtil2.hasText(this.complexScript)) {
            MergeUtil.writeString(this.complexScript, objectWriter);
        }
    }
}
