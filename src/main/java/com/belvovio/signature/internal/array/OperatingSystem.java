/*
 * Describes an operating system by a platform id from 0 to 8, a version and an optional service
 * pack. The constructor validates the id and version and keeps its own deep copy of the version.
 * getDescription builds a text from a platform-specific prefix plus the version and caches it, and
 * toString returns that text.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.core.common.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.common.runtime.internal.Exceptions.ArgumentNullException;

/// <remarks>Immutable description of an operating system:
/// platform id, version and optional service pack.
public class OperatingSystem implements DeepCloneable
{
    private int platformId;
    private String servicePack;
    private Version version;
    /**
     * Built on the first getDescription call and reused afterwards; no other code writes it.
     */
    private String description;


    public OperatingSystem(int platformId, Version version)
    {
        this(platformId, version, null);
    }


    public OperatingSystem(int platformId, Version version, String servicePack)
    {
        // Ids outside 0 to 8 throw ArgumentException before the version is checked, so a bad id
        // with a null version reports the id.
        if ((platformId < 0) || (platformId > 8))
        {
            throw new ArgumentException("Illegal platform Id");
        } else if (version == null)
        {
            throw new ArgumentNullException("version");

        }
        this.platformId = platformId;
        this.version = (Version) version.deepClone();
        this.servicePack = servicePack;
    }


    @Override
    public Object deepClone()
    {
        // Going through the constructor re-runs validation and makes a further deep copy of the
        // version.
        OperatingSystem os = new OperatingSystem(this.platformId, this.version, this.servicePack);
        return os;
    }


    public int getPlatformId()
    {
        return this.platformId;
    }


    public String getServicePack()
    {
        if (servicePack == null)
            return StringFormatter.EMPTY;
        return servicePack;
    }


    public Version getVersion()
    {
        // Returns the stored copy itself, not a fresh clone.
        return version;
    }


    public String getDescription()
    {
        if (description == null)
        {
            String d;
            switch (platformId)
            {
                case 0:
                    d = "Microsoft Win32S ";
                    break;
                case 1:
                    // For id 1, the first prefix is chosen for major versions below 4 and for 4.0;
                    // 4.10 or 5.0 select the second.
                    if (version.getMajor() <= 4 && !(version.getMajor() == 4 && version.getMinor() > 0))
                    {
                        d = "Microsoft Windows 95 ";
                    } else
                    {
                        d = "Microsoft Windows 98 ";
                    }
                    break;
                case 2:
                    d = "Microsoft Windows NT ";
                    break;
                case 3:
                    d = "Microsoft Windows CE ";
                    break;
                case 4:
                case 128:
                    d = "Unix ";
                    break;
                case 5:
                    d = "XBox ";
                    break;
                case 6:
                    d = "Mac OS X ";
                    break;
                case 7:
                    d = "Mac OS ";
                    break;
                case 8:
                    d = "OS/2 ";
                    break;
                default:
                    d = "<unknown> ";
                    break;
            }
            // Without a service pack the whole version string is used. With one, only two version
            // components are printed, followed by a space and the service pack.
            if (StringFormatter.isNullOrEmpty(servicePack))
            {
                description = d + version.toString();
            } else
            {
                description = d + version.formatComponents(2) + " " + servicePack;
            }
        }
        return description;

    }


    @Override
    public String toString()
    {
        return getDescription();

    }
}
