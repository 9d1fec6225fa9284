/*
 * Carries the position, size, clip rectangle and matrix that a DocumentVisitor receives for a
 * layout node or a whole frame. Position is either set explicitly or derived from the source
 * node's coordinates divided by 1000, while size always comes from the node. processNodes walks a
 * chain of layout elements, creating a ShapeContext3 or NodeChainBuilder for each and following
 * its nextNode after process runs. processShapes builds one transform per visible frame, passes it
 * to endBlock, processes the frame's nodes, then passes the same transform to addBlock.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

class ShapeTransform
{
    /**
     * Supplies the fallback position, the size and the story type.
     */
    LayoutElement sourceNode;
    /**
     * Read by processNodes after process; a null value ends that walk.
     */
    LayoutElement nextNode;
    /**
     * Boxed so that null means not set, in which case the getters derive the value from the source
     * node.
     */
    private Object scaleX;
    private Object scaleY;
    /**
     * Starts as RectF.EMPTY; processShapes changes it only for frames of type 21537.
     */
    private RectF clipRect;
    private Transform3 matrix;
    
    ShapeTransform(final LayoutElement sourceNode) {
        this.clipRect = RectF.EMPTY;
        this.sourceNode = sourceNode;
    }
    
    /**
     * The base does nothing; the walks below call process only on ShapeContext3 or
     * NodeChainBuilder instances.
     */
    void process(final DocumentVisitor documentVisitor) throws Exception {
    }
    
    long getScaleBits() throws Exception {
        return FloatBits.pack(this.getScaleX(), this.getScaleY());
    }
    
    void setScaleBits(final long n) {
        // The low 32 bits hold the X value, the high bits the Y value.
        this.setScaleX(Float.intBitsToFloat((int)n));
        this.setScaleY(FloatBits.getHighFloat(n));
    }
    
    float getScaleX() throws Exception {
        // Example: with no explicit value and a horizontal position of 72000, this returns 72.0.
        return (this.scaleX != null) ? ((float)this.scaleX) : (this.sourceNode.getHorizontalPosition() / 1000.0f);
    }
    
    final void setScaleX(final float scaleX) {
        this.scaleX = scaleX;
    }
    
    float getScaleY() throws Exception {
        return (this.scaleY != null) ? ((float)this.scaleY) : (this.sourceNode.getVerticalPosition() / 1000.0f);
    }
    
    final void setScaleY(final float scaleY) {
        this.scaleY = scaleY;
    }
    
    float getWidth() throws Exception {
        return this.sourceNode.getWidth() / 1000.0f;
    }
    
    float getHeight() throws Exception {
        return this.sourceNode.getHeight() / 1000.0f;
    }
    
    final RectF getBounds() throws Exception {
        // The two scale values serve as the rectangle's x and y, not as factors.
        return new RectF(this.getScaleX(), this.getScaleY(), this.getWidth(), this.getHeight());
    }
    
    RectF getClipRect() throws Exception {
        return this.clipRect;
    }
    
    final boolean hasClip() throws Exception {
        return !this.getClipRect().equals(RectF.EMPTY);
    }
    
    final Transform3 getMatrix() {
        return this.matrix;
    }
    
    final void setMatrix(final Transform3 matrix) {
        this.matrix = matrix;
    }
    
    static void processNodes(final DocumentVisitor documentVisitor, LayoutElement nodeChainBuilder) throws Exception {
        while (nodeChainBuilder != null) {
            final LayoutElement unwrapNode;
            // A redirected element is not processed itself; the loop retries with the element it
            // was redirected to, which may redirect again.
            if ((unwrapNode = unwrapNode(nodeChainBuilder)) != nodeChainBuilder) {
                nodeChainBuilder = unwrapNode;
            }
            else {
                ShapeTransform shapeTransform;
                // Flags equal to 32 select ShapeContext3; every other value selects
                // NodeChainBuilder.
                switch (nodeChainBuilder.getFlags()) {
                    case 32: {
                        shapeTransform = new ShapeContext3(nodeChainBuilder);
                        break;
                    }
                    default: {
                        shapeTransform = new NodeChainBuilder(nodeChainBuilder);
                        break;
                    }
                }
                shapeTransform.process(documentVisitor);
                nodeChainBuilder = shapeTransform.nextNode;
            }
        }
    }
    
    /**
     * A null iterable is accepted and yields no visitor calls.
     */
    static void processShapes(final DocumentVisitor documentVisitor, final Iterable<Frame> iterable) throws Exception {
        if (iterable == null) {
            return;
        }
        for (final Frame frame : iterable) {
            if (frame.isHidden()) {
                continue;
            }
            // Frames of type 25604 are skipped here, which is why the node loop below treats that
            // type as an illegal state.
            if (frame.getFrameType() == 25604) {
                continue;
            }
            final ShapeTransform shapeTransform = new ShapeTransform(frame.getStartNode());
            shapeTransform.setMatrix(new Transform3());
            // Layout is brought up to date before the outer bounds are read.
            if (!frame.isLayoutValid()) {
                frame.updateLayout();
            }
            final RectF outerBounds = ObjectUtil.toRectF(frame.getOuterBounds().getRectangle());
            if (frame.getFormat().isVertical()) {
                // Orientation 3 rotates by -90 and translates by the outer height; any other
                // vertical orientation rotates by 90 and translates by the outer width.
                final float angle = (frame.getFormat().getOrientation() == 3) ? -90 : 90;
                shapeTransform.getMatrix().rotate(angle, 1);
                if (angle > 0.0f) {
                    shapeTransform.getMatrix().translate(outerBounds.getWidth(), 0.0f, 1);
                }
                else {
                    shapeTransform.getMatrix().translate(0.0f, outerBounds.getHeight(), 1);
                }
            }
            shapeTransform.getMatrix().translate(outerBounds.getX(), outerBounds.getY(), 1);
            if (frame.getFrameType() == 21537) {
                // Only type 21537 gets a clip rectangle, computed with the matrix built so far, so
                // hasClip stays false for other frames.
                shapeTransform.clipRect = computeBounds(frame, shapeTransform.getMatrix());
            }
            documentVisitor.endBlock(shapeTransform);
            frame.getEndNode().resolve();
            frame.getStartNode().resolve();
            frame.getEndNode();
            // The node after the end node is the exclusive stop, so the end node itself is
            // processed.
            final LayoutNode next = ((LayoutNode)frame.getEndNode()).getNextNode();
            LayoutNode layoutNode = (LayoutNode)frame.getStartNode();
            while (layoutNode != next) {
                // The node's position is packed into one long and stored on the new transform
                // through setScaleBits before process runs.
                final long position = ObjectUtil.packPoint(ObjectUtil.toPoint(layoutNode.getHorizontalPosition(), layoutNode.getVerticalPosition()));
                ShapeTransform nodeTransform;
                switch (frame.getFrameType()) {
                    case 21595: {
                        nodeTransform = new NodeChainBuilder(layoutNode);
                        // Type 21595 processes only the start node; jumping to next makes this the
                        // single pass.
                        layoutNode = next;
                        break;
                    }
                    case 25604: {
                        throw new IllegalStateException();
                    }
                    default: {
                        LayoutNode lastNode;
                        // Each step jumps past a whole group: for flags 32, past the container's
                        // last child; otherwise, past the last node reached through the node's
                        // shading entry target.
                        if (layoutNode.getFlags() == 32) {
                            nodeTransform = new ShapeContext3(layoutNode);
                            lastNode = (LayoutNode)layoutNode.getContainer().getLastChild();
                        }
                        else {
                            nodeTransform = new NodeChainBuilder(layoutNode);
                            lastNode = (BorderOwner)((ParagraphFormat)((BorderOwner)layoutNode).getShading().getEntry().getTarget()).getLastNode();
                        }
                        layoutNode = lastNode.getNextNode();
                        break;
                    }
                }
                nodeTransform.setScaleBits(position);
                nodeTransform.process(documentVisitor);
            }
            // The same frame transform opens with endBlock and closes with addBlock around all
            // node processing.
            documentVisitor.addBlock(shapeTransform);
        }
    }
    
    /**
     * Returns the content rectangle relative to the outer rectangle, widened by the side insets
     * for vertical frames, before RectF.normalize is applied.
     */
    private static RectF computeBounds(final Frame frame, final Transform3 transform3) throws Exception {
        final boolean isVertical = frame.getFormat().isVertical();
        float leftInset = 0.0f;
        float rightInset = 0.0f;
        // Integer.MIN_VALUE marks a missing vertical offset and counts as zero.
        final float offset = (frame.getVerticalOffset() == Integer.MIN_VALUE) ? 0.0f : (frame.getVerticalOffset() / 1000.0f);
        if (!frame.isLayoutValid()) {
            frame.updateLayout();
        }
        RectF outerBounds = ObjectUtil.toRectF(frame.getOuterBounds().getRectangle());
        RectF contentBounds = ObjectUtil.toRectF(frame.getContentBounds().getRectangle());
        if (isVertical) {
            outerBounds = transform3.transformRect(outerBounds);
            contentBounds = transform3.transformRect(contentBounds);
            leftInset = ((PaddedFrame)frame).getLeftInset() / 1000.0f;
            rightInset = ((PaddedFrame)frame).getRightInset() / 1000.0f;
        }
        // Example: outer x 10, content x 15 and left inset 2 give x 3; content width 50 with
        // insets 2 and 3 gives width 55.
        return RectF.normalize(new RectF(contentBounds.getX() - outerBounds.getX() - leftInset, contentBounds.getY() - outerBounds.getY() + offset, contentBounds.getWidth() + leftInset + rightInset, contentBounds.getHeight()), 0.4f, 0.6f);
    }
    
    final int getStoryType() {
        return this.sourceNode.getStory().getStoryType();
    }
    
    /**
     * Returns the parent container's redirect target when TableUtil asks for one, otherwise the
     * element itself.
     */
    private static LayoutElement unwrapNode(final LayoutElement layoutElement) {
        if (TableUtil.needsRedirect(layoutElement)) {
            return ((Container2)layoutElement.getParentComposite()).redirect(layoutElement);
        }
        return layoutElement;
    }
}
