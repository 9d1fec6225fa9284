package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetStrokeRgbColorOperator;
import com.belvovio.signature.internal.colorspace.RgbColorSpace;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.awt.Color;

/**
 * Operator that sets the stroking RGB color.
 */
public class SetRGBColorStroke extends SetColorOperator
{
    /**
     * %The red color component.
     */
    private double r;

    /**
     * %The green color component.
     */
    private double g;

    /**
     * %The blue color component.
     */
    private double b;

    @Override
    public Color getColor()
    {
        // Each component is scaled from 0..1 to 0..255. For example, (0, 0.2, 1) gives (0, 51,
        // 255). Components outside 0..1 produce channels that java.awt.Color rejects.
        return new Color((int) MathHelper.round(255 * r), (int) MathHelper.round(255 * g), (int) MathHelper.round(255 * b));
    }

    /**
     * %Constructor of the operator.
     *
     * @param operand %Operand of the operator.
     * @param container %Operator with all needed parameters.
     */
    public SetRGBColorStroke(int operand, CommandContainer container)
    {
        super(operand, container);

        // Only the operand count is checked here. r, g and b stay 0 until fromCommand reads them.
        if (container.getParameterCount() != 3)
        {
            throw new ArgumentException3("Invalid parameters count for rg operator.");

        }

    }

    /**
     * %Constructor of the operator with parameters specified.
     *
     * @param r %Red color component.
     * @param g %Green color component.
     * @param b %Blue color component.
     */
    public SetRGBColorStroke(double r, double g, double b)
    {
        super(-1, null);
        this.r = r;
        this.g = g;
        this.b = b;
    }

    /**
     * %Constructor of the operator with parameters specified.
     *
     * @param color %Color in RGB color space.
     */
    public SetRGBColorStroke(Color color)
    {
        super(-1, null);

        // Each channel of 0..255 is mapped to 0..1. For example, 51 becomes 0.2, and 255 becomes
        // 1.0.
        int redColor = color.getRed() & 0xff;
        int greenColor = color.getGreen() & 0xff;
        int blueColor = color.getBlue() & 0xff;

        r = redColor / 255.0;
        g = greenColor / 255.0;
        b = blueColor / 255.0;
    }

    /**
     * %Gets the red color component.
     *
     * @return %The red color component.
     */
    public final double getR()
    {
        return r;
    }

    /**
     * %Sets the red color component.
     *
     * @param value %The red color component.
     */
    public final void setR(double value)
    {
        r = value;
    }

    /**
     * %Gets the green color component.
     *
     * @return %The green color component.
     */
    public final double getG()
    {
        return g;
    }

    /**
     * %Sets the green color component.
     *
     * @param value %The green color component.
     */
    public final void setG(double value)
    {
        g = value;
    }

    /**
     * %Gets the blue color component.
     *
     * @return %The blue color component.
     */
    public final double getB()
    {
        return b;
    }

    /**
     * %Sets the blue color component.
     *
     * @param value %The blue color component.
     */
    public final void setB(double value)
    {
        b = value;
    }

    @Override
    public void accept(IOperatorSelector visitor)
    {
        visitor.visit(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        // Attached operators render through the base class. Detached ones format their own
        // components.
        if (!isDetached())
        {
            return super.toString();
        }

        // Uses the invariant culture and three decimals with the stroking RG keyword. For example,
        // (0, 0.2, 1) renders as "0.000 0.200 1.000 RG".
        return StringHelper.format(CultureInfo2.getInvariant().getFormatProvider(), "{0:0.000} {1:0.000} {2:0.000} RG", r, g, b);
    }

    /**
     * Initializes the operator from the command.
     *
     * @param command %Operator with all needed parameters.
     */
    @Override
    protected void fromCommand(CommandContainer command)
    {
        // No count check is made here, so the command must carry at least three operands in red,
        // green, blue order.
        r = command.getParameterAt(0).toDouble();
        g = command.getParameterAt(1).toDouble();
        b = command.getParameterAt(2).toDouble();
    }

    @Override
    protected CommandContainer toCommand()
    {
        return new SetStrokeRgbColorOperator(r, g, b);
    }

    /**
     * Converts the passed items array, not this operator's r, g and b.
     */
    public void getCMYKColor(double[] items, double[] c)
    {
        new RgbColorSpace().convertWithConverter(items, c);
    }

}
