/*
 * Holds a manifest entry's start key generation name and key size, read from attributes and
 * written back as an element. The key size is an unsigned 32-bit value stored in a long.
 * 0xFFFFFFFF marks the key size as unset, and an unset key size is left out on write.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 Manifest start key generation
*/
public class ManifestKeyEntry extends XmlElementBase
{

    private String startKeyGenerationName;
    /**
     * Filled by parseUInt32 when read, or by setKeySize; holds the unset marker until then.
     */
    private long keySize;
    
    private static final KeywordTable CHOICES = new KeywordTable(
        "manifest:start-key-generation-name",
        "manifest:key-size");
    
    public ManifestKeyEntry(XmlReader reader)
    {

        // Must precede readAttributes, so that a missing key-size attribute stays unset instead of
        // 0.
        resetKeySize();

        readAttributes(reader, new AttributeHandler() {
			
            @Override
            public boolean handleAttribute(String name, String value)
            {
                switch (CHOICES.indexOf(name))
                {
                    case 0: // manifest:start-key-generation-name
                        startKeyGenerationName = value;
                        return true;
                    case 1: // manifest:key-size
                        // Values that are not in CHOICES are ignored, but an attribute that is
                        // listed is always parsed.
                        keySize = parseUInt32(value);
                        return true;
                    default:
                        return false;
                }
            };
        });

        // Child content is skipped after the attributes are read.
        skipContent(reader);
    }

    public ManifestKeyEntry()
    {

        resetKeySize();
    }

    // 0xFFFFFFFF marks an unset key size
    private void resetKeySize()
    {
        keySize = 0xFFFFFFFFL;
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        // Written even when no name was ever set.
        writer.writeAttribute("manifest:start-key-generation-name", startKeyGenerationName);

        // Only the low 32 bits are compared, e.g. setKeySize(-1) masks to 0xFFFFFFFF and is
        // treated as unset, while 256 is written as "256".
        if ((keySize & 0xFFFFFFFFL) != 0xFFFFFFFFL)
            writer.writeAttribute("manifest:key-size", com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.format(keySize));
			
        writer.writeEndElement();
    }

    public final String getStartKeyGenerationName()
    {
        return startKeyGenerationName;
    }

    public final void setStartKeyGenerationName(String value)
    {
        startKeyGenerationName = value;
    }

    /**
     * No range check; any long is accepted as is.
     */
    public final void setKeySize(long value)
    {
        keySize = value;
    }
}
