/*
 * Holds named parameters in a dictionary, accepting only names in a fixed list that the
 * constructor fills with "error-handler" and "format-pretty-print". setParameter and getParameter
 * both consult that list first and throw ShapeState for unknown names, with code 9 on set and 8 on
 * get. Iterating the object walks only the parameters actually stored, not every accepted name.
 */
package com.belvovio.signature.internal.core.port.lib.internal.dom;

import com.belvovio.signature.internal.core.port.lib.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.port.lib.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.core.port.lib.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.core.port.lib.system.collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.core.port.lib.system.collections.Generic.List;

public class DomConfiguration implements Configuration, IGenericEnumerable<KeyValuePair<String, Object>> {
    public static final String ERROR_HANDLER = "error-handler";
    public static final String FORMAT_PRETTY_PRINT = "format-pretty-print";
    private final DomConfiguration.ParameterNameList parameterNames = new DomConfiguration.ParameterNameList();
    private final Dictionary<String, Object> parameters;

    /**
     * The names must be added before the setParameter call, because setParameter rejects any name
     * not yet in the list; afterwards only "format-pretty-print" (false) is stored, while
     * "error-handler" is accepted but unset.
     */
    public DomConfiguration() {
        this.parameters = new Dictionary<String, Object>();
        this.parameterNames.add("error-handler");
        this.parameterNames.add("format-pretty-print");
        this.setParameter("format-pretty-print", Boolean.valueOf(false));
    }

    @Override
    public final void setParameter(String name, Object value) {
        // canSetParameter checks the name alone, so any value, null included, is accepted for a
        // known name.
        if (!this.canSetParameter(name, value)) {
            throw new ShapeState(9);
        } else {
            // Overwrites an existing key and adds a new one, so setting the same name twice leaves
            // one entry holding the last value.
            if (this.parameters.containsKey(name)) {
                this.parameters.set_Item(name, value);
            } else {
                this.parameters.addItem(name, value);
            }

        }
    }

    @Override
    public final Object getParameter(String name) {
        SearchContext names = this.getParameterNames();
        if (!names.contains(name)) {
            throw new ShapeState(8);
        } else {
            // A known name that was never set yields null, e.g. "error-handler" on a fresh
            // instance, which looks the same as a name explicitly set to null.
            return this.parameters.containsKey(name) ? this.parameters.get_Item(name) : null;
        }
    }

    @Override
    public final boolean canSetParameter(String name, Object value) {
        return this.getParameterNames().contains(name);
    }

    @Override
    public final IGenericEnumerator<KeyValuePair<String, Object>> iterator() {
        return this.parameters.iterator();
    }

    @Override
    public final SearchContext getParameterNames() {
        return this.parameterNames;
    }

    /**
     * Ordered list of accepted names; add does not check for duplicates, so adding a name twice
     * makes size count it twice.
     */
    static class ParameterNameList implements SearchContext {
        private List<String> names;

        public final void add(String name) {
            this.getList().addItem(name);
        }

        @Override
        public final boolean contains(String name) {
            return this.getList().containsItem(name);
        }

        @Override
        public final IGenericEnumerator<String> iterator() {
            return this.getList().iterator();
        }

        @Override
        public final int size() {
            return this.getList().size();
        }

        /**
         * Creates the backing list on first use, so every public method works even when no name
         * was ever added.
         */
        private List<String> getList() {
            if (this.names == null) {
                this.names = new List<String>();
            }

            return this.names;
        }

        @Override
        public final String get(int index) {
            return (String) this.getList().get_Item(index);
        }
    }
}
