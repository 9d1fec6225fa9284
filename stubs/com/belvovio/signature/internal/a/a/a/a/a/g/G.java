// Stand-in for the embedded archive engine's zip entry (g.G), on java.util.zip.ZipEntry: the entries
// of the g.H zip reader.
package com.belvovio.signature.internal.a.a.a.a.a.g;

import com.belvovio.signature.internal.a.a.a.a.a.a_2;

import java.util.Date;
import java.util.zip.ZipEntry;

/**
 * A zip entry. Name, comment, sizes and the directory flag come from java.util.zip.ZipEntry.
 */
public class G extends ZipEntry implements a_2 {
    public G(String name) {
        super(name);
    }

    /**
     * The entry's last-modified time, or null when the archive records none.
     */
    public Date getLastModifiedDate() {
        long time = getTime();
        return time == -1 ? null : new Date(time);
    }
}
