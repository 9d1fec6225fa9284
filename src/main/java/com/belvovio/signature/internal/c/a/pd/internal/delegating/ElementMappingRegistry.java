/*
 * Resolves a mapping name and an element key to a node factory, and falls back to an
 * unknown-element factory for names that were never registered. Each registered LookupBase is
 * stored twice under its getName(): once as its entries table and once as itself. Keeping both
 * lets getElementMapping tell a known name with an unresolvable key, which is an error, apart from
 * an unknown name, which is not.
 */
package com.belvovio.signature.internal.c.a.pd.internal.delegating;

import com.belvovio.signature.internal.c.a.pd.internal.elements.UnknownElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ElementMappingRegistry {
    /**
     * Maps a mapping name to its key-to-factory table as returned by getEntries.
     */
    protected com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<String, com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<String, LookupBase.NodeFactory>> nestedMappings = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<String, com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<String, LookupBase.NodeFactory>>();
    protected com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<String, LookupBase> mappingsByName = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<String, LookupBase>();

    public ElementMappingRegistry(com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingFactory factory) {
        initialize();
    }

    private static void initialize() {
    }

    public void loadMapping(String mapping) {
        // Loads the class named by mapping through reflection and invokes its no-argument
        // constructor; the instance must be a LookupBase or the cast fails.
        addMapping((LookupBase) ReflectedType.getTypeByName(mapping).getConstructor(ReflectedType.emptyTypes).invoke((Object[]) null));
    }

    public void addMapping(LookupBase mapping) {
        // Both tables are written under the same name key, which keeps them in step.
        nestedMappings.addItem(mapping.getName(), mapping.getEntries());
        mappingsByName.addItem(mapping.getName(), mapping);
    }

    public LookupBase.NodeFactory getElementMapping(String name, String key, com.belvovio.signature.internal.c.a.pd.internal.parsing2.Locator locator) {
        LookupBase.NodeFactory factory = null;
        // The one-element array acts as the out parameter for tryGetValue, which stores the found
        // table in slot 0.
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2[] entries = { null };
        boolean nestedTable = nestedMappings.tryGetValue(name, entries);
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2 lowerCase = entries[0];
        if (nestedTable) {
            // Use the mapping's default factory when the key has no own entry.
            factory = lowerCase.containsKey(key) ? (LookupBase.NodeFactory) lowerCase.get_Item(key) : (LookupBase.NodeFactory) lowerCase.get_Item(LookupBase.DEFAULT_NAME);
        }

        if (factory == null) {
            // Reached when the name is registered but neither the key nor the default entry gives
            // a non-null factory; this case is reported with the locator's position prefixed to
            // the message.
            if (mappingsByName.containsKey(name))
                throw new com.belvovio.signature.internal.c.a.pd.internal.fop.LocatedException(StringHelper.concat(new String[] { StyleValue.formatLocation(locator), "No element mapping definition found for ", StyleValue.formatName(name, key) }), locator);

            // An unregistered name is not an error: for example, name "foo" with any key returns
            // an UnknownNodeFactory for "foo".
            factory = new UnknownElement.UnknownNodeFactory(name);
        }

        return factory;
    }
}
