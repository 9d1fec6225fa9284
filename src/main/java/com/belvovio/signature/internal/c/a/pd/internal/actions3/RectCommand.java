/*
 * Turns a rectangle entry into the context's clip path instead of drawing it. The corners are the
 * origin and the target, so the width and height are their differences.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing3.RectSource;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class RectCommand extends ActionCommand {
    public RectCommand(RectSource command) {
        super(command);
    }

    @Override
    protected void apply() {
        RectSource source = TypeConverter.convert(getCommand(), RectSource.class);
        // Origin (10,20) and target (50,80) give width 40 and height 60; a target left of or above
        // the origin gives a negative size.
        Rectangle2 rect = new Rectangle2(
                source.getOrigin().getX(), source.getOrigin().getY(),
                source.getTarget().getX() - source.getOrigin().getX(),
                source.getTarget().getY() - source.getOrigin().getY());
        getContext().setClipPath(rect.toPath());
    }
}
