/*
 * Static two-way tables between keyword strings and integer codes for document settings. Each
 * parse method supplies a fallback code for unregistered text, and each format method supplies a
 * fallback name for an unregistered code. Most lookups use DocumentContext2 tables filled in the
 * static block. The CSS and mail-style flag methods instead switch on the text's position in the
 * shared nameTable. The static block runs when the class is initialized, so every table is filled
 * before any method can use it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DocumentContext2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;

final class ValueMappings {

    private static DocumentContext2 revisionView = new DocumentContext2();
    private static DocumentContext2 compressionMode = new DocumentContext2();
    private static DocumentContext2 fitMode = new DocumentContext2();
    private static DocumentContext2 mailStyle = new DocumentContext2();
    private static DocumentContext2 cssStandard = new DocumentContext2();
    private static DocumentContext2 styleProperty = new DocumentContext2();
    private static DocumentContext2 repeatMode = new DocumentContext2();
    private static DocumentContext2 dashMode = new DocumentContext2();
    private static DocumentContext2 permissionTarget = new DocumentContext2();
    private static DocumentContext2 navigationDirection = new DocumentContext2();
    private static final KeywordTable nameTable;

    static int parseRevisionView(String text) {
        // The fallback -1 equals the code registered for "none", so unknown text and "none" parse
        // the same.
        return revisionView.getValue(text, -1);
    }

    static String formatRevisionView(int mode) {
        return revisionView.getName(mode, "none");
    }

    static int parseCompressionMode(String text) {
        return compressionMode.getValue(text, 0);
    }

    static String formatCompressionMode(int mode) {
        // The fallback "DontCompress" differs from the registered "doNotCompress" and is returned
        // only for codes that were never registered.
        return compressionMode.getName(mode, "DontCompress");
    }

    static int parseMailStyleFlag(String text) {
        // Only "clean", at position 0 of nameTable, yields 1, and formatCssFlag maps 1 back to
        // "clean"; any other text yields 0.
        switch (nameTable.indexOf(text)) {
            case 0:
                return 1;
            default:
                return 0;
        }
    }

    static String formatCssFlag(int mode) {
        switch (mode) {
            case 1:
                return "clean";
            default:
                return "";
        }
    }

    static int parseCssStandard(String text) {
        // Positions map as follows: "normal" 1 gives 4, "print" 2 gives 1, "outline" 3 and
        // "masterPages" 4 both give 3, and "web" 5 gives 5. "clean" and unknown text give 1.
        // Because formatCssStandard turns 3 into "masterPages" and 1 into "", "outline" and
        // "print" do not round-trip.
        switch (nameTable.indexOf(text)) {
            case 1:
                return 4;
            case 2:
                return 1;
            case 3:
                return 3;
            case 4:
                return 3;
            case 5:
                return 5;
            default:
                return 1;
        }
    }

    static String formatCssStandard(int mode) {
        switch (mode) {
            case 3:
                return "masterPages";
            case 4:
                return "normal";
            case 5:
                return "web";
            default:
                return "";
        }
    }

    static int parseStyleProperty(String text, ComplianceSettings settings) {
        // A leading digit means a numeric value rather than a keyword
        if (Character.isDigit(text.charAt(0))) {
            return StyleNameUtil.toSortMode(NumberParser.parseInt(text));
        }
        // Only the keyword path marks the settings non-strict; unknown keywords fall back to 2,
        // the code registered for "default".
        settings.markNonStrict();
        return styleProperty.getValue(text, 2);
    }

    static String formatStyleProperty(int mode) {
        return styleProperty.getName(mode, "default");
    }

    static int parseFitMode(String text) {
        return fitMode.getValue(text, 0);
    }

    static String formatFitMode(int mode) {
        return fitMode.getName(mode, "none");
    }

    static int parseMailStyle(String text) {
        return mailStyle.getValue(text, 0);
    }

    static String formatMailStyle(int mode) {
        return mailStyle.getName(mode, "");
    }

    static int parseCssStandardName(String text) {
        return cssStandard.getValue(text, 0);
    }

    static String formatCssStandardName(int mode) {
        return cssStandard.getName(mode, "");
    }

    static int parseRepeatMode(String text) {
        return repeatMode.getValue(text, 0);
    }

    static String formatRepeatMode(int mode) {
        return repeatMode.getName(mode, "");
    }

    static int parseDashMode(String text) {
        return dashMode.getValue(text, 0);
    }

    static String formatDashMode(int mode) {
        return dashMode.getName(mode, "");
    }

    static int parsePermissionTarget(String text) {
        return permissionTarget.getValue(text, 0);
    }

    static String formatPermissionTarget(int mode) {
        return permissionTarget.getName(mode, "");
    }

    static int parseNavigationDirection(String text) {
        // The fallback 2 is the code registered for "", so unknown text parses like an empty
        // string.
        return navigationDirection.getValue(text, 2);
    }

    static String formatNavigationDirection(int mode) {
        return navigationDirection.getName(mode, "");
    }

    static {
        fitMode.add("none", 0);
        fitMode.add("fullPage", 1);
        fitMode.add("bestFit", 2);
        fitMode.add("textFit", 3);
        mailStyle.add("letter", 1);
        mailStyle.add("eMail", 2);
        compressionMode.add("compressPunctuation", 1);
        compressionMode.add("compressPunctuationAndJapaneseKana", 2);
        compressionMode.add("doNotCompress", 0);
        revisionView.add("trackedChanges", 0);
        revisionView.add("comments", 1);
        revisionView.add("forms", 2);
        revisionView.add("readOnly", 3);
        revisionView.add("none", -1);
        cssStandard.add("W3C XHTML+CSS1", 1);
        cssStandard.add("W3C HTML4+CSS1", 2);
        cssStandard.add("W3C XHTML+CSS2", 3);
        cssStandard.add("W3C HTML4+CSS2", 4);
        styleProperty.add("basedOn", 4);
        styleProperty.add("font", 3);
        styleProperty.add("name", 0);
        styleProperty.add("priority", 1);
        styleProperty.add("type", 5);
        styleProperty.add("default", 2);
        repeatMode.add("after", 1);
        repeatMode.add("before", 0);
        repeatMode.add("repeat", 2);
        dashMode.add("+-", 1);
        dashMode.add("-+", 2);
        dashMode.add("--", 0);
        // "" is registered with code 0, which is also the parse fallback, so empty and unknown
        // text both give 0.
        permissionTarget.add("", 0);
        permissionTarget.add("administrators", 1);
        permissionTarget.add("contributors", 2);
        permissionTarget.add("current", 3);
        permissionTarget.add("editors", 4);
        permissionTarget.add("everyone", 5);
        permissionTarget.add("none", 6);
        permissionTarget.add("owners", 7);
        navigationDirection.add("next", 0);
        navigationDirection.add("prev", 1);
        navigationDirection.add("", 2);
        // The order of these keywords fixes the positions that parseMailStyleFlag and
        // parseCssStandard switch on, so reordering them changes both results.
        nameTable = new KeywordTable("clean", "normal", "print", "outline",
                "masterPages", "web");
    }
}
