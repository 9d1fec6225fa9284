/*
 * Collects the formatted text of a class's public declared fields, constructors and methods, each
 * kind gathered by its own method through the given formatter. The combined set merges all three.
 * Only members declared on the class itself are considered, not inherited ones.
 */
package com.belvovio.signature.internal.c.a.b.internal.reflect;

import com.belvovio.signature.internal.c.a.b.internal.formatting.MemberFormatter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Set;
import java.util.TreeSet;

public class MemberNames
{
	public static Set<String> getPublicMemberNames(Class source, MemberFormatter formatter)
	{
		// Case-insensitive ordering means two formatted entries that differ only in letter case
		// count as one entry, and the first one added is kept.
		TreeSet<String> members = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);

		members.addAll(getPublicFieldNames(source, formatter));
		members.addAll(getPublicConstructorNames(source, formatter));
		members.addAll(getPublicMethodNames(source, formatter));

		return members;
	}

	public static Set<String> getPublicConstructorNames(Class source, MemberFormatter formatter)
	{
		Constructor[] elements = source.getDeclaredConstructors();
		TreeSet<String> members = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);

		for (Constructor member : elements)
		{
			// A public constructor is listed only if it takes at least one parameter, so a public
			// no-argument constructor never appears.
			if (member.getParameterTypes().length != 0 && isPublic(member.getModifiers()))
			{
				members.add(formatter.formatConstructor(member));
			}
		}

		return members;
	}

	public static Set<String> getPublicMethodNames(Class source, MemberFormatter formatter)
	{
		Method[] elements = source.getDeclaredMethods();
		TreeSet<String> members = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);

		for (Method member : elements)
		{
			if (isPublic(member.getModifiers()))
			{
				members.add(formatter.formatMethod(member));
			}
		}

		return members;
	}

	public static Set<String> getPublicFieldNames(Class source, MemberFormatter formatter)
	{
		Field[] elements = source.getDeclaredFields();
		TreeSet<String> members = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);

		for (Field member : elements)
		{
			if (isPublic(member.getModifiers()))
			{
				members.add(formatter.formatField(member));
			}
		}

		return members;
	}

	private static boolean isPublic(int flags)
	{
		return Modifier.isPublic(flags);
	}
}
