/*
 * Records how rendered content is spread over pages. Each addPage call appends a flow block, its
 * page area and a copy of its size to three parallel lists, then walks the block's tree, recording
 * for each owning element the 1-based page indexes it appears on. Fields registered later are
 * marked as present on every page added so far, and firstOccurrence and countOccurrences answer
 * queries from that map. The constructor installs this object on the root node as its data
 * binding.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

import java.util.Iterator;

class PageLayout {

    private GenericList<FlowBlock> flowBlocks = new GenericList<FlowBlock>();
    private GenericList<PageAreaNode> pageAreas = new GenericList<PageAreaNode>();
    private int pageCount = 0;
    private GenericList<SizeF2> pageSizes = new GenericList<SizeF2>();
    /**
     * Maps each renderable to the page indexes recorded for it, in the order they were added.
     */
    private Dictionary2<IRenderable, GenericList<Integer>> occurrences =
            new Dictionary2<IRenderable, GenericList<Integer>>();
    private boolean finished = false;
    private int nextIndex = 0;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int value) {
        pageCount = value;
    }

    public GenericList<SizeF2> getPageSizes() {
        return pageSizes;
    }

    public GenericList<PageAreaNode> getPageAreas() {
        return pageAreas;
    }

    public GenericList<FlowBlock> getFlowBlocks() {
        return flowBlocks;
    }

    int getNextIndex() {
        return nextIndex;
    }

    public PageLayout(XfaRootNode root) {
        root.setDataBinding(this);
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean value) {
        finished = value;
    }

    private void registerNode(ContainerNode node, int pageIndex) {
        GenericList<ElementBinding> removedNodes = new GenericList<ElementBinding>();
        // pageCount tracks the highest page index seen, so after pages 1 to 3 are registered it is
        // 3.
        pageCount = MathHelper.max(pageIndex, pageCount);
        if (!occurrences.containsKey(node.getOwner()))
            occurrences.set_Item(node.getOwner(), new GenericList<Integer>());

        occurrences.get_Item(node.getOwner()).addItem(pageIndex);
        // Bound elements that have a container are descended into; those without one are collected
        // and removed only after the loop, so node.children is not modified while it is being
        // iterated.
        for (ElementBinding child : node.children) {
            if (TypeConverter.isInstance(child, BoundElement.class)) {

                if (((BoundElement) child).getContainer() != null) {
                    registerNode(((BoundElement) child).getContainer(), pageIndex);
                } else
                    removedNodes.addItem(child);
            }
            // Nested containers recurse with the same page index; any other child records its own
            // owner on that page.
            ContainerNode container = TypeConverter.cast(child, ContainerNode.class);
            if (container != null)
                registerNode(container, pageIndex);
            else {
                if (!occurrences.containsKey(child.getOwner()))
                    occurrences.set_Item(child.getOwner(), new GenericList<Integer>());

                occurrences.get_Item(child.getOwner()).addItem(pageIndex);
            }
        }

        Iterator<ElementBinding> iterator = removedNodes.iterator();
        try {
            while (iterator.hasNext()) {
                ElementBinding node2 = iterator.next();
                node.children.removeItem(node2);
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
    }

    public void addPage(FlowBlock block, PageAreaNode pageArea, SizeF2 size) {
        flowBlocks.addItem(block);
        pageAreas.addItem(pageArea);
        pageSizes.addItem(size.duplicate());
        // The pre-increment makes page numbers 1-based: the first page added is registered as page
        // 1.
        registerNode(block, ++nextIndex);
    }

    public void registerField(SubformField element) {
        GenericList<Integer> indexList = new GenericList<Integer>();
        // A field registered after three pages gets the list [1, 2, 3]; one registered before any
        // page gets an empty list.
        for (int i = 1; i <= nextIndex; i++)
            indexList.addItem(i);

        occurrences.addItem(element, indexList);
    }

    public int firstOccurrence(IRenderable element) {
        // Elements never registered, or recorded on no page yet, report page 1.
        if (!occurrences.containsKey(element) || occurrences.get_Item(element).size() == 0)
            return 1;

        return occurrences.get_Item(element).get_Item(0).intValue();
    }

    public int countOccurrences(IRenderable element) {
        if (occurrences.containsKey(element))
            return occurrences.get_Item(element).size();

        // An element without its own entry is answered with its parent's count, which requires the
        // element to be a TemplateElement whose parent has an entry.
        return occurrences.get_Item((IRenderable) ((TemplateElement) element).getParent()).size();
    }

}
