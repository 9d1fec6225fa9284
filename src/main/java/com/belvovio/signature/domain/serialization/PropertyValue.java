/*
 * Holds one named value prepared for serialization, with an optional format string and a flag
 * saying whether it should be written. fromEntry builds an instance from a map entry and its
 * annotations, where a format annotation can rename the property or attach a format and a skip
 * annotation clears the flag. formatValue turns the held value into trimmed text, using the format
 * when one is set. The static assignField works the other way: it parses a string according to the
 * type of a field found by reflection on a target object, and stores the result in that field.
 */
package com.belvovio.signature.domain.serialization;

import com.belvovio.signature.domain.extensions.serialization.FormatAttribute;
import com.belvovio.signature.domain.extensions.serialization.SkipSerializationAttribute;
import com.belvovio.signature.internal.c.a.ms.System.BooleanExtensions;
import com.belvovio.signature.internal.c.a.ms.System.ByteExtensions;
import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.Decimal;
import com.belvovio.signature.internal.c.a.ms.System.Int16Extensions;
import com.belvovio.signature.internal.c.a.ms.System.Int32Extensions;
import com.belvovio.signature.internal.c.a.ms.System.Int64Extensions;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.SingleExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.System.UInt64Extensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.ms.lang.Struct;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

public class PropertyValue extends Struct {
    /**
     * True when the value is to be written out; fromEntry starts it at true and clears it only
     * when it meets a skip annotation.
     */
    private boolean serial;
    /**
     * Output name; starts as the map key and may be replaced by a format annotation's non-empty
     * property name.
     */
    private String name;
    /**
     * Format specifier used by formatValue; stays null unless a format annotation supplies a
     * non-empty one.
     */
    private String format;
    private Object value;

    final boolean isSerial() {
        return serial;
    }

    final void setSerial(boolean value) {
        serial = value;
    }

    final String getName() {
        return name;
    }

    final void setName(String value) {
        name = value;
    }

    final String getFormat() {
        return format;
    }

    final void setFormat(String value) {
        format = value;
    }

    public final Object getValue() {
        return value;
    }

    final void setValue(Object value) {
        this.value = value;
    }

    /**
     * A null value gives StringExtensions.Empty. With a format set, the inner call builds a
     * placeholder from it, so format "N2" yields "{0:N2}", and the outer call fills that
     * placeholder with the value. Without a format, the value's toString is used. Either result is
     * trimmed.
     */
    final String formatValue() {
        String formatted = StringExtensions.Empty;
        if (getValue() != null) {
            if (!StringExtensions.isNullOrEmpty(getFormat()))
                formatted = StringExtensions.format(StringExtensions.format("{{0:{0}}}", getFormat()), getValue());
            else
                formatted = getValue().toString();
        }
        return StringExtensions.trim(formatted);
    }

    /**
     * The key becomes the name and the value is held as is, with serial set to true. The
     * annotations are scanned in order, and the scan stops at the first skip or format annotation,
     * so only that one takes effect. If a format annotation comes first, a later skip annotation
     * is never seen and serial stays true. Other annotation types are passed over. An empty array
     * leaves the defaults.
     */
    public static PropertyValue fromEntry(Map.Entry<String, Object> entry, Annotation[] attributes) {
        PropertyValue pv = new PropertyValue();
        pv.setName(entry.getKey());
        pv.setSerial(true);
        pv.setValue(entry.getValue());
        for (Annotation attr : attributes) {
            if (Operators.is(attr, SkipSerializationAttribute.class)) {
                pv.setSerial(false);
                break;
            }
            if (Operators.is(attr, FormatAttribute.class)) {
                // Each of the annotation's two settings is applied only when it is non-empty, so
                // an annotation with an empty name keeps the map key.
                FormatAttribute fa = Operators.as(attr, FormatAttribute.class);
                if (fa != null) {
                    if (!StringExtensions.isNullOrEmpty(fa.propertyName()))
                        pv.setName(fa.propertyName());
                    if (!StringExtensions.isNullOrEmpty(fa.propertyFormat()))
                        pv.setFormat(fa.propertyFormat());
                }
                break;
            }
        }
        return pv;
    }

