package com.belvovio.signature.internal.c.a.b.internal.ntlm;

// Holds the default NTLM authentication level
public class NtlmDefaults
{
    /**
     * Process-wide; Type3Message copies it when constructed, and only 0 permits legacy mode.
     */
    static int defaultAuthLevel = 1;

    // Default authentication level
    public static int getDefaultAuthLevel()
    {
        return defaultAuthLevel;
    }

    // Default authentication level
    public static void setDefaultAuthLevel(int value)
    {
        defaultAuthLevel = value;
    }
}
