/*
 * Sets the number of pens by building a new palette, or installs a copy of the current one when no
 * number is given. In both cases the same palette object becomes the style's color list and the
 * path builder's path, which keeps the two in step.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PointPath;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.palette2.PaletteFactory;
import com.belvovio.signature.internal.c.a.a.g.palette2.ShapeStyle;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class PenNumberCommand extends AbstractToken {
    /**
     * -1 means no number was parsed.
     */
    int penNumber = -1;

    @Override
    public String getText() {
        return "NP";
    }

    @Override
    public int indexOf(String text) {
        if (text.length() > 2) {
            // The whole text after the first two characters is parsed as a single integer.
            this.penNumber = NumberFormatter.parseInt(StringUtils.substring(text, 2));
        }
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        ShapeStyle plotter = context.getBorder().getShapeStyle();
        if (this.penNumber > -1) {
            int pens = this.penNumber;
            // A palette has at least two pens.
            if (this.penNumber < 2) {
                pens = 2;
            }
            // Palette bounds come from the style's X, Y and Z ranges, and a pen number of 0 or 1
            // builds a two-pen palette.
            PointPath path = PaletteFactory.createPaletteFor(pens, plotter.getMinX(), plotter.getMaxX(), plotter.getMinY(), plotter.getMaxY(), plotter.getMinZ(), plotter.getMaxZ());
            plotter.setColorList(path);
            context.getBorder().getPathBuilder().setPath(path);
            return;
        }
        // Without a number, a palette copied from the current style is installed instead.
        PointPath path2 = PaletteFactory.copyPalette(plotter);
        plotter.setColorList(path2);
        context.getBorder().getPathBuilder().setPath(path2);
    }

    @Override
    public String toString() {
        // Prints "NP" followed by the number, or a bare "NP;" when none was parsed.
        if (this.penNumber > -1) {
            return StringUtils.concat(new String[]{"NP", NumberFormatter.formatInt(this.penNumber), ";"});
        }
        return StringUtils.concat(new String[]{"NP", ";"});
    }
}
