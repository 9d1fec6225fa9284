/*
 * Holds an l5j identifier and the record it selects. read builds the identifier from reader.lh(16)
 * and accepts only EMPTY_ID, for which the content is a TitledRecord. Every other identifier,
 * including the four named constants, throws l7n. write emits the stored identifier and then the
 * content, and create builds an instance that write can handle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.lI;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.lf;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l5j;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l7n;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;

public class ObjectClass extends AbstractMlVisitor
{
	static final l5j EMPTY_ID =
		new l5j(0x79EAC9E0, (short)0xBAF9, (short)0x11CE, (byte)0x8C, (byte)0x82,
			(byte)0x00, (byte)0xAA, (byte)0x00, (byte)0x4B, (byte)0xA9, (byte)0x0B);

	static final l5j UNSUPPORTED_ID_ONE =
		new l5j(0x00000303, (short)0x0000, (short)0x0000, (byte)0xC0, (byte)0x00,
			(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x46);

	static final l5j UNSUPPORTED_ID_TWO =
		new l5j(0x00000309, (short)0x0000, (short)0x0000, (byte)0xC0, (byte)0x00,
			(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x46);

	static final l5j UNSUPPORTED_ID_THREE =
		new l5j(0x00000305, (short)0x0000, (short)0x0000, (byte)0xC0, (byte)0x00,
			(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x46);

	private l5j unsupportedIdFour =
		new l5j(0x00000304, (short)0x0000, (short)0x0000, (byte)0xC0, (byte)0x00,
			(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x46);

	/**
	 * Replaced at the start of read, before any check, so it keeps a rejected identifier when read
	 * throws.
	 */
	private l5j classId = new l5j();
	private AbstractMlVisitor content;
	public AbstractMlVisitor getContent()
	{
		return this.content;
	}
	public void setContent(AbstractMlVisitor value)
	{
		this.content = value;
	}

	/**
	 * The content is a TitledRecord holding the given title and modified value, the only content
	 * type read accepts.
	 */
	public static ObjectClass create(String title, long modified)
	{
		ObjectClass objectClass = new ObjectClass();
		EMPTY_ID.lj(objectClass.classId);
		TitledRecord titled = new TitledRecord();
		titled.setTitle(title);
		titled.setModified(modified);
		objectClass.content = titled;
		return objectClass;
	}

	@Override
	protected void read(lI reader)
	{
		l5j classId = new l5j(reader.lh(16));
		this.classId = classId;
		// Every branch after the first throws, so content is deserialized only for EMPTY_ID.
		if (classId.equals(ObjectClass.EMPTY_ID.lj()))
		{
			this.setContent(new TitledRecord());
		}
		else if(classId.equals(ObjectClass.UNSUPPORTED_ID_ONE.lj()))
		{
			throw new l7n();
		}
		else if(classId.equals(ObjectClass.UNSUPPORTED_ID_TWO.lj()))
		{
			throw new l7n();
		}
		else if(classId.equals(ObjectClass.UNSUPPORTED_ID_THREE.lj()))
		{
			throw new l7n();
		}
		else if (classId.equals(this.unsupportedIdFour.lj()))
		{
			throw new l7n();
		}
		else
		{
			throw new l7n();
		}
		this.getContent().deserialize(reader);
	}

	@Override
	protected void write(lf writer)
	{
		// A plain new ObjectClass() has null content. write therefore needs an instance from
		// create or from a successful read.
		writer.lI(this.classId.lI());
		this.getContent().serialize(writer);
	}
}
