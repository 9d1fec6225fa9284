/*
 * Finds Encoding2 instances by name or code page through a process-wide list of providers; each
 * subclass supplies the two abstract finders. register adds to the list under a lock by building a
 * new array, so readers take the volatile reference once and iterate a snapshot that later
 * registrations do not change. Every static lookup first registers the default provider if the
 * list is empty. It then asks the providers in registration order and returns the first non-null
 * result, or null.
 */
package com.belvovio.signature.internal.buffer3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.adapter.shared.ms.System.SystemArray;

import java.util.Arrays;

public abstract class EncodingProvider {

	public abstract Encoding2 findByName(String name);

	public abstract Encoding2 findByCodePage(int codepage);
 
	/**
	 * The name is looked up twice. The first result only decides whether to go on, and deepClone
	 * is called on the second result, so the fallbacks are set on the clone rather than on the
	 * looked-up instance.
	 */
	public Encoding2 findByNameWithOptions(String name, DecoderFallback decoderFallback, EncoderFallback fallback) {
		Encoding2 encoding = findByName(name);

		if (encoding != null) {
			encoding = (Encoding2)findByName(name).deepClone();
			encoding.setDecoderFallback(decoderFallback);
			encoding.setEncoderFallback(fallback);
		}

		return encoding;
	}

	public Encoding2 findByCodePageWithOptions(int codepage, DecoderFallback decoderFallback, EncoderFallback fallback) {
		Encoding2 encoding = findByCodePage(codepage);

		if (encoding != null) {
			encoding = (Encoding2)findByCodePage(codepage).deepClone();
			encoding.setDecoderFallback(decoderFallback);
			encoding.setEncoderFallback(fallback);
		}

		return encoding;
	}
    
	/**
	 * The lock serialises writers only; readers go through the volatile field without locking.
	 */
	private static Object syncRoot = new Object();
	private static volatile EncodingProvider[] providers;;
	
	public static void register(EncodingProvider provider) {
		if (provider == null)
			throw new ArgumentNullException("provider");

		synchronized (syncRoot) {
			if (providers == null) // no provider registered yet
				providers = new EncodingProvider[] { provider };
			else {
				// indexOf compares with equals, so a provider equal to one already registered is
				// ignored rather than added twice.
				int idx = Arrays.asList(providers).indexOf(provider);
				if (idx >= 0)
					return;

				// A new array one slot longer is filled and then published with a single volatile
				// write, so a reader never sees a half-built list.
				EncodingProvider[] ar = new EncodingProvider[providers.length + 1];
				SystemArray.copy(SystemArray.wrap(providers), SystemArray.wrap(ar), providers.length);
				ar[ar.length - 1] = provider;

				providers = ar;
			}
		}
	}
	
	public static Encoding2 getByCodePage(int codepage) {
		// The default provider is registered lazily on the first lookup.
		if (providers == null)
			register(CharacterToken.defaultProvider());

		// Copying the field into a local keeps the loop on one array even if register replaces it
		// meanwhile.
		EncodingProvider[] currentProviders = providers;

		for (EncodingProvider p : currentProviders) {
			Encoding2 encoding = p.findByCodePage(codepage);
			if (encoding != null)
				return encoding;
		}

		return null;
	}
	
	public static Encoding2 getByName(String name) {
		if (providers == null)
			register(CharacterToken.defaultProvider());

		EncodingProvider[] currentProviders = providers;
		for (EncodingProvider p : currentProviders) {
			Encoding2 encoding = p.findByName(name);
			if (encoding != null)
				return encoding;
		}

		return null;
	}
	
	public static Encoding2 getByCodePageWithOptions(int codepage, DecoderFallback decoderFallback, EncoderFallback fallback) {
		if (providers == null)
			register(CharacterToken.defaultProvider());

		EncodingProvider[] currentProviders = providers;
		for (EncodingProvider p : currentProviders) {
			Encoding2 encoding = p.findByCodePageWithOptions(codepage, decoderFallback, fallback);
			if (encoding != null)
				return encoding;
		}

		return null;
	}
	
	public static Encoding2 getByNameWithOptions(String name, DecoderFallback decoderFallback, EncoderFallback fallback) {
		if (providers == null)
			register(CharacterToken.defaultProvider());

		EncodingProvider[] currentProviders = providers;
		for (EncodingProvider p : currentProviders) {
			Encoding2 encoding = p.findByNameWithOptions(name, decoderFallback, fallback);
			if (encoding != null)
				return encoding;
		}

		return null;
	}
}
