/*
 * Visitor that turns an ItemList of BevelElements into RenderResult shapes. begin sizes the item
 * and source arrays to the list count and builds the combined transform chain. beginPath,
 * visitPoint and endPath gather transformed, offset points into GraphicsPath2 objects in the
 * current group's path list. visitItem wraps those paths in a new ShapeItem2, records its source
 * element and grows the group bounds. finish passes every item through the ElementVisitor and
 * publishes the results for getShapes. Calls must follow that order: begin first, beginGroup
 * before endPath, and beginPath before visitPoint, since each creates the list the next one fills.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BevelElement;
import com.belvovio.signature.internal.document.layout.internal.BevelPoint;
import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.Contour;
import com.belvovio.signature.internal.document.layout.internal.DoubleList;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.ItemList;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.Transform4;
import com.belvovio.signature.internal.document.layout.internal.Visitor;

import java.util.ArrayList;

final class ShapeListBuilder extends Visitor {
    private RectF groupBounds;
    private ArrayList<RenderResult> shapes;
    private ShapeItem2[] items;
    private BevelElement[] itemSources;
    private DoubleList currentPath;
    private ArrayList<GraphicsPath2> paths;
    private Transform4 transform;
    private Transform4 transformChain;
    private Transform4 parentTransform;
    private ElementVisitor itemBuilder;
    private float offsetX;
    private float offsetY;
    private int index;
    private BoundsCalculator boundsTracker;

    /**
     * Only groupBounds is ready here; the arrays and the chain are created in begin, so visitItem
     * or finish before begin hits null arrays.
     */
    ShapeListBuilder(Transform4 transform, Transform4 parentTransform, float offsetX, float offsetY,
                     ElementVisitor itemBuilder) {
        this.groupBounds = RectF.EMPTY;
        this.transform = transform;
        this.parentTransform = parentTransform;
        this.itemBuilder = itemBuilder;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.boundsTracker = new BoundsCalculator();
    }

    @Override
    public final void begin(ItemList itemList) throws Exception {
        this.items = new ShapeItem2[itemList.getCount()];
        this.transformChain = new Transform4();
        this.itemSources = new BevelElement[itemList.getCount()];
        this.groupBounds = new RectF();
        // A fresh chain is built per list, with the parent transform, when given, multiplied in
        // before the builder's own transform.
        if (this.parentTransform != null) this.transformChain.multiply(this.parentTransform);
        this.transformChain.multiply(this.transform);
        this.index = 0;
    }

    @Override
    public final void finish() throws Exception {
        // Runs only after all items are visited, so every item receives the final groupBounds
        // covering all shape elements, not a partial union.
        for (int i = 0; i < this.items.length; ++i)
            this.items[i] = itemBuilder.visitElement(this.items[i], this.itemSources[i], this.transformChain, this.groupBounds);
        this.shapes = new ArrayList<>(items.length);
        ListUtil.addAll(this.shapes, (RenderResult[]) this.items);
        // Dropping the array means a second finish throws NullPointerException on items.length.
        this.items = null;
    }

    @Override
    public final void beginGroup(BevelElement e) throws Exception {
        this.paths = new ArrayList<>();
    }

    @Override
    public final void visitItem(BevelElement e) throws Exception {
        ShapeItem2 item;
        // The new item receives every path collected since the last beginGroup, because the paths
        // list is reset only there.
        ListUtil.addRange((item = new ShapeItem2()).getGeometry().getPaths(), this.paths);
        this.items[this.index] = item;
        this.itemSources[this.index] = e;
        // Only shape elements contribute to the group bounds.
        if (ObjectUtil.isShape(e.getType())) {
            RectF rect = this.boundsTracker.calculate((RenderResult) item);
            // While the bounds still equal RectF.EMPTY the first shape rectangle replaces them,
            // and later ones are unioned in.
            this.groupBounds = RectF.isEqual(this.groupBounds, RectF.EMPTY) ? rect : RectF.union(this.groupBounds, rect);
        }
        ++this.index;
    }

    @Override
    public final void beginPath(Contour t) throws Exception {
        this.currentPath = new DoubleList();
    }

    @Override
    public final void endPath(Contour t) throws Exception {
        ListUtil.add(this.paths, GraphicsPath2.fromPoints(this.currentPath, false, t.isClosed()));
        this.currentPath = null;
    }

    @Override
    public final void visitPoint(BevelPoint point) throws Exception {
        // Points use only this builder's transform; the parent transform reaches items through the
        // chain in finish. With an identity transform and offsets (10, 5), point (1, 2) becomes
        // (11, 7), packed as a float pair into one list entry.
        BevelPoint mappedPoint = this.transform.transform(point);
        this.currentPath.add(FloatBits.pack((float) mappedPoint.getX() + offsetX, (float) mappedPoint.getY() + offsetY));
    }

    final ArrayList<RenderResult> getShapes() {
        return this.shapes;
    }
}
