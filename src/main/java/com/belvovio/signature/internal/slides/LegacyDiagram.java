/*
 * Wraps a legacy diagram whose content lives in an inner group shape. The diagram can be converted
 * into a SmartArt object or a plain group shape, added to the same parent's shapes.
 * findSketchGeometry creates the inner group on first use and, on every call, reapplies this
 * diagram's position, size, rotation and flips to it, so both conversions read the current
 * placement. The PartContext passed to the base class as frame data supplies the document that
 * builds and fills the SmartArt. Neither conversion removes this diagram from its parent.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

/**
 * Represents a legacy diagram backed by a group shape.
 */
public class LegacyDiagram extends GraphicalObject implements ILegacyDiagram
{
    private GroupShape groupShape;

    /**
     * Converts the diagram to smart art.
     * 
     * @return The smart art, just created.
     */
    @Override
    public final ISmartArt convertToSmartArt() {
        // The new shape is added to the parent group's shapes, so a diagram without a parent group
        // cannot be converted.
        if (this.getParentGroupInternal() == null) {
            throw new InvalidOperationException("ParentGroup can not be null.");
        }
        
        ShapeCollection shapes = (ShapeCollection)this.getParentGroupInternal().getShapes();
        ShapeFrame frame = this.getFrameInternal();
        
        // The SmartArt takes this diagram's frame position and size, and its layout is built from
        // the stored document.
        ISmartArt smartArt = shapes.addSmartArt(frame.getX(),
                frame.getY(),
                frame.getWidth(),
                frame.getHeight(),
            SmartArtConverter.createLayout(this.onSketchFormatChanged().getDocument()));
        
        // Content comes from both the document and the synchronized inner group's shapes.
        SmartArtConverter.populate(smartArt, this.onSketchFormatChanged().getDocument(), this.findSketchGeometry()
                .getShapes());
        
        return smartArt;
    }
    
    /**
     * Converts the diagram to group shape.
     * 
     * @return The group shape, just created.
     */
    @Override
    public final IGroupShape convertToGroupShape() {
        if (this.getParentGroupInternal() == null) {
            throw new InvalidOperationException("ParentGroup can not be null.");
        }
        
        // The new empty group is added to the same parent as the diagram.
        IGroupShape groupShape1 = this.getParentGroupInternal().getShapes().addGroupShape();
        Iterator<IShape> it = this.findSketchGeometry().getShapes().iterator();
        try {
            // Each shape is cloned in the for-update clause, right after it is read. The finally
            // block disposes the iterator when it is IDisposable.
            for (IShape shape; it.hasNext(); groupShape1.getShapes().addClone(shape)) {
                shape = it.next();
            }
        } finally {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(it, IDisposable.class)) {
                ((IDisposable)it).dispose();
            }
        }
        
        return groupShape1;
    }
    
    LegacyDiagram(IParentElement parameter) {
        // The PartContext handed to the base class is the object that onSketchFormatChanged later
        // casts back from getFrameData.
        super(parameter, new PartContext());
        this.setShapeContext((ShapeRenderer)null);
    }
    
    final PartContext onSketchFormatChanged() {
        return (PartContext)super.getFrameData();
    }
    
    /**
     * Returns the inner group shape, synchronized with this diagram's transform and size.
     */
    final GroupShape findSketchGeometry() {
        if (this.groupShape == null) {
            this.groupShape = new GroupShape(this);
        }
        ShapeProperties sourceTransform = this.getTransform();
        ShapeProperties targetTransform = this.groupShape.getTransform();
        // Position and size are reapplied on every call, so changes made to the diagram after the
        // group was created still reach it.
        targetTransform.copyMinCornerTo(sourceTransform.getMinCorner().copy());
        this.groupShape.setExtent(this.getSize12().copy());
        
        targetTransform.setAll(sourceTransform.getRotation(), sourceTransform.getFlipHorizontal(),
                sourceTransform.getFlipVertical());
        
        return this.groupShape;
    }
    
    /**
     * getFrameData and getShapeIdHolder both return the same PartContext.
     */
    @Override
    ShapeFormatData2 getFrameData() {
        return this.onSketchFormatChanged();
    }
    
    @Override
    ShapeAnimationState getShapeIdHolder() {
        return this.onSketchFormatChanged();
    }
}
