/*
 * Wraps an int level in an OperatorList. toString prints a space, the EnumBase name registered for
 * that level under PdfVisitor after StringHelper.transform, another space, and then the inherited
 * text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class SizeStyle extends OperatorList {


    private int level;

    SizeStyle(int level) {
        super(true);
        this.level = level;
    }

    int getLevel() {
        return this.level;
    }

    static final SizeStyle DEFAULT = new SizeStyle(4);

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" ");

        sb.append(StringHelper.transform(EnumBase.getName(PdfVisitor.class, this.level))).append(" ")
            .append(super.toString());

        return sb.toString();
    }

}
