/*
 * Registry of element mappings keyed by mapping name, holding each TextSource alongside its table
 * of element visitors. addMapping fills both tables under the same name, so the two stay aligned.
 * findMapping resolves an element to a visitor: first the exact element, then the DEFAULT_LABEL
 * entry. When neither matches, it throws a located error for a registered name and returns a
 * GraphemeString.BitmapException visitor for an unknown one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.attributes;

import com.belvovio.signature.internal.c.a.pd.internal.sax.Event2;
import com.belvovio.signature.internal.c.a.pd.internal.render.LocatedException;
import com.belvovio.signature.internal.c.a.pd.internal.render.UserAgent;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class MappingRegistry
{
    /**
     * For each mapping name, the element-name-to-visitor table taken from getEntries at
     * registration time.
     */
    protected Dictionary2<String, Dictionary2<String, TextSource.NodeVisitor>> nestedMappings = new Dictionary2<String, Dictionary2<String, TextSource.NodeVisitor>>();

    protected Dictionary2<String, TextSource> mappings = new Dictionary2<String, TextSource>();

    public MappingRegistry(UserAgent userAgent)
    {
        initialize();
    }

    private static void initialize()
    {
    }

    /**
     * Creates the named type through its parameterless constructor and registers it; the created
     * object must be a TextSource or the cast fails.
     */
    public void loadMapping(String typeName)
    {
        addMapping((TextSource)ReflectedType.getTypeByName(typeName)
                .getConstructor(ReflectedType.emptyTypes).invoke((Object[])null));
    }

    public void addMapping(TextSource mapping)
    {
        this.nestedMappings.addItem(mapping.getName(), mapping.getEntries());
        this.mappings.addItem(mapping.getName(), mapping);
    }

    public TextSource.NodeVisitor findMapping(String systemId, String elementName, Event2 event2)
    {
        Dictionary2<String, TextSource.NodeVisitor> entries = null;
        if (this.nestedMappings.containsKey(systemId))
        {
            entries = this.nestedMappings.get_Item(systemId);
        }

        TextSource.NodeVisitor definition = null;
        if (entries != null)
        {
            if (entries.containsKey(elementName))
            {
                definition = entries.get_Item(elementName);
            }

            // Example: with entries for a and DEFAULT_LABEL, looking up b gives the default
            // visitor; the default is also used when a is present but maps to null.
            if (definition == null)
            {
                definition = entries.get_Item(TextSource.DEFAULT_LABEL);
            }
        }
        if (definition == null)
        {
            // Only unregistered names receive the fallback visitor; a registered name with no
            // matching or default entry is reported with the event's location and the qualified
            // element name.
            if (this.mappings.containsKey(systemId))
            {
                throw new LocatedException(StringHelper.concat(new String[]{
                        ContentSource.formatLocation(event2),
                                "No element mapping definition found for ",
                                ContentSource.formatName(systemId, elementName)}), event2);
            }
            else
            {
                definition = new GraphemeString.BitmapException(systemId);
            }
        }
        return definition;
    }

    public TextSource getMapping(String name)
    {
        return this.mappings.get_Item(name);
    }

    public boolean hasMapping(String systemId)
    {
        return this.mappings.containsKey(systemId);
    }
}
