package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.modules.project.private_.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.core.modules.project.private_.Collections.Generic.List;
import com.belvovio.signature.internal.core.modules.project.private_.helpers.Operators;
import com.belvovio.signature.internal.core.modules.project.private_.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.core.modules.project.private_.ms.System.DateTime2;
import com.belvovio.signature.internal.core.modules.project.private_.ms.System.Decimal;
import com.belvovio.signature.internal.core.modules.project.private_.ms.System.Disposable;
import com.belvovio.signature.internal.core.modules.project.private_.ms.System.Guid;
import com.belvovio.signature.internal.core.modules.project.private_.ms.System.Primitives;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;

/**
  Represents the value for a custom mpp file field in a project.
*/
public class Value {
    /**
    Maximal number of acceptable date/time value.
*/
    private static final DateTime2 maxDate = new DateTime2(2149, 12, 31);

    /**
     Minimal number of acceptable date/time value.
    */
    private static final DateTime2 minDate = new DateTime2(1984, 1, 1);
    private DateTime2 dateTimeValue = new DateTime2();
    private String phonetic;
    private final OutlineValue outline;

    public Value() {
        this(new OutlineValue());
    }

    private Value(OutlineValue raw) {
        outline = raw;

        if (outline.getValue() == null) {
            return;
        }

        double[] tempOut_dblVal = new double[1];
        double dblVal = 0;
        boolean isDouble = DoubleParser.tryParse(outline.getValue(), tempOut_dblVal);
        dblVal = tempOut_dblVal[0];
        if (isDouble) {
            // магическое число 0. Так уж получается.
            SerialDateConverter.toDateTime(SerialDateConverter.fromSerialNumber(Operators.round(Double.valueOf(dblVal), 14)), 0).copyTo(dateTimeValue);
        }
    }

    static List<Value> fromOutlineValues(IGenericEnumerable<OutlineValue> originals) {
        List<Value> result = new List<Value>();

        {
            Iterator iterator = originals.iterator();
            try {
                while (iterator.hasNext()) {
                    OutlineValue original = (OutlineValue) iterator.next();
                    Value item = new Value(original);
                    result.addItem(item);
                }
            } finally {
                if (Operators.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }

        return result;
    }

/**
  Gets the date value of a current custom field. 
  If the value is absent, than the default value will be returned.

 @return The date value.
*/
        public final Date getDateValue() {
        return DateTime2.toDate(getDateTimeInternal());
    }

    /**
     Sets the date value of a current custom field.

     @param value A value to set.
    */
    public final void setDateValue(Date value) {
        setDateTimeInternal(DateTime2.fromDate(value));
    }

    /**
     Gets the DateTime value of a current custom field.

     @return A value of a custom field.
    */
    DateTime2 getDateTimeInternal() {
        return dateTimeValue;
    }

    /**
     Sets the DateTime value of a current custom field.

     @param value A value to set.
    */
    void setDateTimeInternal(DateTime2 value) {
        if (DateTime2.greaterThan(value, maxDate) || DateTime2.lessThan(value, minDate)) {
            throw new ArgumentOutOfRangeException(
                    EncodedStrings.decode(new byte[]{}),
                    EncodedStrings.decode(new byte[]{})
            );
        }

        value.copyTo(dateTimeValue);
        getOutlineValue().setValue(Primitives.toText(SerialDateConverter.toSerialNumber(SerialDateConverter.fromTicks(value.getTicks()), 0)));
    }

    /**
     Gets the description.
     
     @return The description value.
    */
    public final String getDescription() {
        return getOutlineValue().getDescription();
    }

    /**
     Sets the description.
     
     @param value Description to set.
    */
    public final void setDescription(String value) {
        getOutlineValue().setDescription(value);
    }

    /**
     Gets the duration value.
     
     @return The duration.
    */
    public final Duration getDuration() {
        return getOutlineValue().getDurationValue();
    }

    /**
     Sets the duration.
     
     @param value Duration to set.
    */
    public final void setDuration(Duration value) {
        getOutlineValue().setDurationValue(value.Clone());
    }

    /**
     An ID of a value.  In case of mapping code fields in custom 
 fields  - this is an ID of lookup value. Otherwise, this property is invalid.
     
     @return A 32-bit signed int value.
    */
    public final int getId() {
        return getOutlineValue().getValueId();
    }

    /**
     Sets an ID of a value.  In case of mapping code fields in custom 
 fields  - this is an ID of lookup value. Otherwise, this property is invalid.
     
     @param value A 32-bit signed int value.
    */
    public final void setId(int value) {
        getOutlineValue().setValueId(value);
    }

    /**
     Gets the numeric (decimal) value of a current custom field.

     @return The numeric value.
    */
    public final BigDecimal getNumericValue() {
        return Decimal.toBigDecimal(getNumericInternal());
    }

    /**
     Sets the numeric (decimal) value of a current custom field.

     @param value The value to set.
    */
    public final void setNumericValue(BigDecimal value) {
        setNumericInternal(Decimal.fromBigDecimal(value));
    }

    /**
     Gets the numeric (decimal) value of a current custom field.

     @return The numeric value.
    */
    Decimal getNumericInternal() {
        return getOutlineValue().getRawValue();
    }

    /**
     Sets the numeric (decimal) value of a current custom field.

     @param value The value to set.
    */
    void setNumericInternal(Decimal value) {
        getOutlineValue().setRawValue(value.copy());
    }

    /**
     Gets an underlying OutlineValue.

     @return OutlineValue.
    */
    final OutlineValue getOutlineValue() {
        return outline;
    }

    /**
     Gets the phonetic value.

     @return The phonetic value.
    */
    public final String getPhonetic() {
        return phonetic;
    }

    /**
     Sets the phonetic value.

     @param value A value to set.
    */
    public final void setPhonetic(String value) {
        phonetic = value;
    }

    /**
     Gets a double value of a current custom field.

     @return The double value.
    */
    final Double getDoubleValue() {
        return getOutlineValue().cloneDurationTicks();
    }

    final void setDoubleValue(Double value) {
        getOutlineValue().setDurationTicks(value);
    }

    /**
     Gets the string value of an underlying object.

     @return String value.
    */
    public final String getStringValue() {
        return getOutlineValue().getValue();
    }

    /**
     Sets the string value of an underlying object.
     
     @param value String value.
    */
    public final void setStringValue(String value) {
        getOutlineValue().setValue(value);
    }

    /**
     String representation of a field value set by a user.
    */
    public final String getVal() {
        return getOutlineValue().getValue();
    }

    public final void setVal(String value) {
        getOutlineValue().setValue(value);
    }

    /**
     Gets a guid value of a current custom field.

     @return The guid value.
    */
    public final UUID getValueGuid() {
        return Guid.toUuid(getGuidInternal());
    }

    Guid getGuidInternal() {
        return getOutlineValue().getGuid();
    }
}
