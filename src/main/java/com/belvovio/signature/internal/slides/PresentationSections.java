/*
 * Moves a presentation's section list between its section collection and a presentation-part
 * extension keyed by one GUID string, which all three methods must spell identically.
 * restoreSections parses the extension's inner XML into a SectionList and adds one section per
 * entry, linking each section to the slide whose id matches its first listed slide id.
 * saveSections does the reverse: it builds a SectionList from the sections and their slides' ids,
 * writes it as p14 sectionLst XML and stores that text in the extension, or calls removeSections
 * when there are no sections. Readers and writers are disposed in finally blocks, and iterators
 * are too when they implement IDisposable.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.slides.internal.buffer.TextBuilder;
import com.belvovio.signature.internal.slides.internal.io.StringTextReader;
import com.belvovio.signature.internal.slides.internal.io.StringTextWriter;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtendedElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionListNode;
import com.belvovio.signature.internal.slides.internal.markup.PresentationElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SectionList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SlideEntry;
import com.belvovio.signature.internal.c.a.s.internal.markup2.XmlPartUtil;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlResolver;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlTextReader;

import java.util.Iterator;

class PresentationSections
{
	public static void restoreSections(IPresentation slideCollection, PresentationElement presentationPart,
		PresentationContext context)
	{
		// A missing extension list, a missing extension or empty inner XML all return without
		// adding sections.
		if (presentationPart.getExtensionList() == null)
		{
			return;
		}
		ExtendedElement extendedRoot = XmlPartUtil.findExtension(presentationPart.getExtensionList(),
			"{521415D9-36F7-43E2-AB2F-B90AF26B5E84}");
		if (extendedRoot != null && !StringHelper.isNullOrEmpty(extendedRoot.getDocument().getDocumentElement().getInnerXml()))
		{
			SectionList sectionList = null;
			StringTextReader reader = new StringTextReader(extendedRoot.getDocument()
				.getDocumentElement().getInnerXml());
			try
			{
				XmlTextReader xr = new XmlTextReader(reader);
				try
				{
					// Clearing the resolver keeps the reader from fetching external resources
					// named in the XML.
					xr.setXmlResolver((XmlResolver)null);
					// skip to the first element node
					while (true)
					{
						if (xr.isEof())
							break;
						if (xr.getNodeType() == 1)
							break;
						xr.read();
					}
					// The SectionList is built from the reader positioned on the first element; if
					// the text held no element, sectionList stays null.
					if (!xr.isEof())
					{
						sectionList = new SectionList(xr);
					}
				}
				finally
				{
					if (xr != null)
					{
						xr.dispose();
					}
				}
			}
			finally
			{
				if (reader != null)
				{
					reader.dispose();
				}
			}
			// Non-empty inner XML that contains no element therefore throws instead of adding
			// nothing.
			if (sectionList == null)
			{
				throw new NullReferenceException("Section couldn't be empty.");
			}

			for (int it = 0; it < sectionList.getSections().length; it++)
			{
				Slide firstSlide = null;

				SlideEntry slideListEntry = sectionList.getSections()[it];

				// A section whose slide list is empty, or whose first id matches no slide, is
				// still added with a null first slide.
				if (slideListEntry.getSlideList().getItems().length > 0)
				{
					// Only the first slide id is looked up; the entry's other ids are not read
					// here.
					long firstSlideId = (long)slideListEntry.getSlideList().getItems()[0].getSlideId();

					// This is a linear scan of all slides for each section, so the cost grows with
					// sections times slides.
					Iterator iterator = slideCollection.getSlides().iterator();
					try
					{
						while (iterator.hasNext())
						{
							Slide s = (Slide)iterator.next();
							if (s.getIdentity().getId() == firstSlideId)
							{
								firstSlide = s;
								break;
							}
						}
					}
					finally
					{
						// Runs even after the break, so an IDisposable iterator is released on an
						// early exit as well.
						if (TypeHelper.isInstance(iterator, IDisposable.class))
						{
							((IDisposable)iterator).dispose();
						}
					}
				}

				((SectionCollection)slideCollection.getSections()).addSectionWithId(slideListEntry.getName(), firstSlide,
					slideListEntry.getSectionId().getGuid());
			}
		}
	}

	public static void saveSections(Presentation firstStep)
	{
		// An empty collection clears the stored extension instead of writing an empty list, and
		// returns before any extension list is created.
		if (firstStep.getSections().size() == 0)
		{
			removeSections(firstStep);
			return;
		}
		if (firstStep.getPresentationPart().getExtList() == null)
		{
			firstStep.getPresentationPart().setExtList(new ExtensionListNode());
		}

		// Ensuring the extension first lets the findExtension result be used without a null check
		// at the final setInnerXml.
		XmlPartUtil.ensureExtension(firstStep.getPresentationPart().getExtList(),
			"{521415D9-36F7-43E2-AB2F-B90AF26B5E84}");
		ExtendedElement sectionExtendedPart = XmlPartUtil.findExtension(firstStep.getPresentationPart()
			.getExtList(), "{521415D9-36F7-43E2-AB2F-B90AF26B5E84}");
		SectionList sectionList2010 = new SectionList();
		Iterator iterator = firstStep.getSections().iterator();
		try
		{
			while (iterator.hasNext())
			{
				Section section = (Section)iterator.next();
				// Entries follow the sections' iteration order, and each holds the section's GUID,
				// its name and its slides' ids in the order getSlidesListOfSection yields them.
				SlideEntry secEntry = sectionList2010.addSection();
				secEntry.setSectionId(section.getSectionIdHolder().getGuid());
				secEntry.setName(section.getName());

				Iterator slideIterator = section.getSlidesListOfSection().iterator();
				try
				{
					while (slideIterator.hasNext())
					{
						Slide slide = (Slide)slideIterator.next();
						secEntry.getSlideList().getSlideIdList().addSlideId(slide.getIdentity().getId());
					}
				}
				finally
				{
					if (TypeHelper.isInstance(slideIterator, IDisposable.class))
					{
						((IDisposable)slideIterator).dispose();
					}
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstance(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
		TextBuilder sb = new TextBuilder();
		StringTextWriter sw = new StringTextWriter(sb);
		try
		{
			XmlWriter xw = new XmlWriter(sw);
			try
			{
				// xw is disposed and sw flushed before sb is read, so the stored text is complete.
				sectionList2010.writeElement("p14", xw, "sectionLst");
			}
			finally
			{
				if (xw != null)
				{
					xw.dispose();
				}
			}
			sw.flush();
		}
		finally
		{
			if (sw != null)
			{
				sw.dispose();
			}
		}
		// Replaces the extension's whole inner XML, overwriting any section data stored there
		// earlier.
		sectionExtendedPart.getDocument().getDocumentElement().setInnerXml(sb.toString());
	}

	public static void removeSections(Presentation firstPart)
	{
		// Both early returns leave the presentation unchanged when no section extension exists.
		if (firstPart.getPresentationPart().getExtList() == null)
		{
			return;
		}
		ExtendedElement sectionExtendedPart = XmlPartUtil.findExtension(firstPart.getPresentationPart()
			.getExtList(), "{521415D9-36F7-43E2-AB2F-B90AF26B5E84}");
		if (sectionExtendedPart == null)
		{
			return;
		}

		// The extension is found but not taken out of the list; setXml is called on it with an
		// empty string.
		sectionExtendedPart.setXml("");
	}
}
