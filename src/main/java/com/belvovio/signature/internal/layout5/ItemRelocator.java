/*
 * Takes shape results out of their place deep in a document tree and hands them to the root's
 * top-level containers, in ZOrderComparator order. install runs this visitor over the document.
 * keep files a container of kind 33554432 into one of six buckets when it wraps a ShapeWrapper3
 * whose parent container has layout; the bucket is chosen by the locked, behind and plain-image
 * flags. visit on the root gives each top-level container whose kind matches a non-empty bucket
 * the converted results, so the buckets only contribute what keep filed before that call. Inline
 * shapes under transforming documents are wrapped so that the combined ancestor transform still
 * applies.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.core.ref.Ref;

import java.util.ArrayList;
import java.util.HashMap;

final class ItemRelocator extends com.belvovio.signature.internal.document.layout.internal.DocumentVisitorBase {
    private ItemRelocator(com.belvovio.signature.internal.document.layout.internal.Document2 root)  {
        this.root = root;
        itemsByKind = new HashMap<Integer, ArrayList<ShapeWrapper3>>();
        // One empty bucket per key. bucketFor only ever returns these six keys, so itemsByKind.get
        // in tryRelocate always finds a list.
        com.belvovio.signature.internal.document.layout.internal.ObjectUtil.put(itemsByKind, 524288, new ArrayList<ShapeWrapper3>());
        com.belvovio.signature.internal.document.layout.internal.ObjectUtil.put(itemsByKind, 1048576, new ArrayList<ShapeWrapper3>());
        com.belvovio.signature.internal.document.layout.internal.ObjectUtil.put(itemsByKind, 2097152, new ArrayList<ShapeWrapper3>());
        com.belvovio.signature.internal.document.layout.internal.ObjectUtil.put(itemsByKind, 4194304, new ArrayList<ShapeWrapper3>());
        com.belvovio.signature.internal.document.layout.internal.ObjectUtil.put(itemsByKind, 8388608, new ArrayList<ShapeWrapper3>());
        com.belvovio.signature.internal.document.layout.internal.ObjectUtil.put(itemsByKind, 16777216, new ArrayList<ShapeWrapper3>());
    }

    private com.belvovio.signature.internal.document.layout.internal.Document2 root;
    private HashMap<Integer, ArrayList<ShapeWrapper3>> itemsByKind;
    static void install(com.belvovio.signature.internal.document.layout.internal.Document2 document) throws Exception {
        document.accept(new ItemRelocator(document));
    }

    @Override
    public final void visit(com.belvovio.signature.internal.document.layout.internal.BaseRecord node) throws Exception {
        // Only the root triggers placement; visits to nested records of this type do nothing here.
        if (node == root) {
            processChildren(node);
        }
    }

    @Override
    public final void visit(com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult node) throws Exception {
        if (node == root) {
            processChildren(node);
        }
    }

    @Override
    public final boolean keep(com.belvovio.signature.internal.document.layout.internal.ContainerNode node) throws Exception {
        // keep returns false only for containers whose shape was filed into a bucket, since
        // processChildren will emit that shape from the root instead.
        if (node.getKind() != 33554432) {
            return true;
        }
        if (!tryRelocate(node)) {
            return true;
        }
        return false;
    }

    private void processChildren(com.belvovio.signature.internal.document.layout.internal.Document2 parentNode) throws Exception {
        for (int index = 0; index < parentNode.getCount(); index++) {
            // Non-container children are skipped, and a container whose kind has no bucket, or an
            // empty one, keeps its current results.
            com.belvovio.signature.internal.document.layout.internal.ContainerNode containerNode = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.cast(parentNode.getAt(index), com.belvovio.signature.internal.document.layout.internal.ContainerNode.class);
            if (containerNode == null) {
                continue;
            }
            Ref<ArrayList<ShapeWrapper3>> list = new Ref<ArrayList<ShapeWrapper3>>(null);
            com.belvovio.signature.internal.document.layout.internal.ObjectUtil.tryGetValue(itemsByKind, containerNode.getKind(), list);
            if (list.get() != null && list.get().size() > 0) {
                containerNode.setResults(convertList(list.get()));
            }
        }
    }

    private ArrayList<com.belvovio.signature.internal.document.layout.internal.RenderResult> convertList(
            ArrayList<ShapeWrapper3> list) throws Exception {
        // Sorted before conversion so that results come out in comparator order rather than in the
        // order keep filed them.
        ZOrderComparator.sort(list);

        ArrayList<com.belvovio.signature.internal.document.layout.internal.RenderResult> converted
                = new ArrayList<com.belvovio.signature.internal.document.layout.internal.RenderResult>();
        for (ShapeWrapper3 item : list) {
            com.belvovio.signature.internal.document.layout.internal.RenderResult itemResult = convertItem(item);
            com.belvovio.signature.internal.document.layout.internal.ContainerNode shapeNode = item.getShapeInfo();
            shapeNode.finish();
            com.belvovio.signature.internal.document.layout.internal.ListUtil.add(converted, itemResult);
        }

        return converted;
    }

    private boolean tryRelocate(com.belvovio.signature.internal.document.layout.internal.ContainerNode contNode) throws Exception {
        ShapeWrapper3 shape = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.cast(contNode.getWrapped(), ShapeWrapper3.class);
        if (shape == null) {
            return false;
        }
        // Shapes whose parent container has no layout stay where they are, and keep retains them.
        if (!shape.getParentContainer().hasLayout()) {
            return false;
        }

        int itemKind = bucketFor(shape);
        com.belvovio.signature.internal.document.layout.internal.ListUtil.add(itemsByKind.get(itemKind), shape);
        return true;
    }

    private static int bucketFor(ShapeWrapper3 shape) {
    	int key;
        // Example: a locked, non-behind plain image goes to 8388608, and the same shape unlocked
        // goes to 1048576. Shapes with isBehind set ignore isPlainImage and use 4194304 when
        // locked or 524288 when not.
        if (shape.isLocked()) {
            if (shape.isBehind()) {
                key = 4194304;
            } else {
                key = shape.isPlainImage() ?
                        8388608 : 16777216;
            }
        } else {
            if (shape.isBehind()) {
                key = 524288;
            } else {
                key = shape.isPlainImage() ?
                    1048576 : 2097152;
            }
        }
        return key;
    }


    private com.belvovio.signature.internal.document.layout.internal.RenderResult convertItem(ShapeWrapper3 shape) throws Exception {
        shape.getShapeInfo().getCount();

        // Only the first result of the shape's node is used, so the node must hold at least one.
        com.belvovio.signature.internal.document.layout.internal.RenderResult first = shape.getShapeInfo().getAt(0);
        // Non-inline shapes are returned as they are; inline ones get a wrapper carrying the
        // transform combined from their ancestors below the root.
        if (!shape.getShapeKind().isInline()) {
            return first;
        }

        com.belvovio.signature.internal.document.layout.internal.Transform3 transform = resolveTransform(shape.getOwner().getParentDocument());
        if (transform == null || transform.isIdentity()) {
            return first;
        }

        com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult wrapper = new com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult();
        wrapper.setTransform(transform);
        wrapper.addChild(first);
        if (shape.getChildren() != null) {
            attachContent(shape, wrapper);
        }
        return wrapper;
    }

    private static void attachContent(ShapeWrapper3 shape, com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult wrapper) {
        // Attached children go into an inner wrapper with a fresh Transform3 and a clip path from
        // the owner's transform resolved against the shape's parent, so the owner must be a
        // Transformer. Otherwise the children go straight into the outer wrapper.
        if (shape.isAttached()) {
            com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult innerWrapper = new com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult();
            innerWrapper.setTransform(new com.belvovio.signature.internal.document.layout.internal.Transform3());

            com.belvovio.signature.internal.document.layout.internal.Transformer transformer = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.cast(shape.getOwner(), com.belvovio.signature.internal.document.layout.internal.Transformer.class);
            innerWrapper.setClipPath(com.belvovio.signature.internal.document.layout.internal.ClipPathRef.of(transformer.getTransform().resolve(shape.getParent())));
            innerWrapper.setChildren(shape.getChildren());
            wrapper.addChild(innerWrapper);
        } else {
            wrapper.setChildren(shape.getChildren());
        }
    }

    private com.belvovio.signature.internal.document.layout.internal.Transform3 resolveTransform(com.belvovio.signature.internal.document.layout.internal.Document2 node) {
    	com.belvovio.signature.internal.document.layout.internal.Transform3 rval;
        // Recursion stops at the root, which adds nothing, so only documents between the root and
        // the node contribute.
        if (node == root) {
            return null;
        }

        com.belvovio.signature.internal.document.layout.internal.Transform3 parentTransform = resolveTransform(node.getParentDocument());
        com.belvovio.signature.internal.document.layout.internal.Transformer transformer = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.cast(node, com.belvovio.signature.internal.document.layout.internal.Transformer.class);
        if (transformer == null) {
            return parentTransform;
        }

        com.belvovio.signature.internal.document.layout.internal.Transform3 currentTransform = transformer.getTransform();
        if (currentTransform == null) {
            return parentTransform;
        }
        if (parentTransform == null) {
            return currentTransform;
        }
        // Duplicated because parentTransform may be an ancestor's own stored transform (returned
        // as-is above); combining in place would alter it. Example: root > A (scaled) > B
        // (translated) yields a copy of A's transform combined with B's.
        rval = parentTransform.duplicate();
        rval.combineWith(currentTransform, 0);
        return rval;
    }


}
