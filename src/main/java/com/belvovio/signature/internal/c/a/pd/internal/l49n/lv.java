/*
 * Reads four values from an element, each through l51f.lI.lI with a different l33v.lI key, into a
 * fresh l48y.lk builder, and hands that builder to lI().lf().lt(); lb makes one call on the same
 * lI().lf() object and never reads its element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l49n;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;

public class lv extends com.belvovio.signature.internal.c.a.pd.internal.l49l.lI {

    @Override
    public boolean lt(Element element) {
        com.belvovio.signature.internal.c.a.pd.internal.l48y.lk builder = new com.belvovio.signature.internal.c.a.pd.internal.l48y.lk();

        builder.l9n(com.belvovio.signature.internal.c.a.pd.internal.l51f.lI.lI(element, com.belvovio.signature.internal.c.a.pd.internal.l33v.lI.l25k));
        builder.l9k(com.belvovio.signature.internal.c.a.pd.internal.l51f.lI.lI(element, com.belvovio.signature.internal.c.a.pd.internal.l33v.lI.l26if));
        builder.l9f(com.belvovio.signature.internal.c.a.pd.internal.l51f.lI.lI(element, com.belvovio.signature.internal.c.a.pd.internal.l33v.lI.l26t));
        builder.l9y(com.belvovio.signature.internal.c.a.pd.internal.l51f.lI.lI(element, com.belvovio.signature.internal.c.a.pd.internal.l33v.lI.l25y));

        lI().lf().lt().lI(builder);
        // Returns true whatever the four lookups produced.
        return true;
    }

    @Override
    public void lb(Element element) {
        lI().lf().lf();
    }
}
