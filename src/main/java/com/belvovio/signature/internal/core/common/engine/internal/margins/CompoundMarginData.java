/*
 * Margin data for a closed line end, holding one plain MarginData per segment of its
 * CompositeAlignment. Each child gets the same start and end objects and its own bounds from its
 * segment's normal.
 */
package com.belvovio.signature.internal.core.common.engine.internal.margins;

import com.belvovio.signature.internal.core.common.engine.internal.drawing4.PointF2;
import com.belvovio.signature.internal.linecap2.CompositeAlignment;
import com.belvovio.signature.internal.linecap2.LineEnd;

import java.util.ArrayList;
import java.util.List;

public class CompoundMarginData extends MarginData {
    public List<MarginData> children;

    public CompoundMarginData(CompositeAlignment alignment, PointF2 start, PointF2 end) {
        super(alignment, start, end);

        List<LineEnd> segments = alignment.getSegments();
        // Children are never compound, since the protected constructor is used rather than create.
        children = new ArrayList<>(segments.size());
        for (LineEnd segment : segments) {
            children.add(new MarginData(segment, start, end));
        }
    }

    @Override
    public boolean isCompound() {
        return true;
    }

    @Override
    public List<MarginData> getChildren() {
        return children;
    }
}
