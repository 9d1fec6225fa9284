/*
 * Handles text for the first-letter pseudo-element when a first-letter string is pending in
 * lI().le(): it builds a pseudo element under the text's parent holding that string with the
 * pending style, runs it through a new context marked first-letter, and passes the rest of the
 * text on as a new node through lI().lf.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l49y;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.l0u;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l;

/**
 * First letter handler
 *
 */
public class lj extends com.belvovio.signature.internal.c.a.pd.internal.l49l.lI {

    @Override
    public void lj(Text text) {
        // A null string means nothing is built and lI().lf is never called for this text.
        if (lI().le().lf() == null) {
            return;
        }

        HTMLElement parent = (HTMLElement) text.getParentNode();
        HTMLElement firstLetterTag = new com.belvovio.signature.internal.c.a.pd.internal.l48y.lf(
                com.belvovio.signature.internal.c.a.pd.internal.html.dom.le.lI("pseudo", l10l.lI, null,
                        parent.getOwnerDocument()), parent.getOwnerDocument(), parent);
        firstLetterTag.appendChild(firstLetterTag.getOwnerDocument().createTextNode(lI().le().lf()));
        firstLetterTag.getComputedStyle().lI(lI().le().lI());
        // Only the pending style is cleared here; lI().le().lf() is read again below to size the
        // split, so it must stay set.
        lI().le().lI((l0u) null);

        com.belvovio.signature.internal.c.a.pd.internal.l48n.lI context = lI().lI(firstLetterTag);
        context.lI("first-letter");
        context.ly().lI(context);

        lI().lf(
                parent.getOwnerDocument().createTextNode(
                        l10l.lb(text.getTextContent(), lI().le().lf().length())));
    }

    @Override
    public boolean lt(Element element) {
        return true;
    }

    @Override
    public void lb(Element element) {
    }
}
