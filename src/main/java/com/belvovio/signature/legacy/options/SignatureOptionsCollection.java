/*
 * Keeps an ordered list of sign options together with derived indexes: a map from option type to
 * the options of that type, a flat list of all options, and the highest document page number.
 * Every change to the items goes through add, remove or a constructor, each of which calls
 * updateIndexes so the type lists, flat list and page maximum are rebuilt from the items. The
 * getTypeNOptions accessors and the checks such as hasOtherOptions read those indexes, so they are
 * only current after such a rebuild. A signature config can be pushed down to items that lack one,
 * and release, validate and countPages walk the items in list order.
 */
package com.belvovio.signature.legacy.options;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Collections.IEnumerator;
import com.belvovio.signature.internal.c.a.ms.System.ICloneable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.legacy.config.SignatureConfig;
import com.belvovio.signature.legacy.options.digitalsignature.SignDigitalOptions;
import com.belvovio.signature.legacy.options.imagesignature.SignImageOptions;
import com.belvovio.signature.utils.common.Public;

import java.util.Iterator;

/**
 * Container class for list of options for signing.     
 */
public class SignatureOptionsCollection implements IGenericEnumerable<SignOptions>, ICloneable
{
	/**
     * Dictionary with sign options grouped by type. {Key:type, Value:list_of_sign_options}
	 */
	private Dictionary<Integer, List<SignOptions>> optionsMap;

	public List<SignOptions> getType1Options()	
	{
		return getOptionsOfType(1);
	}

	public List<SignOptions> getType2Options()
	{
		return getOptionsOfType(2);
	}

	public List<SignOptions> getType3Options()
	{
		return getOptionsOfType(3);
	}

	public List<SignOptions> getType4Options()
	{
		return getOptionsOfType(4);
	}

	public List<SignOptions> getType5Options()	
	{
		return getOptionsOfType(5);
	}

	public List<SignOptions> getType6Options()	
	{
		return getOptionsOfType(6);
	}

	public final List<SignOptions> getType7Options()
	{
		return getOptionsOfType(7);
	}

	public List<SignOptions> getType8Options()	
	{
		return getOptionsOfType(8);
	}

	public Dictionary<Integer, List<SignOptions>> getOptionsMap()
	{
		return optionsMap;
	}

	void setOptionsMap(Dictionary<Integer, List<SignOptions>> optionsMap)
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

	private SignatureConfig signatureConfig;

	public void setSignatureConfig(SignatureConfig signatureConfig)
	{
		this.signatureConfig = signatureConfig;
		// Only items already in the list and still lacking a config receive this one; items added
		// after this call are not given it by this method.
		for (SignOptions options : getItemsInternal())
		{
			if(options.getSignatureConfig() == null)
				options.setSignatureConfig(this.signatureConfig);
		}
	}

	/**
	 * Gets the options of type.     
	 */
    public List<SignOptions> getOptionsOfType(int type)
    {
    	List<SignOptions> result = null;
    	// Asking for a type that has no entry stores a new empty list under it, so even
    	// hasOptionsOfType and the getTypeNOptions accessors add keys to the map.
    	if (getOptionsMap().containsKey(type))
    	{
    		result = (List<SignOptions>)getOptionsMap().get_Item(type);
    	}
    	if (result == null)
    	{
    		result = new List<SignOptions>();
    		getOptionsMap().set_Item(type, result);
    	}
    	return result;
    }
    
	/**
	 * Determines whether this instance has options of specified type.     
	 */
    public boolean hasOptionsOfType(int type)
    {
    	List<SignOptions> options = getOptionsOfType(type);
    	return options != null && options.size() > 0;
    }
    
	/**
	 * The max page number.       
	 */
	private int maxPageNumber;
	public int getMaxPageNumber()
	{
		return maxPageNumber;
	}
	
	private void setMaxPageNumber(int value)
	{
		maxPageNumber = value;
	}	
	
	/**
	 * Gets the first options.       
	 */
	public SignOptions getFirstOptions()
	{
		// Returns null when the collection is empty rather than throwing.
		return getItemsInternal().size() > 0 ? getItemsInternal().get_Item(0) : null;
	}
	
	private List<SignOptions> items;		
	
	@Public
	public java.util.List<SignOptions> getItems()
	{
		return List.toJava(getItemsInternal());
	}	
		
	List<SignOptions> getItemsInternal()
	{
		return items;
	}
	
	private void setItemsInternal(List<SignOptions> value) 
	{
		items = value;
	}
	
	/**
     * Adds the specified item.     
	 */
	@Public
	public void add(SignOptions item)
	{
		// Duplicate references are ignored here, although the list-based constructors add every
		// given item without this check.
		if (!getItemsInternal().containsItem(item))
		{
			getItemsInternal().addItem(item);
			updateIndexes();
		}		
	}
	
	/**
	 * Removes the specified item.     
	 */
	@Public
	public boolean remove(SignOptions item)
	{
		boolean result = false;
		// Indexes are rebuilt only when something was actually removed.
		if (getItemsInternal().containsItem(item))
		{
			result = getItemsInternal().removeItem(item);
			updateIndexes();
		}
		return result;
	}
	
