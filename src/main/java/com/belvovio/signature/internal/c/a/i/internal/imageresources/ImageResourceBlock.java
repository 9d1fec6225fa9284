/*
 * Holds one image resource block: a short id, a name and a data payload, checked once at
 * construction and then only read, in the same field order ImageResourceBlocks writes them.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageresources;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.ShortFormatter;
import com.belvovio.signature.internal.array.StringFormatter;

public class ImageResourceBlock {
    private final short id;
    private final String name;
    private final byte[] data;

    public ImageResourceBlock(final short id, final byte[] data) {
        this(id, StringFormatter.EMPTY, data);
    }

    public ImageResourceBlock(final short id, final String name, final byte[] data) {
        // Accepted ids run from 1000 to 10000 inclusive, so 999 or 10001 throws.
        if (id < 1000 || id > 10000) {
            throw new ArgumentException(StringFormatter.concat(new String[]{"Invalid id: ", ShortFormatter.format(id)}));
        }

        if (data == null) {
            throw new ArgumentNullException("data");
        }

        this.id = id;
        this.data = data;
        // The name is not null-checked here, but a null name later makes ImageResourceIO.writeName
        // throw; data keeps the given array as is.
        this.name = name;
    }

    public final short getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final byte[] getData() {
        return this.data;
    }
}
