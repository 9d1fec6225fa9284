/*
 * Reads and writes a workbook properties element made of eighteen attributes and no stored
 * children. Both constructors call initDefaults, which gives every field except codeName its
 * default. The reader constructor then overwrites whatever attributes appear: flags through
 * LongFormatter.parseBoolean, showObjects and updateLinks through their mode helpers, and
 * defaultThemeVersion through parseLong. writeTo writes an attribute only when it differs from
 * that default. A flag defaulting to true is therefore only ever written as "0", and one
 * defaulting to false only as "1".
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class WorkbookProperties extends ElementBase {

    private boolean date1904;
    private int showObjects;
    private boolean showBorderUnselectedTables;
    private boolean filterPrivacy;
    private boolean promptedSolutions;
    private boolean showInkAnnotation;
    private boolean backupFile;
    private boolean saveExternalLinkValues;
    private int updateLinks;
    private String codeName;
    private boolean hidePivotFieldList;
    private boolean showPivotChartFilter;
    private boolean allowRefreshQuery;
    private boolean publishItems;
    private boolean checkCompatibility;
    private boolean autoCompressPictures;
    private boolean refreshAllConnections;
    private long defaultThemeVersion;

    /**
     * Computed with the same parsers used for showObjects and updateLinks, so writeTo's
     * comparisons match parsed values; for example, showObjects "all" is not written back.
     */
    public static final int SHOW_OBJECTS_ALL = PlaceholderModes.parse("all");
    public static final int USER_SET = AutoModeEnum.parseMode("userSet");

    /**
     * The position of each key is its case number in the handler, for example "updateLinks" is 8
     * and "defaultThemeVersion" is 17.
     */
    private static final KeywordTable KNOWN_KEYS = new KeywordTable(
            "date1904", "showObjects", "showBorderUnselectedTables",
            "filterPrivacy", "promptedSolutions", "showInkAnnotation",
            "backupFile", "saveExternalLinkValues", "updateLinks", "codeName",
            "hidePivotFieldList", "showPivotChartFilter", "allowRefreshQuery",
            "publishItems", "checkCompatibility", "autoCompressPictures",
            "refreshAllConnections", "defaultThemeVersion");

    public WorkbookProperties(XmlReader reader) {
        initDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                switch (KNOWN_KEYS.indexOf(key)) {
                    case 0:
                        date1904 = LongFormatter.parseBoolean(value);
                        return true;
                    case 1:
                        showObjects = PlaceholderModes.parse(value);
                        return true;
                    case 2:
                        showBorderUnselectedTables = LongFormatter.parseBoolean(value);
                        return true;
                    case 3:
                        filterPrivacy = LongFormatter.parseBoolean(value);
                        return true;
                    case 4:
                        promptedSolutions = LongFormatter.parseBoolean(value);
                        return true;
                    case 5:
                        showInkAnnotation = LongFormatter.parseBoolean(value);
                        return true;
                    case 6:
                        backupFile = LongFormatter.parseBoolean(value);
                        return true;
                    case 7:
                        saveExternalLinkValues = LongFormatter.parseBoolean(value);
                        return true;
                    case 8:
                        updateLinks = AutoModeEnum.parseMode(value);
                        return true;
                    case 9:
                        codeName = value;
                        return true;
                    case 10:
                        hidePivotFieldList = LongFormatter.parseBoolean(value);
                        return true;
                    case 11:
                        showPivotChartFilter = LongFormatter.parseBoolean(value);
                        return true;
                    case 12:
                        allowRefreshQuery = LongFormatter.parseBoolean(value);
                        return true;
                    case 13:
                        publishItems = LongFormatter.parseBoolean(value);
                        return true;
                    case 14:
                        checkCompatibility = LongFormatter.parseBoolean(value);
                        return true;
                    case 15:
                        autoCompressPictures = LongFormatter.parseBoolean(value);
                        return true;
                    case 16:
                        refreshAllConnections = LongFormatter.parseBoolean(value);
                        return true;
                    case 17:
                        // Held in a long so every unsigned 32-bit value, up to 4294967295, fits
                        // without going negative.
                        defaultThemeVersion = parseLong(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    public WorkbookProperties() {
        initDefaults();
    }

    /**
     * Four flags default to true (showBorderUnselectedTables, showInkAnnotation,
     * saveExternalLinkValues and autoCompressPictures), and writeTo tests them negated; codeName
     * is left null.
     */
    private void initDefaults() {
        date1904 = false;
        showObjects = SHOW_OBJECTS_ALL;
        showBorderUnselectedTables = true;
        filterPrivacy = false;
        promptedSolutions = false;
        showInkAnnotation = true;
        backupFile = false;
        saveExternalLinkValues = true;
        updateLinks = USER_SET;
        hidePivotFieldList = false;
        showPivotChartFilter = false;
        allowRefreshQuery = false;
        publishItems = false;
        checkCompatibility = false;
        autoCompressPictures = true;
        refreshAllConnections = false;
        // all 32 bits set marks the theme version as not set
        defaultThemeVersion = 4294967295L;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (date1904)
            writer.writeAttribute("date1904", (date1904 ? "1" : "0"));
        // Example: the default SHOW_OBJECTS_ALL is skipped, and any other code is written as its
        // name through PlaceholderModes.format.
        if (showObjects != SHOW_OBJECTS_ALL)
            writer.writeAttribute("showObjects",
                    PlaceholderModes.format(showObjects));
        // A true-default flag: it is written only when false, so its text is "0".
        if (!showBorderUnselectedTables)
            writer.writeAttribute("showBorderUnselectedTables", (showBorderUnselectedTables ? "1" : "0"));
        if (filterPrivacy)
            writer.writeAttribute("filterPrivacy", (filterPrivacy ? "1" : "0"));
        if (promptedSolutions)
            writer.writeAttribute("promptedSolutions", (promptedSolutions ? "1" : "0"));
        if (!showInkAnnotation)
            writer.writeAttribute("showInkAnnotation", (showInkAnnotation ? "1" : "0"));
        if (backupFile)
            writer.writeAttribute("backupFile", (backupFile ? "1" : "0"));
        if (!saveExternalLinkValues)
            writer.writeAttribute("saveExternalLinkValues", (saveExternalLinkValues ? "1" : "0"));
        // Omitted when equal to USER_SET; any other code is written as text through
        // AutoModeEnum.formatMode.
        if (updateLinks != USER_SET)
            writer.writeAttribute("updateLinks",
                    AutoModeEnum.formatMode(updateLinks));
        if (codeName != null)
            writer.writeAttribute("codeName", codeName);
        if (hidePivotFieldList)
            writer.writeAttribute("hidePivotFieldList", (hidePivotFieldList ? "1" : "0"));
        if (showPivotChartFilter)
            writer.writeAttribute("showPivotChartFilter", (showPivotChartFilter ? "1" : "0"));
        if (allowRefreshQuery)
            writer.writeAttribute("allowRefreshQuery", (allowRefreshQuery ? "1" : "0"));
        if (publishItems)
            writer.writeAttribute("publishItems", (publishItems ? "1" : "0"));
        if (checkCompatibility)
            writer.writeAttribute("checkCompatibility", (checkCompatibility ? "1" : "0"));
        if (!autoCompressPictures)
            writer.writeAttribute("autoCompressPictures", (autoCompressPictures ? "1" : "0"));
        if (refreshAllConnections)
            writer.writeAttribute("refreshAllConnections", (refreshAllConnections ? "1" : "0"));
        // Only the low 32 bits are compared. Example: 124226 masks to itself, which differs from
        // 4294967295, so it is written. The default 4294967295 is omitted, and so is 8589934591,
        // whose low 32 bits are also all set.
        if ((defaultThemeVersion & 4294967295L) != 4294967295L)
            writer.writeAttribute("defaultThemeVersion",
                    LongFormatter.formatLong(defaultThemeVersion));
        writer.writeEndElement();
    }

}
