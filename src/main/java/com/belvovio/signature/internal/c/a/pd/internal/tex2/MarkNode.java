/*
 * A SpecialNode2 that carries a mark token list, and two of them count as matching only when they
 * share the same list instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

final class MarkNode extends SpecialNode2 {
    private GenericList<Token> marks;

    MarkNode(int markList) {
        super(6, markList, -1);
    }

    GenericList<Token> getMarks() {
        return this.marks;
    }

    void setMarks(GenericList<Token> value) {
        this.marks = value;
    }

    @Override
    void release() {
        this.marks = null;
    }

    @Override
    boolean matches(Node2 node, boolean checkMetadata) {
        if (!super.matches(node, checkMetadata))
            return false;

        if (this.marks == null)
            return false;

        MarkNode primitive = TypeConverter.tryCast(node, MarkNode.class);
        return primitive != null && this.marks == primitive.marks;
    }
}
