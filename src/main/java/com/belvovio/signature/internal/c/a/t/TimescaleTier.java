/*
 * Holds the settings for one timescale tier: a unit code, how many units one interval spans, a
 * label code, alignment, tick visibility, fiscal-year use and an optional date converter.
 * Package-private helpers turn the unit and count into a span in days.
 */
package com.belvovio.signature.internal.c.a.t;

final public class TimescaleTier {
    private DateTimeConverter dateTimeConverter;

    /**
     * Unit 2 falls to the default branch of getDaysPerUnit, so a default tier spans one day.
     */
    public TimescaleTier() {
        this(2);
    }

    public TimescaleTier(int unit, int count) {
        this(unit);

        this.count = count;
    }

    /**
     * Sets the shared defaults: ticks shown, the given unit and label code 119.
     */
    private TimescaleTier(int unit) {
        setShowTicks(true);
        setUnit(unit);
        setLabel(119);
    }

    private int alignment;

    public final int getAlignment() {
        return alignment;
    }

    public final void setAlignment(int value) {
        alignment = value;
    }

    private int count = 1;

    public final int getCount() {
        return count;
    }

    /**
     * Keeps count within 1 to 50: for example, 0 or -3 becomes 1 and 75 becomes 50.
     */
    public final void setCount(int value) {
        count = value > 0 ? value : 1;
        if (count > 50) {
            count = 50;
        }
    }

    public final DateTimeConverter getDateTimeConverter() {
        return dateTimeConverter;
    }

    public final void setDateTimeConverter(DateTimeConverter value) {
        dateTimeConverter = value;
    }

    /**
     * Maps unit codes to days: 0 gives one minute (1/1440 day), 1 gives one hour (1/24), and 3 to
     * 8 give 7, 10, 30, 90, 182.62 and 365.24. Any other code, 2 included, gives 1.
     */
    final float getDaysPerUnit() {
        float retValue = 1.0f;
        {
            switch (getUnit()) {
                case 0:
                    retValue = 1 / 1440.0f;
                    break;
                case 1:
                    retValue = 1 / 24.0f;
                    break;
                case 3:
                    retValue = 7;
                    break;
                case 4:
                    retValue = 10;
                    break;
                case 5:
                    retValue = 30;
                    break;
                case 6:
                    retValue = 90;
                    break;
                case 7:
                    retValue = 182.62f;
                    break;
                case 8:
                    retValue = 365.24f;
                    break;
                default:
                    retValue = 1;
                    break;
            }
        }
        return retValue;
    }

    private int label;

    public final int getLabel() {
        return label;
    }

    public final void setLabel(int value) {
        label = value;
    }

    private boolean showTicks;

    public final boolean getShowTicks() {
        return showTicks;
    }

    public final void setShowTicks(boolean value) {
        showTicks = value;
    }

    /**
     * For example, unit 3 with count 2 gives 7 × 2 = 14 days.
     */
    final float getSpanDays() {
        return getDaysPerUnit() * getCount();
    }

    private int unit;

    public final int getUnit() {
        return unit;
    }

    public final void setUnit(int value) {
        unit = value;
    }

    private boolean usesFiscalYear;

    public final boolean getUsesFiscalYear() {
        return usesFiscalYear;
    }

    public final void setUsesFiscalYear(boolean value) {
        usesFiscalYear = value;
    }

}
