/*
 * Packs nodes into a ResourceTypes container while tracking math nodes that open and close
 * segments, whose mismatches are reported as \endL or \endR problems. beforeScan resets the
 * container and appendNode files each node into it. processAt checks each math node against the
 * container's pending count. finish closes whatever is still open and reports unmatched starts and
 * ends through the container's level counter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t;

class ListBuilder extends Packer {

    @Override
    protected void beforeScan() {
        ResourceTypes resources = (ResourceTypes) getContainer();
        resources.reset();
    }

    private void addAdjust(l0t<MathNode> nodes, VAdjustNode node) {
        if (nodes == null) {
            getContext().warn("pre vadjust");
        }
        nodes.addRange(node.getChildren());
    }

    @Override
    protected boolean hasContent() {
        // There is content if either the main node list or the pre-adjust list exists.
        return getContainer().getNodes() != null || ((ResourceTypes) getContainer()).getPreAdjust() != null;
    }

    @Override
    protected void appendNode(MathNode node) {
        // kind 5 is an adjust node
        if (node.getKind() != 5) {
            getContainer().getNodes().add(node);
        } else {
            // The adjust node itself is not kept. Its children go to the pre-adjust list when
            // isPre is true, or to the main list otherwise, and then the node is disposed.
            VAdjustNode v = (VAdjustNode) node;
            if (v.isPre()) {
                addAdjust(((ResourceTypes) getContainer()).getPreAdjust(), v);
            } else {
                addAdjust(getContainer().getNodes(), v);
            }
            node.dispose();
        }
    }

    @Override
    protected void processAt(l0t<MathNode> nodes, int i) {
        // Nothing happens while the context is disabled. In that case finish also returns true at
        // once.
        if (!getContext().isEnabled()) {
            return;
        }
        MathNode2 m = (MathNode2) nodes.get_Item(i);
        ResourceTypes resources = (ResourceTypes) getContainer();
        if (!m.isEnd()) {
            // A start node only records its math type as the last type seen.
            resources.setLastType(m.mathType);
        } else {
            // An end node closes the top pending entry when its rounded type equals the pending
            // count. Otherwise it counts one extra end in the level and is replaced at the same
            // index by a KernNode of its surround width.
            if (resources.getPendingCount() == m.getRoundedMathType()) {
                resources.popPending();
            } else {
                resources.setLevel(resources.getLevel() + 1);
                nodes.removeAt(i);
                nodes.add(i, new KernNode(m.surround, 1));
            }
        }
    }

    @Override
    protected void endPacking() {
        super.endPacking();
    }

    @Override
    Packer newPacker() {
        return new ListBuilder();
    }

    @Override
    protected boolean finish(l0t<MathNode> nodes) {
        if (!getContext().isEnabled()) {
            return true;
        }
        ResourceTypes resources = (ResourceTypes) getContainer();
        // close every pending segment with a math node and count it as missing
        if (resources.getPendingCount() != 0) {
            do {
                // Each pending entry gets a closing math node whose type is the current pending
                // count.
                nodes.add(new MathNode2(0, resources.getPendingCount()));
                // Each missing close adds 10000, so level holds missing * 10000 + extra. For
                // example, 20003 prints 2 missing and 3 extra.
                resources.setLevel(resources.getLevel() + 10000);
                resources.popPending();
            } while (!(resources.getPendingCount() == 0));
        }
        if (resources.getLevel() > 0) {
            getContext().getLog().getWriter().printError("\\endL or \\endR problem (")
                    .print(resources.getLevel() / 10000).print(" missing, ")
                    .print(resources.getLevel() % 10000).print(" extra");
            // The level is cleared after the report and packing ends with false.
            resources.setLevel(0);
            return false;
        }
        resources.popPending();
        if (resources.getStack().size() > 0) {
            getContext().warn("LR1");
        }
        return true;
    }
}
