/*
 * Builds a tree of group-shape handlers from shape records, one node per group record. Each node
 * gets its depth from its slide context, and a node with no context is the root and is the only
 * one allowed to create the slide's GroupShape. loadFrame walks the node's child records, skipping
 * the first. It wraps every GroupRecord in a ShapeWrapper and recurses into that wrapper's handler
 * when it is a GroupShapeNode, then calls onReset. Callers read the component through
 * getGroupShape, which resolves it lazily, or through getShapes2, which picks the shape collection
 * by item kind.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.s.internal.records.GroupRecord;
import com.belvovio.signature.internal.ppt.records.Record;
import com.belvovio.signature.internal.c.a.s.internal.records.ShapeRecord;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class GroupShapeNode extends SlideComponentHolder
{
    /**
     * True only for a node built without a slide context, which is the only case
     * loadParagraphIndex accepts.
     */
    private boolean isRootGroup = false;
    private List<ShapeWrapper> children = new List<ShapeWrapper>();
    /**
     * Nesting level: 0 for the root, the context node's depth plus one otherwise, so a group two
     * levels down has depth 2.
     */
    private int depth = 0;

    GroupShapeNode(ShapeWrapper shape)
    {
        super(shape);
        depth = 0;

        if (getSlideContext() != null)
        {
            // The cast requires the slide context to be a GroupShapeNode.
            depth = ((GroupShapeNode) getSlideContext()).depth + 1;
        }
        else
        {
            isRootGroup = true;
        }
    }

    /**
     * Returns false without change when a component already exists. Otherwise, on the root only,
     * it creates a GroupShape for the slide, gives it a line format and shape id 1, and returns
     * true.
     */
    final boolean loadParagraphIndex()
    {
        if (slideComponent != null) return false;
        if (isRootGroup == false)
        {
            throw new InvalidDataException("The trying to initialize a non-root group-shape!");
        }
        else
        {
            BaseSlide slide = getPresentation3().getSlide();
            slide.slideComponent = new GroupShape(slide);
            // Slide and node hold the same GroupShape object, so later changes through either are
            // seen by both.
            slideComponent = slide.slideComponent;
            getGroupShape().setLineFormat(new LineFormat(getGroupShape()));
            getGroupShape().setShapeIdInternal(1L);
            return true;
        }
    }

    final void loadFrame()
    {
        // Items that are not expandable have no child records to walk, and onReset is not called
        // for them.
        if (!itemContext.isExpandable()) return;
        // the first child record is skipped
        boolean hack = false;

        Iterator enumerator = getChildShapes().iterator();
        try
        {
            Record child;
            while (enumerator.hasNext())
            {
                child = (Record)enumerator.next();
                // hack is false only on the first pass, so the first child record is never
                // inserted; every later record is.
                if (hack)
                {
                    insertChild(child);
                }
                hack = true;
            }
        }
        finally {
            // Runs even when insertChild throws, releasing the enumerator if it is disposable.
            if (TypeHelper.isInstanceOf(enumerator, IDisposable.class))
            {
                ((IDisposable) enumerator).dispose();
            }
        }

        // Called once all children at this level, and their subtrees, have been loaded.
        onReset();
    }

    private void insertChild(Record child)
    {
        // Records that are not GroupRecord are ignored.
        final GroupRecord gsp = TypeHelper.cast(child, GroupRecord.class);
        if (gsp == null) return;

        ShapeWrapper branch = new ShapeWrapper(gsp, this);

        // A wrapper whose handler is not a group node is disposed at once and not kept.
        final GroupShapeNode handler = TypeHelper.cast(branch.getHandler(), GroupShapeNode.class);
        if (handler == null)
        {
            branch.getHandler().dispose();
            return;

        }

        // Recursion is depth-first: a child group's whole subtree loads before the next sibling
        // record.
        handler.loadFrame();
    }

    final ShapeRecord getShapeData2()
    {
        return (ShapeRecord)itemContext.getRecordData();
    }

    final GroupShape getGroupShape()
    {
        // Resolves the component on first use, so callers need not order this after loading.
        if (slideComponent == null) resolveComponent();
        return (GroupShape)slideComponent;
    }

    final List<Record> getChildShapes()
    {
        return getShapeData2().getChildren();
    }

    final List<ShapeWrapper> getChildren()
    {
        return children;
    }

    /**
     * Kind 4 yields a Table's collection, kind 7 a LegacyDiagram's, anything else the GroupShape's
     * shapes. Unlike getGroupShape, this reads slideComponent as is, without resolving it.
     */
    final ShapeCollection getShapes2()
    {
        if (itemContext.getKind() == 4)
        {
            return ((Table) slideComponent).getShapeCollection();
        }
        else if (itemContext.getKind() == 7)
        {
            return ((LegacyDiagram) slideComponent).getShapeCollection();
        }
        else
        {
            return ((GroupShape) slideComponent).shapes;
        }
    }
}
