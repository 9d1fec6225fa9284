/*
 * Turns the absolute default values of a subclass's items into shares of a base value. It then
 * adjusts selected items by one rounding step when the rounded effective priorities sum above 1,
 * or below 1 when precision is under 3. distribute passes getItems() to distributeItems, which
 * stores the base and the total and writes each share back through setValue. For a percent format
 * to change the precision, setFormat must be called before distribute; otherwise precision stays
 * at 2. selectRounded picks the items to adjust, keeping a bounded list ordered by each item's
 * rounding remainder, with GenericShift doing the insertion.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

abstract class ProportionDistributor extends ChartElement3
{
    /**
     * Sum of the absolute default values from the last distributeItems run. It is reset to 0 at
     * the start of each run, and subclasses can also set it through setTotal.
     */
    private double total;
    /**
     * Base value of the last distribution. Each share is an item's absolute default value divided
     * by it.
     */
    protected double base;
    private String format;
    /**
     * Number of decimal digits used for rounding, read as unsigned through & 0xff. The default of
     * 2 gives a step of 0.01.
     */
    protected byte precision = 2;

    protected abstract DoubleProperty[] getItems();

    public final double getSortedDescendants()
    {
        return total;
    }

    protected final void setTotal(double value)
    {
        total = value;
    }

    public final void distribute(double baseValue)
    {
        distributeItems(baseValue, getItems());
    }

    public final void setFormat(String value)
    {
        format = value;
        parseFormat(format);
    }

    public final boolean isEffectivelyVisible()
    {
        return getItems().length == 0;
    }

    /**
     * Sums absolute values, so -3 and 5 give 8, and an empty sequence gives 0. The finally block
     * disposes the iterator even if reading a value throws.
     */
    public static double sumValues(IGenericEnumerable<DataPoint2> dataPoints)
    {
        double sum = 0;
        Iterator iterator = dataPoints.iterator();
        try
        {
            while (iterator.hasNext())
            {
                sum += MathUtil.abs(((DataPoint2) iterator.next()).getValue());
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
        return sum;
    }

    /**
     * Example: three items with defaults 1, 1, 1 and baseValue 3 each get a share of 1/3, and
     * total becomes 3. If the rounded priorities equal those shares, they sum to 0.99 at precision
     * 2, so the increase branch asks for about one item to raise by 0.01.
     */
    protected void distributeItems(double baseValue, DoubleProperty[] items)
    {
        base = baseValue;
        double rounded = 0;
        total = 0;
        for (int i = 0; i < items.length; i++)
        {
            DoubleProperty item = items[i];
            // Negative defaults count by magnitude, both in the total and in the share.
            double effValue = MathUtil.abs(item.getDefaultValue());
            total += effValue;
            item.setValue(effValue / baseValue);
            rounded += MathUtil.roundToDigits(item.getEffectivePriority(),
                (int)(precision & 0xff), (short)1);
        }
        // Rounded shares add up to more than 1: take one step off the selected items
        if (rounded > 1.0)
        {
            double diff = rounded - 1.0;
            // The row count comes from diff × 100. For example, a rounded sum of 1.02 gives a diff
            // of 0.02 and about 2 items to lower.
            int rows = TypeHelper.castToInt(Double.valueOf(diff * 100.0), 14);
            DoubleProperty[] itemsToDecrease = selectRounded(rows, items, false);
            for (DoubleProperty item : itemsToDecrease)
            {
                // selectRounded leaves trailing slots null when fewer items qualify than rows were
                // asked for, so those slots are skipped.
                if (item == null)
                    continue;
                // First sets the value to the rounded effective priority. It then subtracts one
                // step of 0.1^precision and rounds again, so at precision 2 a value of 0.34
                // becomes 0.33.
                item.setValue(MathUtil.roundToDigits(item.getEffectivePriority(),
                    (int)(precision & 0xff), (short)1));
                item.setValue(MathUtil.roundToDigits(item.getEffectivePriority() -
                    MathUtil.pow(0.1, precision & 0xff), (int)(precision & 0xff)));
            }
        }
        // Rounded shares add up to less than 1: add one step to the selected items
        if (rounded < 1.0 && (precision & 0xff) < 3)
        {
            // asc = true makes selectRounded put the items whose rounding lost the most first.
            double diff = 1.0 - rounded;
            int rows = TypeHelper.castToInt(Double.valueOf(diff * 100.0), 14);
            DoubleProperty[] itemsToIncrease = selectRounded(rows, items, true);
            for (DoubleProperty item : itemsToIncrease)
            {
                item.setValue(MathUtil.roundToDigits(item.getEffectivePriority(),
                    (int)(precision & 0xff), (short)1));
                item.setValue(MathUtil.roundToDigits(item.getEffectivePriority() +
                    MathUtil.pow(0.1, precision & 0xff), (int)(precision & 0xff)));
            }
        }
    }

    // Picks up to count items ordered by the remainder lost in rounding
    private DoubleProperty[] selectRounded(int count, DoubleProperty[] items, boolean asc)
    {
        // Works as a bounded insertion sort with exactly count slots. When the array is full, an
        // item that ranks below every slot is dropped.
        DoubleProperty[] sorted = new DoubleProperty[count];
        for (DoubleProperty item : items)
        {
            // When lowering (asc false), items whose effective priority is under 0.01 are never
            // picked.
            if (item.getEffectivePriority() < 0.01 && !asc)
                continue;
            for (int i = 0; i < sorted.length; i++)
            {
                if (sorted[i] == null)
                {
                    sorted[i] = item;
                    break;
                }
                double leftTail = fractionalPart(item.getEffectivePriority());
                double rightTail = fractionalPart(sorted[i].getEffectivePriority());
                // With asc the list runs from the largest remainder down; without it, from the
                // smallest (most negative) up. Because the comparison is strict, equal remainders
                // keep the earlier item first.
                if ((asc && leftTail > rightTail) || (!asc && leftTail < rightTail))
                {
                    GenericShift(sorted, item, i);
                    break;
                }
            }
        }
        return sorted;
    }

    // Inserts item at the given index and moves the following entries one place on
    private void GenericShift(DoubleProperty[] array, DoubleProperty item, int from)
    {
        // If the array is full, the last entry is pushed off the end and lost.
        DoubleProperty prevItem = item;
        for (int i = from; i < array.length; i++)
        {
            if (array[i] == null)
            {
                array[i] = prevItem;
                return;
            }
            DoubleProperty temp = array[i];
            array[i] = prevItem;
            prevItem = temp;
        }
    }

    private double fractionalPart(double value)
    {
        // The result is negative when the rounded form is above the value. At precision 2, 0.3349
        // gives about 0.0049, and 0.336 gives about -0.004 if it rounds to 0.34.
        return value - MathUtil.roundToDigits(value, (int)(precision & 0xff),
            (short)1);
    }

    private void parseFormat(String value)
    {
        if (value != null && StringHelper.contains(value, "%") && StringHelper.contains(value, "."))
        {
            // Counts from the dot to the percent sign, plus one. In "0.00%" the dot is at 1 and %
            // is at 4, giving 4: two percent decimals become four fraction digits. A format
            // lacking either character leaves precision unchanged.
            precision = (byte)(1 + (StringHelper.indexOf(value, "%") -
                StringHelper.indexOf(value, ".")));
        }
    }
}
