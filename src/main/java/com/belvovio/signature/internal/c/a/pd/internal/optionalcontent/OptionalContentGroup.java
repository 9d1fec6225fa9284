/*
 * Represents one optional content group as a name plus the object number of its dictionary, built
 * from a PDF dictionary's Name entry. Equality goes by name alone, so two instances with the same
 * name match whatever their numbers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.optionalcontent;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class OptionalContentGroup extends OptionalContentItem {

    private String name;
    private int number;
    private int generation;

    public OptionalContentGroup(String name, int number) {
        super();
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Returns null unless the dictionary has a Name entry holding a name or a string. The number
     * comes from the reference reached through the dictionary's object.
     */
    public static OptionalContentGroup fromDictionary(PdfDictionary2 dict) {
        OptionalContentGroup group = null;
        String name = null;
        if (dict.containsKey("Name")) {
            PdfObject nameObj = dict.get("Name");
            if (nameObj.isName()) {
                name = nameObj.toName().getValue();
            } else if (nameObj.isString()) {
                name = nameObj.toStringObject().getValue();
            }
            if (name != null) {
                group = new OptionalContentGroup(name, dict.toObject().toReference().getObjectNumber());
            }
        }
        return group;
    }

    @Override
    public OptionalContentItem copy() {
        // Copies compare equal, since equals() compares names
        return new OptionalContentGroup(name, number);
    }

    @Override
    public boolean equals(Object obj) {
        // Another group equals this one when the names match, even if the numbers differ. Any
        // other object falls back to the inherited comparison.
        OptionalContentGroup dg;
        if ((dg = TypeConverter.tryCast(obj, OptionalContentGroup.class)) != null) {
            return this.name.equals(dg.name);
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public int getGeneration() {
        return generation;
    }
}
