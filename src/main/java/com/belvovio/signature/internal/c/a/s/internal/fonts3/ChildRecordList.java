package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import java.lang.reflect.Constructor;

/**
 * An offset table whose entries point to child lookup tables of one element type. The children are
 * created by reflection.
 */
public class ChildRecordList<LookupPart extends LookupTableBase> extends OffsetTable
{
	private Class<LookupPart> elementType;
		
	/**
	 Gets the items.
	
	 @return The items.
	*/
	private List<LookupPart> items;
	public final LookupPart getItem(int index)
	{
		return items.get_Item(index);
	}

	/**
	 Initializes a new instance of the <see cref="ChildRecordList{LookupPart}"/> class.
	
	 @param elementType Type of the element.
	 @param offset The offset.
	*/
	public ChildRecordList(Class<LookupPart> elementType, long offset)
	{
		super(offset);
		this.elementType = elementType;
		this.items = new List<LookupPart>();
	}

	/**
	 Reads the offset table from the specified reader.
	
	 @param reader The reader.
	*/
	public void read(BigEndianReader reader)
	{
	    LookupPart subTable;
	    // offsets are unsigned 32-bit values
	    reader.seek(offset & 0xFFFFFFFFL);
	    List<Integer> offsets = readIntList(reader);
	    for (int i = 0; i < offsets.size(); i++)
	    {
	        subTable = createElement();
	        // Each child starts at the table offset plus the entry read as unsigned 16 bits, kept
	        // in the unsigned 32-bit range. For example, an offset of 0x100 and an entry of 0x20
	        // give 0x120.
	        subTable.load(((offset & 0xFFFFFFFFL) + (offsets.get_Item(i) & 0xFFFF)) & 0xFFFFFFFFL, reader);
	        
	        items.addItem(subTable);
	    }
	}

	private LookupPart createElement()
	{
		try 
		{
			// elementType needs a public no-argument constructor. Any reflection failure is
			// rethrown wrapped in a RuntimeException.
			Constructor<LookupPart> c = elementType.getConstructor();
			return c.newInstance();
		} catch (Exception e) 
		{
			throw new RuntimeException(e);
		}
	}
}
