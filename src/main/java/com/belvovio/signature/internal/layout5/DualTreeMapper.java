/*
 * Keeps two FieldNodeList instances, one for the primary field and one for the secondary field.
 * They are built at construction and then added to by applyStep. initTrees creates each list and a
 * fresh GraphicsPath2, then combines the path's segments, the list and the field tree's nodes
 * through ListUtil.appendAll. applyStep picks fixed positions from a given node list and appends
 * those nodes to one or both lists.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FieldNodeList;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;

final class DualTreeMapper extends FieldChainBase {
    private FieldNodeList primaryTree;
    private FieldNodeList secondaryTree;

    DualTreeMapper() {
        // Runs in the constructor, so getPrimaryField and getSecondaryField must return fields
        // with trees by then, or the getTree call fails.
        this.initTrees();
    }

    @Override
    final void applyStep(int step, FieldNodeList nodes) {
        switch (step) {
            case 0:
                // Step 0 needs at least six nodes, since it reads index 5. Nodes 5, 0 and 1 go to
                // the secondary list and 3, 4 and 5 to the primary list. Node 5 ends up in both,
                // and index 2 is not used.
                this.secondaryTree.getList().add(nodes.getList().get(5));
                this.secondaryTree.getList().add(nodes.getList().get(0));
                this.secondaryTree.getList().add(nodes.getList().get(1));
                this.primaryTree.getList().add(nodes.getList().get(3));
                this.primaryTree.getList().add(nodes.getList().get(4));
                this.primaryTree.getList().add(nodes.getList().get(5));
                break;
            case 1:
                // Step 1 needs at least two nodes and adds node 1 to both lists. It then falls
                // into default, which does nothing, as every other step value does.
                this.secondaryTree.getList().add(nodes.getList().get(1));
                this.primaryTree.getList().add(nodes.getList().get(1));
            default:
        }
    }

    private void initTrees() {
        this.primaryTree = new FieldNodeList();
        GraphicsPath2 primaryPath;
        ListUtil.appendAll((primaryPath = new GraphicsPath2()).getSegments(), this.primaryTree);
        ListUtil.appendAll(this.getPrimaryField().getTree().getNodes(), primaryPath);
        this.secondaryTree = new FieldNodeList();
        GraphicsPath2 secondaryPath;
        ListUtil.appendAll((secondaryPath = new GraphicsPath2()).getSegments(), this.secondaryTree);
        ListUtil.appendAll(this.getSecondaryField().getTree().getNodes(), secondaryPath);
    }
}
