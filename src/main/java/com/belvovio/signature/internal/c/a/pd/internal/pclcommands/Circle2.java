/*
 * Parses a "CI" command into a radius and an optional thickness, passes both to the plotter's
 * drawCircle, and writes them back as command text. toString writes the radius unconditionally and
 * the thickness only when it is above -1, its starting value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.hpglbase.HpglCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import java.util.StringTokenizer;

/**
 * This class represents Circle hpgl command.
 */
public class Circle2 extends HpglCommand {
    public static final String COMMAND_CODE = "CI";

    private float radius = -1.0737418E09F;
    /**
     * -1 marks the thickness as absent for toString.
     */
    private float thickness = -1;

    @Override
    public int parse(String associatedList) {
        // "CI100,5" gives radius 100 and thickness 5, while "CI100" leaves thickness at -1.
        if (associatedList.length() > 2) {
            StringTokenizer st = new StringTokenizer(associatedList.substring(2), ", +");
            radius = Float.parseFloat(st.nextToken());
            if (st.hasMoreTokens()) {
                thickness = Float.parseFloat(st.nextToken());
            }
        }
        return 0;
    }

    @Override
    public void apply(PclComposer pp) {
        // hasParams is not checked here, so a command that parsed nothing draws with the starting
        // values.
        pp.getPlotter().drawCircle(radius, thickness);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(COMMAND_CODE);
        // The radius is written even when parse set nothing, in which case its starting value is
        // formatted.
        sb.append(formatNumber(radius, null));
        if (thickness > -1) {
            sb.append(',');
            sb.append(formatNumber(thickness, null));
        }
        sb.append(';');
        return sb.toString();
    }

    @Override
    public String getCommandCode() {
        return COMMAND_CODE;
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
     * Returns thickness.
     * @return thickness.
     */
    public float getThickness() {
        return thickness;
    }

    /**
     * Sets thickness.
     */
    public void setThickness(float thickness) {
        this.thickness = thickness;
    }
}
