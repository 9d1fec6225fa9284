/*
 * Pseudo class named root, which PseudoClass.toCss renders as :root.
 */
package com.belvovio.signature.internal.c.a.a.g.selectors;

class RootPseudoClass extends PseudoClass {
    public RootPseudoClass() {
        super("root");
    }
}
