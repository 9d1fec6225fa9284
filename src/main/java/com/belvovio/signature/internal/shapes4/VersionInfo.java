/*
 * Holds version parts as strings, all null unless withDefaults fills product, major, minor and
 * build; revision stays null either way.
 */
package com.belvovio.signature.internal.shapes4;

class VersionInfo {
    String product = null;
    String major = null;
    String minor = null;
    String build = null;
    String revision = null;

    VersionInfo(boolean withDefaults) {
        if (withDefaults) {
            product = "xl";
            major = "5";
            minor = "5";
            build = "9302";
        }
    }
}
