/*
 * Describes one filter condition as a tree node and renders it as text. When the test code is zero
 * the node is a group, and its child criteria are written one after another, joined by the name of
 * the operation. Otherwise it is a leaf, written as field name, comparison name and formatted
 * values. getChildCriteria hands back the live child list, so callers fill it in place, and
 * formatValue uses the field's type code to choose how each value is shown.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.engine.tasks.private_.Collections.Generic.List;
import com.belvovio.signature.internal.core.engine.tasks.private_.helpers.TypeChecks;
import com.belvovio.signature.internal.core.engine.tasks.private_.ms.System.Convert;
import com.belvovio.signature.internal.core.engine.tasks.private_.ms.System.EnumHelper;
import com.belvovio.signature.internal.core.engine.tasks.private_.ms.System.IDisposable;
import com.belvovio.signature.internal.core.engine.tasks.private_.ms.System.Strings;
import com.belvovio.signature.internal.core.engine.tasks.private_.ms.System.Text.MessageBuilder;

import java.util.Iterator;

/// <summary>
///     Represents a base object for filter criteria
/// </summary>
public class FilterCriteria
{
    private final List<FilterCriteria> children = new List<FilterCriteria>();
    private int field;
    private int operation;
    private int test;
    /**
     * Starts with two slots, which appendValues treats as a possible pair: a non-null second slot
     * causes the extra wrapping fragments.
     */
    private Object[] values = new Object[2];

    private void appendValues(MessageBuilder result)
    {
        if ((getValues().length > 1) && (getValues()[1] != null))
        {
            result.append(StringDecoder.decode(new byte[] {}));
        }

        for (int i = 0; i < getValues().length; i++)
        {
            if (getValues()[i] != null)
            {
                // A separator goes before every non-null value above index zero, even if slot 0
                // was null, so values {null, 5} give opening, separator, "5", closing.
                if (i > 0)
                {
                    result.append(StringDecoder.decode(new byte[] {}));
                }
                result.append(formatValue(this.getField(), getValues()[i]));
            }
        }

        if ((getValues().length > 1) && (getValues()[1] != null))
        {
            result.append(StringDecoder.decode(new byte[] {}));
        }
    }

    public final java.util.List<FilterCriteria> getCriteriaRows()
    {
        return List.toJavaList(getChildCriteria());
    }

    List<FilterCriteria> getChildCriteria()
    {
        return children;
    }

    public final int getField()
    {
        return field;
    }

    public final void setField(int value)
    {
        field = value;
    }

    public final int getOperation()
    {
        return operation;
    }

    public final void setOperation(int value)
    {
        operation = value;
    }

    public final int getTest()
    {
        return test;
    }

    public final void setTest(int value)
    {
        test = value;
    }

    public final Object[] getValues()
    {
        return values;
    }

    final void setValues(Object[] value)
    {
        values = value;
    }

    @Override
    public String toString()
    {
        final MessageBuilder result = new MessageBuilder();

        result.append(StringDecoder.decode(new byte[] {}));
        // A test code of zero selects group rendering; any other code renders a leaf.
        if (this.getTest() == 0)
        {
            int counter = 0;
            Iterator<FilterCriteria> enumerator = this.getChildCriteria().iterator();
            try
            {
                while (enumerator.hasNext())
                {
                    FilterCriteria child = enumerator.next();
                    result.append(child);

                    counter++;
                    // Counting the children already written keeps the operation text between
                    // children only: three children get it twice, and no children leave just the
                    // outer fragments.
                    if (counter < this.getChildCriteria().size())
                    {
                        result.appendFormat(StringDecoder.decode(new byte[] {}), new Object[] { EnumHelper.getName(FilterOperation.class, this.getOperation()) });
                    }
                }
            }
            finally
            {
                // release the enumerator if it is disposable
                if (TypeChecks.isInstanceOf(enumerator, IDisposable.class))
                {
                    ((IDisposable) enumerator).dispose();
                }
            }
        }
        else
        {
            result.append(EnumHelper.getName(Field.class, this.getField()));
            result.append(StringDecoder.decode(new byte[] {}));
            result.append(EnumHelper.getName(FilterComparisonType.class, this.getTest()));
            result.append(StringDecoder.decode(new byte[] {}));
            // Values are formatted against this criterion's own field, so enumeration-typed fields
            // print constant names.
            appendValues(result);
        }
        result.append(StringDecoder.decode(new byte[] {}));

        return result.toString();
    }

    private static String formatValue(int field, Object value)
    {
        if (value == null)
        {
            // A null value yields empty text, so any caller gets an empty result instead of a
            // failure.
            return Strings.EMPTY;
        }

        // The type code selects an enumeration whose constant name is printed for the value, and
        // any other code falls back to Convert.toString. Each enumeration case casts to Integer,
        // so a value of another type there throws ClassCastException.
        switch (FieldTypes.getFieldType(field))
        {
            case 10:
                return EnumHelper.getName(ConstraintType.class, (Integer) value);
            case 15:
                return EnumHelper.getName(TimeUnitType.class, (Integer) value);
            case 9:
                return EnumHelper.getName(CostAccrualType.class, (Integer) value);
            case 13:
                return EnumHelper.getName(TaskType.class, (Integer) value);
            default:
                return Convert.toString(value);
        }
    }
}
