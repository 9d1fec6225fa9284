/*
 * Holds a rectangle built from the node's property map and renders its children inside it. accept
 * gives the rectangle to the listener as a column layout, visits each child in order, then closes
 * the text box, while collectResources just recurses into the children.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout2;

import com.belvovio.signature.internal.foundation.rendering.CanvasResource;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.pdf.internal.statistics.RenderListener;

import java.util.Iterator;

public class BoxNode extends ContentNode {
    private Rectangle2 bounds = new Rectangle2();

    public BoxNode(PropertyMap propertyMap) {
        super(propertyMap);
        // Keys 0 and 1 become x and y, and keys 6 and 7 become width and height, in the same
        // argument order offsetY uses. Each must hold a Float or the cast fails.
        this.bounds = new Rectangle2(((Float)propertyMap.getProperty(0)).floatValue(), ((Float)propertyMap.getProperty(1)).floatValue(), ((Float)propertyMap.getProperty(6)).floatValue(), ((Float)propertyMap.getProperty(7)).floatValue());
    }

    public void offsetY(float offset) {
        // The rectangle is rebuilt rather than changed, and only y moves: y 100 with offset -20
        // gives 80, with the size unchanged.
        this.bounds = new Rectangle2(this.bounds.getX(), this.bounds.getY() + offset, this.bounds.getWidth(), this.bounds.getHeight());
    }

    @Override
    public void accept(RenderListener renderListener) {
        renderListener.setColumnLayout(this.bounds.toRectangle());
        Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            ContentNode node = (ContentNode)iterator.next();
            node.accept(renderListener);
        }
        renderListener.endTextBox();
    }

    @Override
    public void collectResources(CanvasResource[] resources, PropertyMap[] states) {
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            ContentNode node = (ContentNode)iterator.next();
            node.collectResources(resources, states);
        }
    }
}
