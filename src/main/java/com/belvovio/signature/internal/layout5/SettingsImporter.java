/*
 * Imports document settings from the archive's /settings.xml part. The reader stored in the
 * context walks document-settings, then settings, then config-item-set, which recurses into nested
 * sets. Indexed maps named Views lead through map entries to config-item elements. Known item
 * names set document, compatibility and view options, and unknown elements are skipped or reported
 * as warnings with code 1 << 16. A UseFormerTextWrapping flag, threaded through a RefBoolean,
 * decides at the end whether the document's compliance state is sealed and a compatibilityMode
 * attribute of 15 is added.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.c.a.w.ref.RefBoolean;

final class SettingsImporter {
    /**
     * Indices 0–3 are element names used by the set and map-entry switches; indices 4–11 are
     * config-item names used by importConfigItem, so the order must match those case numbers.
     */
    private static final KeywordTable ITEM_NAMES = new KeywordTable(
            "config-item",
            "config-item-map-indexed",
            "config-item-map-named",
            "config-item-set",
            "UseFormerTextWrapping",
            "AddParaSpacingToTableCells",
            "ShowRedlineChanges",
            "AddParaTableSpacing",
            "AddExternalLeading",
            "ZoomType",
            "ZoomFactor",
            "UseFormerLineSpacing");

    static void importSettings(ReaderContext context) throws Exception {
        // Set before the part lookup, so it holds even without a settings part, unless an
        // AddParaTableSpacing item later overrides it.
        context.getDocument().getDocumentSettings().compatibilityOptions.setDoNotUseHTMLParagraphAutoSpacing(true);

        PackagePart settingsEntry;
        if ((settingsEntry = context.getArchive().getPart("/settings.xml")) == null) {
            return;
        }

        XmlElementReader reader = new XmlElementReader(settingsEntry.getStream());
        // Every helper fetches this reader from the context, so it must be stored before the walk
        // starts.
        context.setReader(reader);

        // Defaults to true, so a file without a UseFormerTextWrapping item still gets the
        // compliance and compatibility-mode changes.
        boolean useFormerTextWrapping = true;
        ReaderContext.readVersionTags(context, "document-settings");
        while (reader.moveToNextChild("document-settings")) {
            if ("settings".equals(reader.getLocalName())) {
                // Helpers write the flag through the RefBoolean; it is copied back after each
                // settings element, so the last value read wins.
                RefBoolean refBoolean = new RefBoolean(useFormerTextWrapping);
                importSettingsElement(context, refBoolean);
                useFormerTextWrapping = refBoolean.get();
            } else {
                reader.skipElement();
            }
        }
        if (useFormerTextWrapping) {
            Document document = context.getDocument();
            CompatibilityOptions compatibilityOptions = context.getDocument().getDocumentSettings().compatibilityOptions;
            // A missing compliance state is created first so the following calls have an object to
            // act on.
            if (document.getComplianceState() == null) {
                document.setComplianceState(new ComplianceSettings());
            }
            document.getComplianceState().markSealed(true);
            document.getComplianceState().ensureMinimumCompliance();
            compatibilityOptions.getExtraAttributes().add(new XmlAttribute2("compatibilityMode", "http://schemas.microsoft.com/office/word", "15"));
        }
    }

    private static void importSettingsElement(ReaderContext context, RefBoolean useFormerTextWrapping) {
        XmlElementReader reader = context.getReader();
        while (reader.moveToNextChild("settings")) {
            if ("config-item-set".equals(reader.getLocalName())) {
                importConfigItemSet(context, useFormerTextWrapping);
            } else {
                reader.skipElement();
            }
        }
    }

    private static void importConfigItemSet(ReaderContext context, RefBoolean useFormerTextWrapping) {
        XmlElementReader reader = context.getReader();
        // Each name attribute only produces a warning; other attributes are passed over before the
        // children are read.
        while (reader.moveToNextAttribute()) {
            if ("name".equals(reader.getLocalName())) {
                context.warnImportTag(1 << 16, false, "config:config-item-set");
            }
        }

        while (reader.moveToNextChild("config-item-set")) {
            // Plain items are imported, indexed maps are checked for the Views name, named maps
            // are only reported, and nested sets recurse.
            switch (ITEM_NAMES.indexOf(reader.getLocalName())) {
                case 0:
                    importConfigItem(context, useFormerTextWrapping);
                    break;
                case 1:
                    importConfigItemMapIndexed(context, useFormerTextWrapping);
                    break;
                case 2:
                    context.warnImportTag(1 << 16, true, "config:config-item-set");
                    break;
                case 3:
                    importConfigItemSet(context, useFormerTextWrapping);
                    break;
                default:
                    context.getReader().skipElement();
                    break;
            }
        }
    }

    private static void importConfigItemMapEntry(ReaderContext context, RefBoolean useFormerTextWrapping) {
        XmlElementReader reader = context.getReader();
        while (reader.moveToNextAttribute()) {
            if ("name".equals(reader.getLocalName())) {
                context.warnImportTag(1 << 16, false, "config:config-item-map-entry");
            }
        }

        // Map entries accept only plain items; indexed and named maps inside an entry are
        // reported, not read.
        while (reader.moveToNextChild("config-item-map-entry")) {
            switch (ITEM_NAMES.indexOf(reader.getLocalName())) {
                case 0:
                    importConfigItem(context, useFormerTextWrapping);
                    break;
                case 1:
                case 2:
                    context.warnImportTag(1 << 16, true, "config:config-item-map-entry");
                    break;
                default:
                    context.getReader().skipElement();
                    break;
            }
        }
    }

    private static void importConfigItemMapIndexed(ReaderContext context, RefBoolean useFormerTextWrapping) {
        XmlElementReader reader = context.getReader();

        // A missing name reads as an empty string, so it takes the warning branch like any name
        // other than Views.
        if ("Views".equals(reader.getAttribute("name", ""))) {
            importViews(context, useFormerTextWrapping);
        } else {
            context.emitWarning(
                    1 << 16,
                    ReaderContext.unsupportedImport(StringUtil.format(
                            "'config:config-item-map-indexed' element whose 'config:name' attribute is '{0}'",
                            reader.getValue())) + ". Import of 'config:config-item-map-indexed' elements is supported for elements whose 'config:name' attribute is 'Views' only");
        }
    }

    private static void importViews(ReaderContext context, RefBoolean useFormerTextWrapping) {
        XmlElementReader reader = context.getReader();

        while (reader.moveToNextChild("config-item-map-indexed")) {
            if ("config-item-map-entry".equals(reader.getLocalName())) {
                importConfigItemMapEntry(context, useFormerTextWrapping);
            } else {
                reader.skipElement();
            }
        }
    }

    private static void importConfigItem(ReaderContext context, RefBoolean useFormerTextWrapping) {
        XmlElementReader reader = context.getReader();
        CompatibilityOptions compatibilityOptions = context.getDocument().getDocumentSettings().compatibilityOptions;

        String name;
        // An item without a name attribute is ignored with no warning.
        if ((name = reader.getAttribute("name", null)) == null) {
            return;
        }

        // ZoomType and ZoomFactor read integers; the other known items read booleans.
        switch (ITEM_NAMES.indexOf(name)) {
            case 4:
                // A false value here turns off the final compliance and compatibility-mode
                // changes.
                useFormerTextWrapping.set(reader.readBoolean());
                break;
            case 5:
                context.setFirstPage(reader.readBoolean());
                break;
            case 6:
                context.getDocument().getDocumentSettings().setShowRedlineChanges(reader.readBoolean());
                break;
            case 7:
                compatibilityOptions.setDoNotUseHTMLParagraphAutoSpacing(reader.readBoolean());
                break;
            case 8:
                // The value is inverted: AddExternalLeading true sets NoLeading false.
                compatibilityOptions.setNoLeading(!reader.readBoolean());
                break;
            case 9:
                context.getDocument().getViewOptions().setZoomType(reader.readInt());
                break;
            case 10:
                context.getDocument().getViewOptions().setZoomPercent(reader.readInt());
                break;
            case 11:
                compatibilityOptions.setApplyBreakingRules(reader.readBoolean());
                break;
            default:
                // Any other name, including the four element names at indices 0–3, produces an
                // unsupported-import warning.
                context.emitWarning(
                        1 << 16,
                        ReaderContext.unsupportedImport(StringUtil.format(
                                "'config:config-item' element whose 'config:name' attribute is '{0}'",
                                name)) + ". Import of 'config:config-item' elements is supported for elements whose 'config:name' " +
                                "attribute is one of following values only: " +
                                "'AddParaSpacingToTableCells', 'ShowRedlineChanges', 'AddParaTableSpacing', 'AddExternalLeading', " +
                                "'ZoomType', 'ZoomFactor', 'UseFormerLineSpacing'");
                break;
        }
    }
}
