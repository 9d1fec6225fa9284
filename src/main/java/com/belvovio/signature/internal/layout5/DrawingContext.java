/*
 * Pairs an optional field provider with a document cache of readers. Field lookups ask the
 * provider first and fall back to the cache. Readers are added to the cache and found again by
 * their exact class.
 */
package com.belvovio.signature.internal.layout5;

final class DrawingContext
{
	private ProviderHolder provider;
	private DocumentContext cache;

	DrawingContext(ProviderHolder provider, DocumentContext cache)
	{
		this.provider = provider;
		this.cache = cache;
	}

	final void store(FieldValueReader item)
	{
		cache.add(item);
	}

	final <T extends FieldValueReader> T getOrAdd(T item)
	{
		T existing;
		if ((existing = (T)findByClass(item.getClass())) != null)
		{
			return existing;
		}

		cache.add(item);
		return item;
	}

	final void register(FieldValueReader item)
	{
		cache.add(item);
	}

	final FieldResult resolveField(Field field) throws Exception 
	{
		FieldResult result;
		if (provider.getProvider() != null && 
			(result = provider.getProvider().resolve(field)) != null)
		{
			return result;
		}

		return cache.getPropertyInfo(field);
	}

	final Object readField(Field field)
	{
		return cache.getPropertyValue(field);
	}

	/**
	 * Compares exact classes, so subclasses do not match, and keeps scanning, so among duplicates
	 * the last one added wins.
	 */
	final FieldValueReader findByClass(Class type)
	{
		FieldValueReader found = null;
		for (FieldValueReader item : cache) 
		{
			if (item.getClass() == type)
			{
				found = item;
			}
		}

		return found;
	}
}
