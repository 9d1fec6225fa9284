/*
 * Scans a byte array of length-prefixed records. The text of a record with id 0 is kept as the
 * family name, and the text of a record with id 2 as the subfamily name. A later matching record
 * overwrites an earlier one, and a null array yields both names as null.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class NameTable
{
    private String familyName;
    private String subfamilyName;
    
    private NameTable(final String familyName, final String subfamilyName) {
        this.familyName = familyName;
        this.subfamilyName = subfamilyName;
    }
    
    static NameTable parse(final byte[] data, final TextEncoding encoding) {
        if (data == null) {
            return new NameTable(null, null);
        }
        String familyName = null;
        String subfamilyName = null;
        // The first four bytes are skipped. The loop stops once fewer than five bytes remain past
        // the cursor, so every record header it reads is in bounds.
        for (int i = 4; i < data.length && i + 4 < data.length; ) {
            // each record starts with a 2-byte id and a 2-byte length
            final short nameId = ObjectUtil.readShort(data, i);
            // The mask makes the length unsigned, so a stored 0xFFFF reads as 65535 rather than
            // -1.
            final int length = ObjectUtil.readShort(data, i + 2) & 0xFFFF;
            i += 4;
            if (nameId != 0 && nameId != 2) {
                i += length;
            }
            else {
                // A record whose body would run past the end stops the scan, but names already
                // found are kept.
                if (i + length > data.length) {
                    break;
                }
                if (length > 0) {
                    final String name = encoding.decode(data, i, length - 1);
                    final String text = StringUtil.toText(name);
                    if (HrefBuilder.isValidHref(text)) {
                        if (nameId == 0) {
                            familyName = text;
                        }
                        else {
                            subfamilyName = text;
                        }
                    }
                }
                i += length;
            }
        }
        return new NameTable(familyName, subfamilyName);
    }
    
    final String getFamilyName() {
        return this.familyName;
    }
    
    final String getSubfamilyName() {
        return this.subfamilyName;
    }
}
