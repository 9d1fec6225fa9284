/*
 * Pseudo class parameterized by an NthFormula and two stored flags; toCss writes a colon, the
 * name, the formula's expression and a closing parenthesis, in that order.
 */
package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.core.engine.base.platform.formulas.NthFormula;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

abstract class FunctionalPseudoClass extends PseudoClass {
    private NthFormula formula;
    private boolean flag1;
    private boolean flag2;

    protected FunctionalPseudoClass(NthFormula formula, String name, boolean flag1, boolean flag2) {
        super(name);
        this.formula = formula;
        this.flag1 = flag1;
        this.flag2 = flag2;
    }

    @Override
    public String toCss() {
        return StringUtils.concat(new Object[] { Character.valueOf(':'), getName(), this.formula.getExpression(), ")" });
    }
}
