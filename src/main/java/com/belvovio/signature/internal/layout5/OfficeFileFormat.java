/*
 * Holds a static registry of embedded-object formats. Each entry ties together a dotted extension,
 * a class ID, a program ID, a description, a plain extension and an integer kind. The static
 * initializer fills three lookup tables: one keyed by dotted extension, one by program ID, and a
 * map from lowercased class ID to the first dotted extension registered for it. Lookups by program
 * ID or extension fall back to the package format, while class-ID lookups fall back to the empty
 * class ID or ".bin". Registration order matters because only the first extension per class ID is
 * kept.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.HashMap;

final class OfficeFileFormat
{
	String progId;
	String classId;
	String description;
	String dotExtension;
	String extension;
	int kind;
	private static ArrayList<OfficeFileFormat> allFormats = new ArrayList<OfficeFileFormat>();
	private static com.belvovio.signature.internal.document.layout.internal.ExtensionList<OfficeFileFormat> byExtension = new com.belvovio.signature.internal.document.layout.internal.ExtensionList<OfficeFileFormat>();
	private static com.belvovio.signature.internal.document.layout.internal.ExtensionList<OfficeFileFormat> byProgId = new com.belvovio.signature.internal.document.layout.internal.ExtensionList<OfficeFileFormat>();
	/**
	 * Keys are class IDs lowercased as registered, braces included; values are dotted extensions
	 * such as ".pdf".
	 */
	private static HashMap<String, String> extensionByClassId = new HashMap<String, String>();
	/**
	 * This is the fallback returned when a program-ID or extension lookup misses.
	 */
	private static OfficeFileFormat packageFormat;

	static
	{
			{
				// When entries share a class ID, only the first registered extension is kept; for
				// example ".doc" and ".dot" share one, so the class ID maps to ".doc".
				addFormat(".docx", "{F4754C9B-64F5-4B40-8AF4-679732AC0607}", "Word.Document.12", "Microsoft Word Document", "docx", 4);
				addFormat(".dotx", "{912ABC52-36E2-4714-8E62-A8B73CA5E390}", "Word.Template.12", "Microsoft Word Template", "dotx", 4);
				addFormat(".docm", "{18A06B6B-2F3F-4E2B-A611-52BE631B2D22}", "Word.DocumentMacroEnabled.12", "Microsoft Word Macro-Enabled Document", "docm", 4);
				addFormat(".dotm", "{8A624388-AA27-43E0-89F8-2A12BFF7BCCD}", "Word.TemplateMacroEnabled.12", "Microsoft Word Macro-Enabled Template", "dotm", 4);
				addFormat(".doc", "{00020906-0000-0000-C000-000000000046}", "Word.Document.8", "Microsoft Word 97 - 2003 Document", "doc", 2);
				addFormat(".dot", "{00020906-0000-0000-C000-000000000046}", "Word.Template.8", "Microsoft Word 97 - 2003 Template", "dot", 2);
				addFormat(".xlsx", "{00020830-0000-0000-C000-000000000046}", "Excel.Sheet.12", "Microsoft Excel Worksheet", "xlsx", 4);
				addFormat(".xlsb", "{00020833-0000-0000-C000-000000000046}", "Excel.SheetBinaryMacroEnabled.12", "Microsoft Excel Binary Worksheet", "xlsb", 4);
				addFormat(".xlsm", "{00020832-0000-0000-C000-000000000046}", "Excel.SheetMacroEnabled.12", "Microsoft Excel Macro-Enabled Worksheet", "xlsm", 4);
				addFormat(".xltx", "{00020830-0000-0000-C000-000000000046}", "Excel.Template", "Microsoft Excel Template", "xltx", 4);
				addFormat(".xltm", "{00020832-0000-0000-C000-000000000046}", "Excel.TemplateMacroEnabled", "Microsoft Excel Macro-Enabled Template", "xltm", 4);
				addFormat(".xls", "{00020820-0000-0000-C000-000000000046}", "Excel.Sheet.8", "Microsoft Excel 97-2003 Worksheet", "xls", 2);
				addFormat(".xlt", "{00020820-0000-0000-C000-000000000046}", "Excel.Template.8", "Microsoft Excel Template", "xlt", 2);
				addFormat(".odp", "{C282417B-2662-44B8-8A94-3BFF61C50900}", "PowerPoint.OpenDocumentPresentation.12", "OpenDocument Presentation", "odp", 5);
				addFormat(".ods", "{EABCECDB-CC1C-4A6F-B4E3-7F888A5ADFC8}", "Excel.OpenDocumentSpreadsheet.12", "OpenDocument Spreadsheet", "ods", 5);
				addFormat(".odt", "{1B261B22-AC6A-4E68-A870-AB5080E8687B}", "Word.OpenDocumentText.12", "OpenDocument Text", "odt", 5);
				addFormat(".potx", "{75D01070-1234-44E9-82F6-DB5B39A47C13}", "PowerPoint.Template.12", "Microsoft PowerPoint Template", "potx", 4);
				addFormat(".potm", "{AA14F9C9-62B5-4637-8AC4-8F25BF29D5A7}", "PowerPoint.TemplateMacroEnabled.12", "Microsoft PowerPoint Macro-Enabled Design Template", "potm", 4);
				addFormat(".pptx", "{CF4F55F4-8F87-4D47-80BB-5808164BB3F8}", "PowerPoint.Show.12", "Microsoft PowerPoint Presentation", "pptx", 4);
				addFormat(".pptm", "{DC020317-E6E2-4A62-B9FA-B3EFE16626F4}", "PowerPoint.ShowMacroEnabled.12", "Microsoft PowerPoint Macro-Enabled Presentation", "pptm", 4);
				addFormat(".ppsx", "{CF4F55F4-8F87-4D47-80BB-5808164BB3F8}", "PowerPoint.SlideShow.12", "Microsoft PowerPoint Slide Show", "ppsx", 4);
				addFormat(".ppsm", "{DC020317-E6E2-4A62-B9FA-B3EFE16626F4}", "PowerPoint.SlideShowMacroEnabled.12", "Microsoft PowerPoint Macro-Enabled Slide Show", "ppsm", 4);
				addFormat(".sldx", "{048EB43E-2059-422F-95E0-557DA96038AF}", "PowerPoint.Slide.12", "Microsoft PowerPoint Slide", "sldx", 0);
				addFormat(".sldm", "{3C18EAE4-BC25-4134-B7DF-1ECA1337DDDC}", "PowerPoint.SlideMacroEnabled.12", "Microsoft PowerPoint Macro-Enabled Slide", "sldx", 0);
				addFormat(".ppt", "{64818D10-4F9B-11CF-86EA-00AA00B929E8}", "PowerPoint.Show.8", "Microsoft PowerPoint 97-2003 Presentation", "ppt", 2);
				addFormat(".pot", "{64818D11-4F9B-11CF-86EA-00AA00B929E8}", "PowerPoint.Template.8", "Microsoft PowerPoint 97-2003 Template", "pot", 2);
				addFormat(".pps", "{64818D10-4F9B-11CF-86EA-00AA00B929E8}", "PowerPoint.SlideShow.8", "Microsoft PowerPoint 97-2003 Slide Show", "pps", 2);
				addFormat(".pdf", "{B801CA65-A1FC-11D0-85AD-444553540000}", "AcroExch.Document.7", "Adobe Acrobat Document", "pdf", 3);
				addFormat(".dwg", "{6a221957-2d85-42a7-8e19-be33950d1deb}", "AutoCAD.Drawing.19", "Autodesk AutoCAD Document", null, 3);
				addFormat(".bmp", "{0003000A-0000-0000-C000-000000000046}", "PBrush", "Bitmap Image", "bmp", 1);
				addFormat(".vsd", "{00021A14-0000-0000-C000-000000000046}", "Visio.Drawing.11", "Microsoft Visio Document", "vsd", 2);
				addFormat(".vsdx", "{00021a15-0000-0000-c000-000000000046}", "Visio.Drawing.15", "Microsoft Visio Document", "vsd", 4);
				addFormat(".mpp", "{74b78f3a-c8c8-11d1-be11-00c04fb6faf1}", "MSProject.Project.9", "Microsoft Project 9.0", "mpp", 2);
				addFormat(".html", "{25336920-03F9-11CF-8FD0-00AA00686F13}", "htmlfile", "HTML Document", "html", 0);
				// Entries with a null dotted extension are reachable only by program ID and never
				// enter the class-ID map.
				addFormat(null, "{0002ce02-0000-0000-c000-000000000046}", "Equation.3", "Microsoft Equation 3.0", null, 6);
				addFormat(null, "{e4c18d40-1cd5-101c-b325-00aa001f3168}", "OrgPlusWOPX.4", "Organization Chart Add-in for Microsoft Office", "xls", 2);
				addFormat(null, "{64818D11-4F9B-11CF-86EA-00AA00B929E8}", "PowerPoint.Slide.8", "Microsoft PowerPoint 97-2003 Slide", "ppt", 2);
				addNoExtensionFormat("{00030007-0000-0000-C000-000000000046}", "MSDraw", "Microsoft Word Picture");
				addNoExtensionFormat("{0003000B-0000-0000-C000-000000000046}", "Equation", "Microsoft Equation 2.0");
				addNoExtensionFormat("{0003000D-0000-0000-C000-000000000046}", "SoundRec", "");
				addNoExtensionFormat("{0003000E-0000-0000-C000-000000000046}", "MPlayer", "");
				addNoExtensionFormat("{0004c8d8-0000-0000-c000-000000000046}", "WPGraphic21", "");
				addNoExtensionFormat("{EA7BAE70-FB3B-11CD-A903-00AA00510EA3}", "PowerPoint.Show.7", "");
				addNoExtensionFormat("{EA7BAE71-FB3B-11CD-A903-00AA00510EA3}", "PowerPoint.Slide.7", "");
				addNoExtensionFormat("{64818D10-4F9B-11CF-86EA-00AA00B929E8}", "PowerPoint.Wizard.8", "");
				addNoExtensionFormat("{00020900-0000-0000-C000-000000000046}", "Word.Document.6", "");
				addNoExtensionFormat("{00020901-0000-0000-C000-000000000046}", "Word.Picture.6", "");
				addNoExtensionFormat("{00020907-0000-0000-C000-000000000046}", "Word.Picture.8", "");
				addNoExtensionFormat("{00020906-0000-0000-C000-000000000046}", "Word.RTF.8", "");
				addNoExtensionFormat("{00024500-0000-0000-C000-000000000046}", "Excel.Application.12", "");
				addNoExtensionFormat("{00020811-0000-0000-C000-000000000046}", "Excel.Chart.5", "");
				addFormat(null, "{00020821-0000-0000-C000-000000000046}", "Excel.Chart.8", "Microsoft Excel Chart", "xls", 2);
				addNoExtensionFormat("{00020832-0000-0000-C000-000000000046}", "Excel.CSV", "");
				addNoExtensionFormat("{00020810-0000-0000-C000-000000000046}", "Excel.Sheet.5", "");
				addNoExtensionFormat("{D3E34B21-9D75-101A-8C3D-00AA001A1652}", "Paint.Picture", "");
				addNoExtensionFormat("{448BB771-CFE2-47C4-BCDF-1FBF378E202C}", "opendocument.DrawDocument.1", "");
				// The fallback instance is built first so it exists for lookups. addFormat then
				// registers its own new instance built from the same field values.
				packageFormat = new OfficeFileFormat(null, "0003000c-0000-0000-c000-000000000046", "Package", "OLE Package", "packager", 0);
				addFormat(packageFormat.dotExtension, packageFormat.classId, packageFormat.progId, packageFormat.description, packageFormat.extension, 0);
			}
	}

	private OfficeFileFormat(String dotExtension, String classId, String progId, String description, String extension, int kind)
	{
		this.progId = progId;
		this.classId = classId;
		this.description = description;
		this.dotExtension = dotExtension;
		this.extension = extension;
		this.kind = kind;
	}

	/**
	 * An unregistered program ID yields the package format instead of null.
	 */
	static OfficeFileFormat getByProgId(String progId)
	{
		OfficeFileFormat result;
		if ((result = byProgId.get(progId)) == null)
		{
			result = OfficeFileFormat.packageFormat;
		}
		return result;
	}

	/**
	 * Uses the same fallback as getByProgId. Keys are dotted extensions exactly as registered,
	 * such as ".docx".
	 */
	static OfficeFileFormat getByExtension(String extension)
	{
		OfficeFileFormat result;
		if ((result = byExtension.get(extension)) == null)
		{
			result = OfficeFileFormat.packageFormat;
		}
		return result;
	}

	static OfficeFileFormat getPackageFormat()
	{
		return OfficeFileFormat.packageFormat;
	}

	/**
	 * A miss returns the string form of ClassId.EMPTY rather than null.
	 */
	static String getClassIdByProgId(String progId)
	{
		OfficeFileFormat result;
		if ((result = byProgId.get(progId)) != null)
		{
			return result.classId;
		}
		return com.belvovio.signature.internal.document.layout.internal.ClassId.EMPTY.toString();
	}

	static String getExtensionForClassId(com.belvovio.signature.internal.document.layout.internal.ClassId classId)
	{
		// The key is built from the lowercased class ID through the "{{{0}}}" pattern so it
		// matches keys stored by addFormat. Any class ID without a registered extension yields
		// ".bin".
		String classIdStr = com.belvovio.signature.internal.document.layout.internal.StringUtil.format("{{{0}}}", classId.toString().toLowerCase());
		if (extensionByClassId.containsKey(classIdStr))
		{
			return extensionByClassId.get(classIdStr);
		}
		return ".bin";
	}

	/**
	 * These entries get kind 0 and no extensions, so they reach only the program-ID table.
	 */
	private static void addNoExtensionFormat(String classId, String progId, String description)
	{
		addFormat(null, classId, progId, description, null, 0);
	}

	private static void addFormat(String dotExtension, String classId, String progId, String description, String extension, int kind)
	{
		if (com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasValue(extension))
		{
			LevelHelper.getExtensionMap().containsKey(extension);
		}
		OfficeFileFormat ff = new OfficeFileFormat(dotExtension, classId, progId, description, extension, kind);
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(allFormats, ff);
		// Only entries with a dotted extension feed the extension table and the class-ID map. For
		// a class ID already present, the later extension is skipped, so the first registration
		// wins.
		if (dotExtension != null)
		{
			byExtension.add(dotExtension, ff);
			String classIdStr = classId.toLowerCase();
			if (!extensionByClassId.containsKey(classIdStr))
			{
				com.belvovio.signature.internal.document.layout.internal.ObjectUtil.put(extensionByClassId, classIdStr, dotExtension);
			}
		}
		// Every entry is indexed by program ID, whether or not it has an extension.
		byProgId.add(progId, ff);
	}
}
