package com.belvovio.signature.legacy.options;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Collections.IEnumerator;
import com.belvovio.signature.internal.c.a.ms.System.ICloneable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.legacy.config.SignatureConfig;
import com.belvovio.signature.utils.common.Public;

import java.util.Iterator;

/**
 * Container class for list of options for searching signatures     
 */
public class SearchOptionsCollection implements IGenericEnumerable<SearchOptions>, ICloneable
{
	/**
     * Gets the max page number.       
	 */
	private int maxPageNumber;

	/**
	 * Largest document page number among the items as of the last updateIndexes call, and 0 when
	 * empty. Example: items on pages 2, 5 and 3 give 5.
	 */
	public int getMaxPageNumber()
	{
		return maxPageNumber;
	}
	
	private void setMaxPageNumber(int value)
	{
		maxPageNumber = value;
	}	
	
	/**
	 * Gets the type 3 options.       
	 */
	public List<SearchOptions> getType3Options()
	{
		return getOptionsOfType(3);
	}
	
	/**
	 * Gets the type 8 options.       
	 */
	public List<SearchOptions> getType8Options()
	{
		return getOptionsOfType(8);
	}
	
	/**
	 * Gets the type 4 options.       
	 */
	public List<SearchOptions> getType4Options()
	{
		return getOptionsOfType(4);
	}
	
	/**
	 * Gets the type 6 options.       
	 */
	public List<SearchOptions> getType6Options()	
	{
		return getOptionsOfType(6);
	}
	
	/**
	 * Gets the type 7 options.       
	 */
	public final List<SearchOptions> getType7Options()
	{
		return getOptionsOfType(7);
	}

	/**
     * Gets the options map.       
	 */
	private Dictionary<Integer, List<SearchOptions>> optionsMap;
	public Dictionary<Integer, List<SearchOptions>> getOptionsMap()
	{
		return optionsMap;
	}
	
	void setOptionsMap(Dictionary<Integer, List<SearchOptions>> optionsMap)
	{
		this.optionsMap = optionsMap;
	}

	/**
     * Gets a collection of all options for easy searching
	 */
	private List<Object> allOptions;

	public List<Object> getAllOptions()
	{
		return allOptions;
	}

	void setAllOptions(List<Object> allOptions)
	{
		this.allOptions = allOptions;
	}

	/**
	 * Signature config.
	 */
	private SignatureConfig signatureConfig;

	public void setSignatureConfig(SignatureConfig signatureConfig)
	{
		this.signatureConfig = signatureConfig;
		// Only options without a config receive this one. Options that already have a config keep
		// it, and items added later are not touched.
		for (SearchOptions options : getItemsInternal())
		{
			if(options.getSignatureConfig() == null)
				options.setSignatureConfig(this.signatureConfig);
		}
	}

	/**
	 * Gets the options of type.       
	 */
    public List<SearchOptions> getOptionsOfType(int type)
    {
    	// Never returns null: a type with no entry, or with a null entry, gets a new empty list.
    	// This happens on demand for any type value.
    	List<SearchOptions> result = null;
    	if (getOptionsMap().containsKey(type))
    	{
    		result = getOptionsMap().get_Item(type);
    	}
    	if (result == null)
    	{
    		result = new List<SearchOptions>();
    		getOptionsMap().set_Item(type, result);
    	}
    	return result;
    }
    
	/**
	 * Determines whether this instance has options of specified type.       
	 */
    public boolean hasOptionsOfType(int type)
    {
    	List<SearchOptions> options = getOptionsOfType(type);
    	return options != null && options.size() > 0;
    }
    
	/**
     * Gets the list of options.       
	 */
	private List<SearchOptions> items;
	
	@Public
	public java.util.List<SearchOptions> getItems()
	{
		return List.toJava(getItemsInternal());
	}
	
	/**
	 * Live list. Changing it directly skips updateIndexes and leaves the per-type lists,
	 * allOptions and maxPageNumber stale.
	 */
	List<SearchOptions> getItemsInternal()
	{
	    
		return items;
	}
	
	private void setItemsInternal(List<SearchOptions> value)
	{
		items = value;
	}	
	
	/**
     * Adds the specified item into items list.       
	 */
	@Public
	public void add(SearchOptions item)
	{
		// There is no duplicate check here, unlike SignatureOptionsCollection.add. The same
		// instance added twice is indexed twice and counted twice by countPages.
		getItemsInternal().addItem(item);
		updateIndexes();
	}
	
