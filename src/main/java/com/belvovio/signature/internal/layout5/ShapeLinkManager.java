/*
 * Collects shapes, then renumbers them and rebuilds textbox link chains. addShape indexes shapes
 * that have a nonzero getLinkId. relinkShapes walks the shapes in insertion order, assigns
 * generated ids, and repoints indexed links to each shape's getId. buildLinkChains then follows
 * link ids through kind-8 shapes to form groups, and applyLinkChain stamps attributes 4124 and 138
 * along each chain. Links that match nothing lose attribute 138 and raise a warning.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BucketList;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

final class ShapeLinkManager {
    private ArrayList<ShapeBase> shapes = new ArrayList<ShapeBase>();
    /**
     * Maps a link id to the shapes carrying it, in addShape order. relinkTo consumes the entries,
     * and buildLinkChains discards whatever is left.
     */
    private HashMap<Integer, ArrayList<ShapeBase>> shapesByLink = new HashMap<Integer, ArrayList<ShapeBase>>();

    final int addShape(ShapeBase shape) {
        indexByLinkId(shape);
        ListUtil.add(shapes, shape);
        return 0;
    }

    /// Relink shapes using shape ID.
    final void relinkShapes() {
        DashPatternMap<ShapeBase> textboxShapes = new DashPatternMap<ShapeBase>();
        DashPatternMap<ShapeBase> linkHeads = new DashPatternMap<ShapeBase>();

        for (ShapeBase shape : shapes) {
            Integer linkId;
            // A shape without attribute 4124 is treated as having old id 0, and relinkTo later
            // looks up this old value even though 4124 may since have been replaced.
            if (shape.attributes().containsKey(4124))
                linkId = (Integer)shape.attributes().get(4124);
            else linkId = 0;
            if (shape.isTopLevel()) {
                Integer newShapeId = getIdGenerator().nextUniqueValue(linkId);
                // A zero result is treated as unusable, so a second value is requested.
                if (newShapeId == 0) {
                    newShapeId = getIdGenerator().nextUniqueValue(newShapeId);
                }

                shape.attributes().set(4124, newShapeId);
            }

            if (shape.getFormat().getDocProperties() != null && shape.getFormat().getDocProperties().getDescriptor() != null) {
                PropertyDescriptor2 pr = shape.getFormat().getDocProperties().getDescriptor();
                int docPropId = pr.getId();
                if (shape.isTopLevel()) {
                    // Top-level shapes reuse the 4124 value assigned above; nested shapes get a
                    // new id requested with the descriptor's current id.
                    docPropId = (Integer)shape.attributes().get(4124);
                } else {
                    Integer newShapeId = getIdGenerator().nextUniqueValue(docPropId);
                    if (newShapeId == 0) {
                        newShapeId = getIdGenerator().nextUniqueValue(newShapeId);
                    }

                    docPropId = newShapeId;
                }

                pr.setId(docPropId);
            }

            relinkTo(linkId, shape.getId());

            // A link head is a text container with a positive link id that is in no group and at
            // chain position 0. Heads and kind-8 shapes are both keyed by getId, the key
            // findNextLinked looks up.
            if (shape.isTextContainer() &&
                    shape.getLinkId() > 0 &&
                    shape.getGroupId() == 0 &&
                    shape.getChainPosition() == 0)
                linkHeads.set(shape.getId(), shape);

            if (shape.getFormat().getShapeKind() == 8)
                textboxShapes.set(shape.getId(), shape);
        }
        buildLinkChains(textboxShapes, linkHeads);
    }

    /// Makes textbox shapes that are linked together belong to one group.
    static void applyLinkChains(DashPatternMap<ShapeBase> shape, HashMap<Integer, BucketList<ShapeBase>> groups) {
        for (ShapeBase s : shape.values()) {
            BucketList<ShapeBase> linkChain = ObjectUtil.getValue(groups, s.getGroupId());
            if (linkChain != null)
                applyLinkChain(s, linkChain, s.getDocument());
        }
    }

    static void applyLinkChain(ShapeBase shape, BucketList<ShapeBase> shapeChain, DocumentBase document) {
        // A positive group id, such as the one buildLinkChains assigned, is replaced by a newly
        // drawn one before the members are stamped.
        if (shape.getGroupId() > 0)
            shape.setGroupId(document.getNextGroupId());

        int shapeId = document.computeId(document.getNextId(), shapeChain.getCount());

        int revisionId = document.getRevisionId();

        shape.attributes().setAttribute(4124, shapeId);
        shape.attributes().setAttribute(138, revisionId);

        if (shape.getChildShape() != null) {
            shape.getChildShape().attributes().setAttribute(4124, shapeId);
            shape.getChildShape().attributes().setAttribute(138, revisionId);
        }

        updateLinkedShapes(shape, shapeChain, document);
    }

    private static void updateLinkedShapes(ShapeBase linkHead, BucketList<ShapeBase> shapeChain, DocumentBase document) {
        int groupId = linkHead.getGroupId();
        int shapeId = (Integer)linkHead.attributes().get(138);
        // For a head with 138 = r0 and three members: member 0 gets 4124 = r0 and 138 = r1, member
        // 1 gets r1 and r2, and the last gets 4124 = r2 and no 138. Here r1 and r2 come from new
        // getRevisionId calls, and every member must be a Shape for the cast to succeed.
        for (int i = 0; i < shapeChain.getCount(); i++) {
            Shape shape = (Shape) shapeChain.getAt(i);
            shape.setChainGroupId(groupId);
            shape.attributes().setAttribute(4124, shapeId);

            ShapeBase childShape = shape.getChildShape();
            if (childShape != null)
                childShape.attributes().setAttribute(4124, shapeId);

            if (i < shapeChain.getCount() - 1) {
                shapeId = document.getRevisionId();
                shape.attributes().setAttribute(138, shapeId);
                if (childShape != null)
                    childShape.attributes().setAttribute(138, shapeId);
            }
        }
    }

    private void indexByLinkId(ShapeBase shape) {
        if (shape.getLinkId() == 0)
            return;
        int key = shape.getLinkId();
        if (!shapesByLink.containsKey(key))
            shapesByLink.put(key, new ArrayList<ShapeBase>());
        ListUtil.add(shapesByLink.get(key), shape);
    }

    private void relinkTo(int oldShapeId, int newShapeId) {
        if (!shapesByLink.containsKey(oldShapeId))
            return;

        ArrayList<ShapeBase> linkedShapes = shapesByLink.get(oldShapeId);
        // Only the first shape added under this link id keeps its link, now set to the new id in
        // attribute 138. Any later ones count as invalid, and dropping the entry keeps
        // buildLinkChains from rejecting them again.
        ShapeBase linkHead = linkedShapes.get(0);
        linkHead.attributes().setAttribute(138, newShapeId);

        for (int i = 1; i < linkedShapes.size(); i++) {
            removeInvalidLink(linkedShapes.get(i));
        }
        ObjectUtil.remove(shapesByLink, oldShapeId);
    }

    private void buildLinkChains(DashPatternMap<ShapeBase> textboxShapes, DashPatternMap<ShapeBase> linkHeads) {
        //remove invalid shapes
        for (ArrayList<ShapeBase> shapes : shapesByLink.values()) {
            for (ShapeBase shape : shapes) {
                removeInvalidLink(shape);
            }
        }
        shapesByLink.clear();

        HashMap<Integer, BucketList<ShapeBase>> linkChains = new HashMap<Integer, BucketList<ShapeBase>>();

        for (ShapeBase linkHead : linkHeads.values()) {
            int groupId = 0;
            ShapeBase nextShape = findNextLinked(linkHead, textboxShapes);
            if (nextShape != null) {
                // A group id is drawn only when the head has a successor, so a head without one
                // keeps group id 0.
                groupId = linkHead.getDocument().getNextGroupId();
            }
            int chainIndex = 1;
            // The visited set ends the walk on a cycle: for A to B to C to A, B gets chain index
            // 1, C gets 2, and the return to A stops the loop.
            HashSet<ShapeBase> visited = new HashSet<ShapeBase>();
            visited.add(linkHead);
            while (nextShape != null && visited.add(nextShape)) {
                linkHead.setGroupId(groupId);
                nextShape.setChainGroupId(groupId);
                nextShape.setChainIndex(chainIndex++);
                if (!linkChains.containsKey(linkHead.getGroupId()))
                    linkChains.put(linkHead.getGroupId(), new BucketList<ShapeBase>());
                linkChains.get(linkHead.getGroupId()).set(nextShape.getShapeKey(), nextShape);
                nextShape = findNextLinked(nextShape, textboxShapes);
            }
        }

        applyLinkChains(linkHeads, linkChains);
    }

    private static ShapeBase findNextLinked(ShapeBase shape, DashPatternMap<ShapeBase> source) {
        // A link id of zero or below ends the chain.
        if (shape.getLinkId() > 0)
            return source.get(shape.getLinkId());
        return null;
    }

    private UniqueIdGenerator idGenerator;

    private UniqueIdGenerator getIdGenerator() {
        // One generator per manager, made on first use and reused by every later request,
        // including later relinkShapes calls.
        if (idGenerator == null) {
            idGenerator = new UniqueIdGenerator();
        }
        return idGenerator;
    }

    private static void removeInvalidLink(ShapeBase shape) {
        // Removing attribute 138 is what drops the link, and the warning reports the shape's id.
        shape.removeShapeAttr(138);
        TableUtil.warn(shape.getDocument().getWarningCallback(), 65536, 17, "Invalid textbox link for shape {0}, removed.",
                new Object[] {shape.getId() });
    }
}
