package com.belvovio.signature.internal.c.a.pd.internal.shading2;

/**
 * Color with three components in the RGB color model.
 */
public class RgbColor extends ColorComponents {
    /**
     * The range holds one 0 to 1 pair, although three values are stored. It is static and shared
     * by every instance.
     */
    private static double[] range = new double[]{0.0, 1.0};
    private boolean flag = false;

    /**
     * Creates new instance of RgbColor
     */
    public RgbColor() {
        // Three zeros, so the three component accessors can index 0 to 2.
        setValues(new double[]{0.0, 0.0, 0.0});
    }

    /**
     * Creates new instance of RgbColor
     *
     * @param firstComponent The first color component.
     * @param secondComponent The second color component.
     * @param thirdComponent The third color component.
     */
    public RgbColor(double firstComponent, double secondComponent, double thirdComponent) {
        this();
        setFirstComponent(firstComponent);
        setSecondComponent(secondComponent);
        setThirdComponent(thirdComponent);
    }

    /**
     * Creates new instance of RgbColor
     *
     * @param firstComponent The first color component.
     * @param secondComponent The second color component.
     * @param thirdComponent The third color component.
     * @param flag The additional color flag.
     */
    public RgbColor(double firstComponent, double secondComponent, double thirdComponent, boolean flag) {
        // Without the flag, this matches the three-argument constructor. The flag is only stored
        // and read back through isFlag.
        this();
        setFirstComponent(firstComponent);
        setSecondComponent(secondComponent);
        setThirdComponent(thirdComponent);
        this.flag = flag;
    }

    /**
     * The additional color flag.
     */
    public boolean isFlag() {
        return flag;
    }

    /**
     * The first color component.
     */
    public double getFirstComponent() {
        return getValues()[0];
    }

    /**
     * The first color component.
     */
    public void setFirstComponent(double value) {
        setComponent(value, 0);
    }

    /**
     * The second color component.
     */
    public double getSecondComponent() {
        return getValues()[1];
    }

    /**
     * The second color component.
     */
    public void setSecondComponent(double value) {
        setComponent(value, 1);
    }

    /**
     * The third color component.
     */
    public double getThirdComponent() {
        return getValues()[2];
    }

    /**
     * The third color component.
     */
    public void setThirdComponent(double value) {
        setComponent(value, 2);
    }

    /**
     * Original range of values.
     */
    @Override
    protected double[] getRange() {
        return range;
    }

    /**
     * Color type code.
     */
    @Override
    public int getComponentCount() {
        // 2 is a type code, not the component count. Three values are stored.
        return 2;
    }
}
