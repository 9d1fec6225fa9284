/*
 * Collects assembly metadata from every classpath resource found under a fixed prefix plus a
 * suffix supplied by the subclass, and parses each one through the subclass's scanUrl. findTypes
 * gathers the results in discovery order and logs and skips resources that fail. It then folds
 * assemblies that share name, version and culture into one entry whose module list is the ordered
 * union of theirs. Subclasses supply only getSuffix and scanUrl.
 */
package com.belvovio.signature.internal.xmlmeta;

import com.belvovio.signature.internal.c.a.i.internal.logging.DebugLogger;
import com.belvovio.signature.internal.core.shared.interop.internal.typeinfo.AssemblyInfo;
import com.belvovio.signature.internal.core.shared.interop.internal.typeinfo.ModuleInfo;

import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

abstract class TypeScanner {

    protected static final String metadataPrefix = "com/aspose/metadata/";

    public final AssemblyInfo[] findTypes() {

        Set<AssemblyInfo> assemblies = new LinkedHashSet<AssemblyInfo>();

        try {
            Enumeration<URL> resources = Thread.currentThread()
                    .getContextClassLoader()
                    .getResources(metadataPrefix + getSuffix());
            // A failing resource is logged and skipped so the remaining ones still load; a failure
            // fetching the enumeration itself yields an empty result.
            while (resources.hasMoreElements()) {
                try {
                    assemblies.addAll(scanUrl(resources.nextElement()));
                } catch (Exception e) {
                    DebugLogger.debug(e.toString());
                }
            }
        } catch (Exception e) {
            DebugLogger.debug(e.toString());
        }
        Set<AssemblyInfo> mergedAssemblies = mergeDuplicates(assemblies);

        return mergedAssemblies.toArray(new AssemblyInfo[mergedAssemblies.size()]);
    }

    // Assemblies with the same name, version and culture are combined into one entry.
    private static Set<AssemblyInfo> mergeDuplicates(Set<AssemblyInfo> assemblies) {
        Set<AssemblyInfo> mergedAssemblies = new LinkedHashSet<AssemblyInfo>();
        for (AssemblyInfo assembly : assemblies) {
            final AssemblyInfo existing = findEquivalent(mergedAssemblies, assembly);
            if (existing == null) {
                mergedAssemblies.add(assembly);
            } else {
                Set<ModuleInfo> mergedParts = mergeMembers(existing, assembly);
                // The first matching assembly is updated in place and later duplicates are
                // dropped, keeping only their modules; modules {A, B} followed by {C} become {A,
                // B, C}.
                existing.modules = mergedParts.toArray(new ModuleInfo[mergedParts.size()]);
            }
        }
        return mergedAssemblies;
    }

    private static Set<ModuleInfo> mergeMembers(AssemblyInfo existing, AssemblyInfo assembly) {
        Set<ModuleInfo> mergedParts = new LinkedHashSet<ModuleInfo>();

        // Existing modules go first, and the LinkedHashSet keeps insertion order while dropping
        // modules that compare equal.
        Collections.addAll(mergedParts, existing.modules);
        Collections.addAll(mergedParts, assembly.modules);

        return mergedParts;
    }

    private static AssemblyInfo findEquivalent(Set<AssemblyInfo> assemblies, AssemblyInfo assembly) {
        for (AssemblyInfo existing : assemblies) {
            // This is a linear search, so merging n assemblies costs up to n squared comparisons.
            if (existing.identity.name.equals(assembly.identity.name) &&
                    existing.identity.version.equals(assembly.identity.version) &&
                    existing.identity.culture.equals(assembly.identity.culture)) {
                return existing;
            }
        }
        return null;
    }

    protected abstract String getSuffix();

    protected abstract Set<AssemblyInfo> scanUrl(URL url) throws Exception;

}
