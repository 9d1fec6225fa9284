/*
 * Writes a group icon resource: the reserved 0, type 1 and count header that IconDirectoryReader
 * checks, then one entry per IconResource. Each entry holds its directory fields and data length,
 * and ends with the icon's resource id rather than an offset.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resources2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

/**
 * RT_GROUP_ICON resource
 */
class IconGroupResource extends Win32Resource {
    private IconResource[] entries;

    public IconGroupResource(int id, int language, IconResource[] entries) {
        super(ResourceType.RT_GROUP_ICON, id, language);
        this.entries = entries;
    }

    @Override
    public void writeTo(Stream stream) {
        BinaryWriter2 writer = new BinaryWriter2(stream);
        try {
            writer.write((short) 0); // reserved
            writer.write((short) 1);
            // Both the count and the icon id are cast to short, so each is written as a 16-bit
            // value. The reserved byte is written as 0 whatever the entry holds.
            writer.write((short) entries.length);

            for (int i = 0; i < entries.length; i++) {
                IconResource icon = entries[i];
                IconDirectoryEntry entry = icon.getEntry();
                writer.write(entry.width);
                writer.write(entry.height);
                writer.write(entry.colorCount);
                writer.write((byte) 0); // reserved
                writer.write(entry.planes);
                writer.write(entry.bitCount);
                writer.write(entry.data.length);
                writer.write((short) (icon.getName().getId()));
            }
        } finally {
            if (writer != null) writer.dispose();
        }
    }
}
