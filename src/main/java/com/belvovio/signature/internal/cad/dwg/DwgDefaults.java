package com.belvovio.signature.internal.cad.dwg;

/**
 * Contains default DWG values
 */
public class DwgDefaults {

    /**
     * Not final, so assigning it changes the value for every later reader in the process.
     */
    public static String defaultStyleName = "Standard";
}
