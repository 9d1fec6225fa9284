package com.belvovio.signature.internal.filter;

import com.belvovio.signature.internal.dom2.ElementNode;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.imaging.pixel.ShortReader;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Filter that accepts elements whose tag name matches a given name.
 */
@SuppressWarnings ( "unused" )
public class NodeNameFilter implements ShortReader
{
    private String name;


    public NodeNameFilter(String name)
    {
        this.name = name;
    }


    /**
     * Implementation of the ShortReader.ReadShort method for this class.
     * 
     * @param x The Node2 to read from.
     * @return 1 if the name matches, 2 otherwise.
     */
    @Override
    public final short readShort(Node2 x)
    {
        // Returns 1 on a match and 2 otherwise. The walkers and iterators treat only 1 as
        // acceptance.
        if (StringHelper.matches(TypeHelper.castAs(x, ElementNode.class).getTagName(), name, (short)5))
            return 1;
        else
            return 2;
    }
}
