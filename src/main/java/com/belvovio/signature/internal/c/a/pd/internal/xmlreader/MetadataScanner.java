package com.belvovio.signature.internal.c.a.pd.internal.xmlreader;

import com.belvovio.signature.internal.c.a.pd.internal.logging.ErrorLogger;
import com.belvovio.signature.internal.c.a.pd.internal.metadata.MetadataReference;
import com.belvovio.signature.internal.c.a.pd.internal.metadata.MetadataType;

import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Base class for metadata scanners.
 */
abstract class MetadataScanner {
    /**
     * Class path prefix under which the metadata resources are looked up.
     */
    protected static final String metadataPrefix = "com/aspose/metadata/";

    /**
     * Gets the subpackage name for this scanner to search in.
     *
     * @return Subpackage string.
     */
    protected abstract String getPackageSuffix();

    /**
     * Loads the metadata types from a resource.
     *
     * @param resource Metadata resource URL.
     * @return MetadataType that are load.
     * @throws Exception If load is failed this exception is throw.
     */
    protected abstract Set<MetadataType> loadTypes(final URL resource) throws Exception;

    /**
     * Gets the MetadataType array contains metadata type scanned.
     *
     * @return Metadata type array.
     */
    public final MetadataType[] getTypes() {
        // Insertion order follows resource discovery order. A resource that fails to load is
        // logged and skipped, so the rest still load. If enumeration itself fails, the result is
        // an empty array rather than an exception.
        final Set<MetadataType> types = new LinkedHashSet<MetadataType>();
        try {
            // getResources returns every resource of this name visible to the context class
            // loader, possibly one per jar.
            final Enumeration<URL> resources = Thread.currentThread().getContextClassLoader().getResources(metadataPrefix + getPackageSuffix());
            while (resources.hasMoreElements()) {
                try {
                    types.addAll(this.loadTypes(resources.nextElement()));
                } catch (Exception ex) {
                    ErrorLogger.log(ex.toString());
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex.toString());
        }
        final Set<MetadataType> noDups = mergeDuplicates(types);
        return noDups.toArray(new MetadataType[noDups.size()]);
    }

    /**
     * Merges the references of types that share namespace, type and assembly names.
     *
     * @param list List of MetadataType that might have duplicates.
     * @return MetadataType set without duplicates.
     */
    private static Set<MetadataType> mergeDuplicates(final Set<MetadataType> list) {
        // The first type seen for a name is kept. Later same-named types only add their references
        // to it, which mutates that first instance in place.
        final Set<MetadataType> result = new LinkedHashSet<MetadataType>();
        for (final MetadataType type : list) {
            final MetadataType exists = findSameName(result, type);
            if (exists == null) {
                result.add(type);
            } else {
                final Set<MetadataReference> references = combineReferences(exists, type);
                exists.references = references.toArray(new MetadataReference[references.size()]);
            }
        }

        return result;
    }

    /**
     * Combines the references of two types.
     *
     * @param firstType  First type.
     * @param secondType Second type.
     * @return Combined references.
     */
    private static Set<MetadataReference> combineReferences(final MetadataType firstType, final MetadataType secondType) {
        // The first type's references come first. References equal to one already present are
        // dropped.
        final Set<MetadataReference> result = new LinkedHashSet<MetadataReference>();
        Collections.addAll(result, firstType.references);
        Collections.addAll(result, secondType.references);
        return result;
    }

    /**
     * Finds metadata types that have names like the type defining in the parameter from the set in the first parameter.
     *
     * @param types Set of MetadataType for find out types.
     * @param type  Search type.
     * @return Found type.
     */
    private static MetadataType findSameName(final Set<MetadataType> types, final MetadataType type) {
        for (final MetadataType t : types) {
            // Equality is by namespace, type and assembly name only. The search is linear, so
            // merging is quadratic in the number of types.
            if (t.key.namespaceName.equals(type.key.namespaceName) &&
                    t.key.typeName.equals(type.key.typeName) &&
                    t.key.assemblyName.equals(type.key.assemblyName)) {
                return t;
            }
        }
        return null;
    }
}
