/*
 * Lays out a document-level container by first merging its children. Area elements are added to
 * the pending block as bound elements, and every other unvisited child goes to an inner handler.
 * The container's floating pictures are added afterwards as picture cells, so they follow the
 * regular children in the pending block.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout;

import com.belvovio.signature.internal.c.a.pd.internal.comparers.AreaElement;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.ContainerNode;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.NodeGroup;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.BoundElement;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

import java.util.Iterator;

class DocumentLayoutHandler extends ContentLayoutHandler {
    private LayoutHandler innerHandler;

    public DocumentLayoutHandler(LayoutState state) {
        super(state);
        // The inner handler is created over this handler's state, so both write into the same
        // pages.
        this.innerHandler = EventNameSet.create(state);
    }

    @Override
    protected boolean processNode(ContainerNode container, com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementList2 visited) {
        boolean changed = true;
        // Merging runs before iteration so that the loop sees the merged children.
        runPasses((NodeGroup) container, visited);
        Iterator it = container.iterator();
        while (it.hasNext()) {
            com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementRef element = (com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementRef) it.next();
            // Visited children are skipped. Area elements are not added to visited, while children
            // the inner handler accepts are.
            if (!visited.contains(element)) {
                AreaElement area = (AreaElement) TypeConverter.convert(element.getItem(), AreaElement.class);
                if (area != null) {
                    addPendingElement(area);
                } else if (this.innerHandler.handle(element.getItem())) {
                    visited.add(element);
                } else {
                    // A child that is neither an area element nor accepted by the inner handler
                    // ends the whole layout with an exception.
                    throw new InvalidOperationException2("Can not recognize pdf document");
                }
            }
        }
        // Without floating elements the method ends here; it returns true on every path.
        if (container.getFloatingElements() == null) {
            return changed;
        }
        it = container.getFloatingElements().iterator();
        while (it.hasNext()) {
            com.belvovio.signature.internal.c.a.pd.internal.comparers.PictureElement picture = (com.belvovio.signature.internal.c.a.pd.internal.comparers.PictureElement) TypeConverter.convert(((com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementRef) it.next()).getItem(), com.belvovio.signature.internal.c.a.pd.internal.comparers.PictureElement.class);
            if (picture != null) {
                addTextElement(picture);
            }
        }
        return changed;
    }

    private void addPendingElement(AreaElement area) {
        this.state.getPendingBlock().addChild(new BoundElement(area));
    }
}
