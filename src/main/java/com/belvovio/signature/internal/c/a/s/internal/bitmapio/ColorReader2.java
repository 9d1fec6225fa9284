package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.readers.StructArrayReader;
import com.belvovio.signature.internal.c.a.s.internal.records3.ItemCollection;
import com.belvovio.signature.internal.io4.BinaryReader;

public class ColorReader2
{
	/** 
	 Reads a item collection.
	 
	 @param reader The binary reader.
	 @return The item collection.
	 
	*/
	public static ItemCollection read(BinaryReader reader)
	{
		ItemCollection itemCollection = new ItemCollection();

		itemCollection.setCount(reader.readInt32());
		itemCollection.setItems(StructArrayReader.readStructArray(itemCollection.getCount(), reader));

		return itemCollection;
	}
}
