/*
 * Keeps a stack of the layer groups opened during rendering and a counter used to name them, while
 * subclasses supply createLayer. createGroup numbers a new group, nests it in the group on top of
 * the stack (or adds it to the image when the stack is empty), then pushes it. popGroup and
 * getCurrentGroup work on the same stack, so each createGroup should be matched by one popGroup.
 */
package com.belvovio.signature.internal.c.a.i.internal.layerfactories;

import com.belvovio.signature.internal.c.a.i.internal.imaging.LayerGroup2;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.collections.ItemList;
import com.belvovio.signature.internal.c.a.i.internal.drawingmodel.DrawingNode;
import com.belvovio.signature.internal.psd.PsdImage;

abstract class BaseLayerFactory implements LayerFactory {
    /**
     * Open groups, with the innermost one last.
     */
    private final ItemList<LayerGroup2> groups = new ItemList<LayerGroup2>();
    private int groupIndex;

    protected BaseLayerFactory() {
    }

    @Override
    public abstract PsdLayer createLayer(PsdImage context);

    @Override
    public void prepare(PsdImage context) {
    }

    @Override
    public void finish(PsdImage context) {
    }

    @Override
    public final LayerGroup2 createGroup(PsdImage context) {
        // Incremented before naming, so the first group is "Paths Group 1"; popGroup never lowers
        // the counter.
        this.groupIndex++;

        LayerGroup2 group = null;
        if (this.groups.size() > 0) {
            LayerGroup2 lastGroup = getCurrentGroup();
            if (lastGroup != null) {
                group = lastGroup.addLayerGroup(getGroupName(), lastGroup.resizeChannels().length);
            }
        }

        if (group == null) {
            // Reached when no group is open; the new group is added to the image at the end of its
            // current layer list.
            group = context.addLayerPair(getGroupName(), context.getLayers().length, true);
        }

        groups.add(group);
        return group;
    }

    @Override
    public final void popGroup() {
        groups.removeLast();
    }

    @Override
    public final LayerGroup2 getCurrentGroup() {
        if (groups.size() > 0) {
            return groups.last();
        }

        return null;
    }

    protected final int getGroupIndex() {
        return groupIndex;
    }

    protected final void setGroupIndex(int index)
    {
        groupIndex = index;
    }

    protected final String getGroupName() {
        return StringFormatter.concat(new String[]{"Paths Group ", IntParser.format(this.groupIndex)});
    }

    @Override
    public void startNode(DrawingNode node) {
    }

    @Override
    public void endNode(DrawingNode node) {
    }
}
