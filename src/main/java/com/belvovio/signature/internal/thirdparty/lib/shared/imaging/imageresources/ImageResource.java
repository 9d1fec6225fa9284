/*
 * Holds one parsed image resource record: a short id limited to 1000 through 10000 inclusive, an
 * optional name and a required data array, validated once in the constructor and then exposed
 * through read-only getters.
 */
package com.belvovio.signature.internal.thirdparty.lib.shared.imaging.imageresources;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.exceptions.ArgumentException2;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.exceptions.ArgumentNullException2;

/**
 * Represents an image resource.
 */
public class ImageResource {
    private final short id;
    private final String name;
    private final byte[] data;

    /**
     * Initializes a new image resource.
     *
     * @param id   The identifier.
     * @param name The name.
     * @param data The data.
     */
    public ImageResource(short id, String name, byte[] data) {
        // Both bounds are inclusive, so 1000 and 10000 pass while 999 or 10001 throw
        // ArgumentException2 before any field is set.
        if (id < (short) 1000 || id > (short) 10000) {
            throw new ArgumentException2(StringUtils.concat(new String[]{"Invalid id: ", CharUtil.toString(id)}));
        }
        if (data == null) {
            throw new ArgumentNullException2("data");
        }
        this.id = id;
        this.data = data;
        this.name = name;
    }

    public final short getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Returns the stored array itself; no copy is made here or in the constructor, so changes made
     * by callers show through.
     */
    public final byte[] getData() {
        return this.data;
    }
}
