/*
 * Scans a fontconfig XML document for an alias whose family text equals a given name and returns
 * the first prefer family listed under it. Each start element pushes its lowercase name onto path
 * and each end element pops it, and toString joins path into the slash-separated form that the
 * path checks compare against. Text under an alias family sets matched, and the end of that alias
 * clears it.
 */
package com.belvovio.signature.internal.font.family;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.io4.StringReader2;
import com.belvovio.signature.internal.c.a.s.internal.xml.SimpleXmlParser;

class FontconfigAliasParser extends SimpleXmlParser implements SimpleXmlParser.Handler
{
    private List<String> path = new List<String>();
    private String family = null;
    private String result = null;
    private boolean matched = false;
    private boolean inFamily = false;
    private boolean inPreferFamily = false;

    FontconfigAliasParser (String family)
    {
        this.family = family;
    }

    /**
     * path is cleared so the parser can be reused, while result keeps the first value ever found.
     */
    public void parse(String aXml)
    {
        path.clear();
        this.parse(new StringReader2(aXml), this);
    }

    public String getResult()
    {
        return result;
    }

    private void setResult(String aValue)
    {
        // Only the first prefer family is kept, even if later aliases also match.
        if (result == null)
        {
            result = aValue;
        }
    }

    private boolean pathEquals(String aValue)
    {
        return aValue.equals(this.toString());
    }

    private boolean isFamilyPath()
    {
        return pathEquals("/fontconfig/alias/family");
    }

    private boolean isPreferFamilyPath()
    {
        return pathEquals("/fontconfig/alias/prefer/family");
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        for (String name : path)
        {
            sb.append("/").append(name);
        }
        return sb.toString();
    }

    @Override
    public void onStartParsing(SimpleXmlParser aParser)
    {
    }

    @Override
    public void onEndParsing(SimpleXmlParser aParser)
    {
    }

    @Override
    public void onStartElement(String aName, SimpleXmlParser.AttributeList aAttributes)
    {
        path.add(aName.toLowerCase());
    }

    @Override
    public void onEndElement(String aName)
    {
        // This check runs before the pop, while path still names the alias being closed, so a
        // match never carries into the next alias.
        if (pathEquals("/fontconfig/alias"))
        {
            matched = false;
        }
        path.removeAt(path.size() - 1);
    }

    @Override
    public void onProcessingInstruction(String aName, String aValue)
    {
    }

    @Override
    public void onText(String aValue)
    {
        if (isFamilyPath())
        {
            // Only the text is lowercased, so family must be given in lowercase to match.
            if (aValue.toLowerCase().equals(family))
            {
                matched = true;
            }
        }
        else if (isPreferFamilyPath())
        {
            if (matched)
            {
                setResult(aValue);
            }
        }
    }

    @Override
    public void onWhitespace(String aValue)
    {
    }

}
