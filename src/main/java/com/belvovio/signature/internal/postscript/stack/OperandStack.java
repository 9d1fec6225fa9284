package com.belvovio.signature.internal.postscript.stack;

import com.belvovio.signature.internal.core.api.impl.internal.Exceptions.ApplicationException;
import com.belvovio.signature.internal.core.api.impl.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.api.impl.internal.callbacks.Delegates.Selector2;
import com.belvovio.signature.internal.c.a.i.internal.drawing2.CollectionUtils;
import com.belvovio.signature.internal.c.a.i.internal.drawing2.TypeConverter;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsArray;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsName;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsString;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.Sentinel;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.core.api.impl.internal.containers.GenericStack;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.api.impl.system.IDisposable;

import java.util.Iterator;

/**
 * A stack of objects used to process operands and results for PostScript
 * operators executed by the interpreter.
 *
 */
public class OperandStack extends GenericStack<Object> {

    /**
     * Removes and returns an integer value from the top of the operand stack.
     *
     * @return The popped value.
     */
    public final int popInt() {
        // Goes through popAs, so a PsString holding a number such as "12" is parsed instead of
        // being rejected.
        return popAs(Integer.class).intValue();
    }

    /**
     * Removes and returns an byte value from the top of the operand stack.
     *
     * @return The popped value.
     */
    public final byte popByte() {
        return popAs(Byte.class).byteValue();
    }

    /**
     * Removes and returns a double-precision floating-point-number from the top
     * of the operand stack.
     *
     * @return The popped value.
     */
    public final double popDouble() {
        return popAs(Double.class).doubleValue();
    }

    /**
     * Removes and returns a single-precision floating-point-number from the
     * top of the operand stack.
     *
     * @return The popped value.
     */
    public final float popFloat() {
        return popAs(Float.class).floatValue();
    }

    /**
     * Removes and returns a string from the top of the operand stack.
     *
     * @return The popped value.
     */
    public final String popString() {
        // Uses toString, so any operand, not only strings, yields text.
        return pop().toString();
    }

    /**
     * Removes and returns an object from the top of the operand stack.
     *
     * @return The popped value.
     */
    public final Object popObject() {
        Object value = pop();
        // PsString and PsName operands are unwrapped to their text and name; all other values are
        // returned as popped.
        if (TypeHelper.isOfType(value, PsString.class)) {
            return ((PsString)value).getText();
        }
        if (TypeHelper.isOfType(value, PsName.class)) {
            return ((PsName)value).getName();
        }
        return value;
    }

    /**
     * Returns an object as the given type from the top of the operand stack.
     *
     * @param <T>  The type of object to cast the popped value to.
     * @param type The type.
     * @return The current value at the top of the stack if it can be cast as the
     * given type; otherwise, the default of type T.
     */
    public final <T> T peekAs(Class<T> type) {
        return convertTo(type, peek());
    }

    /**
     * Removes and returns an object as the given type from the top of the operand stack.
     *
     * @param <T>  The type of object to cast the popped value to.
     * @param type The type.
     * @return The popped value if it can be cast as the given type; otherwise,
     * the default of type T.
     */
    public final <T> T popAs(Class<T> type) {
        return convertTo(type, pop());
    }

    /**
     * Removes and returns the specified number of objects from the top of the operand stack.
     * The first element of the result will be the one deepest in the stack.
     *
     * @param count The count.
     * @return An array containing the popped values.
     */
    public final Object[] popArray(int count) {
        return popArrayOf(Object.class, count);
    }

    /**
     * Removes and returns the specified number of objects from the top of the operand stack.
     * The first element of the result will be the one deepest in the stack.
     *
     * @param <T>   The type of object to cast the popped values to.
     * @param type  The type.
     * @param count The count.
     * @return An array containing the popped values.
     */
    public final <T> T[] popArrayOf(Class<T> type, int count) {
        // Filled from the end because the first pop is the topmost item. With 1 2 3 on top and
        // count 3, the result is {1, 2, 3}. A count of 0 pops nothing and returns an empty array.
        T[] result = (T[])(T[])TypeHelper.newArray(type, new int[]{count});
        for (int i = 0; i < count; i++) {
            result[count - 1 - i] = this.<T>popAs(type);
        }

        return result;
    }

    /**
     * Removes and returns the objects from the top of the stack until a mark
     * object is found or the stack is empty. The mark itself is removed but
     * not returned.
     *
     * @return An array containing the popped values.
     */
    public final Object[] popUntilMark() {
        // Without a mark, this empties the whole stack without error.
        GenericStack<Object> array = new GenericStack<Object>();
        while (this.size() > 0) {
            Object value = this.pop();
            // Matching is by type, so any Sentinel counts as the mark.
            if (TypeHelper.isOfType(value, Sentinel.class)) {
                break;
            }

            array.push(value);
        }

        return array.toArray(new Object[0]);
    }

