/*
 * Describes an evaluation-graph object whose owner is set to DwgObjectType.ACAD_EVALUATION_GRAPH.
 * The constructor creates two empty lists, one of property-value nodes and one of integer node
 * ids, and only the id list has accessors. getTypeCode always returns 118.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.e.c.property.PropertyValue;
import com.belvovio.signature.internal.cad.dwg.DwgObjectType;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class EvaluationGraphObject extends OwnedObjectEntity {
    private ItemList2<PropertyValue> nodes;

    private ItemList2<Integer> nodeIds;

    public EvaluationGraphObject() {
        this.setOwner(DwgObjectType.ACAD_EVALUATION_GRAPH);
        // The nodes list is assigned directly because it has no setter.
        this.nodes = new ItemList2<PropertyValue>();
        this.setNodeIds(new ItemList2<Integer>());
    }

    public final ItemList2<Integer> getNodeIds() {
        return nodeIds;
    }

    public final void setNodeIds(ItemList2<Integer> value) {
        nodeIds = value;
    }

    @Override
    public int getTypeCode() {
        return 118;
    }
}
