/*
 * A Bindable whose string value also serves as its name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class StringValueElement extends Bindable {
    /**
     * Works as set-if-changed: it returns false and keeps the value when that value already
     * matches text under StringHelper.sameText. Otherwise, including when no value is set yet, it
     * stores text converted by TypeConverter.toName and returns true.
     */
    @Override
    public boolean isApplicable(String text) {
        if (getValue() != null && StringHelper.sameText((String)getValue(), text)) {
            return false;
        }

        setValue(TypeConverter.toName(text));
        return true;
    }

    @Override
    public String getName() {
        return (String)getValue();
    }

    @Override
    protected Bindable createInstance() {
        StringValueElement clone = new StringValueElement();
        clone.setValue((String)getValue());
        return clone;
    }
}
