/*
 * Color function holding one string that the static parseHex converts to an opaque DrColor. An
 * empty or unset string gives DrColor.EMPTY instead. ColorNameFunction reuses parseHex for its own
 * string.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfunctions;

import com.belvovio.signature.internal.c.a.pd.internal.appearance2.RenderContext;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.ValueConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class HexColorFunction extends ColorFunction {

    @Override
    protected DrColor compute(RenderContext context) {
        // Checking the length first means parseHex never receives an empty value from this method.
        if (this.getName().length() == 0) {
            return DrColor.EMPTY;
        }
        return HexColorFunction.parseHex(this.getName());
    }

    @Override
    public ShadingFunction copy() {
        HexColorFunction hcf = new HexColorFunction();
        hcf.setName(this.getName());
        this.copyTransformsTo(hcf);
        return hcf;
    }

    /**
     * Any alpha bits in the parsed number are overwritten. A parse result of 0x336699 becomes
     * 0xFF336699, and 0x80336699 also becomes 0xFF336699.
     */
    public static DrColor parseHex(String value) {
        int num = ValueConverter.parseIntNumber(value);
        // force a fully opaque alpha channel
        num |= 0xFF000000;
        return new DrColor(num);
    }

    private String name;

    public String getName() {
        if (this.name == null) {
            this.name = StringHelper.EMPTY;
        }
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public HexColorFunction(String name) {
        // Null is accepted here, because getName later turns it into the empty string.
        this.setName(name);
    }

    public HexColorFunction() {
    }
}
