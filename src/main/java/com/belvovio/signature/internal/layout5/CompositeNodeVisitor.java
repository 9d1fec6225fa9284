/*
 * Fans out each SvgVisitor call to its registered handlers in the order they were added, passing
 * the same two arguments to each. With no handlers both calls do nothing. If a handler's visit
 * throws, the loop stops and the handlers after it are skipped.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class CompositeNodeVisitor implements SvgVisitor
{
    private ArrayList<SvgVisitor> handlers;

    CompositeNodeVisitor() {
        this.handlers = new ArrayList<SvgVisitor>();
    }

    final void addHandler(final SvgVisitor svgNodeVisitor) {
        ListUtil.add(this.handlers, svgNodeVisitor);
    }

    @Override
    public final void apply(final Node node, final Node node2) {
        for (final SvgVisitor svgNodeVisitor : this.handlers) {
            svgNodeVisitor.apply(node, node2);
        }
    }

    @Override
    public final void visit(final NodeRange3 nodeRange3, final NodeRange3 nodeRange4) throws Exception {
        for (final SvgVisitor svgNodeVisitor : this.handlers) {
            svgNodeVisitor.visit(nodeRange3, nodeRange4);
        }
    }
}