	/**
	 * Removes the specified item from items list.       
	 */
	@Public
	public boolean remove(SearchOptions item)
	{
		boolean result = false;
		// An absent item leaves the indexes untouched and returns false.
		if (getItemsInternal().containsItem(item))
		{
			result = getItemsInternal().removeItem(item);
			updateIndexes();
		}
		return result;
	}
	
	/**
     * Initializes a new instance of the class.       
	 */
    @Public
	public SearchOptionsCollection()
	{
		setOptionsMap(new Dictionary<Integer, List<SearchOptions>>());
		setItemsInternal(new List<SearchOptions>());
		setAllOptions(new List<Object>());
		setMaxPageNumber(0);
	}
    
	/**
	 * Initializes a new instance of the class.       
	 */
    @Public
	public SearchOptionsCollection(SearchOptions item)
    {
    	this();
    	getItemsInternal().addItem(item);
    	updateIndexes();
    }

    @Public
    public SearchOptionsCollection(java.util.List<SearchOptions> items)
	{
		this(List.fromJava(items));
	}

	SearchOptionsCollection(List<SearchOptions> items) {
		this();
		getItemsInternal().addRange(items);
		updateIndexes();
	}

	/**
     * Updates the inner indexes.       
	 */
	void updateIndexes()
	{
		// Rebuilds every index from the items, so it must run after each change to the list.
		// Per-type lists are cleared in place, but allOptions gets a fresh list, so a list
		// obtained earlier from getAllOptions keeps its old contents.
		setMaxPageNumber(0);
		try {
			int[] values = com.belvovio.signature.legacy.domain.enums.a_2.numbers();
			for (int o : values)
			{
				List<SearchOptions> typeItems = getOptionsOfType(o);
				if (typeItems != null)
				{
					typeItems.clear();
				}
			}
		} catch (Exception e) {
			// Checked exceptions from reading the type numbers are rethrown unchecked.
			throw new RuntimeException(e);
		}
		setAllOptions(new List<Object>());
        for (SearchOptions item : getItemsInternal())
        {
        	// Unboxes the page number, so every item needs a non-null one.
        	if (item.getDocumentPageNumber() > getMaxPageNumber())
        	{
        		setMaxPageNumber(item.getDocumentPageNumber());
        	}
        	List<SearchOptions> typeItems = getOptionsOfType(item.getType());
        	if (typeItems != null)
        	{
        		typeItems.addItem(item);
        	}
        	getAllOptions().addItem(item);
        }
	}
	
	/**
	 * Gets the options.       
	 */
	public List<SearchOptions> getOptions(int signType)
	{
		List<SearchOptions> result = null;
		switch(signType)
		{
			case 3:
				result = getType3Options();
				break;
			case 8:
				result = getType8Options();
				break;
			case 4:
				result = getType4Options();
				break;
			default:
				// Only types 3, 8 and 4 are handled. Any other type goes to the unsupported-type
				// report, and the result stays null if that call returns.
				com.belvovio.signature.legacy.exception.a_2.c("BELVOVIO.SIGNATURE.OPTIONS.UNSUPPORRTED.SIGNATURETYPE", Operators.boxing(signType));
				break;
		}
		return result;
	}
	
	/**
     * Releases the options.       
	 */
	public void release()
	{
		for (SearchOptions item : getItemsInternal())
		{
			item.release();
		}
	}
	
	/**
     * Returns the total number of pages for processing.       
	 */
	public int countPages(int maxPageNumber)
	{
		int result = 0;
        for (SearchOptions item : getItemsInternal())
        {
        	// Pages are counted per item, so a page chosen by two options counts twice. getPages
        	// must not return null.
        	result += item.getPages(maxPageNumber).size();
        }
		return result;
	}
	
	/**
	 * Creates a new object that is a copy of the current instance.       
	 */
	@Override
	@Public
	public Object deepClone()
	{
		// The new collection is built from the current items and indexes itself in its
		// constructor.
		return new SearchOptionsCollection(getItemsInternal());
	}

	/**
	 * Returns an enumerator that iterates through the collection.       
	 */
	public IGenericEnumerator<SearchOptions> getEnumerator()
	{
		return getItemsInternal().iterator();
	}
	
	@Override
	public IEnumerator A()
	{
		return getEnumerator();
	}

    @Override
    public Iterator iterator() 
    {
        return getEnumerator();
    }
}
