package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.hpgl.LineCap;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.LineJoin;
import com.belvovio.signature.internal.c.a.pd.internal.command.BaseCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

import java.util.StringTokenizer;

/**
 * The LA command defines various line attributes. The attribute control codes
 * can be combined in any order.
 */
public class LineAttributesCommand extends BaseCommand {
    /** The prefix of the command */
    public static final String PREFIX = "LA"; //$NON-NLS-1$

    /** The line end cap style. */
    private int capStyle = 0;

    /** The line join style. */
    private int joinStyle = 0;

    /** The miter-length/line-width. */
    private float miterLimit = 0;

    @Override
    public int parse(String input) {
        if (input.length() > 2) {
            // Codes come in code/value pairs in any order, and a later pair overrides an earlier
            // one with the same code. An odd token count throws NoSuchElementException.
            StringTokenizer stringTokenizer = new StringTokenizer(input.substring(2), ", +"); //$NON-NLS-1$

            while (stringTokenizer.hasMoreTokens()) {
                this.applyParameter(Integer.parseInt(stringTokenizer.nextToken()), Float.parseFloat(stringTokenizer
                        .nextToken()));
            }

            this.parsed = true;
        }

        return 0;
    }

    @Override
    public void render(PclComposer composer) {
        if (!this.parsed) {
            composer.getResources().getLineAttributes().reset();
        } else {
            // Cap codes 1 to 4 map to LineCap.getValues()[code - 1]. Other codes leave the current
            // cap untouched.
            if ((this.capStyle > 0) && (this.capStyle < 5)) {
                LineCap lineCap = LineCap.getValues()[this.capStyle - 1];

                // When the flags are disabled, a valid cap code still forces BUTT rather than the
                // requested cap.
                if (composer.getResources().getFlags().isEnabled()) {
                    composer.getResources().getLineAttributes().setCapStyle(lineCap);
                } else {
                    composer.getResources().getLineAttributes().setCapStyle(LineCap.BUTT);
                }
            }

            // Join codes 1 to 6 map to LineJoin.getValues()[code - 1]. When the flags are
            // disabled, MITERED is used instead.
            if ((this.joinStyle > 0) && (this.joinStyle < 7)) {

                LineJoin lineJoin = LineJoin.getValues()[this.joinStyle - 1];

                if (composer.getResources().getFlags().isEnabled()) {
                    composer.getResources().getLineAttributes().setJoinStyle(lineJoin);
                } else {
                    composer.getResources().getLineAttributes().setJoinStyle(LineJoin.MITERED);
                }
            }

            // Limits of 32768 and above are ignored. The default 0 is applied, raised to 1.
            if (this.miterLimit < 32768) {
                // This changes the field itself, so after render a limit of 0.5 becomes 1, and
                // toString then writes "3,1".
                if (this.miterLimit < 1) {
                    this.miterLimit = 1;
                }

                composer.getResources().getLineAttributes().setMiterLimit(this.miterLimit);
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder output = new StringBuilder(PREFIX);

        if (this.parsed) {
            // Commas go only between the groups present. For example, cap 2 and join 3, with the
            // miter limit still 0, give "LA1,2,2,3;".
            if (this.capStyle > 0) {
                output.append(1);
                output.append(',');
                output.append(this.capStyle);
            }

            if (this.joinStyle > 0) {
                if (this.capStyle > 0) {
                    output.append(',');
                }

                output.append(2);
                output.append(',');
                output.append(this.joinStyle);
            }

            if (this.miterLimit > 0) {
                if ((this.capStyle > 0) || (this.joinStyle > 0)) {
                    output.append(',');
                }

                output.append(3);
                output.append(',');
                output.append(formatNumber(this.miterLimit, null));
            }
        }

        output.append(';');

        return output.toString();
    }

    /**
     * Returns the prefix of the command.
     *
     * @return Returns the prefix of the command.
     */
    @Override
    public String getKeyword() {
        return PREFIX;
    }

    /**
     * Applies the specified parameter.
     *
     * @param paramID
     *            the parameter identifier.
     * @param value
     *            the parameter value.
     */
    private void applyParameter(int paramID, float value) {
        switch (paramID) {
        case 1: // the line end cap style
            this.capStyle = (int) value;
            break;
        case 2: // the line join style
            this.joinStyle = (int) value;
            break;
        case 3: // the miter-length/line-width
            this.miterLimit = value;
            break;
        default:
            break;
        }
    }

    /**
     * Returns the line end cap style.
     *
     * @return Returns the line end cap style.
     */
    public int getCapStyle() {
        return this.capStyle;
    }

    /**
     * Sets the line end cap style.
     *
     * @param capStyle
     *            the cap style to set.
     */
    public void setCapStyle(int capStyle) {
        this.capStyle = capStyle;
    }

    /**
     * Returns the line join style.
     *
     * @return Returns the line join style.
     */
    public int getJoinStyle() {
        return this.joinStyle;
    }

    /**
     * Sets the line join style.
     *
     * @param joinStyle
     *            the join style to set.
     */
    public void setJoinStyle(int joinStyle) {
        this.joinStyle = joinStyle;
    }

    /**
     * Returns the miter-length/line-width.
     *
     * @return Returns the miter-length/line-width.
     */
    public float getMiterLimit() {
        return this.miterLimit;
    }

    /**
     * Sets the miter-length/line-width.
     *
     * @param miterLimit
     *            the miter limit to set.
     */
    public void setMiterLimit(float miterLimit) {
        this.miterLimit = miterLimit;
    }
}