    /**
     * Only the entry's key is used, to locate the field; the text to store comes from newValue.
     * Most branches write the field only when parsing succeeds, so unparsable text leaves the
     * field as it was. A field whose type matches no branch is not touched. Any reflection or
     * parsing exception is rethrown wrapped in a RuntimeException.
     */
    static void assignField(Object obj, Map.Entry<String, Object> entry, String newValue) {
        try {
            Field field = null;
            // falls back to the auto-property backing field, then to the superclass field
            try {
                field = obj.getClass().getDeclaredField(entry.getKey());
            } catch (Exception e1) {
                try {
                    field = obj.getClass().getDeclaredField("auto_" + entry.getKey());
                } catch (Exception e2) {
                    // Only the direct superclass is searched; a miss here reaches the outer catch.
                    field = obj.getClass().getSuperclass().getDeclaredField(entry.getKey());
                }
            }

            if (Operators.typeOf(field.getType()) == Operators.typeOf(String.class)) {
                field.set(obj, newValue);
            } else if (Operators.typeOf(field.getType()) == Operators.typeOf(Boolean.TYPE)) {
                // The one-element array acts as an out parameter: tryParse writes the parsed value
                // into slot 0 and returns whether it succeeded. The numeric, decimal and date
                // branches below use the same pattern.
                boolean[] outDefaultValue = {false};
                boolean result = BooleanExtensions.tryParse(newValue, outDefaultValue);
                boolean value = outDefaultValue[0];
                if (result)
                    field.set(obj, Operators.boxing(value));
            } else if (Operators.typeOf(field.getType()) == Operators.typeOf(Byte.TYPE)) {
                byte[] outDefaultValue = {(byte) 0};
                boolean result = ByteExtensions.tryParse(newValue, outDefaultValue);
                byte value = outDefaultValue[0];
                if (result)
                    field.set(obj, Operators.boxing(value));
            } else if (Operators.typeOf(field.getType()) == Operators.typeOf(Character.TYPE)) {
                // Only the first character is stored, so "yes" stores 'y'; null or empty text
                // leaves the field unchanged.
                if (!StringExtensions.isNullOrEmpty(newValue))
                    field.set(obj, Operators.boxing(newValue.charAt(0)));
            } else if (Operators.typeOf(field.getType()) == Operators.typeOf(Short.TYPE)) {
                short[] outDefaultValue = {(short) 0};
                boolean result = Int16Extensions.tryParse(newValue, outDefaultValue);
                short value = outDefaultValue[0];
                if (result)
                    field.set(obj, Operators.boxing(value));
            } else if (Operators.typeOf(field.getType()) == Operators.typeOf(Integer.TYPE)) {
                int[] outDefaultValue = {0};
                boolean result = Int32Extensions.tryParse(newValue, outDefaultValue);
                int value = outDefaultValue[0];
                if (result)
                    field.set(obj, Operators.boxing(value));
            } else if (Operators.typeOf(field.getType()) == Operators.typeOf(Integer.TYPE)) {
                int[] outDefaultValue = {0};
                boolean result = Int32Extensions.tryParse(newValue, outDefaultValue);
                int value = outDefaultValue[0];
                if (result)
                    field.set(obj, Operators.boxing(value));
            } else if (Operators.typeOf(field.getType()) == Operators.typeOf(Long.TYPE)) {
                long[] outDefaultValue = {(long) 0};
                boolean result = Int64Extensions.tryParse(newValue, outDefaultValue);
                long value = outDefaultValue[0];
                if (result)
                    field.set(obj, Operators.boxing(value));
            } else if (Operators.typeOf(field.getType()) == Operators.typeOf(Long.TYPE)) {
                long[] outDefaultValue = {(long) 0};
                boolean result = Int64Extensions.tryParse(newValue, outDefaultValue);
                long value = outDefaultValue[0];
                if (result)
                    field.set(obj, Operators.boxing(value));
            } else if (Operators.typeOf(field.getType()) == Operators.typeOf(Long.TYPE)) {
                long[] outDefaultValue = {(long) 0};
                boolean result = UInt64Extensions.tryParse(newValue, outDefaultValue);
                long value = outDefaultValue[0];
                if (result)
                    field.set(obj, Operators.boxing(value));
            } else if (Operators.typeOf(field.getType()) == Operators.typeOf(Float.TYPE)) {
                float[] outDefaultValue = {(float) 0};
                boolean result = SingleExtensions.tryParse(newValue, outDefaultValue);
                float value = outDefaultValue[0];
                if (result)
                    field.set(obj, Operators.boxing(value));
            } else if (Operators.typeOf(field.getType()) == Operators.typeOf(BigDecimal.class)) {
                Decimal d = Operators.castToDecimal(0, 9);
                Decimal[] outDefaultValue = {d};
                boolean result = Decimal.tryParse(newValue, outDefaultValue);
                d = outDefaultValue[0];
                BigDecimal value = Decimal.toJava(d);
                if (result)
                    field.set(obj, Operators.boxing(value));
            } else if (Operators.typeOf(field.getType()) == Operators.typeOf(Double.TYPE)) {
                // Double.parseDouble throws for null or unparsable text, so here a bad value makes
                // the whole call fail with a wrapped exception instead of being skipped.
                field.set(obj, Double.parseDouble(newValue));
            } else if (Operators.typeOf(field.getType()) == Operators.typeOf(Date.class)) {
                DateTime dt = DateTime.MinValue;
                DateTime[] outDefaultValue = {dt};
                boolean result = DateTime.tryParse(newValue, outDefaultValue);
                Date value = DateTime.toJava(outDefaultValue[0]);
                if (result)
                    field.set(obj, Operators.boxing(value));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String toString() {
        // Shows the name, format, raw value, formatValue's trimmed text and the serial flag on one
        // line.
        return StringExtensions.format("{0}({1}) = {2} / {3}. Serial = {4}", getName(), getFormat(), getValue(), formatValue(), isSerial()
        );
    }

    public void copyTo(PropertyValue target) {

    }

    /**
     * Creates a fresh instance and hands it to copyTo; both clone and Clone return this result.
     */
    public PropertyValue duplicate() {
        PropertyValue target = new PropertyValue();
        copyTo(target);
        return target;
    }

    @Override
    public Object clone() {
        return duplicate();
    }

    private boolean matches(PropertyValue other) {
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        // Null and non-PropertyValue arguments are never equal and the same reference always is;
        // every other case is decided by matches.
        if (ObjectExtensions.referenceEquals(null, obj))
            return false;
        if (ObjectExtensions.referenceEquals(this, obj))
            return true;
        if (!(obj instanceof PropertyValue))
            return false;
        return matches((PropertyValue) obj);
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public Object Clone() {
        return duplicate();
    }

    @Override
    public void CloneTo(Object objTo) {
        // The argument is cast to PropertyValue, so any other type throws ClassCastException.
        copyTo((PropertyValue) objTo);
    }
}
