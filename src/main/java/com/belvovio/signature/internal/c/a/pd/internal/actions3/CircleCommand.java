/*
 * Draws a circle entry as an ellipse path inscribed in the circle's square bounding box, styled by
 * the context's paint and then added to the context as a node.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing3.CircleSource;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics5.PathFactory;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;

public class CircleCommand extends ActionCommand {
    public CircleCommand(CircleSource command) {
        super(command);
    }

    @Override
    protected void apply() {
        CircleSource source = TypeConverter.convert(getCommand(), CircleSource.class);
        // The box corner is the centre minus the radius and its side is the diameter: centre (5,5)
        // and radius 2 give (3,3,4,4).
        ApsPath path = PathFactory.createEllipse(new Rectangle2((float) (source.getCenter().getX() - source.getRadius()),
                (float) (source.getCenter().getY() - source.getRadius()),
                (float) (source.getRadius() * 2.0d),
                (float) (source.getRadius() * 2.0d)).toPath());
        // Paint goes on before the node is added, unlike arcs, which take a fill style.
        getContext().applyPaint(path);
        getContext().addNode((ApsNode) path);
    }
}
