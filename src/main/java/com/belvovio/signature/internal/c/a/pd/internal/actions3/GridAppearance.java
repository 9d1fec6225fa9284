/*
 * Fills the rectangle between a grid spec's start and end points with rows times columns equal
 * cells. Each cell is added to the context as a rectangle path whose brush color comes from a
 * palette index or from a direct color.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing3.GridSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;

/// <summary>
/// Provides drawing functions for the shading pattern.
/// </summary>
public class GridAppearance extends ActionCommand {

    /// <summary>
    /// Initializes a new instance of <see cref="GridAppearance" />.
    /// </summary>    
    public GridAppearance(GridSpec grid) {
        super(grid);
    }

    /// <summary>
    /// Emits flats grid of colored rectangles.
    /// </summary>
    @Override
    protected void apply() {
        GridSpec grid = TypeConverter.convert(getCommand(), GridSpec.class);

        float dX = grid.getEnd().getX() - grid.getStart().getX();
        float dY = grid.getEnd().getY() - grid.getStart().getY();

        // The span is split evenly: start (0,0), end (100,50), 4 columns and 2 rows give cells 25
        // by 25.
        float width = dX / grid.getColumns();
        float height = dY / grid.getRows();

        float x;
        float y;

        // index walks the color or index array in row-major order, so that array needs at least
        // rows times columns entries or the lookup throws.
        int index = 0;
        for (int row = 0; row < grid.getRows(); row++) {
            for (int col = 0; col < grid.getColumns(); col++) {
                // In that grid, row 1, column 2 starts at (50, 25).
                x = grid.getStart().getX() + col * width;
                y = grid.getStart().getY() + row * height;

                ApsPath rect = ApsPath.fromRect(new Rectangle2(x, y, width, height).toRectangle());
                // When indices are present but the context has no palette, the cell is still added
                // but gets no brush here.
                if (grid.getIndices() != null) {
                    // indexed colors are applied only when a palette is available
                    if (getContext().getColorState().getPalette() != null) {
                        rect.setBrush(new SolidBrush2(getContext().getColorState().getPalette().getColor(grid.getIndices()[index++])));
                    }
                } else {
                    rect.setBrush(new SolidBrush2(DrColor.fromNativeColor(grid.getColors()[index++].getNativeColor())));
                }

                getContext().addNode(rect);
            }
        }
    }
}
