/*
 * Exposes a choice field's option list as items: it counts the entries and creates ChoiceFieldItem
 * wrappers that share the field dictionary. Items are built on each call rather than stored, and
 * each carries a 1-based position into the options array.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;

class ChoiceFieldList extends ChoiceFieldBase {
    @Override
    public int getCount() {
        // A field without options reports zero items.
        PdfObjectList options = this.getOptions();
        if (options != null) {
            return options.size();
        } else {
            return 0;
        }
    }

    @Override
    public FieldItemBase getItem(int index) {
        // The index is passed on unchanged, so callers give the 1-based position that
        // ChoiceFieldItem expects.
        return new ChoiceFieldItem(this.dictionary, index, this.field);
    }

    /**
     * Walks the options with a 1-based counter and returns the first entry whose text equals
     * value: a name entry, the only element of a one-element array, or either element of a
     * two-element array. Arrays of other lengths never match. Null entries are skipped but still
     * counted, so later positions stay aligned. Returns null when nothing matches or there are no
     * options.
     */
    @Override
    public FieldItemBase findItem(String value) {
        if (this.getOptions() != null) {
            int index = 1;
            for (PdfObject item : this.getOptions()) {
                if (item != null) {
                    if (item.isName() && StringExtensions.equals(item.getAsName().getValue(), value)) {
                        return new ChoiceFieldItem(this.dictionary, index, this.field);
                    } else if (item.isArray()) {
                        if (item.getArray().size() == 1) {
                            if (item.getArray().get(0) != null &&
                                    StringExtensions.equals(item.getArray().get(0).getAsName().getValue(), value)) {
                                return new ChoiceFieldItem(this.dictionary, index, this.field);
                            }
                        } else if (item.getArray().size() == 2) {
                            if (item.getArray().get(0) != null &&
                                    StringExtensions.equals(item.getArray().get(0).getAsName().getValue(), value) ||
                                    item.getArray().get(1) != null &&
                                            StringExtensions.equals(item.getArray().get(1).getAsName().getValue(),
                                                    value))
                            {
                                return new ChoiceFieldItem(this.dictionary, index, this.field);
                            }
                        }
                    }
                }

                index++;
            }
        }

        return null;
    }


    ChoiceFieldList(PdfDictionary2 dict, Field parent) {
        super(dict, parent);
    }
}
