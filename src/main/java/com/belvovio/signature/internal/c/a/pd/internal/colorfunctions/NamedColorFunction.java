/*
 * Color function that looks its name up in DrColor.ColorNameTable each time it is evaluated. copy
 * carries over the name and copies of the transforms.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfunctions;

import com.belvovio.signature.internal.c.a.pd.internal.appearance2.RenderContext;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class NamedColorFunction extends ColorFunction {

    @Override
    protected DrColor compute(RenderContext context) {
        // An unset name reaches the lookup as the empty string, never as null, because it is read
        // through the getter.
        return DrColor.ColorNameTable.fromName(this.getName());
    }

    @Override
    public ShadingFunction copy() {
        NamedColorFunction ncf = new NamedColorFunction();
        ncf.setName(this.getName());
        this.copyTransformsTo(ncf);
        return ncf;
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

    public NamedColorFunction() {
    }

    public NamedColorFunction(String name) {
        // Assigns the field directly. A null name is still read back as empty through getName.
        this.name = name;
    }

}
