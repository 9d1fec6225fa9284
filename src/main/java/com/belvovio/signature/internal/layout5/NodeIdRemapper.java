/*
 * Gives nodes of three node types fresh ids from their document. A lazily created old-to-new map
 * keeps repeated ids and parent ids consistent across calls on one instance.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.layout5.ref.RefInt;

import java.util.HashMap;

final class NodeIdRemapper
{
    private HashMap<Integer, Integer> idMap;
    
    final void remapNodeIds(final Node node) {
        if (node.getNodeType() != 19 && node.getNodeType() != 33 && node.getNodeType() != 34) {
            return;
        }
        final Identifiable identifiable = (Identifiable)node;
        if (this.idMap == null) {
            this.idMap = new HashMap<Integer, Integer>();
        }
        final RefInt ref = new RefInt(0);
        boolean b = !ObjectUtil.tryGetValue(this.idMap, identifiable.getIdInternal(), ref);
        int value = ref.get();
        if (b) {
            // First time this id is seen: allocate a fresh one from the document.
            value = node.getDocument().nextNodeId();
            ObjectUtil.putValue(this.idMap, identifiable.getIdInternal(), value);
        }
        identifiable.setIdInternal(value);
        final RefInt ref2 = new RefInt(0);
        // The parent id is rewritten only if the parent's old id is already mapped, so parents
        // must pass through first; e.g. a node with old id 5 gets new id 12, and a later node
        // whose parent id is 5 gets parent 12.
        b = ObjectUtil.tryGetValue(this.idMap, identifiable.getParentIdInternal(), ref2);
        value = ref2.get();
        if (b) {
            identifiable.setParentIdInternal(value);
        }
    }
}
