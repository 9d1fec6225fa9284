/*
 * A fixed set of ten identifier objects, each built once at class load from a GUID string. The
 * constructor is private, so the public static fields are the only instances.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging4;

import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;

/// <summary>
/// Provides unique GUID identifiers.
/// </summary>
public final class FormatIdentifiers {
    /**
     * This default is replaced on every construction, because the only constructor assigns a new
     * ClassType parsed from its string.
     */
    private ClassType guid = new ClassType();

    private FormatIdentifiers(String guid) {
        this.guid = new ClassType(guid);
    }

    /// <summary>
    /// Gets the GUID of this identifier.
    /// </summary>
    public ClassType getGuid() {
        // Returns the stored ClassType itself, so all callers share one instance per identifier.
        return guid;
    }

    /**
     * The class does not override equals, so identifiers compare by reference. Compare getGuid()
     * values with ClassType.areEqual to match by GUID.
     */
    public static FormatIdentifiers FORMAT_ID_1 = new FormatIdentifiers("f2e455dc-09b3-4316-8260-676ada32481c");

    public static FormatIdentifiers FORMAT_ID_2 = new FormatIdentifiers("66087055-ad66-4c7c-9a18-38a2310b8337");

    public static FormatIdentifiers FORMAT_ID_3 = new FormatIdentifiers("e09d739d-ccd4-44ee-8eba-3fbf8be4fc58");

    public static FormatIdentifiers FORMAT_ID_4 = new FormatIdentifiers("edb33bce-0266-4a77-b904-27216099e717");

    public static FormatIdentifiers FORMAT_ID_5 = new FormatIdentifiers("1d5be4b5-fa4a-452d-9cdd-5db35105e7eb");

    public static FormatIdentifiers FORMAT_ID_6 = new FormatIdentifiers("6d42c53a-229a-4825-8bb7-5c99e2b9a8b8");

    public static FormatIdentifiers FORMAT_ID_7 = new FormatIdentifiers("292266fc-ac40-47bf-8cfc-a85b89a655de");

    public static FormatIdentifiers FORMAT_ID_8 = new FormatIdentifiers("3a4e2661-3109-4e56-8536-42c156e7dcfa");

    public static FormatIdentifiers FORMAT_ID_9 = new FormatIdentifiers("8d0eb2d1-a58e-4ea8-aa14-108074b7b6f9");

    public static FormatIdentifiers FORMAT_ID_10 = new FormatIdentifiers("24d18c76-814a-41a4-bf53-1c219cccf797");
}
