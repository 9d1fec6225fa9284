// Stand-in for the embedded presentation engine's LineFormat (internal.slides): the outline (a:ln) of a
// shape, its width, dash, compound style and fill, through Apache POI's XmlBeans types.
package com.belvovio.signature.internal.slides;

import org.apache.poi.util.Units;
import org.openxmlformats.schemas.drawingml.x2006.main.CTLineProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTShapeProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.STCompoundLine;
import org.openxmlformats.schemas.drawingml.x2006.main.STPresetLineDashVal;

/**
 * The outline of a shape. Dash styles: 0 solid, 1 dot, 2 dash, 3 long dash, 4 dash-dot,
 * 5 long dash-dot, 6 long dash-dot-dot, 7 system dash, 8 system dot, 9 system dash-dot,
 * 10 system dash-dot-dot; -1 not defined. Line styles: 0 single, 1 double, 2 thick-thin,
 * 3 thin-thick, 4 triple; -1 not defined.
 */
public class LineFormat {
    private static final STPresetLineDashVal.Enum[] DASHES = {
        STPresetLineDashVal.SOLID, STPresetLineDashVal.DOT, STPresetLineDashVal.DASH, STPresetLineDashVal.LG_DASH,
        STPresetLineDashVal.DASH_DOT, STPresetLineDashVal.LG_DASH_DOT, STPresetLineDashVal.LG_DASH_DOT_DOT,
        STPresetLineDashVal.SYS_DASH, STPresetLineDashVal.SYS_DOT, STPresetLineDashVal.SYS_DASH_DOT,
        STPresetLineDashVal.SYS_DASH_DOT_DOT};
    private static final STCompoundLine.Enum[] STYLES = {
        STCompoundLine.SNG, STCompoundLine.DBL, STCompoundLine.THICK_THIN, STCompoundLine.THIN_THICK, STCompoundLine.TRI};

    private final GeometryShape shape;
    private FillFormat fillFormat;

    LineFormat(GeometryShape shape) {
        this.shape = shape;
    }

    private CTLineProperties ln() {
        CTShapeProperties spPr = shape.getSpPr();
        return spPr.isSetLn() ? spPr.getLn() : spPr.addNewLn();
    }

    /** Sets the width of the line, in points. */
    public void setWidth(double value) {
        ln().setW(Units.toEMU(Math.max(0.0, value)));
    }

    /** Sets the dash style of the line. */
    public void setDashStyle(byte value) {
        CTLineProperties ln = ln();
        if (value < 0 || value >= DASHES.length) {
            if (ln.isSetPrstDash()) {
                ln.unsetPrstDash();
            }
            return;
        }
        (ln.isSetPrstDash() ? ln.getPrstDash() : ln.addNewPrstDash()).setVal(DASHES[value]);
    }

    /** Sets the compound style of the line. */
    public void setStyle(byte value) {
        CTLineProperties ln = ln();
        if (value < 0 || value >= STYLES.length) {
            if (ln.isSetCmpd()) {
                ln.unsetCmpd();
            }
            return;
        }
        ln.setCmpd(STYLES[value]);
    }

    /** Gets the fill of the line. */
    public IFillFormat getFillFormat() {
        if (fillFormat == null) {
            fillFormat = new FillFormat(ln(), null);
        }
        return fillFormat;
    }
}