	/**
	 * Initializes a new instance of the {@link SignatureOptionsCollection} class.     
	 */
	@Public
	public SignatureOptionsCollection()
	{
		setOptionsMap(new Dictionary<Integer, List<SignOptions>>());
		setItemsInternal(new List<SignOptions>());
		setAllOptions(new List<Object>());
		setMaxPageNumber(0);
	}
	
	/**
	 * Initializes a new instance of the {@link SignatureOptionsCollection} class.     
	 */
	@Public
	public SignatureOptionsCollection(SignOptions item)
	{
		this();
		getItemsInternal().addItem(item);
		updateIndexes();
	}

	@Public
	public SignatureOptionsCollection(java.util.List<SignOptions> items)
	{
		this(List.fromJava(items));
	}

	SignatureOptionsCollection(List<SignOptions> items)
	{
		this();
		getItemsInternal().addRange(items);
		updateIndexes();
	}
	
	/// <summary>
/// Returns options type
/// </summary>
    public static int getOptionsType(SignOptions options)
    {
        return options.getType();
    }
    
	/**
     * Updates the inner indexes.     
	 */
	public void updateIndexes()
	{
		// The maximum restarts at zero, so if every item has page 0 or less it stays 0; items on
		// pages 1, 3 and 2 leave it at 3.
		setMaxPageNumber(0);
		try {
			int[] values = com.belvovio.signature.legacy.domain.enums.b.numbers();
			for (int o : values)
			{
				List<SignOptions> typeItems = getOptionsOfType(o);
				if (typeItems != null)
				{
					// Type lists are cleared in place rather than replaced, so a list obtained
					// earlier from getType8Options or getOptionsOfType shows the rebuilt contents
					// afterwards.
					typeItems.clear();
				}
			}
		} catch (Exception e) {
			// Any checked exception from reading the type values is rethrown unchecked, so callers
			// of add, remove and the constructors do not declare it.
			throw new RuntimeException(e);
		}
		// Unlike the type lists, the flat list is a new object on each rebuild, so a reference
		// taken from getAllOptions before a change keeps the old contents.
		setAllOptions(new List<Object>());
        for (SignOptions item : getItemsInternal())
        {
        	if (item.getDocumentPageNumber() > getMaxPageNumber())
        	{
        		setMaxPageNumber(item.getDocumentPageNumber());
        	}
        	// An item whose type is not among the cleared values still gets a list here through
        	// getOptionsOfType, but that list is never cleared, so it can collect the item again
        	// on later rebuilds.
        	List<SignOptions> typeItems = getOptionsOfType(getOptionsType(item));
        	if (typeItems != null)
        	{
        		typeItems.addItem(item);
        	}
        	getAllOptions().addItem(item);
        }
	}
	
	/**
     * Releases the options.     
	 */
	public void release()
	{
		for (SignOptions item : getItemsInternal())
		{
			item.release();
		}
	}
	
	/**
     * Validates the options.     
	 */
	public void validate()
	{
        for (SignOptions item : getItemsInternal())
        {
        	item.validate();
        }
	}
	
	/**
     * Determines whether this instance has options other than type 8 options.     
	 */
	public boolean hasOtherOptions() 
	{
		// True when at least one item is outside the type 8 list: three items of which two are
		// type 8 gives 2 < 3, so true.
		return getType8Options().size() < getItemsInternal().size();
	}
	
	/// <summary>
/// Determines whether any image option matches.       
/// </summary>
	public boolean anyImageOptionMatches()
	{
		boolean result = false;
		for (SignOptions item : getType8Options())
		{
			// Items for which the cast yields null are skipped by the null check.
			SignImageOptions imageOptions = Operators.as(item, SignImageOptions.class);
			if (imageOptions != null && imageOptions.hasDigitalSignatureAppearance())
			{
				result = true;
				break;
			}
		}
		return result;
	}
	
/// <summary>
/// Determines whether [needs deep copy].       
/// </summary>
    public boolean needsDeepCopy()
    {
    	boolean needsCopy = hasOptionsOfType(8);
    	if (needsCopy)
    	{
    		for (SignOptions item : getType8Options())
    		{
    			if (item instanceof SignDigitalOptions && ((SignDigitalOptions) item).hasImage())
    			{
    				needsCopy = true;
    				break;
    			}
    		}
    	}
    	return needsCopy;
	}

/// <summary>
/// Creates copy if needed.       
/// </summary>
    public SignatureOptionsCollection copyIfNeeded() 
    {
        SignatureOptionsCollection result = this;
        if (needsDeepCopy())
        {
            // The clone is a new collection built from the current item list, with its own map,
            // flat list and page maximum.
            result = (SignatureOptionsCollection)deepClone();
        }
        return result;
    }
    

	/**
     * Returns the total number of pages for processing.     
	 */
	public int countPages(int maxPageNumber)
	{
		int result = 0;
        for (SignOptions item : getItemsInternal())
        {
        	// Each item contributes the size of its own page list, so a page chosen by two items
        	// counts twice: two items each returning pages 1 and 2 give 4.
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
		return new SignatureOptionsCollection(getItemsInternal());
	}

	/**
	 * Returns an enumerator that iterates through the collection.     
	 */
	public IGenericEnumerator<SignOptions> getEnumerator()
	{
		// Iteration runs over the live item list, not over the type index or the flat list.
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
