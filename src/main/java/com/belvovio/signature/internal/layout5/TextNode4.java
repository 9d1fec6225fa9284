/*
 * Leaf layout item created with a fresh AttrSet that refuses children: canHaveChildren returns
 * false and addChild throws UnsupportedOperationException, while attaching does nothing.
 */
package com.belvovio.signature.internal.layout5;

final class TextNode4 extends LayoutItem3
{
    TextNode4(final DocumentContext3 documentContext3) {
        super(documentContext3, new AttrSet());
    }
    
    @Override
    final void addChild(final LayoutItem3 layoutItem3) {
        throw new UnsupportedOperationException("Text element cannot have children.");
    }
    
    @Override
    protected final void onAttach() {
    }
    
    @Override
    final boolean canHaveChildren() {
        return false;
    }
}
