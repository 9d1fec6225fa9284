/*
 * Holds a paragraph's rectangle in slide space as two corner points. The corners come from the
 * paragraph's layout bounding box, shifted by its shape's frame position, and are set at
 * construction. The changed2 event passes each notification on to every handler registered with
 * it.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.runtime.Event;
import com.belvovio.signature.internal.c.a.s.ms.System.Action;

class ShapeFrameBounds extends ChangeNotifier {
    private PointF4 topLeft;
    private PointF4 bottomRight;

    @Override
    public final PointF4 getStart() {
        return topLeft;
    }

    @Override
    public final PointF4 getEnd() {
        // Returns a duplicate, so changes the caller makes don't reach the stored corner.
        return bottomRight.duplicate();
    }

    private void setBottomRight(PointF4 value) {
        bottomRight = value.duplicate();
    }

    private Action<ChangeNotifier> listeners;
    public final Event<Action<ChangeNotifier>> changed2 = new Event<Action<ChangeNotifier>>() {
        {
            // This dispatcher, kept in listeners, forwards one call to each handler in the event's
            // changeHandlers.
            listeners = new Action<ChangeNotifier>() {
                public void notifyHandlers(ChangeNotifier param) {
                    for (Action<ChangeNotifier> currentListener : changeHandlers) {
                        currentListener.invoke(param);
                    }
                }

                @Override
                public void invoke(ChangeNotifier value) {
                    notifyHandlers(value);
                }
            };
        }
    };

    public final PointPair getBounds() {
        return new PointPair(topLeft.duplicate(), (PointF4) getEnd().duplicate());
    }

    public ShapeFrameBounds(Paragraph para, Shape shp) {
        topLeft = new PointF4();
        bottomRight = new PointF4();

        RectangleF2 r = para.getLayoutData().getBoundingBox();
        IShapeFrame frm = shp.getFrame();
        // Example: a box at (10, 5) inside a frame at (100, 200) gives a top-left corner of (110,
        // 205).
        r.setX(r.getX() + frm.getX());
        r.setY(r.getY() + frm.getY());
        topLeft = new PointF4(r.getX(), r.getY());
        setBottomRight(new PointF4(r.getRight(), r.getBottom()));
    }
}
