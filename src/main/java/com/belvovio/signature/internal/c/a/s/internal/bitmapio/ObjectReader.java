package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.Binding;
import com.belvovio.signature.internal.c.a.s.internal.records3.PlainRecord;
import com.belvovio.signature.internal.io4.BinaryReader;

public class ObjectReader
{
	/**
	 * Reads a binding.
	 *
	 * @param reader The binary reader.
	 * @return The object.
	 */
	public
	static Binding read(BinaryReader reader)
	{
		Binding binding = new Binding();

		// Read binding
		binding.setBindingKey(ObjectIdReader.read(reader));
		binding.setBindingKey(reader.readInt32());

		// Read binding data
		PlainRecord bindingData = null;
		switch (binding.getBindingKey())
		{
			case 0:
				bindingData = StructReader.read(reader);
				break;
			case 1:
				bindingData = InfoReader.readInfo(reader);
				break;
		}

		// Write binding data
		binding.setTarget(bindingData);

		return binding;
	}
}
