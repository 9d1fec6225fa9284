/*
 * Renumbers the drawing shapes of a document and then repairs references between shapes that still
 * use the old ids. The constructor and addShape first collect shapes into a top-level list and a
 * bottom-level list; assignIds then hands out consecutive new ids starting at 1025, recording old
 * ids in a map. After that, textbox links and connector rules are translated from old to new ids,
 * and any whose target cannot be resolved is dropped with a warning. Results go into the shared
 * SaveContext: shape slots, linked shape ids and connector shape lists.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class ShapeIdAssigner
{
    private SaveContext layout;
    private ArrayList<ShapeBase> topLevelShapes;
    private ArrayList<ShapeBase> bottomLevelShapes;
    /**
     * Maps old id to shape, filled by assignShapeId before the new id is set; the first shape with
     * a parent that carries a given old id wins.
     */
    private HashMap<Integer, ShapeBase> shapesById;
    /**
     * OLE embedding ids already handed out, so registerShapeLink can make each one distinct.
     */
    private StringSet<Integer> usedLinkIds;
    /**
     * Shapes carrying a connector rule (attribute 4156), remapped later by applyConnectorRules.
     */
    private ArrayList<ShapeBase> connectorShapes;

    ShapeIdAssigner(SaveContext layout)
    {
        this.topLevelShapes = new ArrayList<ShapeBase>();
        this.bottomLevelShapes = new ArrayList<ShapeBase>();
        this.shapesById = new HashMap<Integer, ShapeBase>();
        this.usedLinkIds = new StringSet<Integer>();
        this.connectorShapes = new ArrayList<ShapeBase>();
        this.layout = layout;
        // Shapes held by the document's list collection are registered as top-level shapes.
        final ListCollection lists = layout.document.getLists();
        for (int i = 0; i < lists.size(); ++i) {
            this.addShape(lists.getShape(i), false);
        }
    }

    /**
     * Order matters: every shape must receive its new id, and the old-id map must be complete,
     * before linkTextboxes and applyConnectorRules translate references.
     */
    final void assignIds() {
        int n = 1025;
        // The background shape takes 1025 when it is present, but it is not put into the old-id
        // map.
        if (this.layout.document.getBackgroundShape() != null) {
            this.layout.document.getBackgroundShape().setId(n++);
        }
        for (final ShapeBase shapeBase : this.topLevelShapes) {
            this.assignShapeId(shapeBase, n++);
        }
        // Bottom-level shapes, and then all node-type-18 shapes found deeply under each document
        // node, continue from MathUtils.limit(n, 1024) plus one.
        int n2 = MathUtils.limit(n, 1024) + 1;
        for (final ShapeBase shapeBase2 : this.bottomLevelShapes) {
            this.assignShapeId(shapeBase2, n2++);
        }
        for (final DocumentNode documentNode : this.layout.document.getDocumentNodes()) {
            final Iterator iterator = documentNode.getChildNodes(18, true).iterator();
            while (iterator.hasNext()) {
                this.assignShapeId((ShapeBase)iterator.next(), n2++);
            }
        }
        this.linkTextboxes();
        this.applyConnectorRules();
    }
    
    /**
     * b selects the bottom-level list; shapes with a connector rule or a textbox link are also
     * recorded for later processing.
     */
    final void addShape(final ShapeBase shapeBase, final boolean b) {
        if (b) {
            ListUtil.addItem(this.bottomLevelShapes, shapeBase);
        }
        else {
            ListUtil.addItem(this.topLevelShapes, shapeBase);
        }
        if (shapeBase.getShapeAttrs().get(4156) != null) {
            ListUtil.addItem(this.connectorShapes, shapeBase);
        }
        if (shapeBase.hasTextboxLink()) {
            this.registerShapeLink(shapeBase);
        }
    }
    
    /**
     * Drops a textbox link that points at the shape itself.
     */
    static void resetShapeLink(final ShapeBase shapeBase) {
        if (shapeBase.getId() == shapeBase.getLinkedShapeId()) {
            shapeBase.removeShapeAttr(138);
        }
    }
    
    /**
     * Reads each shape's link, which still holds an old id, clears it, and sets it again only if
     * the target resolves, has not been claimed by another shape in this pass, and matches the
     * source on whether an ancestor of type 4 exists. Because the map is a HashMap, which of two
     * shapes linking the same target keeps the link depends on iteration order.
     */
    private void linkTextboxes() {
        final StringSet<Integer> set = new StringSet<Integer>();
        for (final ShapeBase shapeBase : this.shapesById.values()) {
            final int linkedShapeId = shapeBase.getLinkedShapeId();
            shapeBase.removeShapeAttr(138);
            if (linkedShapeId != 0) {
                final ShapeBase shapeBase2 = ObjectUtil.findValue((Map<Integer, ShapeBase>)this.shapesById, linkedShapeId);
                if (shapeBase2 == null) {
                    continue;
                }
                if (set.contains(shapeBase2.getId()) || !sameAncestorDepth(shapeBase, shapeBase2)) {
                    MergeUtil.reportWarning(this.layout.document.getWarningCallback(), 17, "Invalid textbox link for shape {0}, removed.", Integer.valueOf(shapeBase.getId()));
                    continue;
                }
                shapeBase.setLinkedId(shapeBase2.getId());
                this.layout.linkedShapeIds.add(shapeBase.getId());
                this.layout.linkedShapeIds.add(shapeBase2.getId());
                set.add(shapeBase2.getId());
            }
        }
    }
    
    private void applyConnectorRules() {
        for (final ShapeBase shapeBase : this.connectorShapes) {
            // Both ends are looked up by old id and rewritten to the new ids, and a rule with
            // either end missing is removed. Valid connectors are then sorted by whether they sit
            // under an ancestor of node type 3.
            final ConnectorRule connectorRule = (ConnectorRule)shapeBase.getShapeAttrs().get(4156);
            final ShapeBase shapeBase2 = ObjectUtil.findValue((Map<Integer, ShapeBase>)this.shapesById, connectorRule.startShapeId);
            final ShapeBase shapeBase3 = ObjectUtil.findValue((Map<Integer, ShapeBase>)this.shapesById, connectorRule.endShapeId);
            if (shapeBase2 == null || shapeBase3 == null) {
                MergeUtil.reportWarning(this.layout.document.getWarningCallback(), 17, "Invalid connector rule for shape {0}, removed.", Integer.valueOf(shapeBase.getId()));
                shapeBase.getShapeAttrs().remove(4156);
            }
            else {
                connectorRule.startShapeId = shapeBase2.getId();
                connectorRule.endShapeId = shapeBase3.getId();
                final Story story = (Story)shapeBase.getAncestor(3);
                if (story != null) {
                    this.layout.shapes.add(shapeBase);
                }
                else {
                    this.layout.shapeList.add(shapeBase);
                }
            }
        }
    }
    
    private static boolean sameAncestorDepth(final ShapeBase shapeBase, final ShapeBase shapeBase2) {
        return (shapeBase.getAncestor(4) == null) == (shapeBase2.getAncestor(4) == null);
    }
    
    /**
     * Clears attribute 128, clears the link when the ids are inconsistent or another shape already
     * claimed this old id, records the old id, and then sets the new id and its slot.
     */
    private void assignShapeId(final ShapeBase shapeBase, final int n) {
        shapeBase.removeShapeAttr(128);
        if (!DocumentBase.isLinkConsistent(shapeBase.getId(), shapeBase.getLinkedShapeId())) {
            shapeBase.removeShapeAttr(138);
        }
        if (this.shapesById.containsKey(shapeBase.getId())) {
            shapeBase.removeShapeAttr(138);
        }
        if (!this.shapesById.containsKey(shapeBase.getId()) && shapeBase.getParentNode() != null) {
            this.shapesById.put(shapeBase.getId(), shapeBase);
        }
        shapeBase.setId(n);
        this.layout.shapeSlots.set(n, shapeBase);
    }
    
    /**
     * Bumps a duplicate OLE embedding id until it is free; for example, two embeddings that both
     * have id 5 end up as 5 and 6.
     */
    private void registerShapeLink(final ShapeBase shapeBase) {
        final OleEmbedding2 oleEmbedding = shapeBase.getOleEmbedding();
        if (oleEmbedding == null) {
            return;
        }
        while (this.usedLinkIds.contains(oleEmbedding.getId())) {
            oleEmbedding.setId(oleEmbedding.getId() + 1);
        }
        this.usedLinkIds.add(oleEmbedding.getId());
    }
}
