/*
 * Pseudo class named checked, which PseudoClass.toCss renders as :checked.
 */
package com.belvovio.signature.internal.c.a.a.g.selectors;

class CheckedPseudoClass extends PseudoClass {
    public CheckedPseudoClass() {
        super("checked");
    }
}
