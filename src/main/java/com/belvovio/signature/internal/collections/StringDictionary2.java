/*
 * Maps string keys to string values in a Hashtable2, lowercasing every key with the invariant
 * culture before storing or looking it up, so keys match without regard to case. For example,
 * setValue("Name", "x") followed by getValue("NAME") returns "x", and getKeys then yields "name".
 * Each key-taking method throws ArgumentNullException2 for a null key before lowercasing. Values
 * are stored and searched unchanged.
 */
package com.belvovio.signature.internal.collections;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.embedded.runtime.lib.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.collections4.Hashtable2;
import com.belvovio.signature.internal.collections4.IEnumerable2;
import com.belvovio.signature.internal.collections4.IEnumerator2;
import com.belvovio.signature.internal.collections4.SizedCollection;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;

import java.util.Iterator;

@FormatInfoMarker
public class StringDictionary2 implements IEnumerable2 
{
	/**
	 * Every key placed in this table by the methods here is lowercase.
	 */
	private Hashtable2 entries = new Hashtable2();

	public int getCount() 
	{
		return entries.size();
	}

	public boolean isReadOnly() 
	{
		return false;
	}
	
	public String getValue(String key) 
	{
		if(key == null) 
			throw new ArgumentNullException2("key");
		return (String) entries.get(ErrorText.toLowerCase(key, CultureHelper.getInvariantCulture()));
	}
	
	public void setValue(String key, String value) 
	{
		if(key == null) 
			throw new ArgumentNullException2("key");
		// setValue stores through the table's set, which writes the value for the key, while add
		// below goes through the table's add.
		entries.set(ErrorText.toLowerCase(key, CultureHelper.getInvariantCulture()), value);
	}	
	
	public SizedCollection getKeys() 
	{		
		return entries.getKeys();
	}
	
	public SizedCollection getValues() 
	{
		return entries.getValues();
	}
	
	public Object getSyncRoot() 
	{
		return this.entries.getSyncRoot();
	}
	
	public void add(String key, String value) 
	{
		if(key == null) 
			throw new ArgumentNullException2("key");
		this.entries.add(ErrorText.toLowerCase(key, CultureHelper.getInvariantCulture()), value);
	}
	
	public void clearEntries() 
	{
		this.entries.clear();
	}
	
	public boolean containsKey(String key) 
	{
		if(key == null) 
			throw new ArgumentNullException2("key");
		return this.entries.containsKey(ErrorText.toLowerCase(key, CultureHelper.getInvariantCulture()));
	}
	
	public boolean containsValue(String value) 
	{
		// No case folding is applied to value, unlike the key methods.
		return this.entries.containsValue(value);
	}
	
	public void copyTo(DotNetArray array, int index) 
	{
		this.entries.copyTo(array, index);
	}
	
	public IEnumerator2 getEnumerator() 
	{
		return this.entries.getEnumerator2();
	}	
	
	public void removeKey(String key) 
	{
		if(key == null) 
			throw new ArgumentNullException2("key");
		this.entries.remove(ErrorText.toLowerCase(key, CultureHelper.getInvariantCulture()));
	}
	
	public Iterator iterator() 
	{
		// Iterates with the table's own enumerator, so entries appear with their lowercased keys.
		return getEnumerator();
	}
}
