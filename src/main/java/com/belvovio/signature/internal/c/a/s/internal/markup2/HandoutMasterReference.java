/*
 * Wraps at most one handoutMasterId element. The reader constructor keeps the last such child it
 * finds, and addMasterId creates one on an empty instance. writeContent emits it with the "p"
 * prefix inside the wrapper element named by the caller.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Describes relationship information for related handout master.
*/
public class HandoutMasterReference extends ElementBase 
{
    /**
     * Stays null until a child is read or added; while it is null, writeContent leaves the wrapper
     * empty.
     */
    private HandoutMasterId masterId;

    public HandoutMasterReference(final XmlReader reader) 
    {
        readChildren(reader, new ChildHandler(){
            @Override
            public boolean handle(XmlReader xmlReader)
        {
                // A child with any other name returns false and is not stored.
                switch (elementNames.indexOf(reader.getLocalName()))
                {
                    case 0:
                        masterId = new HandoutMasterId(reader);
                        return true;
                }
            return false;
        }
        });
    }

    public HandoutMasterReference()
    {
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String localName) 
    {
        writer.writeStartElement(prefix, localName, null);
        if (masterId != null)
            masterId.writeContent("p", writer, "handoutMasterId");
        writer.writeEndElement();
    }

    /**
     * Add <see cref="HandoutMasterId"/> object.
    */
    public final HandoutMasterId addMasterId()
    {
        // Enforces the single-child rule: a second call, or a call after a child was read, throws.
        if (masterId != null)
            throw new Exception("Only one <handoutMasterId> element can be added.");

        masterId = new HandoutMasterId();
        return masterId;
    }

    /**
     * <see cref="HandoutMasterId"/> object to set relationship to master handout.
    */
    public final HandoutMasterId getMasterId()
    {
        return masterId;
    }

    private static final KeywordTable elementNames = new KeywordTable(new String[] {"handoutMasterId" });
}
