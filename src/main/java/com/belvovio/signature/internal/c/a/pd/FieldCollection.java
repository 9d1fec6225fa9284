/*
 * Presents the Kids array of a radio-button field dictionary as a group. It counts the kids, wraps
 * a 1-based kid number as a RadioButtonWidget that shares the same dictionary and field, and finds
 * a kid by name.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class FieldCollection extends Os22xHeader {
    @Override
    public int getKidCount() {
        // A dictionary without Kids counts as zero kids instead of failing.
        if (!dictionary.containsKey("Kids")) {
            return 0;
        }
        PdfObjectList kids = dictionary.get("Kids").asArray();
        return kids.size();
    }

    @Override
    public FormElement getKid(int index) {
        // index is passed through unchecked; RadioButtonWidget reads Kids at index - 1, so valid
        // numbers run from 1 to getKidCount().
        return new RadioButtonWidget(dictionary, index, field);
    }

    @Override
    public FormElement findKid(String name) {
        return findKidByName(name);
    }

    // Looks the name up among the option values first, then among the appearance states.
    private FormElement findKidByName(String name) {
        FormElement previousElement = null;
        PdfObjectList kids = dictionary.get("Kids").asArray();
        // Kid numbers run from 1 to size to match RadioButtonWidget's 1-based numbering. The first
        // match wins, and null is returned when neither pass matches.
        for (int i = 1; i <= kids.size(); i++) {
            if (StringHelper.areEqual(RadioButtonWidget.getOptionValue(dictionary, i), name)) {
                previousElement = new RadioButtonWidget(dictionary, i, field);
                break;
            }
        }
        if (previousElement == null) {
            for (int i = 1; i <= kids.size(); i++) {
                if (StringHelper.areEqual(RadioButtonWidget.getAppearanceState(dictionary, i), name)) {
                    previousElement = new RadioButtonWidget(dictionary, i, field);
                    break;
                }
            }
        }
        return previousElement;
    }

    FieldCollection(PdfDictionary2 dict, Field field) {
        super(dict, field);
    }
}
