/*
 * Implements the built-in array methods as one function class whose instance is bound to a method
 * name. call compares that name against fixed strings, runs the matching method on the this
 * object, and throws ScriptException for any other name. The methods treat elements as properties
 * keyed by IntParser.toKey of the index. They use tryGetProperty with a one-element array as an
 * out parameter, so an absent element is carried over as a deletion rather than as a value. The
 * realm supplies new numbers, strings and arrays, and the invoker that runs element and compare
 * functions.
 */
package com.belvovio.signature.internal.c.a.pd.internal.javascript;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class ArrayPrototype extends BuiltinFunction {
	private JsValue arrayLength(JsObject object)
	{
		return realm.getNumbers().newNumber(object.getLength());
	}
	
	private JsValue setArrayLength(JsObject object, JsValue[] arguments)
	{
		// A Java cast truncates the number toward zero (3.9 becomes 3, NaN becomes 0). At least
		// one argument is required, and the argument itself, not the stored length, is returned.
		object.setLength((int)arguments[0].toNumber());
		return arguments[0];
	}
	
	/**
	 * Collects each element's toString result into a fresh array and returns that array's string
	 * form. Nullish elements, and elements whose toString is not a BuiltinFunction, contribute the
	 * null value instead.
	 */
	public JsValue arrayToString(ArrayObject array, JsValue[] arguments)
	{
		ArrayObject values = realm.getObjects().newArray();
		for (int i = 0; i < array.getLength(); i++)
		{
			OrderedMap value = (OrderedMap)array.getProperty(IntParser.toKey(i));
			if (ValueChecks.isNullish(value))
			{
				values.setProperty(IntParser.toKey(i), realm.getValues().getNullValue());
				continue;
			}
			
			BuiltinFunction toString = TypeConverter.as(value.getProperty("toString"), BuiltinFunction.class);
			if (toString != null)
			{
				// getResult is read right after invoke, as the invoker holds the outcome of the
				// call it just ran.
				realm.getInvoker().invoke(toString, value, arguments);
				JsValue obj = realm.getInvoker().getResult();
				values.setProperty(IntParser.toKey(i), obj);
			}
			else
				values.setProperty(IntParser.toKey(i), realm.getValues().getNullValue());
		}
		return realm.getValues().newString(values.toString());
	}
	
	/**
	 * Same collection as arrayToString but calling toLocaleString, which is cast directly with no
	 * null-value fallback.
	 */
	public JsValue arrayToLocaleString(ArrayObject array, JsValue[] arguments)
	{
		ArrayObject values = realm.getObjects().newArray();
		for (int i = 0; i < array.getLength(); i++)
		{
			OrderedMap value = (OrderedMap)array.getProperty(IntParser.toKey(i));
			if (ValueChecks.isNullish(value))
			{
				values.setProperty(IntParser.toKey(i), realm.getValues().getNullValue());
				continue;
			}
			BuiltinFunction toString = (BuiltinFunction)value.getProperty("toLocaleString");
			realm.getInvoker().invoke(toString, value, arguments);
			values.setProperty(IntParser.toKey(i), realm.getInvoker().getResult());
		}
		return realm.getValues().newString(values.toString());
	}
	
	public JsValue concat(JsObject thisObject, JsValue[] arguments)
	{
		return ((ArrayObject)thisObject).concat(realm, arguments);
	}
	
	public JsValue join(JsObject thisObject, JsValue[] arguments)
	{
		return ((ArrayObject)thisObject).join(realm, arguments.length > 0 ? arguments[0] : Undefined.INSTANCE);
	}
	
	/**
	 * An empty object returns undefined untouched. Otherwise, for length 3, key "2" is read and
	 * deleted, and the length is set to 2.
	 */
	public static JsValue pop(JsObject thisObject, JsValue[] arguments)
	{
		long len = ValueConverter.toUInt32(Integer.valueOf(thisObject.getLength()));
		// the length is treated as an unsigned 32-bit value
		if ((len & 0xffffffffL) == 0L)
			return Undefined.INSTANCE;
		
		String last = UInt32Helper.toString((len & 0xffffffffL) - 1L);
		JsValue result = thisObject.getProperty(last);
		thisObject.deleteProperty(last);
		thisObject.setLength((thisObject.getLength() - 1));
		return result;
	}
	
	/**
	 * Reads the "length" property rather than getLength and writes each argument at the next index
	 * through setElement, without setting the length itself. For length 2, push(a, b) writes
	 * indexes 2 and 3 and returns 4.
	 */
	public JsValue push(OrderedMap thisObject, JsValue[] arguments)
	{
		int n = (int)thisObject.getProperty("length").toNumber();
		for (JsValue a : arguments)
		{
			thisObject.setElement(realm.getNumbers().newNumber(n), a);
			n++;
		}
		return realm.getNumbers().newNumber(n);
	}
	
	public static JsValue reverse(JsObject thisObject, JsValue[] arguments)
	{
		int len = thisObject.getLength();
		// Only the first half is walked, pairing k with len-k-1. For length 5 the pairs are (0,4)
		// and (1,3), and index 2 stays put.
		for (int k = 0, k2 = len / 2; k != k2; k++)
		{
			String from = IntParser.toKey((len - k - 1));
			String to = IntParser.toKey(k);
			JsValue fromValue = null;
			JsValue toValue = null;
			JsValue[] tempFromValue = new JsValue[] { fromValue };
			// fromValue comes from the lower key and toValue from the upper one. Both are read
			// before either write, so the pair swaps without a temporary, and a missing end
			// becomes a deletion on the other side.
			boolean fromPresent = thisObject.tryGetProperty(to, tempFromValue);
			fromValue = tempFromValue[0];
			JsValue[] tempToValue = new JsValue[] { toValue };
			boolean toPresent = thisObject.tryGetProperty(from, tempToValue);
			toValue = tempToValue[0];
			if (fromPresent)
				thisObject.setProperty(from, fromValue);
			else
				thisObject.deleteProperty(from);
			if (toPresent)
				thisObject.setProperty(to, toValue);
			else
				thisObject.deleteProperty(to);
		}
		return thisObject;
	}
	
	public static JsValue shift(OrderedMap thisObject, JsValue[] arguments)
	{
		if (thisObject.getLength() == 0)
			return Undefined.INSTANCE;
		
		// The first element is saved before the moves overwrite it. Each later element moves down
		// one slot, then the last key is removed and the length cut by one, so [a, b, c] becomes
		// [b, c] and a is returned.
		JsValue first = thisObject.getProperty(IntParser.toKey(0));
		for (int k = 1; k < thisObject.getLength(); k++)
		{
			JsValue fromValue = null;
			String from = IntParser.toKey(k);
			String to = IntParser.toKey(k - 1);
			JsValue[] tempFromValue = new JsValue[] { fromValue };
			boolean fromPresent = thisObject.tryGetProperty(from, tempFromValue);
			fromValue = tempFromValue[0];
			if (fromPresent)
				thisObject.setProperty(to, fromValue);
			else
				thisObject.deleteProperty(to);
		}
		thisObject.deleteProperty(IntParser.toKey(thisObject.getLength() - 1));
		thisObject.setLength((thisObject.getLength() - 1));
		return first;
	}
	
	public JsValue slice(JsObject thisObject, JsValue[] arguments)
	{
		int begin = arguments.length > 0 ? (int)arguments[0].toNumber() : 0;
		int end = thisObject.getLength();
		if (arguments.length > 1)
			end = (int)arguments[1].toNumber();
		
		// A negative begin counts back from the length and floors at 0. A negative end counts back
		// but is not floored, so an end below begin gives an empty slice. For length 5, slice(1,
		// -1) copies indexes 1 to 3.
		if (begin < 0)
			begin = MathHelper.max(begin + thisObject.getLength(), 0);
		if (end < 0)
			end = end + thisObject.getLength();
		if (begin > thisObject.getLength())
			begin = thisObject.getLength();
		if (end > thisObject.getLength())
			end = thisObject.getLength();
		
		ArrayObject slice = realm.getObjects().newArray();
		for (int index = begin; index < end; ++index)
		{
			push(slice, new JsValue[] { thisObject.getElement(realm.getNumbers().newNumber(index)) });
		}
		return slice;
	}
	
	public JsValue sort(JsObject thisObject, JsValue[] arguments)
	{
		if (thisObject.getLength() <= 1)
			return thisObject;
		
		BuiltinFunction compareFunction = null;
		if (arguments.length > 0)
		{
			// A first argument that is not a BuiltinFunction leaves this null, so DefaultComparer
			// is used.
			compareFunction = TypeConverter.as(arguments[0], BuiltinFunction.class);
		}
		
		FloatListBuilder array = new FloatListBuilder();
		// The count comes from the "length" property bounded by TypeConverter.toBoundedInt, not
		// from getLength.
		int len = TypeConverter.toBoundedInt(thisObject.getProperty("length").toNumber(), 14);
		for (int k = 0; k < len; k++)
		{
			array.addItem(thisObject.getProperty(IntParser.toKey(k)));
		}
		
		if (compareFunction == null)
			compareFunction = new DefaultComparer(realm);
		// The copy is sorted in memory, then written back over indexes 0 to len-1.
		array.sort(new TwoEraCalendar(realm.getInvoker(), compareFunction));
		
		for (int k = 0; k < len; k++)
		{
			thisObject.setProperty(IntParser.toKey(k), (JsValue)array.get_Item(k));
		}
		return thisObject;
	}
	
	public JsValue splice(JsObject thisObject, JsValue[] arguments)
	{
		ArrayObject result = realm.getObjects().newArray();
		
		// start and deleteCount are read directly, so splice needs at least two arguments. A
		// negative start counts back from the length and floors at 0, while a positive one is
		// capped at the length. deleteCount is clamped to 0 through length minus start.
		int start = ValueConverter.toInt32(Double.valueOf(arguments[0].toNumber()));
		if (start < 0)
			start = MathHelper.max(thisObject.getLength() + start, 0);
		else
			start = MathHelper.min(start, thisObject.getLength());
		
		int deleteCount = MathHelper.min(MathHelper.max(ValueConverter.toInt32(Double.valueOf(arguments[1].toNumber())), 0), (thisObject.getLength() - start));
		int oldLength = thisObject.getLength();
		// Removed elements go to the result at their offset from start, and holes are skipped.
		for (int k = 0; k < deleteCount; k++)
		{
			String from = IntParser.toKey((start + k));
			JsValue fromValue = null;
			JsValue[] tempFromValue = new JsValue[] { fromValue };
			boolean fromPresent = thisObject.tryGetProperty(from, tempFromValue);
			fromValue = tempFromValue[0];
			if (fromPresent)
				result.setItemAt(k, fromValue);
		}
		
		FloatListBuilder items = new FloatListBuilder();
		for (int i = 0; i < arguments.length; i++)
			items.addItem(arguments[i]);
		
		// The two removals drop start and deleteCount, leaving only the items to insert.
		items.removeAt(0);
		items.removeAt(0);
		
		// With fewer items than removed elements, the tail shifts left, walking upward so each
		// slot is read before it is overwritten. Leftover top keys are then deleted and the length
		// set. For [a, b, c, d, e] with splice(1, 2, x), the result is [a, x, d, e], and [b, c] is
		// returned.
		if (items.size() < deleteCount)
		{
			for (int k = start; k < (oldLength - deleteCount); k++)
			{
				String from = IntParser.toKey((k + deleteCount));
				String to = IntParser.toKey((k + items.size()));
				JsValue fromValue = null;
				JsValue[] tempFromValue = new JsValue[] { fromValue };
				boolean fromPresent = thisObject.tryGetProperty(from, tempFromValue);
				fromValue = tempFromValue[0];
				if (fromPresent)
					thisObject.setProperty(to, fromValue);
				else
					thisObject.deleteProperty(to);
			}
			for (int k = thisObject.getLength(); k > (oldLength - deleteCount + items.size()); k--)
				thisObject.deleteProperty(IntParser.toKey(k - 1));
			
			thisObject.setLength((oldLength - deleteCount + items.size()));
		}
		else
		{
			// Otherwise the tail shifts right, walking downward for the same reason. For [a, b, c]
			// with splice(1, 0, x, y), c moves to 4 and b to 3 before x and y fill 1 and 2. This
			// branch does not call setLength.
			for (int k = (oldLength - deleteCount); k > start; k--)
			{
				String from = IntParser.toKey((k + deleteCount - 1));
				String to = IntParser.toKey((k + items.size() - 1));
				JsValue fromValue = null;
				JsValue[] tempFromValue = new JsValue[] { fromValue };
				boolean fromPresent = thisObject.tryGetProperty(from, tempFromValue);
				fromValue = tempFromValue[0];
				
				if (fromPresent)
					thisObject.setProperty(to, fromValue);
				else
					thisObject.deleteProperty(to);
			}
		}
		
		for (int k = 0; k < items.size(); k++)
		{
			thisObject.setProperty(IntParser.toKey(start + k), (JsValue)items.get_Item(k));
		}
		return result;
	}
	
	public JsValue unshift(JsObject thisObject, JsValue[] arguments)
	{
		// Elements move up by the argument count, starting from the top so none is overwritten
		// before it moves. Holes become deletions at their new place.
		for (int k = thisObject.getLength(); k > 0; k--)
		{
			String from = IntParser.toKey((k - 1));
			String to = IntParser.toKey((k + arguments.length - 1));
			JsValue fromValue = null;
			JsValue[] tempFromValue = new JsValue[] { fromValue };
			boolean fromPresent = thisObject.tryGetProperty(from, tempFromValue);
			fromValue = tempFromValue[0];
			if (fromPresent)
				thisObject.setProperty(to, fromValue);
			else
				thisObject.deleteProperty(to);
		}
		
		FloatListBuilder items = new FloatListBuilder(ArrayHelper.asList((Object)arguments));
		int k = 0;
		while (items.size() > 0)
		{
			JsValue value = (JsValue)items.get_Item(0);
			items.removeAt(0);
			thisObject.setProperty(IntParser.toKey(k), value);
			k++;
		}
		return realm.getNumbers().newNumber(thisObject.getLength());
	}
	
	/**
	 * Elements match when their toString() text equals the search value's, and holes are skipped.
	 * A negative fromIndex counts back from the "length" property, so for length 5, fromIndex -2
	 * starts at 3.
	 */
	public JsValue indexOf(JsObject thisObject, JsValue[] arguments)
	{
		if (arguments.length == 0)
			return realm.getNumbers().newNumber(-1);
		int len = (int)thisObject.getProperty("length").toNumber();
		if (len == 0)
			return realm.getNumbers().newNumber(-1);
		
		int fromIndex = 0;
		if (arguments.length > 1)
		{
			fromIndex = ValueConverter.toInt32(Double.valueOf(arguments[1].toNumber()));
		}
		if (fromIndex >= len)
			return realm.getNumbers().newNumber(-1);
		
		JsValue searchElement = arguments[0];
		int k = 0;
		if (fromIndex >= 0)
			k = fromIndex;
		else
			k = len - MathHelper.abs(fromIndex);
		
		while (k < len)
		{
			String key = IntParser.toKey(k);
			JsValue element = null;
			JsValue[] tempElement = new JsValue[] { element };
			boolean exists = thisObject.tryGetProperty(key, tempElement);
			element = tempElement[0];
			
			if (exists && element.toString().equals(searchElement.toString()))
				return realm.getNumbers().newNumber(k);
			
			k++;
		}
		
		return realm.getNumbers().newNumber(-1);
	}
	
	/**
	 * Scans downward with the same toString() match. With no fromIndex it starts at len-1, a
	 * positive one is capped at len-1, and for length 5 a fromIndex of -2 checks 3, 2, 1, 0.
	 */
	public JsValue lastIndexOf(JsObject thisObject, JsValue[] arguments)
	{
		if (arguments.length == 0)
			return realm.getNumbers().newNumber(-1);
		int len = thisObject.getLength();
		if (len == 0)
			return realm.getNumbers().newNumber(-1);
		
		int fromIndex = len;
		if (arguments.length > 1)
		{
			fromIndex = ValueConverter.toInt32(Double.valueOf(arguments[1].toNumber()));
		}
		JsValue searchElement = arguments[0];
		int k = 0;
		if (fromIndex >= 0)
			k = MathHelper.min(fromIndex, len - 1);
		else
			k = len - MathHelper.abs(fromIndex);
		
		while (k >= 0)
		{
			String key = IntParser.toKey(k);
			JsValue element = null;
			JsValue[] tempElement = new JsValue[] { element };
			boolean exists = thisObject.tryGetProperty(key, tempElement);
			element = tempElement[0];
			
			if (exists && element.toString().equals(searchElement.toString()))
				return realm.getNumbers().newNumber(k);
			
			k--;
		}
		
		return realm.getNumbers().newNumber(-1);
	}
	
	@Override
	public JsValue call(CallFrame frame, OrderedMap thisObject, JsValue[] arguments)
	{
		// push and shift take the target as given. The others receive it converted with
		// TypeConverter.as, and the result is also stored in the frame.
		String fn = functionName;
		JsValue result = null;
		if ("get_length".equals(fn))
			result = arrayLength(TypeConverter.as(thisObject, JsObject.class));
		else if ("set_length".equals(fn))
			result = setArrayLength(TypeConverter.as(thisObject, JsObject.class), arguments);
		else if ("toString".equals(fn))
			result = arrayToString(TypeConverter.as(thisObject, ArrayObject.class), arguments);
		else if ("toLocaleString".equals(fn))
			result = arrayToLocaleString(TypeConverter.as(thisObject, ArrayObject.class), arguments);
		else if ("concat".equals(fn))
			result = concat(TypeConverter.as(thisObject, JsObject.class), arguments);
		else if ("join".equals(fn))
			result = join(TypeConverter.as(thisObject, JsObject.class), arguments);
		else if ("pop".equals(fn))
			result = pop(TypeConverter.as(thisObject, JsObject.class), arguments);
		else if ("push".equals(fn))
			result = push(thisObject, arguments);
		else if ("reverse".equals(fn))
			result = reverse(TypeConverter.as(thisObject, JsObject.class), arguments);
		else if ("shift".equals(fn))
			result = shift(thisObject, arguments);
		else if ("slice".equals(fn))
			result = slice(TypeConverter.as(thisObject, JsObject.class), arguments);
		else if ("sort".equals(fn))
			result = sort(TypeConverter.as(thisObject, JsObject.class), arguments);
		else if ("splice".equals(fn))
			result = splice(TypeConverter.as(thisObject, JsObject.class), arguments);
		else if ("unshift".equals(fn))
			result = unshift(TypeConverter.as(thisObject, JsObject.class), arguments);
		else if ("indexOf".equals(fn))
			result = indexOf(TypeConverter.as(thisObject, JsObject.class), arguments);
		else if ("lastIndexOf".equals(fn))
			result = lastIndexOf(TypeConverter.as(thisObject, JsObject.class), arguments);
		else
			throw new ScriptException("unknown array function");
		
		frame.setReturnValue(result);
		return result;
	}
	
	public ArrayPrototype(ExecutionContext realm, String functionName, JsObject functionPrototype)
	{
		super(functionPrototype);
		this.functionName = functionName;
		this.realm = realm;
	}
	
	private ExecutionContext realm;
	
	@Override
	public String toString()
	{
		return StringHelper.format("function {0}", new Object[] { getName() });
	}
}
