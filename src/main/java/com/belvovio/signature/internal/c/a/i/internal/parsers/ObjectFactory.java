/*
 * Reads a 32-bit depth code and uses it to pick the reader for the object body, storing the result
 * as the owner of the returned Element2.
 */
package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.c.a.i.internal.emfplus.CffFdSelectReader;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Element2;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.PropertyMember;
import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;

/**
 * Factory for create objects.
 */

class ObjectFactory 
{	
	public static Element2 readObject(BinaryReader stream)
	{
		Element2 objectRecord = new Element2();
		objectRecord.setDepth(stream.readInt32());

		PropertyMember record = null;
		switch (objectRecord.getDepth())
		{
			// Codes 1 to 5 map to FlagReader with an argument one lower, so code 3 uses
			// FlagReader(2).
			case 1:
				record = new FlagReader(0).read(stream);
				break;
			
			case 2:
				record = new FlagReader(1).read(stream);
				break;
			
			case 3:
				record = new FlagReader(2).read(stream);
				break;
			
			case 4:
				record = new FlagReader(3).read(stream);
				break;
			
			case 5:
				record = new FlagReader(4).read(stream);
				break;
			
			case 268435456:
				CffFdSelectReader cff = new CffFdSelectReader();
				cff.setRect(RectReader.readRect(stream));
				record = cff;
				break;
			
			case 268435457:
				record = ExtraRecordReader.read(stream);
				break;
			// Any other code reads nothing further, leaving the owner null and the stream just
			// after the code.
			default:
				break;
		}

		objectRecord.setOwner(record);
		return objectRecord;
	}
}
