/*
 * Holds an arc center parsed from an "AC" command, hands it to the composer's plotter in apply,
 * and rebuilds the command text in toString. parse fills the two floats from the text after the
 * code. apply and toString both branch on the inherited hasParams flag, which this class reads but
 * never sets.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.hpglbase.HpglCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import java.util.StringTokenizer;

/**
 * This class represents Arc Center hpgl command.
 */
public class ArcCenter extends HpglCommand {
    public static final String COMMAND_CODE = "AC";

    /**
     * Starting value for both coordinates, kept when parse sees no more than the two code
     * characters.
     */
    private float horizontal = -1.0737418E09F;
    private float vertical = -1.0737418E09F;

    @Override
    public int parse(String associatedList) {
        // Text of two characters or fewer, such as "AC" alone, leaves both coordinates unchanged.
        // "AC10,20" gives 10 and 20, while "AC10" makes the second nextToken throw
        // NoSuchElementException.
        if (associatedList.length() > 2) {
            // Comma, space and plus all split tokens, so "+5" reads as 5 while a minus sign stays
            // with its number.
            StringTokenizer st = new StringTokenizer(associatedList.substring(COMMAND_CODE.length()), ", +");
            horizontal = Float.parseFloat(st.nextToken());
            vertical = Float.parseFloat(st.nextToken());
        }
        return 0;
    }

    @Override
    public void apply(PclComposer pp) {
        if (hasParams) {
            pp.getPlotter().setArcCenter(horizontal, vertical);
        } else {
            // Without parameters the center goes to the origin, whatever the fields hold.
            pp.getPlotter().setArcCenter(0,0);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(COMMAND_CODE);
        if (hasParams) {
            sb.append(formatNumber(horizontal, null));
            sb.append(',');
            sb.append(formatNumber(vertical, null));
        }
        sb.append(';');
        return sb.toString();
    }

    @Override
    public String getCommandCode() {
        return COMMAND_CODE;
    }

    /**
     * Returns horizontal.
     * @return horizontal.
     */
    public float getHorizontal() {
        return horizontal;
    }

    /**
     * Sets horizontal.
     */
    public void setHorizontal(float horizontal) {
        this.horizontal = horizontal;
    }

    /**
     * Returns vertical.
     * @return vertical.
     */
    public float getVertical() {
        return vertical;
    }

    /**
     * Sets vertical.
     */
    public void setVertical(float vertical) {
        this.vertical = vertical;
    }
}
