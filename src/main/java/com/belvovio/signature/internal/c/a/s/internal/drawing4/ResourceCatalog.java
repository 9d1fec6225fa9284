package com.belvovio.signature.internal.c.a.s.internal.drawing4;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.names.QualifiedTypeName;

/**
 * Resource Catalog that stores named resource mappings
 */
public abstract class ResourceCatalog {
    /**
     * Filled lazily by load on the first getEntries call.
     */
    protected Dictionary<String, Mapping> entries = null;
    protected String name = null;

    /**
     * Return a map of uniquely named resources within the mapping
     *
     * @return Return a map of uniquely named resources
     */
    public final Dictionary<String, Mapping> getEntries() {
        // load runs whenever entries is still null. An implementation that does not assign entries
        // is called again on every access, and null is returned.
        if (this.entries == null) {
            this.load();
        }
        return this.entries;
    }

    /**
     * Returns name of catalog
     *
     * @return Name of catalog
     */
    public final String getName() {
        return this.name;
    }

    /**
     * Get path to catalog file
     *
     * @return path to catalog file
     */
    public String getPath() {
        return null;
    }

    /**
     * By default the catalog accepts no type name.
     */
    public boolean accepts(QualifiedTypeName name) {
        return false;
    }


     protected abstract void load();

    /**
     * Mapping object that maps one node into another
     */
    public static class Mapping {
        /**
         * Maps one node into another
         *
         * @param node node
         * @return mapped node
         */
        public FoContext map(FoContext node) {
            // The default mapping produces no node.
            return null;
        }
    }
}
