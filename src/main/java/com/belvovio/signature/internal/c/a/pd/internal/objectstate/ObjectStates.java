/*
 * Takes and restores reflection snapshots of an object's instance fields. capture walks the
 * runtime type and then each superclass, recording every declared field as a FieldState; fields
 * marked with NestedStateAttribute are captured recursively, so their values become nested
 * ObjectState snapshots. restore replays those entries onto an object of exactly the same type.
 * For nested entries it descends into the object the target already holds rather than replacing
 * it. Protected fields are left out unless they carry the nested marker.
 */
package com.belvovio.signature.internal.c.a.pd.internal.objectstate;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.NestedStateAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.reflection.FieldInfo;
import com.belvovio.signature.internal.c.a.pd.internal.reflection.PropertyInfo;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;

import java.util.ArrayList;
import java.util.List;

class ObjectStates
{
	public static ObjectState capture(Object obj)
	{
		if (obj == null)
			return null;

		// Fields are gathered from the most derived type upward, so a subclass's fields come
		// before those of its base classes.
		List<FieldState> stateArray = new ArrayList<FieldState>();

		for (ReflectedType currentType = ObjectHelper.getType(obj); currentType != null; currentType = currentType.getSuperclass())
		{
			// 54: declared-only instance members, public and non-public
			for (FieldInfo fieldInfo : currentType.getFields(54))
			{
				boolean hasNestedStateAttribute = fieldInfo.getCustomAttributes(TypeConverter.typeOf(NestedStateAttribute.class), true).length > 0;
				// For a compiler-style backing field, the marker is looked up on the owning
				// property, and that result replaces the one taken from the field itself.
				if (StringHelper.endsWith(fieldInfo.getName(), "BackingField"))
				{
					PropertyInfo pi = getBackingFieldType(fieldInfo, currentType);
					hasNestedStateAttribute = pi.getCustomAttributes(TypeConverter.typeOf(NestedStateAttribute.class), true).length > 0;
				}

				// isFamily marks protected fields; they are kept only when nested state is
				// requested for them.
				if (!fieldInfo.isFamily() || hasNestedStateAttribute)
				{
					Object value;
					// A nested field holding null is captured as null, because capture returns
					// null for a null object.
					if (hasNestedStateAttribute)
						value = capture(fieldInfo.getValue(obj));
					else
						value = fieldInfo.getValue(obj);
					stateArray.add(new FieldState(fieldInfo, value, hasNestedStateAttribute));
				}
			}
		}
		return new ObjectState(ObjectHelper.getType(obj), stateArray.toArray(new FieldState[0]));
	}

	public static void restore(Object targetObject, ObjectState objectState)
	{
		if (targetObject == null && objectState == null)
			return;
		if (targetObject == null)
			throw new ArgumentNullException("targetObject");
		if (objectState == null)
			throw new ArgumentNullException("objectState");
		// The type check is exact equality, so even a subclass instance of the captured type is
		// rejected.
		if (ObjectHelper.getType(targetObject) != objectState.getType())
			throw new ArgumentException(StringHelper.format("Object state type mismatch, object type: {0}, state type: {1}", new Object[]{ObjectHelper.getType(targetObject), objectState.getType()}));

		for (FieldState entry : objectState.getFieldStates())
		{
			// A nested entry captured from a null field holds null rather than an ObjectState, so
			// it falls through to setValue and writes null back.
			if (entry.isNested() && TypeConverter.is(entry.getValue(), ObjectState.class))
				restore(entry.getField().getValue(targetObject), (ObjectState)entry.getValue());
			else
				entry.getField().setValue(targetObject, entry.getValue());
		}
	}

	// The property name sits between '<' and '>' in the backing field name.
	private static PropertyInfo getBackingFieldType(FieldInfo fieldInfo, ReflectedType currentType)
	{
		int openTag = StringHelper.indexOf(fieldInfo.getName(), '<');
		int closeTag = StringHelper.indexOf(fieldInfo.getName(), '>');
		// With a name such as "<Title>xBackingField", openTag is 0 and closeTag is 6, giving a
		// start of 1 and a length of 5, which yields "Title".
		return currentType.getProperty(StringHelper.substring(fieldInfo.getName(), (openTag + 1), (closeTag - openTag - 1)), 54);
	}
}
