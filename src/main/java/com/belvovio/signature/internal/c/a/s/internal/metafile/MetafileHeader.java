package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.enums.MetafileVersion;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.ShortExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

/// <summary>
/// Stores the header information of a meta file.
/// </summary>
public class MetafileHeader extends CommentIdentifiers {
    /// <summary>
    /// Stores the version number of a meta file header.
    /// </summary>
    private int version;
    /// <summary>
    /// The reserved value; must be zero.
    /// </summary>
    private short reserved;
    /// <summary>
    /// The check sum.
    /// </summary>
    private long checksum;
    /// <summary>
    /// The flags; must be zero.
    /// </summary>
    private int flags;

    /// <summary>
    /// The size of the win metafile.
    /// </summary>
    private long winMetafileSize;

    /// <summary>
    /// The win metafile.
    /// </summary>
    private com.belvovio.signature.internal.c.a.s.internal.vector.Metafile winMetafile;

    /// <summary>
    /// Initializes a new instance of the <see cref="MetafileHeader"/> class.
    /// </summary>
    /// <param name="source">The source record.</param>
    public MetafileHeader(CommentIdentifiers source) {
        super(source);
        // The source's comment identifier goes through setFlags, so a non-zero identifier makes
        // this constructor throw ArgumentOutOfRangeException.
        setFlags(source.getCommentIdentifier());
        setPublicCommentIdentifier(source.getPublicCommentIdentifier());
    }

    /// <summary>
    /// Gets the version of this structure.
    /// </summary>
    /// <value>
    /// The version of this structure.
    /// </value>
    public final int getVersion() {
        return version;
    }

    public final void setVersion(int value) {
        version = value;
    }

    /// <summary>
    /// Gets the reserved. Use 0x00000000
    /// </summary>
    public final short getReserved() {
        return reserved;
    }

    /**
     * Only zero is accepted. Any other value throws and leaves the stored value unchanged.
     */
    public final void setReserved(short value) {
        if (value != 0) {
            throw new ArgumentOutOfRangeException("value");
        }

        reserved = value;
    }

    /// <summary>
    /// Gets the check sum.
    /// </summary>
    /// <value>
    /// The check sum.
    /// </value>
    public final long getChecksum() {
        return checksum;
    }

    public final void setChecksum(long value) {
        checksum = value;
    }

    /// <summary>
    /// Gets the flags.
    /// </summary>
    /// <value>
    /// The flags.
    /// </value>
    public final int getFlags() {
        return flags;
    }

    /**
     * Only zero is accepted. Any other value throws and leaves the stored flags unchanged, which
     * also applies to the value passed in by the constructor.
     */
    public final void setFlags(int value) {
        if (value != 0) {
            throw new ArgumentOutOfRangeException("value");
        }

        flags = value;
    }

    /// <summary>
    /// Gets the size of the win metafile.
    /// </summary>
    /// <value>
    /// The size of the win metafile.
    /// </value>
    public final long getWinMetafileSize() {
        return winMetafileSize;
    }

    public final void setWinMetafileSize(long value) {
        winMetafileSize = value;
    }

    /// <summary>
    /// Gets the win metafile.
    /// </summary>
    /// <value>
    /// The win metafile.
    /// </value>
    public final com.belvovio.signature.internal.c.a.s.internal.vector.Metafile getWinMetafile() {
        return winMetafile;
    }

    public final void setWinMetafile(com.belvovio.signature.internal.c.a.s.internal.vector.Metafile value) {
        winMetafile = value;
    }

    /// <summary>
    /// Returns a <see cref="System.String"/> that represents this instance.
    /// </summary>
    /// <returns>
    /// A <see cref="System.String"/> that represents this instance.
    /// </returns>
    @Override
    public String toString() {
        // Version is rendered through EnumFormatter against MetafileVersion rather than as a raw
        // number; the other fields print as stored.
        return StringExtensions.format(
                "{0}, Version: {1}, Reserved: {2}, Checksum: {3}, Flags: {4}, WinMetafileSize: {5}, WinMetafile: {6}",
                new Object[]{super.toString(),
                EnumFormatter.format(MetafileVersion.class, getVersion()),
                getReserved(),
                getChecksum(),
                getFlags(),
                getWinMetafileSize(),
                getWinMetafile()});
    }

    /// <summary>
    /// Determines whether the specified <see cref="MetafileHeader" /> is equal to this instance.
    /// </summary>
    /// <param name="other">The <see cref="MetafileHeader" /> to compare with this instance.</param>
    /// <returns>
    ///   <c>true</c> if the specified <see cref="MetafileHeader" /> is equal to this instance; otherwise, <c>false</c>.
    /// </returns>
    protected final boolean fieldsEqual(MetafileHeader other) {
        // Uses the base isEqualTo, not a base fieldsEqual. WinMetafile goes through safeEquals, so
        // two null metafiles count as equal.
        return super.isEqualTo(other)
                && version == other.version
                && reserved == other.reserved
                && checksum == other.checksum
                && flags == other.flags
                && winMetafileSize == other.winMetafileSize
                && ObjectUtils.safeEquals(winMetafile, other.winMetafile);
    }

    /// <summary>
    /// Determines whether the specified <see cref="Object" />, is equal to this instance.
    /// </summary>
    /// <param name="obj">The <see cref="Object" /> to compare with this instance.</param>
    /// <returns>
    ///   <c>true</c> if the specified <see cref="Object" /> is equal to this instance; otherwise, <c>false</c>.
    /// </returns>
    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // The runtime types must match exactly, so a subclass instance never equals a plain
        // MetafileHeader, which keeps equals symmetric.
        if ((ObjectUtils.getType(obj) != ObjectUtils.getType(this))) {
            return false;
        }

        return fieldsEqual((MetafileHeader) obj);
    }

    /// <summary>
    /// Returns a hash code for this instance.
    /// </summary>
    /// <returns>
    /// A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.
    /// </returns>
    @Override
    public int hashCode() {
        // Each field is folded in as (hash * 397) ^ field, with int overflow wrapping. Version is
        // masked to its low 16 bits. The long fields are cast to int and keep only their low 32
        // bits, so a checksum of 4294967301 hashes like 5. Every field compared in fieldsEqual
        // must appear here.
        return (((((((((((super.hashCode() * 397) ^ (version & 65535))
                * 397)
                ^ ShortExtensions.getHashCode(reserved)) * 397)
                ^ (int) checksum) * 397)
                ^ flags) * 397)
                ^ (int) winMetafileSize) * 397)
                ^ (winMetafile != null ? winMetafile.hashCode() : 0);
    }

}
