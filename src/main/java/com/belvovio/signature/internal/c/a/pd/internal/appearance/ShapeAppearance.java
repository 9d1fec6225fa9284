/*
 * Produces the fill layer and the shape layer of an annotation's appearance. Both methods read the
 * AppearanceData attached to the AnnotationData. When there is nothing to draw they return an
 * empty array, not null, so callers can append the results without checking.
 */
package com.belvovio.signature.internal.c.a.pd.internal.appearance;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.tables2.AnnotationData;
import com.belvovio.signature.internal.c.a.pd.internal.tables2.TableBuilder;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.GroupNode;

public class ShapeAppearance {
    protected TableBuilder annotation;

    public ShapeAppearance(TableBuilder annotation){
        this.annotation = annotation;
    }

    /**
     * Delegates to the appearance's own shape with the same data. A missing appearance or shape
     * yields an empty array.
     */
    public ApsNode[] createChildNodes(AnnotationData data)
    {
        GenericList<ApsNode> result = new GenericList<ApsNode>();
        AppearanceData ae = data.getAppearance();
        if (ae != null && ae.shape != null){
            ApsNode[] nodes = ae.shape.createChildNodes(data);
            result.addRange(nodes);
        }
        final ApsNode[] array = new ApsNode[result.size()];
        result.toArray(array);
        return array;
    }

    /**
     * Covers the annotation's rectangle, built from its position and size, with one solid brush
     * inside a group node.
     */
    public ApsNode[] createFillNodes(AnnotationData data) {
        AppearanceData appearance = data.getAppearance();
        GenericList<ApsNode> result = new GenericList<ApsNode>();
        // A fill is drawn only when an appearance exists and its fill color is non-null and
        // differs from DrColor.EMPTY; otherwise the result is empty.
        if (appearance != null && DrColor.op_Inequality( appearance.fillColor, DrColor.EMPTY) && appearance.fillColor != null)
        {
            ApsPath path = ApsPath.fromRect(new Rectangle2(data.getPosition().copy(), data.getSize().toRoundedPoint()));
            path.setBrush( new SolidBrush2(appearance.fillColor));
            GroupNode group = new GroupNode();
            group.addChild(path);
            result.addItem(group);
        }

        final ApsNode[] array = new ApsNode[result.size()];
        result.toArray(array);
        return array;
    }
}
