/*
 * Reads a master-page element into a SectionInfo and pushes it on the frame stack, with read
 * running its steps in a fixed order. Attributes come first, so the page-layout name (kept as the
 * title) and the next style name (kept as the href) are known before the section is built. The
 * href then decides whether the page is dropped as a duplicate or switches on a separate
 * first-page header and footer. Only a page that is kept is pushed and has its children read,
 * header and footer variants going to HeaderFooterReader.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

/**
 Reads style:master-page element.
 */
final class MasterPageReader
{
	/**
	 * One table serves both loops: entries 0 to 2 are attribute names and 3 onward are child
	 * element names, so inserting an entry shifts every case label after it.
	 */
	private static final KeywordTable knownElements = new KeywordTable("page-layout-name", "next-style-name", "style-name", "header", "header-left", "footer", "footer-left", "footer-first", "header-first", "animate", "animateColor", "animateMotion", "animateTransform", "audio", "command", "iterate", "par", "seq", "set", "transitionFilter", "scene", "a", "caption", "circle", "connector", "control", "custom-shape", "ellipse", "frame", "g", "layer-set", "line", "measure", "page-thumbnail", "path", "polygon", "polyline", "rect", "regular-polygon", "forms", "notes");
	
	static void read(ReaderContext context) throws Exception
	{
		SectionInfo info = new SectionInfo();
		
		readAttributes(context, info);
		createSection(context, info);
		
		if (com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasValue(info.getHref()))
		{
			// When the reused section properties already ask for a distinct first page, the page
			// is dropped if it is a duplicate; otherwise the next-style link switches that option
			// on.
			if (info.getSection().getSectionProperties().getDifferentFirstPageHeaderFooter())
			{
				if(isDuplicateMasterPage(context, info))
					return;
			}
			else
			{
				info.getSection().getSectionProperties().setDifferentFirstPageHeaderFooter(true);
			}
		}
		
		context.getFrameStack().push(info);
		readChildElements(context, info);
	}
	
	private static boolean isDuplicateMasterPage(ReaderContext context, SectionInfo info)
	{
		SectionInfo existing;
		// A duplicate is a page whose linked master page, found by href, links back to this page's
		// name, compared ordinally.
		if ((existing = context.getFrameStack().findSection(info.getHref())) != null && StringUtil.equals(existing.getHref(), info.getName(), StringComparison.ORDINAL)) 
			return true;
		return false;
	}
	
	private static void createSection(ReaderContext context, SectionInfo info)
	{
		SectionProperties props; ContextState state;
		// Reuses the section properties of a context state found under the page-layout name when
		// it has a source; otherwise the section starts from fresh SectionProperties.
		if ((state = ObjectUtil.tryCast(context.getPageStack().lookupContext(info.getTitle(), null, context.isInTable(), true), ContextState.class)) != null && state.getSource() != null)
		{
			props = state.getSource();
		}
		else
		{
			props = new SectionProperties();
		}
		info.setSection(new Section(context.getDocument(), props));
	}
	
	private static void readAttributes(ReaderContext context, SectionInfo info)
	{
		XmlElementReader xml = context.getReader();
		while (xml.readNext())
		{
			// Common attributes are consumed first, so only the remaining ones reach the switch.
			if (ReaderContext.tryReadCommon(xml, info)) continue;
			switch (knownElements.lookup(xml.getLocalName()))
			{
				case 0:
					info.setTitle(xml.getValue());
					break;
				
				case 1:
					info.setHref(TextEscaper.decodeUnderscoreEscapes(xml.getValue())); // the next style name is kept as the href
					break;
				
				case 2:
					// A style-name attribute is reported through an import warning and not
					// applied.
					context.warnImportTag(256, false, "style:master-page");
					break;
				
				default:
					context.warnUnexpectedTag("master-page", xml.getLocalName());
					break;
			}
		}
	}
	
	private static void readChildElements(ReaderContext context, SectionInfo info) throws Exception
	{
		XmlElementReader xml = context.getReader();
		while (xml.isAt("master-page"))
		{
			// The local name is captured so HeaderFooterReader can tell which header or footer
			// variant it reads.
			String loc = xml.getLocalName();
			switch (knownElements.lookup(xml.getLocalName()))
			{
				case 3: // header
				case 4: // header-left
				case 5: // footer
				case 6: // footer-left
				case 7: // footer-first
				case 8: // header-first
					HeaderFooterReader.readHeaderFooter(context, info, loc);
					break;
				
				case 9: case 10: case 11: case 12: case 13: case 14: case 15: case 16: case 17: case 18: case 19: case 20: case 21: case 22: case 23: case 24: case 25: case 26: case 27: case 28: case 29: case 30: case 31: case 32: case 33: case 34: case 35: case 36: case 37: case 38: case 39: case 40:
					// The other listed child names raise an import warning and are not imported.
					context.warnImportTag(1, true, "style:master-page");
					break;
				
				default:
					// Unrecognised children are skipped, which moves the reader on to the next
					// element.
					context.getReader().skip();
					break;
			}
		}
	}
}
