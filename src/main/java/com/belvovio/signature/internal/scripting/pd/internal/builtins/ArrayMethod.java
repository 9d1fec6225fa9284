/*
 * Implements the scripting engine's built-in array functions, one callable object per method name.
 * call compares the stored name against a fixed set of names and routes to the matching method,
 * casting the receiver as that method needs. The methods read and write elements through decimal
 * string keys and the receiver's length accessors. The element-moving methods (reverse, shift,
 * splice, unshift) delete a target key when its source is missing, so holes move instead of
 * becoming stored values. The realm supplies the number, string and array factories and the
 * interpreter that runs script callbacks such as element toString and sort comparators.
 */
package com.belvovio.signature.internal.scripting.pd.internal.builtins;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterable;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ArrayMethod extends FunctionInstance
{
    /**
     * Source of value factories and the interpreter; the static pop, reverse and shift never use
     * it.
     */
    private Realm realm;

    public ArrayMethod(Realm realm, String methodName, ObjectInstance target)
    {
        super(target);
        // call switches on this name alone, so a name it does not recognize makes every call
        // throw.
        this.methodName = methodName;
        this.realm = realm;
    }

    public static ScriptValue pop(ObjectInstance target, ScriptValue[] args)
    {
        // Length is converted to unsigned 32 bits and masked; for length 3 the key "2" is read,
        // deleted, and length set to 2, returning the old last value.
        long len = ValueConverter.toUInt32(Integer.valueOf(target.getLength()));
        // An empty receiver yields undefined and leaves its length untouched.
        if ((len & 0xffffffffL) == 0L)
        {
            return UndefinedValue.INSTANCE;
        }
        String key = UInt32Helper.formatValue((len & 0xffffffffL) - 1L);
        ScriptValue value = target.getProperty(key);
        target.delete(key);
        target.setLength((int)(target.getLength() - 1));

        return value;
    }

    public static ScriptValue reverse(ObjectInstance target, ScriptValue[] args)
    {
        int len = target.getLength();
        // Only the first half is walked, swapping i with len-i-1; with len 5 it swaps 0↔4 and 1↔3
        // and leaves 2 in place.
        int half = len / 2;
        for (int i = 0; i != half; i++)
        {
            String a = IntParser.format(len - i - 1);
            String b = IntParser.format(i);
            ScriptValue val1 = null;
            ScriptValue val2 = null;
            // tryGet reports its value through a one-element array; both ends are read before
            // either write, so the swap never overwrites a value it still needs.
            ScriptValue[] val1Ref = new ScriptValue[] { val1 };
            boolean val1Result = target.tryGet(b, val1Ref);
            val1 = val1Ref[0];

            ScriptValue[] val2Ref = new ScriptValue[] { val2 };
            boolean val2Result = target.tryGet(a, val2Ref);
            val2 = val2Ref[0];

            // A missing source index deletes the target instead of storing undefined, so holes
            // swap along with values.
            if (val1Result)
            {
                target.put(a, val1);
            }
            else
            {
                target.delete(a);
            }

            if (val2Result)
            {
                target.put(b, val2);
            }
            else
            {
                target.delete(b);
            }
        }

        return target;
    }

    public static ScriptValue shift(ScriptObject thisObject, ScriptValue[] args)
    {
        if (thisObject.getLength() == 0)
        {
            return UndefinedValue.INSTANCE;
        }

        // The first element is saved before the loop overwrites index 0.
        ScriptValue r = thisObject.getProperty(IntParser.format(0));
        // Each element moves one place down; for [a,b,c] this copies 1→0 and 2→1, then deletes key
        // 2, sets length 2 and returns a.
        for (int i = 1; i < thisObject.getLength(); i++)
        {
            ScriptValue val = null;
            String next = IntParser.format(i);
            String prev = IntParser.format(i - 1);
            ScriptValue[] valRef = new ScriptValue[] { val };
            boolean result = thisObject.tryGet(next, valRef);
            val = valRef[0];

            if (result)
            {
                thisObject.put(prev, val);
            }
            else
            {
                thisObject.delete(prev);
            }
        }
        thisObject.delete(IntParser.format(thisObject.getLength() - 1));
        thisObject.setLength((int)(thisObject.getLength() - 1));
        return r;
    }

    private ScriptValue getLength(ObjectInstance target)
    {
        return realm.getNumbers().fromDouble((double)target.getLength());
    }

    private ScriptValue setLength(ObjectInstance target, ScriptValue[] args)
    {
        // The argument is truncated to an int before being stored, but the original argument is
        // what gets returned.
        target.setLength((int)args[0].toNumber());
        return args[0];
    }

    public ScriptValue elementsToString(ArrayInstance thisObject, ScriptValue[] args)
    {
        // Per-element strings are collected in a fresh script array, and that array's own string
        // form becomes the result.
        ArrayInstance sb = realm.getArrays().create();

        for (int i = 0; i < thisObject.getLength(); i++)
        {
            ScriptObject obj = (ScriptObject)thisObject.getProperty(IntParser.format(i));
            // null and undefined render as empty strings, as does any element without a callable
            // toString; other elements run their own toString with this call's arguments.
            if (ValueChecks.isNullOrUndefined((ScriptValue)obj))
            {
                sb.put(IntParser.format(i), realm.getStrings().empty());
            }
            else
            {
                FunctionInstance toStringMethod = TypeConverter.tryCast(obj.getProperty("toString"), FunctionInstance.class);
                if (toStringMethod != null)
                {
                    // The interpreter keeps the callback's value, which getResult reads straight
                    // after invoke.
                    realm.getInterpreter().invoke(toStringMethod, obj, args);
                    sb.put(IntParser.format(i), realm.getInterpreter().getResult());
                }
                else
                {
                    sb.put(IntParser.format(i), realm.getStrings().empty());
                }
            }
        }

        return realm.getStrings().fromString(sb.toString());
    }

    public ScriptValue elementsToLocaleString(ArrayInstance thisObject, ScriptValue[] args)
    {
        ArrayInstance sb = realm.getArrays().create();

        for (int i = 0; i < thisObject.getLength(); i++)
        {
            ScriptObject obj = (ScriptObject)thisObject.getProperty(IntParser.format(i));
            if (ValueChecks.isNullOrUndefined((ScriptValue)obj))
            {
                sb.put(IntParser.format(i), realm.getStrings().empty());
                continue;
            }
            // Each remaining element's toLocaleString runs through the interpreter, and its result
            // is stored at the same index.
            realm.getInterpreter().invoke((FunctionInstance)obj.getProperty("toLocaleString"), obj, args);
            sb.put(IntParser.format(i), realm.getInterpreter().getResult());
        }
        return realm.getStrings().fromString(sb.toString());
    }

    public ScriptValue concat(ObjectInstance target, ScriptValue[] args)
    {
        return ((ArrayInstance)target).concat(realm, args);
    }

    public ScriptValue join(ObjectInstance target, ScriptValue[] args)
    {
        // With no separator argument, undefined is passed on to the array's join.
        return ((ArrayInstance)target).join(realm, args.length > 0 ? args[0] : UndefinedValue.INSTANCE);
    }

    public ScriptValue push(ScriptObject thisObject, ScriptValue[] args)
    {
        // The start index comes from the "length" property, so any object with a numeric length
        // works; pushing two values onto length 3 writes keys 3 and 4 and returns 5.
        int last = (int)thisObject.getProperty("length").toNumber();
        for (ScriptValue arg : args)
        {
            thisObject.setElement(realm.getNumbers().fromDouble((double)last), arg);
            last++;
        }

        return realm.getNumbers().fromDouble((double)last);
    }

    public ScriptValue slice(ObjectInstance target, ScriptValue[] args)
    {
        // Size comes from one of three sources: a script array uses its length, and a plain object
        // without a host object reads its "length" property. Any other object must wrap a host
        // CellIterable, whose cells are counted by walking its iterator, or a ScriptException is
        // thrown.
        boolean is_c_array = target.getClassName().equals("Array");
        boolean is_javaobject = target.getClassName().equals("Object") && target.getHostObject() == null;

        int size = 0;
        if (is_c_array)
        {
            size = target.getLength();
        }
        else if (is_javaobject)
        {
            size = target.getProperty("length").toInt32();
        }
        else
        {
            CellIterable cells = TypeConverter.tryCast(target.getHostObject(), CellIterable.class);
            if (cells == null)
            {
                throw new ScriptException("Object does not support slice function");
            }
            CellIterator it = cells.iterator();
            while (it.hasNext())
            {
                it.next();
                size++;
            }
        }

        int from = 0;
        if (args.length > 0)
        {
            from = (int)args[0].toNumber();
        }
        int to = size;
        if (args.length > 1)
        {
            to = (int)args[1].toNumber();
        }

        // Negative bounds count from the end: with size 5, from -2 becomes 3 and to -1 becomes 4.
        // A from below -size clamps to 0, and bounds past size clamp to size.
        if (from < 0)
        {
            from = MathHelper.max(from + size, 0);
        }
        if (to < 0)
        {
            to += size;
        }
        if (from > size)
        {
            from = size;
        }
        if (to > size)
        {
            to = size;
        }

        ArrayInstance result = realm.getArrays().create();
        // When to is at or below from, nothing is copied and the result stays empty.
        for (int i = from; i < to; i++)
        {
            // Host-backed objects are read through their host accessor, while arrays and plain
            // objects are read with getElement; push appends each value in order.
            push(result, new ScriptValue[] { !is_c_array && !is_javaobject ? target.getHostAccessor().read(target, realm.getNumbers().fromDouble((double)i)) : target.getElement(realm.getNumbers().fromDouble((double)i)) });
        }

        return result;
    }

    public ScriptValue sort3(ObjectInstance target, ScriptValue[] args)
    {
        // Zero or one element is already in order and is returned as is.
        if (target.getLength() <= 1)
        {
            return target;
        }

        FunctionInstance sortFn = null;
        if (args.length > 0)
        {
            sortFn = TypeConverter.tryCast(args[0], FunctionInstance.class);
        }

        IGenericList<ScriptValue> list = new GenericList<ScriptValue>();
        // Elements 0..len-1 are copied into a Java list, sorted there, and written back over the
        // same keys, which leaves the receiver's length unchanged.
        int len = TypeConverter.convertToInt(target.getProperty("length").toNumber(), 14);
        for (int i = 0; i < len; i++)
        {
            list.addItem(target.getProperty(IntParser.format(i)));
        }

        if (sortFn == null)
        {
            // Without a callable comparator argument, a BinaryOperatorFunction over the realm
            // decides the order.
            sortFn = new BinaryOperatorFunction(realm);
        }
        ((GenericList<ScriptValue>)list).sort(new ArraySortComparator(realm.getInterpreter(), sortFn));

        for (int i = 0; i < len; i++)
        {
            target.put(IntParser.format(i), list.get_Item(i));
        }

        return target;
    }

    public ScriptValue splice(ObjectInstance target, ScriptValue[] args)
    {
        ArrayInstance result = realm.getArrays().create();
        int start = ValueConverter.toInt32(Double.valueOf(args[0].toNumber()));
        // A negative start counts from the end: with length 5, start -2 gives index 3, and start 7
        // clamps to 5.
        int index = start < 0 ? MathHelper.max(target.getLength() + start, 0) : MathHelper.min(start, target.getLength());
        // The delete count is clamped between 0 and the elements left after index: length 5, index
        // 3, count 10 gives 2.
        int num = MathHelper.min(MathHelper.max(ValueConverter.toInt32(Double.valueOf(args[1].toNumber())), 0), target.getLength() - index);
        int oldLength = target.getLength();
        // Removed elements are copied to result positions 0..num-1, and missing ones are skipped.
        for (int i = 0; i < num; i++)
        {
            String key = IntParser.format(index + i);
            ScriptValue val = null;
            ScriptValue[] valRef = new ScriptValue[] { val };
            boolean found = target.tryGet(key, valRef);
            val = valRef[0];

            if (found)
            {
                result.setItem(i, val);
            }
        }

        // Dropping the first two arguments (start and count) leaves exactly the items to insert.
        IGenericList<ScriptValue> list = new GenericList<ScriptValue>();
        for (int i = 0; i < args.length; i++)
        {
            list.addItem(args[i]);
        }
        list.removeAt(0);
        list.removeAt(0);

        if (list.size() < num) // need to shift elements
        {
            // The tail moves left, walking upward so each source is read before it is overwritten.
            // For [a,b,c,d,e] with splice(1,2,x), keys 3→2 and 4→3 move, key 4 is deleted, length
            // becomes 4, and x lands at 1, giving [a,x,d,e].
            for (int i = index; i < oldLength - num; i++)
            {
                ScriptValue val = null;
                String nextKey = IntParser.format(i + num);
                String thisKey = IntParser.format(i + list.size());
                ScriptValue[] valRef = new ScriptValue[] { val };
                boolean found = target.tryGet(nextKey, valRef);
                val = valRef[0];

                if (found)
                {
                    target.put(thisKey, val);
                }
                else
                {
                    target.delete(thisKey);
                }
            }

            // Keys from the current length down to the new length are deleted, so nothing stale
            // stays past the end.
            for (int i = (int)target.getLength(); i > oldLength - num + list.size(); i--)
            {
                target.delete(IntParser.format(i - 1));
            }
            target.setLength(oldLength - num + list.size());
        }
        else
        {
            // With at least as many inserts as removals, the tail moves right, walking downward;
            // for [a,b,c] with splice(1,0,x,y), key 2→4 then 1→3, after which x and y fill 1 and
            // 2.
            for (int i = oldLength - num; i > index; i--)
            {
                ScriptValue val = null;
                String nextKey = IntParser.format(i + num - 1);
                String thisKey = IntParser.format(i + list.size() - 1);
                ScriptValue[] valRef = new ScriptValue[] { val };
                boolean found = target.tryGet(nextKey, valRef);
                val = valRef[0];

                if (found)
                {
                    target.put(thisKey, val);
                }
                else
                {
                    target.delete(thisKey);
                }
            }
        }

        // Inserted items are written last, into the gap opened at index.
        for (int i = 0; i < list.size(); i++)
        {
            target.put(IntParser.format(index + i), list.get_Item(i));
        }

        return result;
    }

    public ScriptValue unshift(ObjectInstance target, ScriptValue[] args)
    {
        // Existing elements shift up by the argument count from the top down; for [a,b] with
        // unshift(x), 1→2 then 0→1, then x is written at 0.
        for (int len = target.getLength(); len > 0; len--)
        {
            ScriptValue val = null;
            String nextKey = IntParser.format(len - 1);
            String thisKey = IntParser.format(len + args.length - 1);
            ScriptValue[] valRef = new ScriptValue[] { val };
            boolean result = target.tryGet(nextKey, valRef);
            val = valRef[0];

            if (result)
            {
                target.put(thisKey, val);
            }
            else
            {
                target.delete(thisKey);
            }
        }

        // The arguments are queued and drained from the front, so they land at 0, 1, … in call
        // order.
        IGenericList<ScriptValue> clones = new GenericList<ScriptValue>();
        for (ScriptValue arg : args)
        {
            clones.addItem(arg);
        }

        int i = 0;
        while (clones.size() > 0)
        {
            ScriptValue v = clones.get_Item(0);
            clones.removeAt(0);
            target.put(IntParser.format(i), v);
            i++;
        }

        // The new length is read back after all writes.
        return realm.getNumbers().fromDouble((double)target.getLength());
    }

    public ScriptValue indexOf(ObjectInstance target, ScriptValue[] args)
    {
        if (args.length == 0)
        {
            return realm.getNumbers().fromDouble(-1.0);
        }

        // An empty receiver, no search value, or a start at or past the length gives -1.
        int len = (int)target.getProperty("length").toNumber();
        if (len == 0)
        {
            return realm.getNumbers().fromDouble(-1.0);
        }

        int from = 0;
        // An undefined or null second argument keeps the start at 0.
        if (args.length > 1 && args[1] != UndefinedValue.INSTANCE && args[1] != NullValue.INSTANCE)
        {
            from = ValueConverter.toInt32(Double.valueOf(args[1].toNumber()));
        }

        if (from >= len)
        {
            return realm.getNumbers().fromDouble(-1.0);
        }

        ScriptValue search = args[0];
        // A negative start counts back from the end: length 5, start -2 begins at 3.
        for (int i = from >= 0 ? from : len - MathHelper.abs(from); i < len; i++)
        {
            ScriptValue val = null;
            ScriptValue[] valRef = new ScriptValue[] { val };
            boolean result = target.tryGet(IntParser.format(i), valRef);
            val = valRef[0];

            // Elements match by string form, so the number 1 and the string "1" count as equal;
            // missing indexes are skipped.
            if (result && val.toString().equals(search.toString()))
            {
                return realm.getNumbers().fromDouble((double)i);
            }
        }

        return realm.getNumbers().fromDouble(-1.0);
    }

    public ScriptValue lastIndexOf(ObjectInstance target, ScriptValue[] args)
    {
        if (args.length == 0)
        {
            return realm.getNumbers().fromDouble(-1.0);
        }

        int len = target.getLength();
        if (len == 0)
        {
            return realm.getNumbers().fromDouble(-1.0);
        }

        // The start defaults to the length and is capped at len-1. A negative start counts back
        // from the end, so with length 5, -2 starts at 3, and the scan runs down to 0.
        int from = len;
        if (args.length > 1)
        {
            from = ValueConverter.toInt32(Double.valueOf(args[1].toNumber()));
        }

        ScriptValue search = args[0];
        for (int i = from >= 0 ? MathHelper.min(from, len - 1) : len - MathHelper.abs(from); i >= 0; i--)
        {
            ScriptValue val = null;
            ScriptValue[] valRef = new ScriptValue[] { val };
            boolean result = target.tryGet(IntParser.format(i), valRef);
            val = valRef[0];

            if (result && val.toString().equals(search.toString()))
            {
                return realm.getNumbers().fromDouble((double)i);
            }
        }

        return realm.getNumbers().fromDouble(-1.0);
    }

    @Override
    public ScriptValue call(CallFrame invocation, ScriptObject thisObject, ScriptValue[] args)
    {
        ScriptValue result;

        // The constructor's name picks the method, and "sort" maps to sort3; a name not listed
        // here throws a ScriptException.
        if ("get_length".equals(methodName))
        {
            result = getLength(TypeConverter.tryCast(thisObject, ObjectInstance.class));
        }
        else if ("set_length".equals(methodName))
        {
            result = setLength(TypeConverter.tryCast(thisObject, ObjectInstance.class), args);
        }
        else if ("toString".equals(methodName))
        {
            result = elementsToString(TypeConverter.tryCast(thisObject, ArrayInstance.class), args);
        }
        else if ("toLocaleString".equals(methodName))
        {
            result = elementsToLocaleString(TypeConverter.tryCast(thisObject, ArrayInstance.class), args);
        }
        else if ("concat".equals(methodName))
        {
            result = concat(TypeConverter.tryCast(thisObject, ObjectInstance.class), args);
        }
        else if ("join".equals(methodName))
        {
            result = join(TypeConverter.tryCast(thisObject, ObjectInstance.class), args);
        }
        else if ("pop".equals(methodName))
        {
            result = pop(TypeConverter.tryCast(thisObject, ObjectInstance.class), args);
        }
        else if ("push".equals(methodName))
        {
            result = push(thisObject, args);
        }
        else if ("reverse".equals(methodName))
        {
            result = reverse(TypeConverter.tryCast(thisObject, ObjectInstance.class), args);
        }
        else if ("shift".equals(methodName))
        {
            result = shift(thisObject, args);
        }
        else if ("slice".equals(methodName))
        {
            result = slice(TypeConverter.tryCast(thisObject, ObjectInstance.class), args);
        }
        else if ("sort".equals(methodName))
        {
            result = sort3(TypeConverter.tryCast(thisObject, ObjectInstance.class), args);
        }
        else if ("splice".equals(methodName))
        {
            result = splice(TypeConverter.tryCast(thisObject, ObjectInstance.class), args);
        }
        else if ("unshift".equals(methodName))
        {
            result = unshift(TypeConverter.tryCast(thisObject, ObjectInstance.class), args);
        }
        else if ("indexOf".equals(methodName))
        {
            result = indexOf(TypeConverter.tryCast(thisObject, ObjectInstance.class), args);
        }
        else if ("lastIndexOf".equals(methodName))
        {
            result = lastIndexOf(TypeConverter.tryCast(thisObject, ObjectInstance.class), args);
        }
        else
        {
            throw new ScriptException("unknown array function");
        }

        // The result is set on the call frame as well as returned.
        invocation.setReturnValue(result);
        return result;
    }

    @Override
    public String toString()
    {
        // Renders as "function " followed by the function name.
        return StringHelper.format("function {0}", new Object[] { getFunctionName() });
    }
}
