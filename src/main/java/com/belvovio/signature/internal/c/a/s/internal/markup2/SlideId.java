/*
 * Models a slide reference with a numeric id and an optional creation id. Parsing fills both from
 * attributes. writeTo always writes id, and writes creationId only when it differs from
 * EMPTY_CREATION_ID, as upper-case hex wrapped in braces.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.ClassType;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class SlideId extends XmlElementBase
{
    public SlideId(final XmlReader reader)
    {
        // The creationId field initializer has already run at this point, so the object passed to
        // copyTo exists.
        resetCreationId();
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String localName, String value)
            {
                switch (ATTRIBUTE_NAMES.indexOf(localName))
                {
                    case 0:
                        id = XmlElementBase.parseLong(value);
                        return true;

                    case 1:
                        // A parsed creationId replaces the object filled during reset; it is not
                        // copied into that object.
                        creationId = new ClassType(value);
                        return true;
                }
                return false;
            }
        });
        readContent(reader);
    }

    public SlideId()
    {
        resetCreationId();
    }

    private void resetCreationId()
    {
        EMPTY_CREATION_ID.copyTo(creationId);
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        writer.writeAttribute("id", LongFormatter.format(id));
        // The braced, upper-cased text is built from the hex form of a fresh instance taken from
        // creationId.
        if (ClassType.notEquals(this.creationId, EMPTY_CREATION_ID))
            writer.writeAttribute("creationId", StringHelper.concat(new String[] { "{", StringHelper.toUpper(LongFormatter.formatHex(this.creationId.createInstance())), "}" }));
        writer.writeEndElement();
    }

    private long id;
    private ClassType creationId = new ClassType();
    /**
     * Shared marker for "no creation id". Resets pass the field to its copyTo instead of assigning
     * this instance.
     */
    public static final ClassType EMPTY_CREATION_ID = ClassType.EMPTY.createInstance();

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(new String[] { "id", "creationId" });

    public final long getId()
    {
        return this.id;
    }

    public final void setId(long id)
    {
        this.id = id;
    }
}
