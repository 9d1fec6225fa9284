/*
 * Parses an "AR" command into centerX, centerY, radius and an optional sweep, forwards them to the
 * plotter's drawArc with true as the last argument, and writes them back as command text. Once any
 * text follows the code, the first three numbers are required. Defaults differ per field: the
 * center pair and radius start at large negative constants, and sweep starts at 5.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.hpglbase.HpglCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import java.util.StringTokenizer;

/**
 * This class represents Relative Arc hpgl command.
 */
public class RelativeArc extends HpglCommand {
    public static final String COMMAND_CODE = "AR";

    private float centerX = -1.0737418E09F;
    private float centerY = -1.0737418E09F;
    private float radius = -32768.0F;
    /**
     * Used when the command gives only three numbers.
     */
    private float sweep = 5;

    @Override
    public int parse(String associatedList) {
        // "AR10,0,90" sets centerX 10, centerY 0 and radius 90 and keeps sweep 5, while
        // "AR10,0,90,2" sets sweep 2. Only two numbers make the third nextToken throw
        // NoSuchElementException.
        if (associatedList.length() > 2) {
            StringTokenizer st = new StringTokenizer(associatedList.substring(2), ", +");
            centerX = Float.parseFloat(st.nextToken());
            centerY = Float.parseFloat(st.nextToken());
            radius = Float.parseFloat(st.nextToken());
            if (st.hasMoreTokens()) {
                sweep = Float.parseFloat(st.nextToken());
            }
        }
        return 0;
    }

    @Override
    public void apply(PclComposer pp) {
        // hasParams is not checked, so a command that parsed nothing passes the starting values to
        // the plotter.
        pp.getPlotter().drawArc(centerX, centerY, radius, sweep, true);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(COMMAND_CODE);
        sb.append(formatNumber(centerX, null));
        sb.append(',');
        sb.append(formatNumber(centerY, null));
        sb.append(',');
        // The radius goes through StringBuilder's own float text rather than formatNumber, so 90
        // is written as "90.0".
        sb.append(radius);
        // Sweep starts at 5, which passes this test, so it is always written unless set to -1 or
        // less.
        if (sweep > -1) {
            sb.append(',');
            sb.append(formatNumber(sweep, null));
        }
        sb.append(';');
        return sb.toString();
    }

    @Override
    public String getCommandCode() {
        return COMMAND_CODE;
    }

    /**
     * Returns centerX.
     * @return centerX.
     */
    public float getCenterX() {
        return centerX;
    }

    /**
     * Sets centerX.
     */
    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    /**
     * Returns centerY.
     * @return centerY.
     */
    public float getCenterY() {
        return centerY;
    }

    /**
     * Sets centerY.
     */
    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    /**
     * Returns radius.
     * @return radius.
     */
    public float getRadius() {
        return radius;
    }

    /**
     * Sets radius.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * Returns sweep value.
     * @return sweep value.
     */
    public float getSweep() {
        return sweep;
    }

    /**
     * Sets sweep value.
     */
    public void setSweep(float sweep) {
        this.sweep = sweep;
    }
}
