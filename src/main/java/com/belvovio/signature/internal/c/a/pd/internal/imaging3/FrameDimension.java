/*
 * Represents a frame dimension identified by a Guid2, with three shared instances for page,
 * resolution and time that are created on first request. Equality and hash code depend only on the
 * GUID. An instance built through the public constructor with one of those GUIDs therefore equals
 * the shared instance, even though its name stays null. toString returns the name, or builds
 * bracketed text from the GUID on first call and caches it in the name field.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public final class FrameDimension {
    /**
     * The field starts as a fresh Guid2 because both constructors fill it by calling copyTo on
     * their argument.
     */
    private Guid2 guid = new Guid2();
    private String name;

    public FrameDimension(Guid2 guid) {
        guid.copyTo(this.guid);
    }

    FrameDimension(Guid2 guid, String name) {
        guid.copyTo(this.guid);
        this.name = name;
    }

    public Guid2 getGuid() {
        return guid;
    }

    /**
     * The first call creates the instance and later calls return that same object; unlike the
     * ImageFormat2 getters, this method takes no lock.
     */
    public static FrameDimension getPage() {
        if (page == null) {
            page = new FrameDimension(new Guid2("7462dc86-6180-4c7e-8e3f-ee7333a7a483"), "Page");
        }
        return page;
    }

    public static FrameDimension getResolution() {
        if (resolution == null) {
            resolution = new FrameDimension(new Guid2("84236f7b-3bd3-428f-8dab-4ea1439ca315"), "Resolution");
        }
        return resolution;
    }

    public static FrameDimension getTime() {
        if (time == null) {
            time = new FrameDimension(new Guid2("6aedbd6d-3fb5-418a-83a6-7f45229dc872"), "Time");
        }
        return time;
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument or any other type turns into null here, so equals returns false without
        // comparing GUIDs.
        final FrameDimension other = obj instanceof FrameDimension ? (FrameDimension) obj : null;
        return (other != null) && Guid2.equals(guid, other.guid);
    }

    @Override
    public int hashCode() {
        return guid.hashCode();
    }

    @Override
    public String toString() {
        // Only instances made by the public constructor reach this branch; the generated text is
        // stored in name, so later calls return it directly.
        if (name == null) {
            name = StringHelper.format("[FrameDimension: {0}]", new Object[]{guid.toGuidString()});
        }
        return name;
    }

    static FrameDimension page;

    static FrameDimension resolution;

    static FrameDimension time;
}
