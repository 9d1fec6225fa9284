/*
 * Writes the settings part of an OpenDocument package. The constructor opens the "/settings.xml"
 * entry, and writeSettings fills it with a root and an office:settings element that holds a view
 * item set and a configuration item set, then finishes the writer. Values come from the document's
 * settings, view options and compatibility options. Every item is emitted by writeConfigItem as a
 * named, typed element with text content.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;

/// Produces "settings.xml" package part.
final class OdtSettingsWriter {

	private OpenDocumentXmlWriter xmlWriter;
	private WriterContext documentPackage;

	OdtSettingsWriter(WriterContext documentPackage) throws Exception {
		this.documentPackage = documentPackage;
		this.xmlWriter = documentPackage.createEntry("/settings.xml");
	}

	final void writeSettings() {
		xmlWriter.writeSettingsRoot(documentPackage);

		xmlWriter.beginElement("office:settings");
		writeViewSettings();
		writeConfigurationSettings();
		xmlWriter.endElement("office:settings");

		// Runs after every element has been closed.
		xmlWriter.finish();
	}

	private void writeViewSettings() {
		Document document = documentPackage.getDocument();

		xmlWriter.beginElement("config:config-item-set");
		xmlWriter.writeAttribute("config:name", "ooo:view-settings");
		writeConfigItem("ShowRedlineChanges", "boolean",
			NumberParser.booleanToString(document.getSettings().getShowRevisions()));

		// A single indexed Views entry with a visible area of zeros and the document's zoom type
		// and percent.
		xmlWriter.beginElement("config:config-item-map-indexed");
		xmlWriter.writeAttribute("config:name", "Views");
		xmlWriter.beginElement("config:config-item-map-entry");
		writeConfigItem("VisibleLeft", "int", "0");
		writeConfigItem("VisibleRight", "int", "0");
		writeConfigItem("VisibleTop", "int", "0");
		writeConfigItem("VisibleBottom", "int", "0");
		writeConfigItem("ZoomType", "short",
			NumberParser.zoomTypeToString(document.getViewOptions().getZoomType()));
		writeConfigItem("ZoomFactor", "short",
			Integer.toString(document.getViewOptions().getZoomPercent()));
		xmlWriter.endElement("config:config-item-map-entry");
		xmlWriter.endElement("config:config-item-map-indexed");

		xmlWriter.endElement("config:config-item-set");
	}

	private void writeConfigurationSettings() {
		Document document = documentPackage.getDocument();
		CompatibilityOptions compatibilityOptions =
			documentPackage.getDocument().getSettings().compatibilityOptions;

		xmlWriter.beginElement("config:config-item-set");
		xmlWriter.writeAttribute("config:name", "ooo:configuration-settings");

		writeConfigItem("UseFormerObjectPositioning", "boolean", "false");

		// True only when a compliance state exists, reports compliant, and the compatibilityMode
		// item equals "15"; in that case UseFormerTextWrapping is left out.
		boolean compat = document.getComplianceState() != null &&
			document.getComplianceState().isCompliant() &&
			"15".equals(compatibilityOptions.getCompatibilityList().getItemByName("compatibilityMode").getValue());
		if (!compat)
			writeConfigItem("UseFormerTextWrapping", "boolean", "false");

		writeConfigItem("PrinterIndependentLayout", "string", "high-resolution");
		writeConfigItem("DoNotJustifyLinesWithManualBreak", "boolean", "false");
		writeConfigItem("IgnoreTabsAndBlanksForLineCalculation", "boolean", "true");
		// Inverts NoLeading, so NoLeading true writes "false".
		writeConfigItem("AddExternalLeading", "boolean",
			NumberParser.booleanToString(!compatibilityOptions.getNoLeading()));
		writeConfigItem("PrinterIndependentLayout", "string", "high-resolution");
		writeConfigItem("IgnoreFirstLineIndentInNumbering", "boolean", "false");

		// Written only when the package asks for it; otherwise the item is absent rather than
		// false.
		if (documentPackage.shouldAddParaSpacingToTableCells())
			writeConfigItem("AddParaSpacingToTableCells", "boolean", "true");

		writeConfigItem("UseFormerLineSpacing", "boolean",
			compatibilityOptions.getApplyBreakingRules() ? "true" : "false");

		// Written as false only when the option to not use HTML paragraph auto spacing is off.
		if (!compatibilityOptions.getDoNotUseHTMLParagraphAutoSpacing())
			writeConfigItem("AddParaTableSpacing", "boolean", "false");

		xmlWriter.endElement("config:config-item-set");
	}

	/**
	 * Writes one config:config-item element, with its name and type attributes first and then the
	 * value as text.
	 */
	private void writeConfigItem(String name, String type, String value) {
		xmlWriter.beginElement("config:config-item");
		xmlWriter.writeAttribute("config:name", name);
		xmlWriter.writeAttribute("config:type", type);
		xmlWriter.writeText(value);
		xmlWriter.endElement("config:config-item");
	}
}
