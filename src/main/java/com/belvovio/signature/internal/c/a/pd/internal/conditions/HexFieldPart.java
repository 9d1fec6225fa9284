/*
 * Renders a named entry from a value map as hexadecimal text. isSatisfied only tests that the
 * entry is non-null. format requires the key to be present, accepts Character or Integer values,
 * converts them to int and appends them formatted with the "X" pattern. Any other type raises
 * ArgumentException3. The nested factory registers under "hex".
 */
package com.belvovio.signature.internal.c.a.pd.internal.conditions;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class HexFieldPart implements ConditionSupport.Condition {

    private String name;

    public HexFieldPart(String name) {
        this.name = name;
    }

    @Override
    public boolean isSatisfied(Dictionary2<String, Object> values) {
        return values.get_Item(this.name) != null;
    }

    @Override
    public void format(TextBuilder2 sb, Dictionary2<String, Object> values) {
        // The presence check runs before the lookup, so an unknown field name in a pattern fails
        // with a message naming that field.
        if (!values.containsKey(this.name)) {
            throw new ArgumentException3(StringExtensions.concat(new String[]{"Message pattern contains unsupported field name: ", this.name}));
        }
        Object value = values.get_Item(this.name);
        // Character and Integer take the same route: cast to int, then formatting with "X". They
        // differ only in which type test admits them.
        if (TypeConverter.isInstance((value), Character.class)) {
            sb.append(IntParser.format(TypeConverter.cast(value, int.class).intValue(), "X"));
        } else if (TypeConverter.isInstance((value), Integer.class)) {
            sb.append(IntParser.format(TypeConverter.cast(value, int.class).intValue(), "X"));
        } else {
            throw new ArgumentException3(StringExtensions.concat(new String[]{"Incompatible value for hex field part: ", ObjectExtensions.getType(value).getName()}));
        }
    }

    public static class HexFieldPartFactory implements ConditionSupport.ConditionFactory {
        @Override
        public ConditionSupport.Condition create(String type, String value) {
            // The type argument becomes the field name looked up in the value map on each later
            // isSatisfied or format call.
            return new HexFieldPart(type);
        }

        @Override
        public String getName() {
            return "hex";
        }
    }
}
