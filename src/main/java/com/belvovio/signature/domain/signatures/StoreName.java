package com.belvovio.signature.domain.signatures;

import com.belvovio.signature.utils.common.Public;

import java.util.ArrayList;
import java.util.List;

/**
 * The name of a certificate store.
 */
@Public
public class StoreName
{
	private String storeName;

	/**
	 * Gets the name of the store.
	 * 
	 * @return The store name.
	 */
	@Public
	public final String getStoreName()
	{
		return storeName;
	}
	/**
	 * Sets the name of the store.
	 * 
	 * @param value The store name.
	 */
	final void setStoreName(String value)
	{
		storeName = value;
	}

	/**
	 * Personal certificate store.
	 */
	public static final StoreName My;

	/**
	 * Trusted root certificate store.
	 */
	public static final StoreName Root;

	/**
	 * These are the only instances, since the constructor is private. Without an equals override,
	 * comparison is by reference.
	 */
	static
	{
		My = new StoreName("Windows-My");
		Root = new StoreName("Windows-Root");
	}

	private StoreName(String storeName)
	{
		setStoreName(storeName);
	}

	/**
	 * Gets the list of supported certificate store names.
	 * 
	 * @return The list of store names.
	 */
	public static List<StoreName> getStoreNames()
	{
		// A new list is built on each call, so changing it does not affect the constants.
		List<StoreName> stores = new ArrayList<StoreName>();
		stores.add(My);
		stores.add(Root);
		return stores;
	}
}
