/*
 * Maps moniker ClassType ids to StorageEntry subclasses. isKnownType and createMoniker accept the
 * same five constants, so checking isKnownType first avoids the exception createMoniker throws for
 * any other id. readMoniker creates the entry and then lets it read its own stream.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.io4.BinaryReader;

/**
 * Moniker factory 
 * 
 */
public final class MonikerFactory
{
    public static final ClassType ITEM_MONIKER = new ClassType(new byte[] {});

    public static final ClassType ANSI_PATH_MONIKER = new ClassType(new byte[] {});

    public static final ClassType FONT_EMBED_MONIKER = new ClassType(new byte[] {});

    public static final ClassType FILE_MONIKER = new ClassType(new byte[] {});

    public static final ClassType LONG_VALUE_MONIKER = new ClassType(new byte[] {});


    /**
     * Returns value indicating whether moniker type is known
     * 
     * @param id Moniker type ID

     */
    public static boolean isKnownType(ClassType id)
    {
        return (ClassType.equals(id, ITEM_MONIKER) || ClassType.equals(id, ANSI_PATH_MONIKER) || ClassType.equals(id, FONT_EMBED_MONIKER) || ClassType.equals(id, LONG_VALUE_MONIKER) || ClassType.equals(id, FILE_MONIKER));
    }

    public static StorageEntry createMoniker(ClassType id)
    {
        StorageEntry moniker;
        // Ids are matched by ClassType.equals in this order, and the first equal constant picks
        // the class.
        if (ClassType.equals(id, ANSI_PATH_MONIKER))
        {
            moniker = new AnsiPathRecord();
        }
        else if (ClassType.equals(id, FONT_EMBED_MONIKER))
        {
            moniker = new FontEmbedDataBlock();
        }
        else if (ClassType.equals(id, FILE_MONIKER))
        {
            moniker = new FileMoniker();
        }
        else if (ClassType.equals(id, LONG_VALUE_MONIKER))
        {
            moniker = new LongValueRecord3();
        }
        else if (ClassType.equals(id, ITEM_MONIKER))
        {
            moniker = new ItemMoniker();
        }
        else
        {
            // Any id equal to none of the five constants ends here instead of returning null.
            throw new NotImplementedException("Unsupported moniker type.");
        }
        return moniker;
    }

    /**
     * Reads moniker stream
     * 
     * @param id ClassType ID of moniker
     * @param reader The reader.
     * @return Moniker record
     */
    public static StorageEntry readMoniker(ClassType id, BinaryReader reader)
    {
        StorageEntry entry = createMoniker(id.getValue());
        // The entry parses its own layout, so the reader advances by whatever that subclass
        // consumes.
        entry.read(reader);
        return entry;
    }
}
