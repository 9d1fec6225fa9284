// Stand-in for the spreadsheet engine's LineFormat (internal.shapes4): the outline of a shape
// (fill type, colour, transparency, weight and dash style), written at once into the shape in the
// Apache POI drawing. For a text effect (WordArt) it is the outline of the letters.
package com.belvovio.signature.internal.shapes4;

/**
 * The line of a shape. Fill types as for FillFormat (1 none, 2 solid). Dash styles follow the
 * Office drawing line dashing numbers (MS-ODRAW MSOLINEDASHING): 0 solid, 1 dash, 2 dot,
 * 3 dash-dot, 4 dash-dot-dot, 5 round dot, 6 dash, 7 long dash, 8 dash-dot, 9 long dash-dot,
 * 10 long dash-dot-dot.
 */
public class LineFormat extends FillFormat {
    private int dashStyle = -1;
    private double weight = -1;

    LineFormat(Shape owner) {
        super(owner);
    }

    public void setDashStyle(int value) {
        dashStyle = value;
        apply();
    }

    int getDashStyle() {
        return dashStyle;
    }

    /** Sets the width of the line in points. */
    public void setWeight(double value) {
        weight = value;
        apply();
    }

    double getWeight() {
        return weight;
    }

    @Override
    void apply() {
        owner.applyLine(this);
    }
}
