/*
 * Stores a font name in several languages, keyed by a numeric language id, and keeps a second map
 * of the names themselves for membership tests. Entries are only ever added: the first name stored
 * for an id wins, and a repeated name is ignored. Equality with a plain string means that string
 * is one of the stored names in any language. The static isEqual and isNotEqual helpers rely on
 * this for both argument orders.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.vendor.common.graphics.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.vendor.common.graphics.system.collections.Generic.List;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

import java.util.Iterator;

public class MultiLanguageString {
    /**
     * Maps language id to name. The reverse map below uses only its keys, each paired with 0, as a
     * set of names.
     */
    private Dictionary<Integer, String> nameByLcid = new Dictionary<>();
    private Dictionary<String, Integer> lcidByName = new Dictionary<>();

    public MultiLanguageString() {
    }

    MultiLanguageString(String str) {
        // A lone string is filed under id 1033.
        append(str, 1033);
    }

    public boolean isEmpty() {
        return this.nameByLcid.size() == 0;
    }

    public void append(String str, int lcid) {
        if (str == null) {
            throw new NullArgumentException("Parameter 'str' for MultiLanguageString cannot be null");
        }
        // The two maps are updated independently. A name already present under another id still
        // goes into nameByLcid if this id is new, and a new name for a taken id lands only in
        // lcidByName.
        if (!this.lcidByName.containsKey(str)) {
            this.lcidByName.addItem(str, 0);
        }
        if (!this.nameByLcid.containsKey(lcid)) {
            this.nameByLcid.addItem(lcid, str);
        }
    }

    void addRecord(FontInfo record) {
        // Records with no font name are skipped. The id is the low 16 bits of getRight(), so
        // 0x00010409 gives 0x0409, which is 1033.
        if (record.getFontName() != null) {
            if (!this.lcidByName.containsKey(record.getFontName())) {
                this.lcidByName.addItem(record.getFontName(), 0);
            }
            if (!this.nameByLcid.containsKey(Integer.valueOf(record.getRight() & 65535))) {
                this.nameByLcid.addItem(Integer.valueOf(record.getRight() & 65535), record.getFontName());
            }
        }
    }

    public boolean containsName(String str) {
        return this.lcidByName.containsKey(str);
    }

    /**
     * Names come out in the key iteration order of lcidByName, one per distinct name.
     */
    public String[] getNames() {
        String[] names = new String[this.lcidByName.getKeys().size()];
        int index = 0;
        Iterator<String> it = this.lcidByName.getKeys().iterator();
        while (it.hasNext()) {
            String key = it.next();
            int i = index;
            names[i] = key;
            index = i + 1;
        }
        return names;
    }

    // Returns the first English-locale name if present, otherwise the first name found
    public String getDefaultName() {
        // result stays empty until some id yields a non-empty name, so the fallback is the first
        // non-empty name seen. With no entries, the empty string is returned.
        String result = StringFormatter.EMPTY;
        Iterator<Integer> it = this.nameByLcid.getKeys().iterator();
        while (it.hasNext()) {
            int lcid = it.next().intValue();
            if (StringFormatter.isEqual(result, StringFormatter.EMPTY)) {
                result = this.nameByLcid.get_Item(Integer.valueOf(lcid));
            }
            if (lcid == 1033 || lcid == 3081 || lcid == 2057 || lcid == 4105 || lcid == 5129) {
                return this.nameByLcid.get_Item(Integer.valueOf(lcid));
            }
        }
        return result;
    }

    public int[] getLanguageIds() {
        List<Integer> ids = new List<>();
        Iterator<Integer> it = this.nameByLcid.getKeys().iterator();
        while (it.hasNext()) {
            ids.add(Integer.valueOf(it.next().intValue()));
        }
        int[] result = new int[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            result[i] = ids.get_Item(i).intValue();
        }
        return result;
    }

    public String getName(int lcid) {
        // Unknown ids give an empty string rather than null.
        return this.nameByLcid.containsKey(Integer.valueOf(lcid)) ? this.nameByLcid.get_Item(Integer.valueOf(lcid)) : "";
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Identity-based, like the non-string branch of equals.
        return super.hashCode();
    }

    public static boolean isEqual(MultiLanguageString mls, String str) {
        // A null MultiLanguageString counts as equal only to a null string.
        if (mls != null) {
            return mls.equals(str);
        }
        return str == null;
    }

    public static boolean isEqual(String str, MultiLanguageString mls) {
        if (mls != null) {
            return mls.equals(str);
        }
        return str == null;
    }

    public static boolean isNotEqual(MultiLanguageString mls, String str) {
        if (mls != null) {
            return !mls.equals(str);
        }
        return str != null;
    }

    public static boolean isNotEqual(String str, MultiLanguageString mls) {
        if (mls != null) {
            return !mls.equals(str);
        }
        return str != null;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        // A string argument is equal when it is any stored name. Anything else, including another
        // MultiLanguageString with the same names, must be the same object.
        String str = TypeHelper.cast(obj, String.class);
        if (str != null) {
            return containsName(str);
        }
        return TypeUtils.referenceEquals(this, obj);
    }
}
