/*
 * Reads a "BZ" command's numbers into a float array of any length, passes the whole array to the
 * plotter's drawBezier with false as the second argument, and writes the numbers back as command
 * text. The array is filled by parse or setValues and read by apply, toString and getValues.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.hpglbase.HpglCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import java.util.StringTokenizer;

/**
 * This class represents Bezier Curve hpgl command.
 */
public class BezierCurve extends HpglCommand {
    public static final String COMMAND_CODE = "BZ";

    private float[] values;

    @Override
    public int parse(String associatedList) {
        if (associatedList.length() > 2) {
            StringTokenizer st = new StringTokenizer(associatedList.substring(2), ", +");
            // countTokens sizes the array before any token is read, so "BZ1,2,3,4,5,6" yields
            // exactly six floats in order.
            values = new float[st.countTokens()];
            int i = 0;
            while (st.hasMoreTokens()) {
                values[i++] = Float.parseFloat(st.nextToken());
            }
        }
        return 0;
    }

    @Override
    public void apply(PclComposer pp) {
        pp.getPlotter().drawBezier(values,false);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(COMMAND_CODE);
        // Expects values to be non-null, that is, filled by parse with parameters or by setValues.
        for (float val : values) {
            sb.append(formatNumber(val, null));
            sb.append(',');
        }
        sb.deleteCharAt(sb.length() - 1); //delete trailing ','
        sb.append(';');
        return sb.toString();
    }

    @Override
    public String getCommandCode() {
        return COMMAND_CODE;
    }

    /**
     * Returns float array values.
     * @return float array values.
     */
    public float[] getValues() {
        // Returns the field itself, so a caller's changes to the array reach this command.
        return values;
    }

    /**
     * Sets values.
     */
    public void setValues(float[] values) {
        this.values = values;
    }
}
