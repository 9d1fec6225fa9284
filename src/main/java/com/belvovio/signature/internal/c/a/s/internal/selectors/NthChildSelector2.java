/*
 * Base for nth-style pseudo-classes: it counts an element's position among its siblings and lets
 * an NthExpression decide whether that position matches. Subclasses supply the expression, the
 * pseudo-class name and two flags fixed at construction, which choose the walking direction and
 * which siblings are counted.
 */
package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.internal.nth.NthExpression;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public abstract class NthChildSelector2 extends PseudoClassSelectorBase {
    protected NthChildSelector2(NthExpression expr, String name, boolean fromTheStart, boolean ofType) {
        super(name);
        this.ofType = ofType;
        this.inner = expr;
        this.fromStart = fromTheStart;
    }

    /**
     * Expression tested against the computed 1-based position; its text also forms part of the
     * selector text.
     */
    private NthExpression inner;

    protected final NthExpression getInner() {
        return inner;
    }

    /**
     * When true, getPosition counts the element plus the element siblings after it; when false,
     * plus those before it.
     */
    private boolean fromStart;
    /**
     * When true every element sibling is counted; when false only siblings whose name equals the
     * element's own name.
     */
    private boolean ofType;

    protected final int getPosition(Element2 element) {
        if (fromStart)
            return countSiblings(element);

        return countSiblingsReversed(element);
    }

    private int countSiblings(Element2 element) {
        int index = 1;
        String name = element.getName();
        // Example: a p followed by a div and then a p yields 1 + 1 = 2 with ofType false, and 3
        // with ofType true.
        Node2 ns = element.getNextSibling();
        while (ns != null) {
            if (ns.getNodeType() == 1) {
                if (ofType)
                    ++index;
                else {
                    if (StringHelper.equals(((Element2)ns).getName(), name))
                        ++index;
                }
            }
            ns = ns.getNextSibling();

        }
        return index;
    }

    private int countSiblingsReversed(Element2 element) {
        int index = 1;
        String typeOfElement = element.getName();
        Node2 ns = element.getPreviousSibling();
        while (ns != null) {
            if (ns.getNodeType() == 1) {
                if (ofType)
                    ++index;
                else {
                    if (StringHelper.equals(((Element2)ns).getName(), typeOfElement))
                        ++index;
                }
            }
            ns = ns.getPreviousSibling();

        }
        return index;
    }

    @Override
    public boolean matches(Element2 element, String media) {
        // only elements whose parent is an element node can match
        if (element.getParentNode() == null || element.getParentNode().getNodeType() != 1)
            return false;
        return getInner().matches(getPosition(element));
    }

    @Override
    public String toSelectorText() {
        return StringHelper.concat(Character.valueOf(':'), getName(), inner.getText(), ")");
    }
}
