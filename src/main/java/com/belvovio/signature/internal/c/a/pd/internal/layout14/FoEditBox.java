/*
 * Models an edit-box formatting object. applyProperties first lets the parent environment resolve
 * its own properties, then reads a border set, the edit width and height, and a multi-line flag
 * from the same resolver. The getters only expose those stored values. Until applyProperties has
 * run they return null, 0 and false. onStart and onEnd bracket the element's lifetime, passing the
 * element to the document's event broadcaster around the parent's own start and end handling.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout14;

import com.belvovio.signature.internal.c.a.pd.internal.borders.ComputedBorderValues;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.StyleValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;

public class FoEditBox extends LayoutEnvironment
{
    private ComputedBorderValues marker;
    private int editWidth;
    private int editHeight;
    private boolean multiLine;

    public FoEditBox(StyleValue styleValue)
    {
        super(styleValue);
    }

    @Override
    public void applyProperties(PropertyResolver propertyResolver)
    {
        super.applyProperties(propertyResolver);

        marker = new ComputedBorderValues(propertyResolver);
        // Width and height are truncated to whole numbers through toInt, so any fractional part of
        // the resolved number is lost.
        editWidth = propertyResolver.resolveValue(241).asNumber().toInt();
        editHeight = propertyResolver.resolveValue(240).asNumber().toInt();
        // The flag is parsed from the resolved value's string form rather than read as a typed
        // value, so its result depends on how Boolean.parse reads that text.
        multiLine = Boolean.parse(propertyResolver.resolveValue(239).toString());
    }

    @Override
    public String getName() { return "edit-box"; }

    public ComputedBorderValues getMarker() { return marker; }

    public boolean isMultiLine() { return multiLine; }

    public int getEditHeight() { return editHeight; }

    public int getEditWidth() { return editWidth; }

    @Override
    public void onStart()
    {
        super.onStart();
        getDocumentContext().getEventBroadcaster().register(this);
    }

    @Override
    public void onEnd()
    {
        getDocumentContext().getEventBroadcaster().register(this);
        super.onEnd();
    }

    @Override
    public int getType() {
        return 84;
    }
}
