/*
 * A root element named "#fragment-root" that writes nothing itself and passes the HTML writer to
 * each child in order.
 */
package com.belvovio.signature.internal.layout5;

final class FragmentRootNode extends Element2
{
    FragmentRootNode() {
        super("#fragment-root");
    }

    @Override
    final void accept(final HtmlWriter htmlWriter) throws Exception {
        for (final LinkedTreeNode linkedTreeNode : this.getChildren12()) {
            linkedTreeNode.accept(htmlWriter);
        }
    }
}
