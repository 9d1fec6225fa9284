/*
 * Concrete declaration block that adds nothing to CssDeclarationBlock's behavior.
 */
package com.belvovio.signature.internal.c.a.a.g.css;

public class StyleDeclarationBlock extends CssDeclarationBlock {
    public StyleDeclarationBlock(CssContext context) {
        super(context);
    }
}
