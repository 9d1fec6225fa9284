/*
 * Finds every copy of a named resource through the context class loader and lets a subclass parse
 * each copy into registries. It then merges registries whose header name, version and culture are
 * equal. loadTypes first calls getResourceName, then calls parseModules once per URL. An error on
 * one URL is logged and that URL is skipped. An error while listing the resources is logged and
 * ends the scan, keeping whatever was already parsed.
 */
package com.belvovio.signature.internal.metadata;

import com.belvovio.signature.internal.core.platform.runtime.internal.diagnostics.Logger;
import com.belvovio.signature.internal.common.api.base.internal.model.Catalog;
import com.belvovio.signature.internal.common.api.base.internal.model.Registry;

import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

abstract class ResourceTypeLoader
{
	/**
	 * This prefix is put in front of getResourceName to form the path that is looked up on the
	 * class path.
	 */
	protected static final String resourcePrefix = "com/aspose/metadata/";

	protected abstract String getResourceName();

	protected abstract Set<Registry> parseModules(URL url) throws Exception;

	/**
	 * Loads the registries from every matching resource on the class path and merges duplicates
	 *
	 * @return the merged registries
	 */
	public final Registry[] loadTypes()
	{
		Set<Registry> assemblies = new LinkedHashSet<Registry>();

		try
		{
			ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
			// getResources returns every match across the class path, for example one for each jar
			// that holds the file.
			Enumeration<URL> e = classLoader.getResources(resourcePrefix + getResourceName());

			while (e.hasMoreElements())
			{
				URL url = e.nextElement();
				try
				{
					assemblies.addAll(parseModules(url));
				}
				catch (Exception ex)
				{
					Logger.log(ex.toString());
				}
			}
		}
		catch (Exception ex)
		{
			Logger.log(ex.toString());
		}

		Set<Registry> merged = mergeDuplicates(assemblies);

		return merged.toArray(new Registry[merged.size()]);
	}

	private static Set<Registry> mergeDuplicates(Set<Registry> assemblies)
	{
		Set<Registry> result = new LinkedHashSet<Registry>();
		for (Registry assembly : assemblies)
		{
			Registry match = findMatch(result, assembly);
			if (match == null)
			{
				result.add(assembly);
			}
			else
			{
				// merge and replace.
				Set<Catalog> merged = mergeMembers(match, assembly);
				// The first registry with a given header keeps its place and takes the union of
				// both catalog arrays, while the later registry is dropped.
				match.catalogs = merged.toArray(new Catalog[merged.size()]);
			}
		}
		return result;
	}

	private static Set<Catalog> mergeMembers(Registry a1, Registry a2)
	{
		// Because the set keeps insertion order, a1's catalogs come first, followed by those of a2
		// that are not already present by equals.
		Set<Catalog> mc = new LinkedHashSet<Catalog>();
		Collections.addAll(mc, a1.catalogs);
		Collections.addAll(mc, a2.catalogs);
		return mc;
	}

	private static Registry findMatch(Set<Registry> assemblies, Registry assembly)
	{
		for (Registry a : assemblies)
		{
			// The lookup scans result one entry at a time, so merging n registries can take up to
			// n squared comparisons.
			if (a.header.name.equals(assembly.header.name) &&
				a.header.version.equals(assembly.header.version) &&
				a.header.culture.equals(assembly.header.culture))
			{
				return a;
			}
		}
		return null;
	}
}