    /**
     * Pushes all values in a sequence onto the top of the stack.
     *
     * @param <T>    The type of sequence values.
     * @param values The sequence values.
     * @throws ArgumentNullException The sequence is null.
     */
    public final <T> void pushAll(Iterable<T> values) {
        if (values == null) {
            throw new ArgumentNullException("values");
        }

        Iterator<T> iterator = values.iterator();
        try {
            while (iterator.hasNext()) {
                this.push(iterator.next());
            }
        } finally {
            // Disposal sits in finally so it also runs when a push throws.
            if (TypeHelper.implementsType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Pushes a procedure.
     *
     * @param arraySize Size of the array.
     */
    public final void pushProcedure(int arraySize) {
        // The popped items are wrapped once and pushed back twice, so the same sequence sits on
        // the stack two times in a row.
        PsArray procedure = new PsArray(popArray(arraySize));
        pushAll(procedure);
        pushAll(procedure);
    }

    /**
     * Copies the specified index item to the top of the stack.
     *
     * @param index The index.
     */
    public final void copyIndex(int index) {
        // Index 0 is the top item, matching isTopInstanceOf. An index past the stack depth throws
        // ApplicationException.
        push(elementAt(index));
    }

    /**
     * Checks the top stack item type.
     *
     * @param type The expected item type.
     * @return true if the top stack item is of the specified type.
     */
    public final <T> boolean isTopInstanceOf(Class<T> type) {
        Object[] val = {null};
        // isAssignableFrom lets subclasses match, unlike isTypeAt, which needs the exact type.
        return tryGetAt(0, val) && type.isAssignableFrom(val[0].getClass());
    }

    /**
     * Checks the item type at the specified index.
     *
     * @param type  The expected item type.
     * @param index The index.
     * @return true if the item at specified location is of the specified type.
     */
    public final <T> boolean isInstanceAt(Class<T> type, int index) {
        Object[] val = {null};
        return tryGetAt(index, val) && TypeHelper.isOfType(val[0], type);
    }

    /**
     * Checks the item types at the specified index.
     *
     * @param type1 The first expected item type.
     * @param type2 The second expected item type.
     * @param index The index.
     * @return true if this items at given indices are of the specified types.
     */
    public final <T1, T2> boolean areInstancesAt(Class<T1> type1, Class<T2> type2, int index) {
        return isTypeAt(index, TypeHelper.<T1>typeOf(type1), TypeHelper.<T2>typeOf(type2));
    }

    /**
     * Checks the items type at the specified indexes.
     *
     * @param index The index.
     * @param types The expected item types.
     * @return true if this item at given index is of one of the specified
     * types.
     * @throws ArgumentNullException The types parameter is null.
     */
    public final boolean isTypeAt(int index, final AbstractType... types) {
        if (types == null) {
            throw new ArgumentNullException("types");
        }

        Object[] val = {null};
        boolean found = tryGetAt(index, val);
        Object item = val[0];
        if (!found) {
            return false;
        }

        // Types are compared by identity, so an item whose type is a subclass of an expected type
        // does not match.
        final AbstractType[] expected = {TypeUtils.getType(item)};
        return CollectionUtils.anyMatch(BaseArray.<AbstractType>wrapArray(types), new Selector2<AbstractType, Boolean>() {
            @Override
            public Boolean invoke(AbstractType p) {
                return p == expected[0];
            }
        });
    }

    /**
     * Checks the item at the specified indexes.
     *
     * @param index  The index.
     * @param verify The verification method.
     * @return true if the item match was successful.
     * @throws ArgumentNullException The verify parameter is null.
     */
    public final boolean matchesAt(int index, Selector2<Object, Boolean> verify) {
        if (verify == null) {
            throw new ArgumentNullException("verify");
        }

        Object[] val = {null};
        // A missing index returns false without calling verify.
        return tryGetAt(index, val) && verify.invoke(val[0]).booleanValue();
    }

    static private <T> T convertNumber(Class<T> type, PsString value) {
        // Every numeric string is parsed as a double first and only then converted to the target
        // type. Text that is not a number makes parseDouble throw NumberFormatException.
        double number = Double.parseDouble(value.getText());
        return TypeConverter.<T>convert(type, Double.valueOf(number));
    }

    /**
     * Checks run in this order: null gives the type's default, a value already of the type is
     * returned as is, a PsString bound for a numeric type is parsed, and anything else goes to the
     * general converter.
     */
    static private <T> T convertTo(Class<T> type, Object value) {
        if (value == null) {
            return (T)TypeHelper.defaultValue(type);
        }

        if (TypeHelper.isOfType(value, type)) {
            return (T)value;
        }

        if (TypeHelper.isOfType(value, PsString.class) && TypeConverter.isNumericType(type)) {
            return convertNumber(type, (PsString)value);
        }

        return TypeConverter.<T>convert(type, value);
    }

    /**
     * Walks the iterator from the top, so cost grows with the index. A negative or too-large index
     * returns false and leaves value[0] null.
     */
    private boolean tryGetAt(int index, Object[] value) {
        value[0] = null;
        int i = 0;
        for (Iterator<Object> it = this.iterator(); it.hasNext(); ) {
            Object item = it.next();
            if (i == index) {
                value[0] = item;
                return true;
            }

            i++;
        }

        return false;
    }

    private Object elementAt(int index) {
        Object[] val = {null};
        if (tryGetAt(index, val)) {
            return val[0];
        }

        // For example, index 5 on a shallower stack reports "Index 5 is invalid".
        throw new ApplicationException(StringFormatter.format("Index {0} is invalid", new Object[]{Integer.valueOf(index)}));
    }
}
