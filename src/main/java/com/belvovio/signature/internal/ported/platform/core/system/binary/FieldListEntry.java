/*
 * Describes the serializable fields of one type for the binary writer. The constructor takes the
 * type's serializable members from MemberAccessors once. All three write methods walk that same
 * array in order, so names, type information and values match by index. One method writes the
 * assembly of each field's innermost element type. Another writes the field count and names,
 * adding type tags and type specs for value types. The third writes each field's value for a given
 * object.
 */
package com.belvovio.signature.internal.ported.platform.core.system.binary;

import com.belvovio.signature.internal.serialization.MemberAccessors;
import com.belvovio.signature.internal.serialization.ObjectIdTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.reflection.members.FieldMember;
import com.belvovio.signature.internal.reflection.members.MemberBase;

class FieldListEntry extends TypeEntry
{
	/**
	 * The order is fixed at construction and shared by every write method; each entry is cast to
	 * FieldMember when its type is needed.
	 */
	private MemberBase[] fields;

	public FieldListEntry(RuntimeType type, ObjectIdTable ids)
	{
		super(type);
		this.fields = MemberAccessors.getSerializableMembers(type, ids);
	}

	@Override
	public void writeFieldValues(ObjectWriter objectWriter, BinaryWriter writer)
	{
		for (MemberBase item : fields)
		{
			RuntimeType type = ((FieldMember)item).getFieldType();
			// Unwraps nested element types, so for an int[][] field the loop ends at int and that
			// type's assembly is written.
			while (type.hasElementType())
			{
				type = type.getElementType();
			}
			objectWriter.writeAssembly(writer, type.getAssembly());
		}
	}

	@Override
	public void writeFieldsWithTypes(ObjectWriter objectWriter, BinaryWriter writer, boolean isValueType)
	{
		writer.writeInt32(fields.length);
		for (MemberBase item : fields)
		{
			writer.writeString(item.getName3());
		}
		// Only value types get type information, written in two passes: all tags first, then all
		// type specs. Other types get just the count and names.
		if (isValueType)
		{
			for (MemberBase item : fields)
			{
				ObjectWriter.writeTypeTag(writer, ((FieldMember)item).getFieldType());
			}
			for (MemberBase item : fields)
			{
				objectWriter.writeTypeSpec(writer, ((FieldMember)item).getFieldType());
			}
		}
	}

	@Override
	public void writeFieldsOfObject(ObjectWriter objectWriter, BinaryWriter writer, Object value)
	{
		Object[] fieldValues = MemberAccessors.getMemberValues(value, fields);
		// fieldValues[i] is written with the type of fields[i], so getMemberValues must return
		// values in the same order as fields.
		for (int i = 0; i < fieldValues.length; i++)
		{
			Object val = fieldValues[i];
			objectWriter.writeValue(writer, ((FieldMember)fields[i]).getFieldType(), val);
		}
	}
}
