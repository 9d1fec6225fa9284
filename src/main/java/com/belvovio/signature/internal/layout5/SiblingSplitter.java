/*
 * Splits a document tree in two around containers whose flags share a bit with a mask.
 * splitByFlags runs this visitor over the root; it records each matching container in matchedItems
 * and each other visited node type in collectedItems, and these two lists are the only state
 * passed from the traversal to the split. The split then detaches the matches, copies the root,
 * strips the collected nodes from the original and puts the matches back. The copy keeps
 * everything except the matched containers, while the original keeps the matched containers and
 * loses the collected nodes.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.internal.BookmarkNode;
import com.belvovio.signature.internal.document.layout.internal.ContainerNode;
import com.belvovio.signature.internal.document.layout.internal.Document2;
import com.belvovio.signature.internal.document.layout.internal.DocumentVisitorBase;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.layout5.internal.FieldNode;
import com.belvovio.signature.internal.document.layout.internal.GradientSegment;
import com.belvovio.signature.internal.document.layout.internal.LeafNode;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.layout5.internal.SectionNode;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.layout5.internal.ShapeNode;
import com.belvovio.signature.internal.layout5.internal.StructureNode;
import com.belvovio.signature.internal.layout5.internal.TextNode;
import java.util.ArrayList;

final class SiblingSplitter extends DocumentVisitorBase {
    private int flagMask;
    private ArrayList<RenderResult> collectedItems = new ArrayList<RenderResult>();
    private ArrayList<RenderResult> matchedItems = new ArrayList<RenderResult>();

    private SiblingSplitter(int flagMask) {
        this.flagMask = flagMask;
    }

    static EmptyRenderResult[] splitByFlags(EmptyRenderResult root, int flagMask) throws Exception {
        SiblingSplitter splitter = new SiblingSplitter(flagMask);
        root.accept(splitter);

        EmptyRenderResult[] result = new EmptyRenderResult[2];

        // When nothing matched, the whole tree stays in the first slot and the second slot is
        // null.
        if (splitter.matchedItems.size() == 0) {
            result[0] = root;
            result[1] = null;
            return result;
        }

        // Each matched node's container is remembered at the same index before removal, so the
        // node can be reattached to the same parent.
        Document2[] destDocuments = new Document2[splitter.matchedItems.size()];
        for (int i = 0; i < splitter.matchedItems.size(); i++) {
            RenderResult currentNode = splitter.matchedItems.get(i);
            destDocuments[i] = currentNode.getContainer();
            destDocuments[i].removeAt(destDocuments[i].indexOf(currentNode));
        }

        // The copy must be taken here, after the matches are removed and before detachAll runs, so
        // that it holds neither the matched containers nor loses the collected nodes.
        EmptyRenderResult leftRoot = (EmptyRenderResult) root.copy();
        detachAll(splitter.collectedItems);

        for (int i = 0; i < splitter.matchedItems.size(); i++) {
            // Reattachment uses add rather than the index the node was removed from, so the
            // container's position within its parent may differ from before.
            destDocuments[i].add(splitter.matchedItems.get(i));
        }

        result[0] = leftRoot;
        result[1] = root;

        return result;
    }

    private static void detachAll(ArrayList<RenderResult> nodes) {
        for (RenderResult node : nodes) {
            RenderResult current;
            // Nulls, nodes without a container and nodes no longer found in it are skipped, so a
            // node already removed is not removed twice.
            if ((current = node) != null && current.getContainer() != null) {
                int index;
                if ((index = current.getContainer().indexOf(current)) >= 0) {
                    current.getContainer().removeAt(index);
                }
            }
        }
    }

    @Override
    public final boolean visit(ContainerNode obj) {
        if ((flagMask & obj.getFlags()) != 0) {
            ListUtil.add(matchedItems, obj);
            return false;
        }
        return true;
    }

    @Override
    public final void visit(StructureNode obj) {
        ListUtil.add(collectedItems, obj);
    }

    @Override
    public final void visit(ShapeNode obj) {
        ListUtil.add(collectedItems, obj);
    }

    @Override
    public final void visit(TextNode obj) {
        ListUtil.add(collectedItems, obj);
    }

    @Override
    public final void visit(FieldNode obj) {
        ListUtil.add(collectedItems, obj);
    }

    @Override
    public final void visit(BookmarkNode obj) {
        ListUtil.add(collectedItems, obj);
    }

    @Override
    public final void visit(LeafNode obj) {
        ListUtil.add(collectedItems, obj);
    }

    @Override
    public final void visit(GradientSegment obj) {
        ListUtil.add(collectedItems, obj);
    }

    @Override
    public final void visit(SectionNode obj) {
        ListUtil.add(collectedItems, obj);
    }

    @Override
    public final void visit(ShapeItem2 obj) {
        ListUtil.add(collectedItems, obj);
    }
}
