/*
 * Parses an "AT" command into two coordinate pairs and an optional fifth number, forwards all five
 * to the plotter's drawEllipticalArc with false as the last argument, and writes them back as
 * command text. Once any text follows the code, parse needs all four coordinates and reads the
 * fifth only if present. toString always writes the four coordinates and writes the fifth whenever
 * it is above -1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.hpglbase.HpglCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import java.util.StringTokenizer;

/**
 * This class represents Elliptical Arc hpgl command.
 */
public class EllipticalArc extends HpglCommand {
    public static final String COMMAND_CODE = "AT";

    private float firstX = -1.0737418E09F;
    private float firstY = -1.0737418E09F;
    private float secondX = -1.0737418E09F;
    private float secondY = -1.0737418E09F;
    /**
     * Starts at 0 rather than the large negative value of the coordinates, so an omitted fifth
     * number reaches the plotter as 0.
     */
    private float extra = 0;

    @Override
    public int parse(String associatedList) {
        // "AT0,0,10,10,2" sets the pairs (0,0) and (10,10) and extra 2. Fewer than four numbers
        // make nextToken throw NoSuchElementException.
        if (associatedList.length() > 2) {
            StringTokenizer st = new StringTokenizer(associatedList.substring(2), ", +");
            firstX = Float.parseFloat(st.nextToken());
            firstY = Float.parseFloat(st.nextToken());
            secondX = Float.parseFloat(st.nextToken());
            secondY = Float.parseFloat(st.nextToken());

            if (st.hasMoreTokens()) {
                extra = Float.parseFloat(st.nextToken());
            }
        }
        return 0;
    }

    @Override
    public void apply(PclComposer pp) {
        // hasParams is not checked, so a command that parsed nothing passes the starting values
        // straight to the plotter.
        pp.getPlotter().drawEllipticalArc(firstX, firstY, secondX, secondY, extra, false);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(COMMAND_CODE);
        sb.append(formatNumber(firstX, null));
        sb.append(',');
        sb.append(formatNumber(firstY, null));
        sb.append(',');
        sb.append(formatNumber(secondX, null));
        sb.append(',');
        sb.append(formatNumber(secondY, null));
        // The default 0 passes this test, so "AT0,0,10,10" is written back with a fifth number 0.
        // Only a value of -1 or less is left out.
        if (extra > -1) {
            sb.append(',');
            sb.append(formatNumber(extra, null));
        }
        sb.append(';');
        return sb.toString();
    }

    @Override
    public String getCommandCode() {
        return COMMAND_CODE;
    }

    /**
     * Returns firstX.
     * @return firstX.
     */
    public float getFirstX() {
        return firstX;
    }

    /**
     * Sets firstX.
     */
    public void setFirstX(float firstX) {
        this.firstX = firstX;
    }

    /**
     * Returns firstY.
     * @return firstY.
     */
    public float getFirstY() {
        return firstY;
    }

    /**
     * Sets firstY.
     */
    public void setFirstY(float firstY) {
        this.firstY = firstY;
    }

    /**
     * Returns secondX.
     * @return secondX.
     */
    public float getSecondX() {
        return secondX;
    }

    /**
     * Sets secondX.
     */
    public void setSecondX(float secondX) {
        this.secondX = secondX;
    }

    /**
     * Returns secondY.
     * @return secondY.
     */
    public float getSecondY() {
        return secondY;
    }

    /**
     * Sets secondY.
     */
    public void setSecondY(float secondY) {
        this.secondY = secondY;
    }

    /**
     * Returns extra.
     * @return extra.
     */
    public float getExtra() {
        return extra;
    }

    /**
     * Sets extra.
     */
    public void setExtra(float extra) {
        this.extra = extra;
    }
}
