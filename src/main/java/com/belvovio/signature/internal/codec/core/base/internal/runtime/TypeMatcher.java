/*
 * Decides whether reflected methods and constructors can take given argument types or values. The
 * accepts methods require equal parameter counts and then test each position with isConvertible,
 * which allows subtyping, boxing, unboxing, DotNetArray-to-array links and primitive widening from
 * compatitbleTypes. The matches and methodInfo variants require isSameType instead. Two maps,
 * built once at class load, link primitives with their wrappers.
 */
package com.belvovio.signature.internal.codec.core.base.internal.runtime;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.reflection.ExecutableMember;
import com.belvovio.signature.internal.reflection.ExtendedElement;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class TypeMatcher
{
	/**
	 * Rows are source and columns destination, indexed by primitiveCode: char 0, byte 1, short 2,
	 * int 3, long 4, double 5, float 6. Row 1 column 3 lets byte widen to int, and row 4 column 6
	 * lets long go to float. Row 5 holds only its own cell, so double widens to nothing else.
	 */
	private final static boolean compatitbleTypes[][] =
	{
		{true, 	false, 	false, 	true, 	true, 	true, 	true},
		{false, 	true, 	true, 	true, 	true, 	true, 	true},
		{false, 	false, 	true, 	true, 	true, 	true, 	true},
		{false,	false, 	false, 	true, 	true, 	true, 	true},
		{false, 	false, 	false, 	false, 	true, 	true, 	true},
		{false, 	false, 	false, 	false, 	false, 	true, 	false},
		{false, 	false, 	false, 	false, 	false, 	true, 	true}
	};
	
	/**
	 * Maps each primitive class to its wrapper, including void to Void. The map is filled once in
	 * the static block.
	 */
	private final static HashMap<Class, Class> p2wMap = new HashMap<Class, Class>();
	private final static HashMap<Class, Class> w2pMap = new HashMap<Class, Class>();
	
	static{
        p2wMap.put(byte.class, Byte.class);
        p2wMap.put(short.class, Short.class);
        p2wMap.put(int.class, Integer.class);
        p2wMap.put(long.class, Long.class);
        p2wMap.put(float.class, Float.class);
        p2wMap.put(double.class, Double.class);
        p2wMap.put(boolean.class, Boolean.class);
        p2wMap.put(char.class, Character.class);
        p2wMap.put(void.class, Void.class);
        
        //make reverse map
        for (Map.Entry<Class, Class> elem : p2wMap.entrySet())
        {
        	w2pMap.put(elem.getValue(), elem.getKey());
        }
	}
	
	/**
	 * 
	 * @param methodi method to check
	 * @param checkTypes types to check
	 * @return true if arguments match, false otherwise
	 */
	public static boolean methodAcceptsClasses(Method methodi, Class<?>... checkTypes)
	{
		Class<?>[] fulltypes = methodi.getParameterTypes();
		// A count mismatch rejects at once, so a varargs parameter is matched only as its single
		// array type.
		if (checkTypes.length != fulltypes.length)
		{
			return false;
		}		
		for (int i = 0; i != checkTypes.length; i++)
		{
			if (!isConvertible(checkTypes[i], fulltypes[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * 
	 * @param methodi method to check
	 * @param args argumetns to use
	 * @return true if arguments match, false otherwise
	 */
	public static boolean methodAcceptsArgs(Method methodi, Object... args)
	{
		Class<?>[] fulltypes = methodi.getParameterTypes();
		if (args.length != fulltypes.length)
		{
			return false;
		}		
		for (int i = 0; i != args.length; i++)
		{
			if (args[i] == null)
			{
				//A null argument only fits a non-primitive parameter
				if (fulltypes[i].isPrimitive())
				{
					return false;
				}
				continue;
			}
			// A boxed argument reports its wrapper class. An Integer therefore fits an int
			// parameter through isAssignableViaWrapper, and a long parameter through the widening
			// table.
			if (!isConvertible(args[i].getClass(), fulltypes[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	public static boolean constructorAcceptsClasses(Constructor constructori, Class<?>... checkTypes)
	{
		Class<?>[] fulltypes = constructori.getParameterTypes();
		if (checkTypes.length != fulltypes.length)
		{
			return false;
		}		
		for (int i = 0; i != checkTypes.length; i++)
		{
			if (!isConvertible(checkTypes[i], fulltypes[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	public static boolean constructorAcceptsArgs(Constructor constructori, Object... args)
	{
		Class<?>[] fulltypes = constructori.getParameterTypes();
		if (args.length != fulltypes.length)
		{
			return false;
		}		
		for (int i = 0; i != args.length; i++)
		{
			if (args[i] == null)
			{
				//A null argument only fits a non-primitive parameter
				if (fulltypes[i].isPrimitive())
				{
					return false;
				}
				continue;
			}
			if (!isConvertible(args[i].getClass(), fulltypes[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	public static boolean methodInfoAcceptsArgs(ExecutableMember methodi, ManagedType... args)
	{
		ExtendedElement[] params = methodi.getParameters();
		if (args.length != params.length)
		{
			return false;
		}		
		for (int i = 0; i != args.length; i++)
		{
			// Compares each argument's runtime class with the parameter's via isSameType, so the
			// boxing, widening and array rules of isConvertible do not apply.
			if (!isSameType(args[i].getRuntimeClass(), params[i].getParameterType().getRuntimeClass()))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 
	 * @param methodi method to check
	 * @param checkTypes types to check
	 * @return true if arguments match, false otherwise
	 */
	public static boolean methodMatchesClasses(Method methodi, Class<?>... checkTypes)
	{
		// Exact-match variant: each position must pass isSameType rather than isConvertible.
		Class<?>[] fulltypes = methodi.getParameterTypes();
		if (checkTypes.length != fulltypes.length)
		{
			return false;
		}		
		for (int i = 0; i != checkTypes.length; i++)
		{
			if (!isSameType(checkTypes[i], fulltypes[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	public static boolean isConvertible(Class<?> src, Class<?> dst)
	{
		// The first true alternative ends the check. For example, int to Object passes the second
		// test because Integer is assignable to Object. short to int fails the first five tests
		// and passes through the widening table.
		return dst.isAssignableFrom(src)// Consider src and dst reference types
		|| //Consider src primitive. Check whether it can be converted to wrapper of dst  
		src.isPrimitive() && dst.isAssignableFrom(toWrapper(src))
		|| //Consider dst primitive. Check whether src wrapper corresponds to dst primitive
		dst.isPrimitive() && isAssignableViaWrapper(src, dst)
		|| //Consider dst array. Check whether src implements DotNetArray
		dst.isArray() && DotNetArray.class.isAssignableFrom(src)
		|| //Consider src array. Check whether dst implements DotNetArray
		src.isArray() && DotNetArray.class.isAssignableFrom(dst)
		|| //Consider compatible primitives 
		isPrimitiveCompatible(src, dst);
	}
	
	/**
	 * Gives char and each numeric primitive its index in compatitbleTypes. boolean, void and
	 * reference types get -1.
	 */
	private static byte primitiveCode(Class<?> type)
	{
		if (type.equals(char.class))
		{
			return 0;
		}
		if (type.equals(byte.class))
		{
			return 1;
		}
		if (type.equals(short.class))
		{
			return 2;
		}
		if (type.equals(int.class))
		{
			return 3;
		}
		if (type.equals(long.class))
		{
			return 4;
		}
		if (type.equals(double.class))
		{
			return 5;
		}
		if (type.equals(float.class))
		{
			return 6;
		}
		return -1;
	}
	
	public static boolean isPrimitiveCompatible(Class<?> src, Class<?> dst)
	{
		// With a reference destination, only the identical class counts.
		if(!dst.isPrimitive())
		{
			return dst.equals(src);
		}
		if (!src.isPrimitive())
		{
			// A wrapper source is unwrapped first. Any other reference type maps to null and is
			// rejected below.
			src = toPrimitive(src);
		}
		if (src == null)
		{
			return false;
		}
		
		byte dstInd = primitiveCode(dst);
		byte srcInd = primitiveCode(src);
		// boolean and void have no code, so this method rejects them even against themselves.
		// isConvertible still accepts identical pairs through isAssignableFrom.
		if (dstInd != -1 && srcInd != -1)
		{
			return compatitbleTypes[srcInd][dstInd];
		}
		else
		{
			return false;
		}
	}
	
	public static boolean isSameType(Class<?> first, Class<?> second)
	{
		return ObjectTypes.areEqual(first, second);
	}
	
	public static Class toWrapper(Class<?> primitive)
	{
		// Gives null for any non-primitive class, because HashMap.get returns null for an absent
		// key.
		return p2wMap.get(primitive);
	}
	
	public static Class toPrimitive(Class<?> wrapper)
	{
		// Gives null for anything but the nine wrappers, primitives included.
		return w2pMap.get(wrapper);
	}
	
	public static boolean isAssignableViaWrapper(Class<?> src, Class<?> dst)
	{
		// True when src is the wrapper of primitive dst, e.g. Integer for int.
		return ObjectTypes.areEqual(src, toWrapper(dst));
	}
	
	public static boolean isAssignableViaPrimitive(Class<?> src, Class<?> dst)
	{
		// Mirror check: true when src is the primitive of wrapper dst, e.g. int for Integer.
		return ObjectTypes.areEqual(src, toPrimitive(dst));
	}
}
