package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.FontMappings;
import com.belvovio.signature.internal.c.a.pd.internal.command.BaseCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

import java.util.StringTokenizer;

/**
 * Base class of the commands that define the characteristics of a pen.
 */
public abstract class AbstractPenCommand extends BaseCommand {

    /** The selected pen number. */
    private int penNumber = -10;

    /** The pen type (0-solid, 1-dashed). */
    private int penType = -10;

    /** The pen width. */
    private float penWidth = -10;

    /** The pen limit. */
    private float penLimit = -10;

    /** The pen cap style; 1 is the round cap. */
    private int penCap = -10;

    /** The pen join style. */
    private int penJoin = -10;

    /** The index to the pen line pattern of the active pen. */
    private int penPosition = -10;

    /** If it's applied the round cap style. */
    private boolean capRound = false;

    /** Is true if round join style is applied. */
    private boolean joinRound = false;

    @Override
    public int parse(String input) {
        // The value -10 in every field means "not given". The range checks in render and the
        // checks in serialize both depend on it.
        if (input.length() > 2) {
            StringTokenizer stringTokenizer = new StringTokenizer(input.substring(2), " ,"); //$NON-NLS-1$

            // Parameters must come in id/value pairs. An odd token count makes nextToken() throw
            // NoSuchElementException.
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
        // flags: 1 - pen limit, 2 - round cap or join, 4 - pattern index
        int ppInput = 0;

        if ((this.penLimit >= 0) && (this.penLimit <= 32767.9999)) {
            ppInput++;
        }

        if (this.capRound || this.joinRound) {
            ppInput += 2;
        }

        if ((this.penPosition > -1) && (this.penPosition < 65536)) {
            ppInput += 4;
        }

        boolean isSolid = true;

        if (this.penType == 1) {
            isSolid = false;
        }

        // Values 5 to 7 mean a pattern index plus a limit and/or a round style. All of them go
        // through the one full setPen call, which still casts the limit to int.
        if (ppInput > 4) {
            composer.getResources().getPen().setPen(FontMappings.getFontName(this.penPosition), this.joinRound,
                    this.capRound, (int) this.penLimit, isSolid, this.isClosed());
        } else if (ppInput == 4) {
            composer.getResources().getPen().setPenFont(FontMappings.getFontName(this.penPosition), this.isClosed());
        } else if (ppInput == 3) {
            composer.getResources().getPen().setPenCaps(this.capRound, this.joinRound, this.penLimit, this.isClosed());
        } else if (ppInput == 2) {
            composer.getResources().getPen().setPenCaps(this.capRound, this.joinRound, this.isClosed());
        } else if (ppInput == 1) {
            composer.getResources().getPen().setPenLimitOnly(this.penLimit, this.isClosed());
        }

        // This runs whatever the flags are. Only pen type 1 is passed as dashed, and every other
        // value, including unset, is passed as solid.
        composer.getResources().getPen().setPenJoinOnly(isSolid, this.isClosed());

        // A width of -10 (unset) or one outside 0.1 to 576 is not passed on. The pen keeps its
        // current width.
        if ((this.penWidth >= 0.1f) && (this.penWidth <= 576f)) {
            composer.getResources().getPen().setPenWidthOnly(this.penWidth, this.isClosed());
        }

        // The round flags are checked above, but the join code itself is forwarded only when it is
        // within -7 to 7.
        if ((this.penJoin > -8) && (this.penJoin < 8)) {
            composer.getResources().getPen().setPenJoinType(this.penJoin, this.isClosed());
        }
    }

    /**
     * Serializes the parameters of the command after the specified prefix.
     *
     * @param prefix
     *            the prefix of the command.
     * @return the serialized command.
     */
    public String serialize(String prefix) {
        // Each set field is written as "id,value,". For example, pen number 2 and type 1 give
        // "prefix1,2,2,1;" once the last comma is removed. Nothing is written unless parse set the
        // parsed flag, so values from setters alone are dropped.
        StringBuilder output = new StringBuilder(prefix);
        if (this.parsed) {
            if (this.penNumber != -10) {
                output.append(1);
                output.append(',');
                output.append(this.penNumber);
                output.append(',');
            }

            if (this.penType != -10) {
                output.append(2);
                output.append(',');
                output.append(this.penType);
                output.append(',');
            }

            if (this.penWidth != -10) {
                output.append(3);
                output.append(',');
                output.append(formatNumber(this.penWidth, this.numberFormat));
                output.append(',');
            }

            if (this.penLimit != -10) {
                output.append(4);
                output.append(',');
                output.append(formatNumber(this.penLimit, this.numberFormat));
                output.append(',');
            }

            if (this.penCap != -10) {
                output.append(5);
                output.append(',');
                output.append(this.penCap);
                output.append(',');
            }

            if (this.penJoin != -10) {
                output.append(6);
                output.append(',');
                output.append(this.penJoin);
                output.append(',');
            }

            // This is the last pair, so no comma follows it. The check below strips the comma left
            // by any earlier pair.
            if (this.penPosition != -10) {
                output.append(7);
                output.append(',');
                output.append(this.penPosition);
            }

            if (output.charAt(output.length() - 1) == ',') {
                output.deleteCharAt(output.length() - 1);
            }
        }

        output.append(';');

        return output.toString();
    }

    /**
     * Applies the specified parameter.
     *
     * @param paramID
     *            the parameter identifier.
     * @param value
     *            the value of the parameter.
     */
    private void applyParameter(int paramID, float value) {
        // Each value arrives as a float, and the integer fields truncate it, so 2.7 becomes 2.
        // Unknown ids are ignored.
        switch (paramID) {
        case 1: // pen number
            this.penNumber = (int) value;
            break;
        case 2: // pen type
            this.penType = (int) value;
            break;
        case 3: // pen width
            this.penWidth = value;
            break;
        case 4: // pen limit
            this.penLimit = value;
            break;
        case 5: // pen cap
            this.penCap = (int) value;
            this.updateCapRound();
            break;
        case 6: // pen join
            this.penJoin = (int) value;
            this.updateJoinRound();
            break;
        case 7: // pen pattern index
            this.penPosition = (int) value;
            break;
        default:
            break;
        }
    }

    @Override
    public abstract String getKeyword();

    @Override
    public abstract String toString();

    /**
     * Returns the flag passed along with every pen setting of this command.
     *
     * @return Returns the flag passed along with every pen setting of this command.
     */
    public abstract boolean isClosed();

    /**
     * Updates the state of the round stroke cap.
     */
    private void updateCapRound() {
        // This only ever sets the flag. A later cap other than 1 leaves capRound true. setCapRound
        // is the only way shown to clear it.
        if (this.penCap == 1) {
            this.capRound = true;
        }
    }

    /**
     * Updates the properties of the stroke join.
     */
    private void updateJoinRound() {
        // Any join from 1 to 7 counts as round. Like the cap flag, this is never cleared here.
        if ((this.penJoin > 0) && (this.penJoin < 8)) {
            this.joinRound = true;
        }
    }

    /**
     * Returns the pen type (0-solid, 1-dashed).
     *
     * @return Returns the pen type (0-solid, 1-dashed).
     */
    public int getPenType() {
        return this.penType;
    }

    /**
     * Sets the pen type
     *
     * @param penType
     *            the pen type to set.
     */
    public void setPenType(int penType) {
        this.penType = penType;
    }

    /**
     * Returns the pen width.
     *
     * @return Returns the pen width.
     */
    public float getPenWidth() {
        return this.penWidth;
    }

    /**
     * Sets the pen width.
     *
     * @param penWidth
     *            the pen width to set.
     */
    public void setPenWidth(float penWidth) {
        this.penWidth = penWidth;
    }

    /**
     * Returns the pen limit.
     *
     * @return Returns the pen limit.
     */
    public float getPenLimit() {
        return this.penLimit;
    }

    /**
     * Sets the pen limit.
     *
     * @param penLimit
     *            the pen limit to set.
     */
    public void setPenLimit(float penLimit) {
        this.penLimit = penLimit;
    }

    /**
     * Returns the selected pen number.
     *
     * @return Returns the selected pen number.
     */
    public int getPenNumber() {
        return this.penNumber;
    }

    /**
     * Sets the selected pen number.
     *
     * @param penNumber
     *            the pen number to set.
     */
    public void setPenNumber(int penNumber) {
        this.penNumber = penNumber;
    }

    /**
     * Returns the pen cap style.
     *
     * @return Returns the pen cap style.
     */
    public int getPenCap() {
        return this.penCap;
    }

    /**
     * Sets the pen cap style; 1 selects the round cap.
     *
     * @param penCap
     *            the pen cap to set.
     */
    public void setPenCap(int penCap) {
        this.penCap = penCap;
        this.updateCapRound();
    }

    /**
     * Returns the pen join style.
     *
     * @return Returns the pen join style.
     */
    public int getPenJoin() {
        return this.penJoin;
    }

    /**
     * Sets the pen join style; values from 1 to 7 select the round join.
     *
     * @param penJoin
     *            the pen join to set.
     */
    public void setPenJoin(int penJoin) {
        this.penJoin = penJoin;
        this.updateJoinRound();
    }

    /**
     * Returns the index to the pen line pattern of the active pen.
     *
     * @return Returns the index to the pen line pattern of the active pen.
     */
    public int getPenPosition() {
        return this.penPosition;
    }

    /**
     * Sets the index to the pen line pattern of the active pen.
     *
     * @param penPosition
     *            the pen position to set.
     */
    public void setPenPosition(int penPosition) {
        this.penPosition = penPosition;
    }

    /**
     * Returns <c>true</c> if round stroke cap style is applied.
     *
     * @return Returns <c>true</c> if round stroke cap style is applied.
     */
    public boolean isCapRound() {
        return this.capRound;
    }

    /**
     * Sets the value indicating that round stroke cap style is applied.
     *
     * @param capRound
     *            the round cap to set.
     */
    public void setCapRound(boolean capRound) {
        // This keeps penCap in step with the flag: true maps to 1 and false to 0.
        this.capRound = capRound;
        if (capRound) {
            this.penCap = 1;
        } else {
            this.penCap = 0;
        }
    }

    /**
     * Returns <c>true</c> if round stroke join style is applied.
     *
     * @return Returns<c>true</c> if round stroke join style is applied.
     */
    public boolean isJoinRound() {
        return this.joinRound;
    }

    /**
     * Sets the value indicating that round stroke join style is applied.
     *
     * @param joinRound
     *            the join round to set.
     */
    public void setJoinRound(boolean joinRound) {
        // This keeps penJoin in step with the flag: true maps to 3 (within 1 to 7) and false to 0.
        this.joinRound = joinRound;
        if (joinRound) {
            this.penJoin = 3;
        } else {
            this.penJoin = 0;
        }
    }
}
