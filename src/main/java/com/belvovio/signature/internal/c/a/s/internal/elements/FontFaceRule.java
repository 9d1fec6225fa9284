/*
 * Models an @font-face rule whose declarations are held in a CssRootNode created with this rule as
 * its parent. getName builds the rule's text from that node, and getStyle returns the same node.
 */
package com.belvovio.signature.internal.c.a.s.internal.elements;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.cssnodes.CssNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.Renderer;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class FontFaceRule extends CssRuleBase implements CssNode {

    private CssDeclarationBlock value;

    public FontFaceRule(RenderContext2 context, INode parent) {
        super(context, parent, (short) 5);
        value = new CssRootNode(this);
    }

    @Override
    public String getName() {
        // The text is built from the declarations on every call, so it always reflects their
        // current content and is never cached.
        return StringHelper.format("@font-face {{ {0} }}", new Object[]{value.toCssString()});
    }

    @Override
    public void setName(String value) {
        // The name is derived from the declarations, so it cannot be set, and this method throws
        // on every call.
        throw new NotImplementedException();
    }

    @Override
    public final Renderer getStyle() {
        // Returns the same declaration object that getName formats, so declarations added through
        // the returned style appear in the next name.
        return value;
    }
}
