/*
 * Base for nodes whose content is one string, with DOM-style read, length, substring and edit
 * operations over that string. Reads treat a null string as empty. Each edit rebuilds the whole
 * string through a TextBuilder2 and stores the result, replacing the field rather than changing it
 * in place.
 */
package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.c.a.s.internal.nodes.NameHolder;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.core.engine.shared.ms.System.StringHelper;

public abstract class CharacterData extends XmlNode implements NameHolder {
    private String data;

    protected CharacterData(String data, XmlDocument2 document) {
        super(document);
        this.data = data;
    }

    @Override
    public String getData() {
        // A null field reads as the empty string, which matches getLength reporting 0 for null.
        if (this.data != null) {
            return this.data;
        } else {
            return StringHelper.EMPTY;
        }
    }

    public void setData(String data) {
        this.data = data;
    }

    public final int getLength() {
        if (this.data != null) {
            return data.length();
        } else {
            return 0;
        }
    }

    public String substringData(int offset, int count) {
        getLength();
        if (getLength() == 0) {
            return StringHelper.EMPTY;
        } else {
            // Only count is clamped, to the characters left after offset, and offset must already
            // lie within the data. For data "hello", offset 3 and count 10, count becomes 2 and
            // the result is "lo".
            if (count > getLength() - offset) {
                count = getLength() - offset;
            }
            return StringHelper.substring(data, offset, count);
        }
    }

    @Override
    public void appendData(String newData) {
        data = new TextBuilder2(data).append(newData).toString();
    }

    public void insertData(int offset, String newData) {
        data = new TextBuilder2(data).insert(offset, newData).toString();
    }

    public void deleteData(int offset, int count) {
        data = new TextBuilder2(data).remove(offset, count).toString();
    }


    public void replaceData(int offset, int count, String newData) {
        // Removal happens before insertion at the same offset, so the new text lands exactly where
        // the removed span began. For "abcdef", offset 1, count 2 and "XY", the result is
        // "aXYdef".
        data = new TextBuilder2(data).remove(offset, count).insert(offset, newData).toString();
    }
}
