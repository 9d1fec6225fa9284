package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.FloatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.generic.ObjectList;

/**
 * The intersection curve entity.
 */
public class IntersectionCurveEntity extends DrawingElement {
    private ObjectList<PointElement> points;

    /**
     * Gets the points.
     *
     * @return the points.
     */
    public final ObjectList<PointElement> getPoints() {
        return points;
    }

    /**
     * Gets the kind.
     *
     * @return the kind.
     */
    @Override
    public String getKind() {
        return "intcurve-curve";
    }

    /**
     * Gets the default text to compare with.
     *
     * @return the default text to compare with.
     */
    @Override
    public String getDefaultText() {
        return "exact_int_cur";
    }

    /**
     * Initializes entity's fields
     *
     * @param text  Line text.
     * @param attr  Attributes collection.
     * @param args  Numerical arguments' values.
     * @param refs  Reference arguments' values.
     */
    @Override
    public void initialize(String text, AttributeInfo attr, FloatList args, ObjectList<String> refs) {
        super.initialize(text, attr, args, refs);
        // Replaced on every call, so a re-initialised entity keeps no earlier points. When the
        // guard below fails, the list stays empty, not null.
        points = new ObjectList<>();
        // Points are built only for exactly 32 numeric arguments on an exact_int_cur line; any
        // other count leaves the list empty.
        if (args.size() == 32) {
            if (StringUtils.equals(text, "exact_int_cur") || StringUtils.startsWith(text, "exact_int_cur")) {
                // i takes 9, 12, 15, 18, 21. This gives five points from args[9] through args[23],
                // three coordinates each.
                for (int i = 9; i < 24; i += 3) {
                    PointElement e = new PointElement();
                    FloatList f = new FloatList();
                    f.add(args.get(i));
                    f.add(args.get(i + 1));
                    f.add(args.get(i + 2));
                    // Only the three coordinates are passed; text, attributes and references are
                    // null.
                    e.initialize(null, null, f, null);
                    points.addItem(e);
                }
                return;
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }

        IntersectionCurveEntity e = TypeHelper.cast(obj, IntersectionCurveEntity.class);
        if (e == null) {
            return false;
        }

        // The points take part in equality, but hashCode uses only the base class.
        return listsEqual(points, e.points);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
