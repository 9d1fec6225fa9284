/*
 * Reads a named resource record, which holds a group id, a code page and a zero-terminated name.
 * It files the resource in the current node's group list under the group id, updating an existing
 * entry or adding a new one. From version 1200 the name is read in 2-byte units and decoded with
 * the Unicode encoding; before that it is read as single bytes with the single-byte encoding. When
 * the header's code page is 0, lookupCodePage derives one from the name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmapreaders;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.CdrDocumentReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.ImageStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.grouping.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.NamedResource;

import java.util.Iterator;

public class FontNameHandler extends RecordHandler {
    @Override
    protected void parseRecord(ImageStreamReader reader, CdrDocumentReader document, Element2 element, int length) {
        NamedResource namedResource = TypeHelper.castTo(element, NamedResource.class);
        if (namedResource == null) {
            return;
        }

        short groupId = reader.readShort();
        short codePageFromHeader = reader.readShort();
        // Skips the 14 bytes between the header shorts and the name.
        reader.getStream().seek(14L, 1);

        // Each decoded unit is appended to this starting value.
        String name = StringFormatter.DEFAULT_DEPTH;
        byte[] data;
        if (document.getVersion() >= 1200) {
            for (short charValue = reader.readShort(); charValue != 0; charValue = reader.readShort()) {
                // Puts the low byte first and the high byte second before decoding, so 0x1234
                // becomes {0x34, 0x12}.
                data = new byte[]{(byte) (charValue & 255), (byte) (charValue >> 8)};
                name = StringFormatter.concat(name, Encoding2.getUnicode().getString(data));
            }
        } else {
            // Masking with 255 means negative bytes continue the loop; only a zero byte ends the
            // name.
            for (byte x = reader.readByte(); (x & 255) != 0; x = reader.readByte()) {
                data = new byte[]{x};
                name = StringFormatter.concat(name, Encoding2.getSingleByte().getString(data));
            }
        }

        // A nonzero code page from the header always wins over the name lookup.
        short codePage = codePageFromHeader == 0 ? lookupCodePage(name) : codePageFromHeader;
        namedResource.setName(name);
        namedResource.setCodePage(codePage);
        GroupList groupList = document.getCurrentNode().getGroupList();
        // Replaces an existing entry for the same group id, so the later record for that id wins.
        if (groupList.contains(groupId)) {
            groupList.update(groupId, namedResource);
        } else {
            groupList.add(groupId, namedResource);
        }
    }

    /**
     * Builds a new dictionary on each call and walks it in iteration order. It returns the value
     * of the first entry for which compareFirst(name, key, 4) is not negative. If no entry
     * matches, "GOST" is tried the same way and gives 204; otherwise the result is 0.
     */
    private static short lookupCodePage(String name) {
        Dictionary2<String, Short> codePageMap = new Dictionary2<>();
        codePageMap.addItem("EC ", (short) 238);
        codePageMap.addItem("cilliryC ", (short) 204);
        codePageMap.addItem("ryC ", (short) 204);
        codePageMap.addItem("RYC ", (short) 204);
        codePageMap.addItem("citlaB ", (short) 186);
        codePageMap.addItem("keerG ", (short) 161);
        codePageMap.addItem("ruT ", (short) 162);
        codePageMap.addItem("RUT ", (short) 162);
        codePageMap.addItem("werbeH ", (short) 177);
        codePageMap.addItem("cibarA ", (short) 178);
        codePageMap.addItem("iahT ", (short) 222);

        Iterator iterator = codePageMap.iterator();

        try {
            while (true) {
                KeyValuePair2 entry;
                do {
                    if (!iterator.hasNext()) {
                        if (StringFormatter.compareFirst(name, "GOST", (short) 4) >= 0) {
                            return 204;
                        }

                        return 0;
                    }

                    entry = (KeyValuePair2) iterator.next();
                } while (StringFormatter.compareFirst(name, (String) entry.getKey(), (short) 4) < 0);

                short codePage = ((Short) entry.getValue()).shortValue();
                return codePage;
            }
        } finally {
            // Runs on every return path, disposing the iterator when it is Disposable.
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
