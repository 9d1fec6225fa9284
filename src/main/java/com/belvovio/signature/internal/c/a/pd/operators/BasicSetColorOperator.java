package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

/**
 * Base class for set stroking/non-stroking colour operators SC and sc.
 */
public abstract class BasicSetColorOperator extends SetColorOperator {

    /**
     * The array length selects the colour model the getters accept: 1 is gray, 3 is RGB, 4 is
     * CMYK. Any other length makes every getter throw.
     */
    double[] components;

    /**
     * Initializes new instance of {@link BasicSetColorOperator} class.
     */
    BasicSetColorOperator(int operatorCode, CommandContainer command) {
        super(operatorCode, command);
    }

    /**
     * Red.
     * 
     * @return Red.
     * @exception ArgumentException3
     *                The operator does not describe RGB color.
     */
    public double getR() {
        // Valid only when exactly three components were read, e.g. "0.2 0.4 0.6 sc".
        if (components.length == 3) {
            return components[0];
        }

        throw new ArgumentException3("This operator does not describe RGB color.");
    }

    /**
     * Green.
     * 
     * @return Green.
     * @exception ArgumentException3
     *                The operator does not describe RGB color.
     */
    public double getG() {
        if (components.length == 3) {
            return components[1];
        }

        throw new ArgumentException3("This operator does not describe RGB color.");
    }

    /**
     * Blue.
     * 
     * @return Blue.
     * @exception ArgumentException3
     *                The operator does not describe RGB color.
     */
    public double getB() {
        if (components.length == 3) {
            return components[2];
        }

        throw new ArgumentException3("This operator does not describe RGB color.");
    }

    /**
     * Cyan.
     * 
     * @return Cyan.
     * @exception ArgumentException3
     *                The operator does not describe CMYK color.
     */
    public double getC() {
        // Valid only for four components. Index 0 is cyan, and index 3 is black in getK.
        if (components.length == 4) {
            return components[0];
        }

        throw new ArgumentException3("This operator does not describe RGB color.");
    }

    /**
     * Magenta.
     * 
     * @return Magenta.
     * @exception ArgumentException3
     *                The operator does not describe CMYK color.
     */
    public double getM() {
        if (components.length == 4) {
            return components[1];
        }

        throw new ArgumentException3("This operator does not describe RGB color.");
    }

    /**
     * Yellow.
     * 
     * @return Yellow.
     * @exception ArgumentException3
     *                The operator does not describe CMYK color.
     */
    public double getY() {
        if (components.length == 4) {
            return components[2];
        }

        throw new ArgumentException3("This operator does not describe RGB color.");
    }

    /**
     * Black.
     * 
     * @return Black.
     * @exception ArgumentException3
     *                The operator does not describe CMYK color.
     */
    public double getK() {
        if (components.length == 4) {
            return components[3];
        }

        throw new ArgumentException3("This operator does not describe RGB color.");
    }

    /**
     * Gray.
     * 
     * @return Gray.
     * @exception ArgumentException3
     *                The operator does not describe gray color.
     */
    public double getGray() {
        // Valid only when a single component was read.
        if (components.length == 1) {
            return components[0];
        }

        throw new ArgumentException3("This operator does not describe RGB color.");
    }

    /**
     * Returns the deepClone result instead of the components field itself, then casts it back to
     * double[].
     */
    public double[] getColorArray() {
        Object copy = ArrayHelper.wrap(components).deepClone();
        return TypeConverter.cast(copy, double[].class);
    }

    protected void fromCommand(CommandContainer command) {
        // Every parameter is read as a number, so the length equals the parameter count. A command
        // with no parameters gives an empty array.
        components = new double[command.getParameterCount()];
        for (int i = 0; i < command.getParameterCount(); i++) {
            components[i] = command.getParameterAt(i).getNumber();
        }
    }
}
