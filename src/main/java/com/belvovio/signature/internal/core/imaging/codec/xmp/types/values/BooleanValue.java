/*
 * Wraps one boolean and writes it through BooleanHelper. It can be built from a boolean, defaulted
 * to false, or parsed from a non-empty string.
 */
package com.belvovio.signature.internal.core.imaging.codec.xmp.types.values;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BooleanHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.imaging.codec.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.core.imaging.codec.xmp.types.XmpValueBase;

public final class BooleanValue extends XmpValueBase {
    private boolean value;

    public BooleanValue(boolean value) {
        this.value = value;
    }

    /**
     * With no argument the value is false.
     */
    public BooleanValue() {
        this(false);
    }

    public BooleanValue(String value) {
        // An empty string counts as missing, so it throws rather than parsing to false.
        if (StringUtils.isNullOrEmpty(value)) {
            throw new ArgumentNullException2("value");
        }

        this.value = BooleanHelper.parseBoolean(value);
    }

    @Override
    public String getXmpRepresentation() {
        return BooleanHelper.formatBoolean(this.value);
    }
}
