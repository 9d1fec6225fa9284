/*
 * Holds one gridline's color, pattern, type and line width. The color is kept as a ColorValue and
 * passed through copy() on every read and write. A Gridline can be built with constructor
 * defaults, by createDefault, or by converting a Gridlines record. findByType searches a list of
 * Gridline first and then falls back to a list of Gridlines, converting the first match it finds
 * there. Equality looks only at the gridline type, while the hash comes from an id made per
 * instance.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumHelper;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.t.private_.util.TypeCheck;

import java.awt.Color;
import java.util.Iterator;

public class Gridline {
    private com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue color = new com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue();
    private int gridlineType;
    private float lineWidth;
    private int pattern;
    /**
     * The id is created once per instance and used only by hashCode. No setter changes it, so the
     * hash stays fixed when type, color or pattern change.
     */
    private final com.belvovio.signature.internal.c.a.t.private_.ms.System.UniqueId hashSource = com.belvovio.signature.internal.c.a.t.private_.ms.System.UniqueId.newId().copy();

    public Gridline() {
        this.setColorData(com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue.getDefault().copy());
        // Every new instance starts with the default color and a width of 0.1; pattern and type
        // stay 0 until they are set.
        this.setLineWidth(0.1f);
    }

    @Override
    public boolean equals(Object obj) {
        Gridline item = TypeCheck.asType(obj, Gridline.class);
        // Only the gridline type is compared, so two gridlines with different color, pattern or
        // width still count as equal. When asType yields null, the result is false.
        return ((item != null)) && EnumHelper.areEqual(GridlineType  . class, item.getGridlineType(), GridlineType  . class, this.getGridlineType());
    }

    private static Gridline fromGridlines(Gridlines gridlines) {
        Gridline item = new Gridline();

        item.setColorData(gridlines.getNormalColorData().copy());
        item.setPattern(gridlines.getNormalPattern());
        item.setGridlineType(gridlines.getType());
        // The integer interval becomes the line width, so an interval of 5 gives a width of 5.0f.
        // The interval color and interval pattern of the Gridlines are not carried over.
        item.setLineWidth(gridlines.getInterval());

        return item;
    }

    /** 
     Gets color of gridline.
    
     @return Color of gridline.
    */
    public final Color getColor() {
        return com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue.toColor(getColorData());
    }
    /** 
     Sets color of gridline.
    
     @param value Color of gridline.
    */
    public final void setColor(Color value) {
        setColorData(com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue.fromColor(value));
    }

    com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue getColorData() {
        return color.copy();
    }

    void setColorData(com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue value) {
        color = value.copy();
    }

    static Gridline createDefault() {
        Gridline gridline = new Gridline();
        // createDefault differs from the plain constructor only in setting pattern 1. The color
        // assignment repeats the constructor's default.
        gridline.setPattern(1);
        gridline.setColorData(com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue.getDefault().copy());

        return gridline;
    }

    final com.belvovio.signature.internal.c.a.t.private_.graphics.Brush getBrush() {
        return com.belvovio.signature.internal.c.a.t.private_.graphics.Brush.fromColor(this.getColorData().copy());
    }

    static Gridline findByType(com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List<Gridline> listGridline, int gridlineType) {
        return findByType(listGridline, null, gridlineType);
    }

    /**
     * Either list may be null and is then skipped. The first match wins, and listGridline always
     * takes priority over listGridlines. The result is null when neither list holds the requested
     * type.
     */
    static Gridline findByType(com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List<Gridline> listGridline, com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List<Gridlines> listGridlines, int gridlineType) {
        if ((listGridline != null)) {
            Iterator iterator = listGridline.iterator();
            try {
                while (iterator.hasNext()) {
                    Gridline gridline = (Gridline) iterator.next();
                    if ((gridline.getGridlineType() == gridlineType)) {
                        return gridline;
                    }
                }
            } finally {
                // This runs on the early return too, so a disposable iterator is released whether
                // or not a match was found.
                if (TypeCheck.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        if ((listGridlines != null)) {
            Iterator iterator = listGridlines.iterator();
            try {
                while (iterator.hasNext()) {
                    Gridlines gridlines = (Gridlines) iterator.next();
                    if ((gridlines.getType() == gridlineType)) {
                        // Each call builds a new Gridline from the Gridlines entry, and that
                        // object is not added to listGridline.
                        return fromGridlines(gridlines);
                    }
                }
            } finally {
                if (TypeCheck.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        return null;
    }

    /** 
     Type of gridline.
    
    */
    public final int getGridlineType() {
        return gridlineType;
    }
    /** 
     Type of gridline.
    
    */
    public final void setGridlineType(int value) {
        gridlineType = value;
    }

    final float getLineWidth() {
        return lineWidth;
    }

    final void setLineWidth(float value) {
        lineWidth = value;
    }

    /** 
     Gets pattern of gridline.
    
     @return Pattern of gridline.
    */
    public final int getPattern() {
        return pattern;
    }
    /** 
     Sets pattern of gridline.
    
     @param value Pattern of gridline.
    */
    public final void setPattern(int value) {
        pattern = value;
    }

    @Override
    public int hashCode() {
        return hashSource.hashCode();
    }
}
