/*
 * Root node of a page. Rendering opens a section sized from the page's graphics state, may merge
 * runs of adjacent lines, renders each child in order and closes the section. The size comes from
 * keys 6 and 7 of that state. Both accept and getPageSize throw ArgumentException3 when either key
 * is missing, each with its own message. Whether lines merge depends on the export options read
 * from the ConversionContext singleton at render time.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout2;

import com.belvovio.signature.internal.foundation.rendering.CanvasResource;
import com.belvovio.signature.internal.c.a.pd.internal.pageexport.ExportOptions;
import com.belvovio.signature.internal.c.a.pd.internal.options.ConversionContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.pdf.internal.statistics.RenderListener;

import java.util.Iterator;

public class PageNode extends ContentNode {

    public PageNode(PropertyMap graphicsState) {
        super(graphicsState);
    }

    @Override
    public void accept(RenderListener listener) {
        if (this.getGraphicsState().hasProperty(6) && this.getGraphicsState().hasProperty(7)) {
            // When key 4 is present the listener also receives the whole state map; otherwise it
            // gets only the two size values.
            if (this.getGraphicsState().hasProperty(4)) {
                listener.beginSection(((Float) this.getGraphicsState().getProperty(6)).floatValue(),
                        ((Float) this.getGraphicsState().getProperty(7)).floatValue(), this.getGraphicsState());
            } else {
                listener.beginSection(((Float) this.getGraphicsState().getProperty(6)).floatValue(),
                        ((Float) this.getGraphicsState().getProperty(7)).floatValue());
            }
            // Merging runs before the render loop because it calls iterator() itself, which
            // rebinds the shared cursor; the loop then takes a fresh iterator from the first
            // child.
            this.normalizeChildren();
            Iterator iterator = iterator();
            while (iterator.hasNext()) {
                ContentNode node = (ContentNode) iterator.next();
                node.accept(listener);
            }
            listener.endSection();
            return;
        }
        throw new ArgumentException3(StringHelper.concat(new String[]{"Please report exception. Page size not defined in ", this.toString()}));
    }

    @Override
    public void collectResources(CanvasResource[] resources, PropertyMap[] states) {
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            ContentNode node = (ContentNode) iterator.next();
            node.collectResources(resources, states);
        }
    }

    public SizeF2 getPageSize() {
        if (getGraphicsState().hasProperty(6)) {
            if (getGraphicsState().hasProperty(7)) {
                return new SizeF2(((Float) getGraphicsState().getProperty(6)).floatValue(), ((Float) getGraphicsState().getProperty(7)).floatValue());
            } else {
                throw new ArgumentException3("Please report exception. Page does not contain size attributes.");
            }
        } else {
            throw new ArgumentException3("Please report exception. Page does not contain size attributes.");
        }

    }

    // Merges adjacent lines where possible, only for the matching export mode.
    private void normalizeChildren() {
        ExportOptions options = ConversionContext.getInstance().getExportOptions();
        if (options.getFlowMode() == 0 && options.getMergeMode() == 1) {
            // previous is the line that later lines are offered to. For children A and B (lines),
            // C (not a line) and D (a line): A sets previous. B is offered to A; if tryMerge
            // accepts it, previous stays A so a following line could also join A, otherwise B
            // becomes previous. C resets previous to null, so D starts a new chain instead of
            // merging across C.
            Line2 previous = null;
            Iterator iterator = iterator();
            while (iterator.hasNext()) {
                ContentNode node = (ContentNode) iterator.next();
                Line2 line = node instanceof Line2 ? (Line2) node : null;
                if (line != null && previous != null) {
                    if (!previous.tryMerge(line)) {
                        previous = line;
                    }
                } else {
                    previous = line;
                }
            }
        }
    }
}
