/*
 * Describes an operating system by platform id, version and optional service pack, and builds a
 * readable name for it. The constructor accepts ids 0 through 8 and a non-null version, and stores
 * the result of version.deepClone(). buildDescription maps the id to a prefix and appends the
 * version and the pack. It caches the text in cachedString, and toString returns that text. No
 * method changes the fields after construction, so the cached text stays valid for the life of the
 * object.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

public class OperatingSystem implements DeepCloneable {
    // Fields
    private int platformId;
    private String servicePack;
    private Version version;
    /**
     * Stays null until the first buildDescription call fills it.
     */
    private String cachedString;

    // Constructors
    public OperatingSystem(int platformId, Version version) {
        this(platformId, version, null);
    }

    /**
     * The id range is checked before the version, so id 9 with a null version reports the illegal
     * id rather than the null.
     */
    public OperatingSystem(int platformId, Version version, String servicePack) {
        if (platformId >= 0 && platformId <= 8) {
            if (version == null) {
                throw new ArgumentNullException("version");
            } else {
                this.platformId = platformId;
                this.version = (Version) version.deepClone();
                this.servicePack = servicePack;
            }
        } else {
            throw new ArgumentException("Illegal platform Id");
        }
    }

    // Methods
    public Object deepClone() {
        // Goes through the full constructor, so the version is deep-cloned again and the copy
        // starts with no cached text.
        return new OperatingSystem(this.platformId, this.version, this.servicePack);
    }

    // Properties
    public int getPlatformId() {
        return this.platformId;
    }

    public String buildDescription() {
        if (this.cachedString == null) {
            String str;
            switch (this.platformId) {
                case 0:
                    str = "Microsoft Win32S ";
                    break;

                case 1:
                    // For id 1, versions up to 4.0 (for example 3.x or 4.0) give Windows 95, while
                    // 4.10 or 5.x give Windows 98.
                    if (this.version.getMajor() <= 4
                            && (this.version.getMajor() != 4 || this.version.getMinor() <= 0)) {
                        str = "Microsoft Windows 95 ";
                    } else {
                        str = "Microsoft Windows 98 ";
                    }
                    break;

                case 2:
                    str = "Microsoft Windows NT ";
                    break;

                case 3:
                    str = "Microsoft Windows CE ";
                    break;

                default:
                    if (this.platformId == 128 || this.platformId == 4) {
                        str = "Unix ";
                        break;
                    } else if (this.platformId == 5) {
                        str = "XBox ";
                        break;
                    } else if (this.platformId == 6) {
                        str = "Mac OS X ";
                        break;
                    } else if (this.platformId == 7) {
                        str = "Mac OS ";
                        break;
                    } else if (this.platformId == 8) {
                        str = "IBM ";
                        break;
                    } else {
                        str = "<unknown> ";
                        break;
                    }
            }
            // With a service pack, the text uses version.format(2) followed by a space and the
            // pack. Without one, it uses version.toString().
            if (StringHelper.isNullOrEmpty(this.servicePack)) {
                this.cachedString = str + this.version.toString();
            } else {
                this.cachedString = str + this.version.format(2) + " " + this.servicePack;
            }
        }
        return this.cachedString;
    }

    public String toString() {
        return this.buildDescription();
    }
}
