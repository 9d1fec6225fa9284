/*
 * Takes reflective snapshots of object fields and writes them back. capture walks from an object's
 * runtime type through each base type. It records plain mutable fields by value, and records
 * fields marked Traversable (directly, through an accessor, or through the property behind a
 * backing field) as nested snapshots. restore checks that the target's type matches exactly, then
 * writes plain values back. For nested snapshots it recurses into the target's current member
 * objects, so those objects are updated in place rather than replaced.
 */
package com.belvovio.signature.internal.model.state;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.common.core.runtime.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.common.core.runtime.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.reflection.members.FieldMember;
import com.belvovio.signature.internal.reflection.members.PropertyInfo;
import com.belvovio.signature.internal.model.traverse.Traversable;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class ObjectStateCapture
{
	public static ObjectState capture(Object targetObject)
	{
		if (targetObject == null)
		{
			return null;
		}
		ItemList2<MemberState> memberStates = new ItemList2<MemberState>();
		// Walking the base types includes inherited fields; the loop ends when getBaseType returns
		// null.
		for (RuntimeType type = ObjectUtil.getType(targetObject); type != null; type = type.getBaseType())
		{
			for (FieldMember member : type.getFields(54))
			{
				boolean addMember = member.getCustomAttributes(TypeUtils.toRuntimeType(Traversable.class), true).length > 0;
				if (!addMember)
				{
					addMember = hasAnnotatedAccessor(type, member.getName(), member.getField().getType());
				}
				if (StringUtils.endsWith(member.getName(), "BackingField"))
				{
					// A backing field is kept or dropped only by the Traversable mark on its
					// property, which overrides the two checks above.
					addMember = resolveBackingField(member, type).getCustomAttributes(TypeUtils.toRuntimeType(Traversable.class), true).length > 0;
				}
				// Because && binds tighter, a field is captured when it is neither volatile nor
				// final, or whenever it is marked, so marked volatile or final fields are still
				// captured.
				if (!member.isVolatile() && !Modifier.isFinal(member.getField().getModifiers()) || addMember)
				{
					// Non-public or inaccessible fields are opened before the reflective read
					// below.
					if (!member.isPublicAccess() || !member.getField().isAccessible())
					{
						member.getField().setAccessible(true);
					}
					Object memberValue;
					if (addMember)
					{
						// A marked member stores a nested ObjectState, or null when the member's
						// value is null.
						memberValue = capture(member.getValue(targetObject));
					}
					else
					{
						memberValue = member.getValue(targetObject);
					}
					memberStates.addItem(new MemberState(member, memberValue, addMember));
				}
			}
		}
		return new ObjectState(ObjectUtil.getType(targetObject), memberStates.toArray(new MemberState[0]));
	}

	/**
	 * Searches only the methods declared on this exact type, case-insensitively, for a no-argument
	 * get, is or has method named after the field, or a one-argument set method taking the field's
	 * exact type. The first such method found decides the answer by its own Traversable mark; for
	 * a field count, getCount() or setCount(int) would match.
	 */
	private static boolean hasAnnotatedAccessor(RuntimeType runtimeType, String memberName, Class fieldType)
	{
		Class classType = runtimeType.getRuntimeClass();
		for (Method method : classType.getDeclaredMethods())
		{
			Class[] paramTypes = method.getParameterTypes();
			if ((method.getName().equalsIgnoreCase("get" + memberName) || method.getName().equalsIgnoreCase("is" + memberName) || method.getName().equalsIgnoreCase("has" + memberName)) && paramTypes.length == 0)
			{
				return method.getAnnotation(Traversable.class) != null;
			}
			else if (method.getName().equalsIgnoreCase("set" + memberName) && paramTypes.length == 1 && paramTypes[0] == fieldType)
			{
				return method.getAnnotation(Traversable.class) != null;
			}
		}
		return false;
	}

	public static void restore(Object targetObject, ObjectState objectState)
	{
		// Two nulls are a no-op, matching capture's null result for a null object; a single null
		// is an argument error.
		if (targetObject == null && objectState == null)
		{
			return;
		}
		if (targetObject == null)
		{
			throw new ArgumentNullException2("targetObject");
		}
		if (objectState == null)
		{
			throw new ArgumentNullException2("objectState");
		}
		// The types must be the same RuntimeType instance, so an instance of a subclass does not
		// match.
		if (ObjectUtil.getType(targetObject) != objectState.getType())
		{
			throw new ArgumentException2(StringUtils.format("Object state type mismatch, object type: {0}, state type: {1}", new Object[] { ObjectUtil.getType(targetObject), objectState.getType() }));
		}
		for (MemberState memberState : objectState.getMembers())
		{
			// A marked member whose snapshot is null fails the instance check and is set to null.
			if (memberState.isReference() && TypeUtils.isInstanceOf(memberState.getValue(), ObjectState.class))
			{
				// Restores into the object the target's member holds now, not the one captured,
				// and leaves the field itself unassigned.
				restore(memberState.getMember().getValue(targetObject), (ObjectState)memberState.getValue());
			}
			else
			{
				memberState.getMember().setValue(targetObject, memberState.getValue());
			}
		}
	}

	// The property name is the text between '<' and '>' in the backing field name.
	private static PropertyInfo resolveBackingField(FieldMember backingField, RuntimeType type)
	{
		// For a name like "<Title>BackingField", '<' is at 0 and '>' at 6, so the substring starts
		// at 1 and takes 5 characters, giving Title.
		int startIndex = StringUtils.indexOfChar(backingField.getName(), '<');
		int endIndex = StringUtils.indexOfChar(backingField.getName(), '>');
		String propertyName = StringUtils.substring(backingField.getName(), startIndex + 1, endIndex - startIndex - 1);
		return type.getProperty(propertyName, 54);
	}
}
