/*
 * Maintains a sequence of layout levels for one source node. A subclass builds each level through
 * createLevel, push closes the previous level before opening the next, and pop hands the finished
 * layout to the pipeline after resolving its pending names. Ids of the source and its parent are
 * registered against each new level so cross references can find it, and resolve looks a reference
 * up first in the container and then backward through pages already in the pipeline. handleEvent
 * may open one extra level to satisfy a parity rule, then closes whatever level is open.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.fo2.CrossReference;
import com.belvovio.signature.internal.c.a.s.internal.fo2.TargetNode;
import com.belvovio.signature.internal.c.a.s.internal.resources2.ChangeHandler;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Document2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.ResourceLoader;
import com.belvovio.signature.internal.c.a.s.internal.resources2.ResourceRegistry;
import com.belvovio.signature.internal.c.a.s.internal.spacing.LineSpacing;
import com.belvovio.signature.internal.c.a.s.internal.xslfo.AbstractLayoutNode;

public abstract class BoxCursor extends CharacterToken implements LayoutEventHandler
{

    /**
     * Shared services: the resolver, the pipeline that receives finished layouts, and the registry
     * of names.
     */
    protected ResourceLoader context;
    protected ResourceRegistry registry;
    protected AbstractLayoutNode source;
    /**
     * The level currently open, or null after pop; push and pop keep at most one level open at a
     * time.
     */
    protected LayoutHolder current;
    /**
     * Number of the most recent level; startDepth is the source's line count, and initialize sets
     * depth one below it so the first push yields startDepth.
     */
    protected int depth=0;
    protected int startDepth=0;

    public final ConnectionSite getStore() {
        return context.getResolver();
    }


    @Override
    public LayoutHolder getCurrent() {
        return this.current;
    }

    public final void setCurrent(LayoutHolder lholder) {
        current = lholder;
    }
    public final int getDepth()
    {
        return depth;
    }


    @Override
    public void initialize() {
        startDepth=source.getLineCount();
        depth = startDepth-1;
    }

    /**
     * Returns the first handler registered under s, or null when the registry has no list or an
     * empty one; getLast does the same for the last handler.
     */
    public final LayoutState getFirst(String s) {
        List list = registry.getHandlers(s);
        if (list != null && list.size() > 0)
            return (LayoutState) list.get_Item(0);
        else
            return null;
    }

    public final LayoutState getLast(String s) {
        List list = registry.getHandlers(s);
        if (list != null && list.size() > 0)
            return (LayoutState) list.get_Item(list.size() - 1);
        else
            return null;
    }

    public final void registerName(String s ) {
        // Null and empty names are skipped; otherwise the name is bound to the open level's
        // layout, so a level must be open.
        if (s != null && s.length() > 0)
            registry.register(s, current.getLayout());
    }

    public final boolean ensureName(String s ) {
        // An unresolved name is queued as pending and reported false, so callers can defer work
        // until it resolves.
        if (!registry.isResolved(s)) {
            registry.addPendingKey(s);
            return false;
        } else {
            return true;
        }
    }

    public final void removeName(String s ) {
        registry.resolve(s);
    }

    public final void bind(String s, ChangeHandler changehandler) {
        current.getLayout().addHandler(s, changehandler);
        // The open layout is itself queued as a pending handler for s, so that layout must
        // implement ChangeHandler.
        registry.addPendingHandler(s, (ChangeHandler)current.getLayout());
    }


    /**
     * Sets the target on the given reference and returns that same object, or returns null when no
     * node is found anywhere searched.
     */
    public final CrossReference resolve(CrossReference xref) {
        CrossReference result = xref;
        Document2 lpipeline = context.getPipeline();
        String s = xref.getRefId();
        int parent = result.getSearchMode();
        int target = result.getReferenceType();

        TargetNode mnode = getContainer().findNode(s, parent);
        // Reference type 104 is looked up only in the container.
        if (mnode == null && 104 != target)
        {
            // Walks back through the sequences' pages, crossing into earlier sequences only for type 34
            boolean flag = 34 == target;
            int sCount = lpipeline.getSequenceCount();
            // Sequences are numbered from 1 here, starting at the last one. Example: with three
            // sequences and no pages in the third, sPageCount is -1; type 34 moves to sequence 2
            // and its last page, while any other type skips the search and returns null.
            int sPageCount = lpipeline.getSequencePageCount(sCount) - 1;
            for(; sPageCount < 0 && flag && sCount > 1; sPageCount = lpipeline.getSequencePageCount(sCount) - 1)
            {
                sCount--;
            }

            while(sPageCount >= 0)
            {
                // Pages are searched with mode 74, not with the reference's own search mode.
                mnode = lpipeline.getElementAt(sCount, sPageCount).findNode(s, 74);
                if (mnode != null)
                    break;
                sPageCount--;
                if(sPageCount < 0 && flag && sCount > 1)
                {
                    sCount--;
                    sPageCount = lpipeline.getSequencePageCount(sCount) - 1;
                }
            }
        }
        if (mnode == null) {
            return null;
        }
        result.setTarget(mnode);
        return result;
    }


    protected abstract LayoutHolder createLevel(int i, boolean flag);

    public LayoutHolder push(boolean flag) {
        // Closing the old level first flushes it to the pipeline before depth advances.
        if (current != null)
            pop();
        depth +=1;
        current = createLevel(depth, flag);
        // Both the parent's and the source's ids point at the new level.
        registerName((source.getParentNode()).getId());
        registerName(source.getId());
        return current;
    }

    protected void pop() {
        // Pending names of the layout are resolved before it is handed to the pipeline.
        registry.resolveAll(current.getLayout());
        context.getPipeline().addElement(current.getLayout());
        current = null;
    }

    @Override
    public final void handleEvent(LineSpacing item) {
        int col_bal=source.getColumns();
        // Mode 9 takes its parity from the event
        if(item != null &&  col_bal==9 ) {
            if (item.getKind() != 0) {
                if (item.getKind() == 11) {
                    col_bal = 40;
                } else if (item.getKind() == 10) {
                    col_bal = 41;
                } else {
                    // Any other nonzero kind gives 88, which no case handles, so no level is
                    // pushed.
                    col_bal = 88;
                }
            }
            else {
                int mcCount = item.getCount();
                // A count of zero or below counts as one, giving 40. Example: count 4 gives 41, so
                // at an even depth one level is pushed.
                if (mcCount <= 0) mcCount = 1;
                col_bal = ((mcCount % 2) == 0)  ? 41 : 40;
            }
        }
        // Opens one more level when the level parity does not match the mode
        switch (col_bal) {
            case 43:
            {
                // Cases 43 and 99 count levels relative to startDepth, so the first level counts
                // as 1; cases 40 and 41 use the absolute depth.
                if ((depth-startDepth+1) % 2 != 0)
                   current = push(true);
                break;
            }
            case 99:
            {
                if ((depth-startDepth+1) % 2 == 0)
                    current = push(true);
                break;
            }
            case 40:
            {
                if (depth % 2 != 0)
                    current = push(true);
                break;
            }
            case 41:
            {
                if (depth % 2 == 0)
                    current = push(true);
                break;
            }
            default:
                break;
        }
        // The open level, new or older, is closed here, so current is null once the event has been
        // handled.
        if(current!=null)
         pop();
    }

    public BoxCursor(ResourceLoader context, AbstractLayoutNode source) {
        super(source);
        this.context = context;
        // The registry is taken from context once, at construction.
        this.registry = context.getRegistry();
        this.source = source;
    }

    @Override
    public void finish() {
        // Finishing is not supported at this level; a subclass that needs it must override.
        throw new InvalidOperationException();
    }
}
