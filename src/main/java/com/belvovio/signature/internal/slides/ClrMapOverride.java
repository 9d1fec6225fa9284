/*
 * Reads a colour-mapping override from XML: read scans the current element's children, builds the
 * result from a matching child and skips the others, never returning null.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorMappingOverride;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

final class ClrMapOverride extends ColorMappingOverride
{
    /**
     * The table holds a single key, so only a child named clrMapOvr reaches case 0.
     */
    private static final KeywordTable CLR_MAP_OVR_KEYS = new KeywordTable("clrMapOvr");

    private ClrMapOverride(XmlReader reader)
    {
        super(reader);
    }

    public ClrMapOverride()
    {
    }

    public static ClrMapOverride read(XmlReader reader)
    {
        String name = reader.getLocalName();
        // An empty element has no children, so a default instance is returned at once.
        if (reader.isEmptyElement())
            return new ClrMapOverride();

        ClrMapOverride result = null;
        // reader.skip() already moves to the next node, so skip keeps the loop condition from
        // calling read() again, which would pass over a node; the loop ends at the end tag named
        // like the start element.
        boolean skip = false;
        // 1 is an element node, 15 the end element node
        while ((skip && !reader.isEof() || reader.read()) &&
                (reader.getNodeType() != 15 ||
                        !StringHelper.equals(reader.getLocalName(), name)))
        {
            skip = false;
            if (reader.getNodeType() == 1)
                switch (CLR_MAP_OVR_KEYS.indexOf(reader.getLocalName()))
                {
                    case 0:
                        // With several matching children, the last one wins.
                        result = new ClrMapOverride(reader);
                        break;
                    default:
                        reader.skip();
                        skip = true;
                        break;
                }
        }

        if (result == null)
            return new ClrMapOverride();
        return result;
    }
}
