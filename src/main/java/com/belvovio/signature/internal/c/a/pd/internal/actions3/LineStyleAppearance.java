/*
 * Reads a line style spec and sets two context values from its codes: the cap style selects the
 * text rise and the dash style selects the character spacing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing3.LineStyleSpec;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Line style drawing appearance.
 */
public class LineStyleAppearance extends ActionCommand {

    /**
     * Initializes a new instance of the {@code LineStyleAppearance} class.
     *
     * @param lineStyle Line style specification.
     */
    public LineStyleAppearance(LineStyleSpec lineStyle) {
        super(lineStyle);
    }

    @Override
    protected void apply() {
        LineStyleSpec lineStyle = TypeConverter.to(getCommand(), LineStyleSpec.class);
        // Cap codes 1 to 5 map to 0, 20, 2, 1 and 3; any other code leaves the current text rise
        // unchanged.
        switch (lineStyle.getCapStyle()) {
            case 1:
                getContext().setTextRise(0);
                break;
            case 2:
                getContext().setTextRise(20);
                break;
            case 3:
                getContext().setTextRise(2);
                break;
            case 4:
                getContext().setTextRise(1);
                break;
            case 5:
                getContext().setTextRise(3);
                break;
            default:
                break;
        }

        // Dash codes 1 to 3 each set the spacing to 0; other codes keep the current value.
        switch (lineStyle.getDashStyle()) {
            case 1:
                getContext().setCharSpacing(0);
                break;
            case 2:
                getContext().setCharSpacing(0);
                break;
            case 3:
                getContext().setCharSpacing(0);
                break;
            default:
                break;
        }
    }
}
