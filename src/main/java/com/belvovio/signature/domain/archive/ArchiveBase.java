/*
 * Shared base for archive types that keeps a private in-memory copy of the caller's stream, the
 * password, and an entry list that subclasses fill. The entry count is answered from that list.
 * The copying constructor is for reading an existing archive. The no-argument constructor gives an
 * empty stream, list and password for a writer-only instance. Subclasses supply the handle object
 * through createHandle.
 */
package com.belvovio.signature.domain.archive;

import com.belvovio.signature.domain.rendering.StreamUtils;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;

public abstract class ArchiveBase implements Archive {

    private Stream stream;


    protected final Stream getStream()
    {
        return stream;
    }


    protected final void setStream(Stream value) {
        stream = value;
    }


    private String password;


    protected final String getPassword()
    {
        return password;
    }

    private void setPassword(String value)
    {
        password = value;
    }



    // Evaluated while the base class is constructed, before subclass fields are assigned
    private Object handle = createHandle();


    @Override
    public final List<ArchiveEntry> getEntries() {
        return entries;
    }

    private void setEntries(List<ArchiveEntry> value)
    {
        entries = value;
    }


    private int entryCount;

    @Override
    public final int getEntryCount()
    {
        // Recomputed on every call rather than cached; a null list counts as 0.
        entryCount = getEntries() != null ? getEntries().size() : 0;
        return entryCount;
    }

    private List<ArchiveEntry> entries;

    protected abstract Object createHandle();

    public ArchiveBase(Stream stream, String password) {
        setPassword(password);
        setEntries(new List<ArchiveEntry>());
        
        // Rewinding first makes the copy start at byte 0 whatever the caller's stream position
        // was; both streams are rewound again after copying so later readers start at the
        // beginning.
        stream.seek(0L, 0);
        
        setStream(new MemoryStream());
        StreamUtils.copyStream(stream, getStream());
        stream.seek(0L, 0);
        getStream().seek(0L, 0);
    }

    public ArchiveBase() {
        this.password = StringExtensions.Empty;
        this.entries = new List<ArchiveEntry>();
        this.stream = new MemoryStream();
    }
}
