/*
 * Configuration store that accepts only fixed names. The constructor registers the allowed names
 * in a NameList and then writes defaults through setSetting, so registration must come first or
 * those writes would throw. setSetting and getSetting both reject unregistered names with a
 * SettingsException. Reads also work through the Lookup interface, and the stored name-value pairs
 * can be enumerated.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodes;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class Settings implements IGenericEnumerable<KeyValuePair<String, Object>>, Lookup {
    private NameList settingNames = new NameList();
    private Dictionary<String, Object> settingValues;

    public Settings() {
        // Created before any default is written, because setSetting stores into this dictionary.
        settingValues = new Dictionary<String, Object>();

        //Register setting names
        settingNames.add("error-handler");
        settingNames.add("format-pretty-print");

        //Set default values
        setSetting("format-pretty-print", false);
    }

    public final void setSetting(String name, Object value) {
        // Validity depends only on the name; the value is never examined, so any object, null
        // included, is stored for a registered name.
        if (!isValidSetting(name, value)) {
            throw new SettingsException(SettingsException.InvalidValue);
        }

        // Overwrites an existing key instead of adding it again. For example,
        // setSetting("format-pretty-print", true) after construction replaces the default false.
        if (settingValues.containsKey(name)) {
            settingValues.set_Item(name, value);
        } else {
            settingValues.addItem(name, value);
        }
    }

    public final Object getSetting(String name) {
        if (!getNames().contains(name)) {
            throw new SettingsException(SettingsException.InvalidName);
        }

        // A name that is registered but was never set, such as "error-handler" right after
        // construction, returns null rather than throwing.
        if (settingValues.containsKey(name)) {
            return settingValues.get_Item(name);
        }

        return null;
    }

    public final boolean isValidSetting(String name, Object value) {
        return getNames().contains(name);
    }

    public final NameSet getNames() {
        return settingNames;
    }

    public final IGenericEnumerator<KeyValuePair<String, Object>> iterator() {
        return settingValues.iterator();
    }

    /**
     * Name registry whose list is created on first use. Adding a name twice stores it twice, and
     * contains still answers true.
     */
    private static class NameList implements NameSet {
        private List<String> items;

        public final void add(String name) {
            getList().addItem(name);
        }

        public final boolean contains(String name) {
            return getList().containsItem(name);
        }

        private List<String> getList() {
            if (items == null) {
                items = new List<String>();
            }

            return items;
        }

        public final IGenericEnumerator<String> iterator() {
            return getList().iterator();
        }
    }
}
