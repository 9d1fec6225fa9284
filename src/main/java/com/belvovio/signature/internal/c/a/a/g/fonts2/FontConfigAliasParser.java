/*
 * Streams a fontconfig XML document through the parser callbacks and keeps a stack of lowercased
 * element names, which toString renders as a slash path such as /fontconfig/alias/family. Text in
 * an alias family element that equals the target sets a flag. Text in a later prefer family
 * element is recorded while the flag holds, and the flag clears when the alias element closes.
 * parse resets the path but not the recorded family, so one instance keeps its first result across
 * calls.
 */
package com.belvovio.signature.internal.c.a.a.g.fonts2;

import com.belvovio.signature.internal.core.engine.common.runtime.parsing.ConfigParser;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io.StringTextReader;

import java.util.Iterator;

/**
 * Finds the first prefer family listed in an alias whose family text matches the target name in
 * a fontconfig document.
 */
class FontConfigAliasParser extends ConfigParser implements ConfigParser.Listener
{
    private final ItemList2<String> familyPath = new ItemList2<String>();
    private final String targetFamily;
    private String preferedFamily = null;
    private boolean matchOccured = false;
    
    FontConfigAliasParser(String family)
    {
        targetFamily = family;
    }
    
    public void parse(String documentString)
    {
        familyPath.clear();
        parse(new StringTextReader(documentString), this);
    }
    
    public String getFamily()
    {
        return preferedFamily;
    }
    
    private void recordPreferedFamily(String family)
    {
        // Keeps only the first prefer family found and ignores later ones.
        if (preferedFamily == null)
            preferedFamily = family;
    }
    
    private boolean pathEquals(String path)
    {
        return path.equals(toString());
    }
    
    private boolean isAliasFamily()
    {
        return pathEquals("/fontconfig/alias/family");
    }
    
    private boolean isPreferFamily()
    {
        return pathEquals("/fontconfig/alias/prefer/family");
    }
    
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        Iterator<String> iterator = familyPath.iterator();
        while (iterator.hasNext())
        {
            String item = iterator.next();
            builder.append("/").append(item);
        }
        
        return builder.toString();
    }
    
    @Override
    public void beginDocument(ConfigParser sender)
    {
    }

    @Override
    public void endDocument(ConfigParser sender)
    {
    }

    @Override
    public void startElement(String name, Attributes attributes)
    {
        familyPath.add(name.toLowerCase());
    }

    @Override
    public void endElement(String name)
    {
        // Checked before popping, so the path still ends at alias when its closing tag arrives.
        // This confines a match to one alias block.
        if (pathEquals("/fontconfig/alias"))
        {
            matchOccured = false;
        }
        familyPath.removeAt(familyPath.size() - 1);
    }
    
    @Override
    public void attribute(String name, String value)
    {
    }

    @Override
    public void text(String value)
    {
        // Element text is lowercased but the target is compared as given, so the target only
        // matches when it is passed in lowercase.
        if (isAliasFamily() && value.toLowerCase().equals(targetFamily))
        {
            matchOccured = true;
        }
        else if (isPreferFamily() && matchOccured == true)
        {
            recordPreferedFamily(value);
        }
    }

    @Override
    public void comment(String value)
    {
    }
}
