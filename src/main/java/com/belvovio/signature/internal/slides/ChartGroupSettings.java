/*
 * Reads a layout definition's parameters into three axis kinds, a chart kind and the inherited
 * horizontal and vertical alignment. The constructor first sets defaults: axis kinds and
 * alignments to 2, chart kind to 0. It then walks the parameters in order, matching each by its
 * numeric type and parsing its value with the base-class parsers. A later parameter of the same
 * type overwrites an earlier one, and unmatched types are ignored.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.LayoutDefinition2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ValueElement10;
import com.belvovio.signature.internal.util2.KeywordTable;

class ChartGroupSettings extends AlgorithmParameter {
    private int xAxisKind = 2;
    private int yAxisKind = 2;
    private int zAxisKind = 2;
    private int chartKind;
    /**
     * A name's position in this table is the chart kind it maps to: "1D" is 0 and "2D" is 1.
     */
    private static final KeywordTable KIND_NAMES = new KeywordTable("1D", "2D");

    public final int getXAxisKind() {
        return this.xAxisKind;
    }

    public final int getYAxisKind() {
        return this.yAxisKind;
    }

    public final int getZAxisKind() {
        return this.zAxisKind;
    }

    public final int getChartKind() {
        return this.chartKind;
    }

    public ChartGroupSettings(LayoutDefinition2 layoutDefinition) {
        // The alignment defaults are set before the loop so that parameters of type 21 and 54 can
        // override them.
        setHorizontalAlign(2);
        setVerticalAlign(2);
        this.chartKind = 0;
        for (ValueElement10 param : layoutDefinition.getParams()) {
            if (param.getType() == 22) {
                this.xAxisKind = parseFromSide(param.getVal());
            }
            else if (param.getType() == 27) {
                // The y and z axis kinds reuse the alignment parsers, so they accept the same
                // values those parsers do.
                this.yAxisKind = parseHorizontalAlign(param.getVal());
            }
            else if (param.getType() == 28) {
                this.zAxisKind = parseVerticalAlign(param.getVal());
            }
            else if (param.getType() == 21) {
                setHorizontalAlign(parseHorizontalAlign(param.getVal()));
            }
            else if (param.getType() == 54) {
                setVerticalAlign(parseVerticalAlign(param.getVal()));
            }
            else if (param.getType() == 17) {
                this.chartKind = parseChartKind(param.getVal());
            }
        }
    }

    /**
     * Any name not in the table, and also "1D", yields 0; only "2D" yields 1.
     */
    private int parseChartKind(String str) {
        switch (KIND_NAMES.indexOf(str)) {
            case 0:
            default:
                return 0;
            case 1:
                return 1;
        }
    }
}
