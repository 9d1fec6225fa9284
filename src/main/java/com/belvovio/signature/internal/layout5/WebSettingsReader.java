/*
 * Loads the web-settings part of a WordprocessingML package into the document's settings. When
 * openPart returns null it returns without reading or closing anything; otherwise it walks each
 * child of webSettings, maps the element's local name to an index in settingNames and dispatches
 * on it. Simple values go straight into DocumentSettings fields, while frameset and divs elements
 * are handed to their own readers. Unrecognized names go to handleUnsupportedElement, and the part
 * is closed after the loop.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class WebSettingsReader
{
	/**
	 * Table order defines the switch case numbers below; inserting or reordering a name shifts
	 * every later case.
	 */
	private static final KeywordTable settingNames = new KeywordTable(
			"frameset",
			"divs",
			"encoding",
			"optimizeForBrowser",
			"relyOnVML",
			"allowPNG",
			"doNotRelyOnCSS",
			"doNotSaveAsSingleFile",
			"doNotOrganizeInFolder",
			"doNotUseLongFileNames",
			"pixelsPerInch",
			"targetScreenSz");

	static void readWebSettings(WordmlDocumentReader reader) throws Exception
	{
		OoxmlAttributeReader xmlReader;
		if ((xmlReader = reader.openPart(reader.getNodeCache().getWebSettingsPart())) == null)
			return;

		DocumentBase doc = reader.getDocument();

		DocumentSettings settings = doc.getSettings();
		while (xmlReader.readChildElement("webSettings"))
		{
			switch (settingNames.indexOf(xmlReader.getLocalName()))
			{
				case 0: // frameset
					// The cast requires the loaded document to be a Document; the frameset is
					// attached before its content is read, so FramesetReader fills an object
					// already reachable from the document.
					Frameset frameset = new Frameset();
					frameset.setLevel(2);
					((Document) doc).setFrameset(frameset);
					FramesetReader.readFramesets(reader, frameset, true);
					break;
				case 1: // divs
					WebDivReader.readDivisions(reader);
					break;
				case 2: // encoding
					// The default passed is null, so an element without val stores null over any
					// earlier encoding.
					settings.encoding = ((OoxmlElementReader) xmlReader).getAttribute("val", null);
					break;
				case 3: // optimizeForBrowser
					settings.optimizeForBrowser = xmlReader.readBoolValue();
					// After the boolean value, the remaining attributes are scanned; only one
					// named target is used, recorded in the load context and parsed as a CSS
					// standard name.
					while (xmlReader.moveToNextAttribute())
					{
						String elName = xmlReader.getLocalName();
						if ("target".equals(elName))
						{
							reader.getLoadContext().noteBrowserTarget();
							settings.browserTarget = ValueMappings.parseCssStandardName(xmlReader.getValue());
						}
					}
					break;
				case 4: // relyOnVML
					settings.relyOnVml = xmlReader.readBoolValue();
					break;
				case 5: // allowPNG
					settings.allowPng = xmlReader.readBoolValue();
					break;
				case 6: // doNotRelyOnCSS
					settings.doNotRelyOnCss = xmlReader.readBoolValue();
					break;
				case 7: // doNotSaveAsSingleFile
					settings.doNotSaveAsSingleFile = xmlReader.readBoolValue();
					break;
				case 8: // doNotOrganizeInFolder
					settings.doNotOrganizeInFolder = xmlReader.readBoolValue();
					break;
				case 9: // doNotUseLongFileNames
					settings.doNotUseLongFileNames = xmlReader.readBoolValue();
					break;
				case 10: // pixelsPerInch
					settings.pixelsPerInch = xmlReader.readIntValue();
					break;
				case 11: // targetScreenSz
					// Same null default as encoding, so parseScreenSize receives null when val is
					// absent.
					settings.targetScreenSize = StyleNameUtil.parseScreenSize(((OoxmlElementReader) xmlReader).getAttribute("val", null));
					break;
				default:
					xmlReader.handleUnsupportedElement();
					break;
			}
		}

		reader.closePart();
	}
}
