/*
 * Stores a font name under a key, with the value usually in the form "family:style"; for example
 * ("k", "Arial", "Bold") gives "Arial:Bold".
 */
package com.belvovio.signature.internal.c.a.pd.internal.imagecache;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.NamedValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class FontName extends NamedValue {
    public FontName(String key, String family, String style) {
        super(StringHelper.concat(new String[]{family, ":", style}), key);
    }

    public FontName(String key, String value) {
        super(value, key);
    }

    public String getKey() {

        return getName();
    }

    /**
     * Without a ':' the family is "", and getStyle returns the whole value. With more than one
     * colon, only the first two parts are used.
     */
    public String getFamily() {
        if (StringHelper.indexOf(getValue(), ":") != -1) {
            return StringHelper.split(getValue(), ':')[0];
        }

        return "";
    }

    public String getStyle() {
        if (StringHelper.indexOf(getValue(), ":") != -1) {
            return StringHelper.split(getValue(), ':')[1];
        }

        return getValue();
    }

    public String getRawValue() {

        return getValue();
    }
}
