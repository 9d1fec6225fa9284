/*
 * Holds an annotation's bounds rectangle, a hidden flag and an optional handler, and passes each
 * event it receives on to that handler. The constructor copies the given rectangle into the
 * annotation's own bounds object and sets the visible property in the base class's property store
 * to true. Events arriving before setHandler is called are dropped.
 */
package com.belvovio.signature.internal.c.a.pd.internal.annotations;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.events.AnnotationEvent;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;

public class PdfAnnotation extends AnnotationBase implements IAnnotationNotifier
{
    private AnnotationHandler handler;
    /**
     * getBounds hands out this same object rather than a copy.
     */
    private Rectangle2 bounds = new Rectangle2();
    private boolean hidden = false;

    public PdfAnnotation(Rectangle2 rect)
    {
        // Copying means later changes to the caller's rectangle do not move this annotation; a
        // null rect throws here.
        rect.copyTo(this.bounds);
        this.setProperty(AnnotationKeys.visible, TypeConverter.toValue(Boolean.valueOf(true)));
    }

    public void setHandler(AnnotationHandler handler)
    {
        this.handler = handler;
    }

    public AnnotationHandler getHandler()
    {
        return this.handler;
    }

    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    public boolean isHidden()
    {
        return this.hidden;
    }

    // When the flag is set, the bounds span the annotation's own size from the origin.
    public Rectangle2 getVisibleBounds()
    {
        if (this.hidden)
            return new Rectangle2(0.0f, 0.0f, this.getWidth(), this.getHeight());
        else
            return Rectangle2.EMPTY;
    }

    public Rectangle2 getBounds()
    {
        return this.bounds;
    }

    private static void loadFromStream(Stream stream)
    {
        throw new NotSupportedException2();
    }

    private void writeToStream(Stream stream)
    {
        throw new NotSupportedException2();
    }

    @Override
    public Object clone()
    {
        throw new NotSupportedException2();
    }

    @Override
    public void handleEvent(AnnotationEvent e)
    {
        // With no handler the event is silently ignored.
        if (this.handler != null)
            this.handler.onEvent(e);
    }

}
