package com.belvovio.signature.internal.filters3;

import com.belvovio.signature.internal.objects.DictionaryObject;

/**
 Contains filter specific data.
 
*/
public class FilterContext
{
	/**
	 Returns an empty context.
	 
	 @return empty context
	*/
	public static FilterContext create()
	{
		return new FilterContext();
	}

	private DictionaryObject dictionary;
	public final DictionaryObject getDictionary()
	{
		return dictionary;
	}

	public FilterContext(DictionaryObject dictionary)
	{
		// Stores the dictionary as given, so getDictionary returns null if null was passed.
		this.dictionary = dictionary;
	}

	public FilterContext()
	{
		// The no-argument form always holds a fresh empty dictionary.
		this.dictionary = new DictionaryObject();
	}
}
