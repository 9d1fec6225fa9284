package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.compat.dotnet.system.internal.exceptions.ArgumentException;
import com.belvovio.signature.internal.compat.dotnet.system.internal.exceptions.ArgumentNullException;

/**
 * Identifies the operating system, or platform, and its version.
 *
 */
public class OperatingSystem implements DeepCloneable {
    /**
     * The platform identifier for Win32S.
     */
    private static final int PlatformID_Win32S = 0;
    /**
     * The platform identifier for Windows 95 and Windows 98.
     */
    private static final int PlatformID_Win32Windows = 1;
    /**
     * The platform identifier for Windows NT.
     */
    private static final int PlatformID_Win32NT = 2;
    /**
     * The platform identifier for Windows CE.
     */
    private static final int PlatformID_WinCE = 3;
    /**
     * The platform identifier for Unix.
     */
    private static final int PlatformID_Unix = 4;
    /**
     * The platform identifier for XBox.
     */
    private static final int PlatformID_Xbox = 5;
    /**
     * The platform identifier for Mac OS X.
     */
    private static final int PlatformID_MacOSX = 6;
    /**
     * The platform identifier for Mac OS.
     */
    private static final int PlatformID_MacOS = 7;
    /**
     * The platform identifier for IBM.
     */
    private static final int PlatformID_IBM = 8;
    private int platformId;
    private String servicePack;
    private Version version;
    /**
     * Built on the first getDescription call and cached; null means not yet built.
     */
    private String description;

    /**
     * Creates an instance with the specified platform ID
     * and version.
     *
     * @param platformId Identifier of the platform.
     * @param version    The version of the operating system.
     * @throws ArgumentException     If the platform identifier is out of range.
     * @throws ArgumentNullException If the version parameter is a null reference.
     */
    public OperatingSystem(int platformId, Version version) {
        this(platformId, version, null);
    }

    /**
     * Creates an instance with the specified platform ID,
     * version and service pack.
     *
     * @param platformId  Identifier of the platform.
     * @param version     The version of the operating system.
     * @param servicePack The installed service pack.
     * @throws ArgumentNullException If the version parameter is a null reference.
     * @throws ArgumentException     If the platform identifier is out of range.
     */
    public OperatingSystem(int platformId, Version version, String servicePack) {
        // Accepted ids run from 0 (Win32S) to 8 (IBM) inclusive, so every accepted id has its own
        // case in getDescription.
        if (platformId < 0 || platformId > PlatformID_IBM) {
            throw new ArgumentException("Illegal platform Id");
        }
        if (version == null) {
            throw new ArgumentNullException("version");
        }
        this.platformId = platformId;
        // The version is cloned so that later changes to the caller's Version cannot alter this
        // instance or its cached description.
        this.version = (Version) version.deepClone();
        this.servicePack = servicePack;

    }

    @Override
    public Object deepClone() {
        // Goes through the three-argument constructor, so validation runs again and the version is
        // cloned once more. The copy builds its own description when first asked.
        OperatingSystem copy = new OperatingSystem(platformId, version, servicePack);

        return copy;
    }

    /**
     * Gets the operating system identifier.
     *
     * @return The identifier of the operating system platform.
     */
    public int getPlatformId() {
        return platformId;
    }

    /**
     * Gets the service pack.
     *
     * @return The service pack, or an empty string if none was given.
     */

    public String getServicePack() {
        // A null service pack is reported as empty; getDescription treats null and empty alike as
        // no service pack.
        if (servicePack == null) {
            return StringHelper.empty;
        }
        return servicePack;
    }

    /**
     * Gets the version of the operating system.
     *
     * @return The version of the operating system.
     */

    public Version getVersion() {
        return version;
    }

    /**
     * Gets the platform name followed by the version and, if set,
     * the service pack.
     *
     * @return The description of the operating system.
     */

    public String getDescription() {
        // The description is built once. No member shown changes the fields after construction, so
        // the cached text stays in step with them.
        if (description == null) {
            String prefix;
            switch (platformId) {
            case PlatformID_Win32S:
                prefix = "Microsoft Win32S ";
                break;
            case PlatformID_Win32Windows:
                // Versions up to and including 4.0 are named Windows 95, and anything above is
                // Windows 98. For example, 3.51 and 4.0 give 95, while 4.10 and 5.0 give 98.
                prefix = (version.getMajor() <= 4 &&
                        (version.getMajor() != 4 || version.getMinor() <= 0)) ?
                        "Microsoft Windows 95 " :
                        "Microsoft Windows 98 ";
                break;
            case PlatformID_Win32NT:
                prefix = "Microsoft Windows NT ";
                break;
            case PlatformID_WinCE:
                prefix = "Microsoft Windows CE ";
                break;
            case PlatformID_Xbox:
                prefix = "XBox ";
                break;
            case PlatformID_MacOS:
                prefix = "Mac OS ";
                break;
            case PlatformID_MacOSX:
                prefix = "Mac OS X ";
                break;
            case PlatformID_IBM:
                prefix = "IBM ";
                break;
            case PlatformID_Unix:
            default:
                prefix = ((platformId == 128) || (platformId == 4)) ? "Unix " : "<unknown> ";
            }

            // Without a service pack the whole version.toString() is used. With one,
            // formatComponents(2) is used and the pack follows after a single space.
            if (StringHelper.isNullOrEmpty(servicePack)) description = prefix + version.toString();
            else description = prefix + version.formatComponents(2) + " " + servicePack;
        }

        return description;
    }

    @Override
    public String toString() {
        return getDescription();
    }

}
