/*
 * Applies compatibility-level adjustments to a document's compatibility options and to its section
 * page borders, using a compliance mode resolved from the save options and compliance settings.
 * The constructor fixes that mode and an override flag. applyCompatibility may raise the MSW
 * version to 15, then adds Word-namespace settings entries. processSectionBorders remaps the line
 * style of each of a section's four borders through mapBorderArt and reports changes through the
 * optional warning callback.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class CompatibilityWriter {
    private boolean overrideFlag;
    private int compatMode;
    private IWarningCallback warningCallback;

    CompatibilityWriter(SaveOptions saveOpts, IWarningCallback warningCallback, ComplianceSettings settings) {
        OoxmlSaveOptions ooxmlOpts = ObjectUtil.cast(saveOpts, OoxmlSaveOptions.class);

        this.compatMode = ComplianceSettings.resolveCompliance(settings, ooxmlOpts);
        // False whenever ooxmlOpts is null, so without OOXML save options the version is never
        // raised and existing settings are never overwritten.
        this.overrideFlag = ooxmlOpts != null && ooxmlOpts.zzZLC();
        this.warningCallback = warningCallback;
    }

    final void applyCompatibility(CompatibilityOptions compatibility) {
        // The version is raised only when the override flag is set, the version is below 15 and
        // compatMode is 2. For example, version 14 becomes 15, and useIso then also makes existing
        // settings take the new values.
        boolean useIso = overrideFlag && compatibility.getMswVersion() < 15 && compatMode == 2;
        if (useIso) {
            compatibility.setMswVersion(15);
        }

        if (compatibility.getMswVersion() >= 11) {
            addOrSetSetting(compatibility, "compatibilityMode", "http://schemas.microsoft.com/office/word", NumberParser.toCompatibilityValue(compatibility.getMswVersion()), useIso);
        }

        // Any nonzero compatMode adds these four entries even when the version is below 15.
        if (isCompatMode() || compatibility.getMswVersion() >= 15) {
            addOrSetSetting(compatibility, "overrideTableStyleFontSizeAndJustification", "http://schemas.microsoft.com/office/word", getTableStyleFlagValue(useIso, compatibility.getMswVersion()), useIso);
            addOrSetSetting(compatibility, "enableOpenTypeFeatures", "http://schemas.microsoft.com/office/word", "1", useIso);
            addOrSetSetting(compatibility, "doNotFlipMirrorIndents", "http://schemas.microsoft.com/office/word", "1", useIso);
            addOrSetSetting(compatibility, "differentiateMultirowTableHeaders", "http://schemas.microsoft.com/office/word", "1", useIso);
        }
    }

    /**
     * When the version was not raised, versions 12, 14 and 0 give "0" and any other version gives
     * "1"; for example, 15 gives "1".
     */
    private static String getTableStyleFlagValue(boolean useIso, int mswVersion) {
        if (useIso) {
            return "1";
        } else if (mswVersion == 12 || mswVersion == 14 || mswVersion == 0) {
            return "0";
        } else {
            return "1";
        }
    }

    /**
     * An entry already present keeps its value unless useIso is set, so settings read from the
     * document win over these defaults.
     */
    private static void addOrSetSetting(CompatibilityOptions compatibility, String name, String nmSpace, String value, boolean useIso) {
        XmlAttribute2 setting;
        if ((setting = compatibility.zzY7S().getSetting(name)) == null) {
            compatibility.zzY7S().add(new XmlAttribute2(name, nmSpace, value));
        } else if (useIso) {
            setting.setValue(value);
        }
    }

    final void processSectionBorders(Section section) {
        processBorder(section.zzWRH().getTop());
        processBorder(section.zzWRH().getLeft());
        processBorder(section.zzWRH().getBottom());
        processBorder(section.zzWRH().getRight());
    }

    private void processBorder(Border border) {
        // Only borders for which zzWNW() is true are remapped.
        if (border.zzWNW()) {
            border.setLineStyle(mapBorderArt(border.getLineStyle()));
        }
    }

    /**
     * In compat mode every value goes through mapLegacy. Otherwise values below 228 stay as they
     * are, 228 becomes 121, 235 becomes 214, and any other value from 228 up goes through
     * mapDefault.
     */
    private int mapBorderArt(int value) {
        int newValue = value;
        if (isCompatMode()) {
            newValue = PageBorderArtMapper.mapLegacy(value);
        } else if (value >= 228) {
            switch (value) {
                case 228:
                    newValue = 121;
                    break;
                case 235:
                    newValue = 214;
                    break;
                default:
                    newValue = PageBorderArtMapper.mapDefault(value);
                    break;
            }
        }

        if (newValue != value) {
            warn(65536, "Replaced PageBorderArt value with ISO29500-compliant.");
        }
        return newValue;
    }

    private void warn(int type, String description) {
        if (warningCallback != null) {
            warningCallback.warning(new WarningInfo(65536,
                    9, description));
        }
    }

    private boolean isCompatMode() {
        return compatMode != 0;
    }
}
