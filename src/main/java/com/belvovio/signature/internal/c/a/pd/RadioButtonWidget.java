/*
 * Represents one radio button in a group, identified by a 1-based index into the Kids array of the
 * group's field dictionary. The selection lives in each kid's AS entry and in the group's V entry.
 * Checking sets the chosen kid's AS and the V entry to its first non-Off normal appearance name,
 * and sets every other kid's AS to Off. Unchecking a selected kid sets its AS and V to Off.
 * FieldCollection also uses the static helpers to find kids by name.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class RadioButtonWidget extends FormElement {

    @Override
    public String getFieldName() {
        return super.getFieldName();
    }

    @Override
    public void setFieldName(String value) {
        super.setFieldName(value);
    }

    @Override
    public String getExportValue() {
        // Gives the empty string when the kid has no AP dictionary or its N dictionary has no name
        // other than "Off".
        return getAppearanceState(dictionary, index);
    }

    // The export value comes from the appearance states, so it cannot be set here.
    @Override
    public void setValue(String value) {
    }

    @Override
    public boolean isChecked() {
        return hasSelectedState();
    }

    @Override
    public void setChecked(boolean value) {
        // Unchecking a kid that is not selected changes nothing, so it cannot clear another kid's
        // selection.
        if (value) {
            updateState();
        } else if (hasSelectedState()) {
            dictionary.get("Kids").asArray().get(index - 1).asDictionary().put("AS", new PdfName("Off"));
            dictionary.put("V", new PdfName("Off"));
        }
    }

    @Override
    public int getIndex() {
        return index;
    }

    // Returns the first normal appearance state other than "Off" of the kid with the given 1-based number.
    static String getAppearanceState(PdfDictionary2 dict, int kidNumber) {
        String keyName = StringHelper.EMPTY;
        PdfObjectList sourceArray = dict.get("Kids").asArray();
        PdfObject widgetAnnot = sourceArray.get(kidNumber - 1);
        PdfObject entry = widgetAnnot.asDictionary().get("AP");
        if (entry != null && entry.isDictionary()) {
            entry = entry.asDictionary().get("N");
            if (entry.isDictionary()) {
                // When several non-Off names exist, the first one in the order getKeys yields
                // wins.
                for (String name : entry.asDictionary().getKeys()) {
                    if (!"Off".equals(name)) {
                        keyName = name;
                        break;
                    }
                }
            }
        }
        return keyName;
    }

    static String getOptionValue(PdfDictionary2 dict, int kidNumber) {
        String result = null;
        if (dict.containsKey("Opt")) {
            // Each Opt entry is either a string or an array whose first element is a string. With
            // Opt [(A) (B)], kid 2 gives "B"; with Opt [[(x) (X)]], kid 1 gives "x"; any other
            // shape gives null.
            if (dict.get("Opt").isArray() && dict.get("Opt").asArray().get(kidNumber - 1).isString()) {
                result = dict.get("Opt").asArray().get(kidNumber - 1).asString().getText();
            } else if (dict.get("Opt").asArray().get(kidNumber - 1).isArray() && dict.get("Opt").asArray().get(kidNumber - 1).asArray().get(0).isString()) {
                result = dict.get("Opt").asArray().get(kidNumber - 1).asArray().get(0).asString().getText();
            }
        }
        return result;
    }

    boolean hasSelectedState() {
        boolean result = false;
        PdfObjectList sourceArray = dictionary.get("Kids").asArray();
        for (int i = 0; i < sourceArray.size(); i++) {
            PdfObject widgetAnnot = sourceArray.get(i);
            PdfObject offState = widgetAnnot.asDictionary().get("AS");
            // Only the kid at index - 1 can set result, although the loop visits every kid.
            if (offState != null && offState.isName() && !"Off".equals(offState.asName().getName()) && index - 1 == i) {
                result = true;
            }
        }
        return result;
    }

    void updateState() {
        String newState = null;
        PdfObjectList sourceArray = dictionary.get("Kids").asArray();
        for (int i = 0; i < sourceArray.size(); i++) {
            PdfObject widgetAnnot = sourceArray.get(i);
            String objectName = "Off";
            // Example: three kids, index 2, and kid 2 has N keys Off and Yes, so AS becomes Off,
            // Yes, Off and V becomes Yes. If kid 2 has no non-Off name, all three get Off and
            // newState stays null when V is written.
            if (i == index - 1) {
                PdfObject ap = widgetAnnot.asDictionary().get("AP");
                if (ap != null && ap.isDictionary()) {
                    ap = ap.asDictionary().get("N");
                    if (ap.isDictionary()) {
                        for (String name : ap.asDictionary().getKeys()) {
                            if (!"Off".equals(name)) {
                                objectName = name;
                                newState = name;
                                break;
                            }
                        }
                    }
                }
            }
            widgetAnnot.asDictionary().put("AS", new PdfName(objectName));
        }
        dictionary.put("V", new PdfName(newState));
    }

    RadioButtonWidget(PdfDictionary2 dict, int index, Field field) {
        super(dict, index, field);
    }
}
