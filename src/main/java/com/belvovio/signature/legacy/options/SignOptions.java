package com.belvovio.signature.legacy.options;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Queue;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.legacy.config.SignatureConfig;
import com.belvovio.signature.legacy.domain.d_2;
import com.belvovio.signature.legacy.domain.extensions.SignatureExtension;
import com.belvovio.signature.legacy.domain.g;
import com.belvovio.signature.legacy.options.appearances.SignatureAppearance;
import com.belvovio.signature.utils.common.Public;

/**
 * The SignOptions.     
 */
public abstract class SignOptions
{
	/**
	 * The document page number.       
	 */
	@Public
	public int getDocumentPageNumber()
	{
		return documentPageNumber;
	}
	
	/**
	 * Sets page number.     
	 */
	@Public
	public void setDocumentPageNumber(int value)
	{
		documentPageNumber = value;
	}	
	
	private int documentPageNumber;
	/// <summary>
/// Gets the appearance.       
/// </summary>
	@Public
	public final SignatureAppearance getAppearance()
	{
		return appearance;
	}
	
	/**
	 * Sets the appearance.     
	 */
	@Public
	public final void setAppearance(SignatureAppearance value)
	{
		appearance = value;
	}
	
	private SignatureAppearance appearance;
	/// <summary>
/// Gets the extensions.       
/// </summary>
	@Public
	public final java.util.List<SignatureExtension> getExtensions()
	{
		return List.toJava(getExtensionsInternal());
	}
	
	private List<SignatureExtension> extensions;	
	
	public List<SignatureExtension> getExtensionsInternal() 
	{
		return extensions;
	}	
	
	private void setExtensionsInternal(List<SignatureExtension> value) 
	{
		extensions = value;
	}	
	
	/**
	 * Gets the pages setup.     
	 * 
	 */
	@Public
	public PagesSetup getPagesSetup()
	{
		return pagesSetup;
	}
	
	/**
	 * Sets the pages setup.     
	 */
	@Public
	public void setPagesSetup(PagesSetup value)
	{
		pagesSetup = value;
	}	
	
	private PagesSetup pagesSetup;
	/// <summary>
/// Initializes a new instance of the {@link SignOptions} class.       
/// </summary>	
   public SignOptions()
   {
	   
   }
   
	/**
	 * Initializes a new instance of the {@link SignOptions} class.       
	 */
	@Public
	public SignOptions(int type)
	{
		// Only this constructor sets defaults. The no-argument constructor leaves the page number
		// and type at 0, and pagesSetup and the extension list null.
		setDocumentPageNumber(1);
		setAppearance(null);
		setPagesSetup(new PagesSetup());
		// Starts uninitialized; nothing in this class sets the flag to true.
		setInitialized(false);
		setExtensionsInternal(new List<SignatureExtension>());
		setType(type);
	}
	
	/// <summary>
/// Gets the type.       
/// </summary>
	private int type;
	final int getType()
	{
		return type;
	}
	
	/// <summary>
/// Sets the type.       
/// </summary>
	public final void setType(int value)
	{
		type = value;
	}	
	
	/**
	 * Gets a value indicating whether enabled.       
	 */
	private boolean enabled;
	public boolean isEnabled()
	{
		return enabled;
	}
	
	/**
	 * Sets a value indicating whether enabled.       
	 */
	public final void setEnabled(boolean value)
	{
		enabled = value;
	}	
	
	/**
	 * Gets the helper.       
	 */
	private g helper;
	public final g getHelper()
	{
		// Created with this instance on the first call and reused afterwards. The check is not
		// synchronized, so concurrent first calls may each create one.
		if (helper == null)
		{
			helper = new g(this);
		}
		return helper;
	}
	
	/**
	 * Gets the signature config.       
	 */
	private SignatureConfig signatureConfig;
	public SignatureConfig getSignatureConfig()
	{
		return signatureConfig;
	}	

	/**
	 * Sets the signature config.     
	 */
	public final void setSignatureConfig(SignatureConfig value)
	{
		signatureConfig = value;
	}	
	
	/**
	 * Releases the options.     
	 */
	public abstract void release();
	
	/**
	 * Fails the specified resource.       
	 */
	public final void fail(String resource, String... args)
	{
		// Passes the resource key and arguments on unchanged.
		com.belvovio.signature.legacy.exception.a_2.b(resource, args);
	}
	
	/**
	 * Validates this instance.       
	 */
	public abstract void validate();
	
	/**
	 * Gets the pages.       
	 */
	public abstract List<Integer> getPages(int maxPageNumber);
	
	/**
	 * Gets the page queue.       
	 */
	public final Queue<Integer> getPageQueue(int maxPageNumber)
	{
	    Queue<Integer> result = new Queue<Integer>();
		List<Integer> existingPages = getPages(maxPageNumber);
		// Always returns a queue: an empty one when getPages returns null or an empty list,
		// otherwise one built from the returned pages.
		if (existingPages != null && existingPages.size() > 0)
		{
			result = new Queue<Integer>(existingPages);
		}
		return result;
	}
	
	/// <summary>
/// Gets the settings.       
/// </summary>
private d_2 settings = null;
/**
 * May return null; use getOrCreateSettings when a settings object is required.
 */
public d_2 getSettings()
{
	return settings;
}

/// <summary>
/// Sets the settings.       
/// </summary>
public final void setSettings(d_2 value)
{
	settings = value;
}	

/**
 * Gets the settings. If settings are empty, then creates a new object.       
 */
	public d_2 getOrCreateSettings()
	{
		// Creates the settings once and stores them, so later getSettings calls return the same
		// object.
		if (settings == null)
		{
			settings = new d_2();
		}
		return settings;
	}

	/**
	 * Gets the unit factor.       
	 */
	public final double getUnitFactor()
	{
		// A fixed constant, the same for every instance and type.
		return 2.8346457481384277;
	}
	
	/**
	 * Determines whether the specified instance is reference type.       
	 */
	<T> boolean isReferenceType(T instance)
	{
		// Null counts as a reference type. For a non-null instance, the answer depends only on its
		// class.
		boolean result = instance != null && !(Operators.typeOf(instance.getClass()).isValueType());
		if (!result)
		{
			result = (instance == null);
		}
		return result;
	}
	
	/// <summary>
/// Selects the specified current.       
/// </summary>
    public final <T> T select(T currentVal, T overriden, T defaultVal)
    {
    	T t = currentVal;
		// Returns overriden only when it is not a reference type and differs from defaultVal;
		// otherwise currentVal is kept. Example: select(cur, d, d) returns cur, and a null
		// override always returns cur.
		if (!isReferenceType(overriden) && !ObjectExtensions.equals(overriden, defaultVal))
    	{
    		t = overriden;
    	}
        return t;
	}
	
/// <summary>
/// Chooses the specified more.       
/// </summary>
    public final <T> T choose(boolean moreThanZero, T less, T more)
    {
		// True picks more, false picks less.
		return moreThanZero ? more : less;
	}
	
	private boolean initialized;
	public final boolean isInitialized()
	{
		return initialized;
	}
	
	public final void setInitialized(boolean value)
	{
		initialized = value;
	}
	
	/**
	 * Returns a string that represents the current object.       
	 */
	@Public
	@Override
	public String toString()
	{
		return StringExtensions.format("Page-{0}", getDocumentPageNumber());
	}
	
}
