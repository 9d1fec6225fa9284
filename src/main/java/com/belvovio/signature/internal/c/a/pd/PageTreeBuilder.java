/*
 * Rebuilds a PDF page tree so that no level handed back holds more than pageLimit nodes.
 * buildPageTree first flattens the existing tree into its leaf pages, detaching intermediate nodes
 * below the root, and checks that each leaf has a Parent entry. It then groups the list into new
 * intermediate nodes level by level, setting each kid's Parent and each group's Count. It stops
 * when the top level is small enough and returns that level for the caller to install as the
 * root's kids.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.InvalidFileFormatException;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.ErrorMessages;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.TreeIterator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.pages.PageNode;
import com.belvovio.signature.internal.c.a.pd.internal.pages.PageTreeNode;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

class PageTreeBuilder {
    private static final ElementTagIndex pageTypeNames = new ElementTagIndex("Page", "Pages");

    /**
     * Returns the nodes for the root's Kids; an empty pageTree gives a new empty array. A level of
     * pageLimit nodes or fewer ends the loop, so a leaf list already within the limit comes back
     * ungrouped.
     */
    final PdfObjectList buildPageTree(int pageLimit, PageTreeNode pageTree) {

        if (pageTree.isEmpty()) {
            return PdfObjectFactory.createArray((PdfDocument) pageTree);
        }

        final PdfObjectList currentLevel = collectLeafPages(pageTree);

        checkPageParents(currentLevel);

        PageTreeNode pageNode = pageTree;
        final GenericList<PageNode> nextLevel = new GenericList<PageNode>();
        int i, k, toCombine;

        int numOfPages = currentLevel.getCount();
        while (pageLimit < numOfPages) {
            nextLevel.clear();
            k = 0;
            while (k < numOfPages) {
                // chunkSize decides how many nodes, starting at position k, go into the next
                // group.
                toCombine = chunkSize(numOfPages, k, pageLimit);
                PageNode combinedPageNode = new PageNode((PdfDocument) pageNode);
                PdfObjectList combinedPageNodeKids = combinedPageNode.toDictionary().getValue("Kids").toArray();
                int leafPagesInTreeNode = 0;
                for (i = 0; i < toCombine; i++) {
                    PdfObject currentPageTreeNodeType = currentLevel.get(k + i);
                    // Each grouped node is re-parented to its new group, replacing the Parent it
                    // had before.
                    currentPageTreeNodeType.toDictionary().put("Parent", combinedPageNode);
                    combinedPageNodeKids.add(currentPageTreeNodeType);
                    // Count sums leaves, not kids: a Page adds 1 and a Pages node adds its own
                    // Count, so two groups with Count 7 and 8 give 15.
                    leafPagesInTreeNode += countLeaves(currentPageTreeNodeType);
                }
                combinedPageNode.toDictionary().put("Count", new PdfInteger(leafPagesInTreeNode));
                nextLevel.addItem(combinedPageNode);
                k += toCombine;
            }
            // The new level replaces currentLevel in place, so the next pass groups the groups.
            currentLevel.clear();
            Iterator iterator = nextLevel.iterator();
            try {
                while (iterator.hasNext()) {
                    currentLevel.add((PageNode) iterator.next());
                }
            } finally {
                if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
            numOfPages = nextLevel.size();
        }
        return currentLevel;
    }

    /**
     * Throws InvalidFileFormatException listing the positions of leaves without a Parent key, e.g.
     * "Invalid pages in document: 0, 3, " when leaves 0 and 3 lack it; nothing is thrown when all
     * have one.
     */
    private void checkPageParents(PdfObjectList pages) {
        TextBuilder2 wrongPages = new TextBuilder2(16);
        for (int i = 0; i < pages.getCount(); i++) {
            PdfObject page = pages.get(i);
            if (!page.toDictionary().containsKey("Parent")) {
                wrongPages.append(i).append(", ");
            }
        }
        if (wrongPages.getLength() > 0) {
            throw new InvalidFileFormatException("Invalid pages in document: " + wrongPages);
        }
    }

    /**
     * Returns the leaves in TreeIterator order, then removes from pageTree's nodes each parent of
     * a leaf other than the root, recorded once each; the leaves stay in the result.
     */
    private PdfObjectList collectLeafPages(PageTreeNode pageTree) {
        int rootId = pageTree.getObject().getObjectId();
        GenericList<PageTreeNode> dirtyParents = new GenericList<PageTreeNode>();
        PdfObjectList result = PdfObjectFactory.createArray((PdfDocument) pageTree);
        TreeIterator iterator = new TreeIterator(pageTree);
        while (iterator.hasNext()) {
            if (iterator.currentNode() == null) {
                continue;
            }
            result.add((PageNode) iterator.currentNode());
            PageTreeNode parent = iterator.currentNode().getParent();
            if (parent.getObjectId() != rootId && !dirtyParents.containsItem(parent)) {
                dirtyParents.addItem(parent);
            }
        }
        Iterator parentIterator = dirtyParents.iterator();
        try {
            while (parentIterator.hasNext()) {
                PageTreeNode nodeToDelete = (PageTreeNode) parentIterator.next();
                pageTree.getNodes().remove(nodeToDelete);
            }
        } finally {
            if (TypeConverter.isInstanceOf(parentIterator, Disposable.class)) {
                ((Disposable) parentIterator).dispose();
            }
        }
        return result;
    }

    /**
     * Type must be Page or Pages; any other name raises InvalidFileFormatException with
     * NODE_TYPE_INVALID.
     */
    private int countLeaves(PdfObject pageTreeNode) {
        PdfObject type = pageTreeNode.toDictionary().get("Type");
        String type_s = type.toName().toString();
        switch (pageTypeNames.indexOf(type_s)) {
            case 0:
                return 1;
            case 1:
                return pageTreeNode.toDictionary().getValue("Count").toNumber().intValue();
            default:
                throw new InvalidFileFormatException(ErrorMessages.NODE_TYPE_INVALID);
        }
    }

    /**
     * Avoids a small trailing group: when at most 1.5 times pageLimit nodes remain, they are split
     * into one or two groups. With pageLimit 10, 25 remaining gives 10, then 15 gives 7, then 8
     * gives 8; 12 remaining gives 6 and 6.
     */
    private int chunkSize(int numOfPages, int k, int pageLimit) {
        int remaining = numOfPages - k;
        int toCombine = remaining <= pageLimit * 1.5 ? remaining : pageLimit;
        if (toCombine > pageLimit) {
            toCombine = remaining / 2;
        }
        return toCombine;
    }
}
