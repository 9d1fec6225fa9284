/*
 * Represents a shape whose frame data is a ShapeFormatData2, whose style data is an ExtensionStub
 * and whose lock is a GraphicalObjectLock. getFrameData and getStyleData cast the base class's
 * holders back to those types. The overrides of getShapeMetadata and getShapeIdHolder return them,
 * so the base class works on the objects given to the constructor.
 */
package com.belvovio.signature.internal.slides;

public class GraphicalObject extends Shape implements IGraphicalObject {
    static GraphicalObject create(IParentElement ap) {
        GraphicalObject s = new GraphicalObject(ap);
        // Instances made through create start with a null shape context.
        s.setShapeContext(null);
        return s;
    }


    GraphicalObject(IParentElement ap) {
        // Without explicit data, fresh frame and style holders are supplied.
        this(ap, new ShapeFormatData2(), new ExtensionStub());
    }

    GraphicalObject(IParentElement ap, ShapeFormatData2 shape) {
        this(ap, shape, new ExtensionStub());
    }

    GraphicalObject(IParentElement ap, ShapeFormatData2 shape, ExtensionStub style) {
        super(ap, shape, style, new GraphicalObjectLock());
        setTransform(new ShapeProperties());
    }

    @Override
    boolean hasFormatting() {
        // Reports formatting unconditionally, whatever the frame or style data holds.
        return true;
    }

    ShapeFormatData2 getFrameData() {
        return (ShapeFormatData2) super.getShapeIdHolder();
    }

    ExtensionStub getStyleData() {
        return (ExtensionStub) super.getShapeMetadata();
    }

    @Override
    public final IGraphicalObjectLock getGraphicalObjectLock() {
        return (IGraphicalObjectLock) super.getShapeLock();
    }

    @Override
    ChartOptionsHolder getShapeMetadata() {
        return getStyleData();
    }

    @Override
    ShapeAnimationState getShapeIdHolder() {
        return getFrameData();
    }
}
