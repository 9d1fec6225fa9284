/*
 * Reads and writes the handoutMaster element for a handout master slide. Reading scans nodes until
 * that element appears, then applies the common slide data, the colour map, the header/footer and
 * extension list, and finally the theme. Writing registers the slide with the context's handouts
 * and fills a new SlideMaster in mirrored order before serializing it. beginRead/endRead and
 * beginWrite/endWrite bracket each pass.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.SlideMaster;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;

class HandoutMasterWriter extends SlideShapeWalker
{
	final void readHandoutMaster(IMasterHandoutSlide slide)
	{
		beginRead(new String[0]);
		while (getReader().readNext())
		{
			// node type 1 is an element node
			if ((getReader().getNodeType() == 1) &&
					("handoutMaster".equals(getReader().getLocalName())))
			{
				// Every matching element met during the scan is applied to the same slide in turn.
				SlideMaster master = new SlideMaster(getReader());
				SlideDataApplier.readSlideData(slide, master.getCommonSlideData(), getLayoutHelper());
				ColorMappingHelper.applyColorMap(slide.getThemeManager(), master.getColorMap());
				readHandoutProperties(slide, master);
				// The theme is applied last, after the colour map from this master has been set.
				applyMasterTheme(slide.getThemeManager());
			}
		}
		endRead();
	}

	private void readHandoutProperties(IMasterHandoutSlide slide, SlideMaster data)
	{
		// Both property helpers cast to the concrete MasterHandoutSlide, so any other
		// IMasterHandoutSlide implementation fails with ClassCastException.
		MasterHandoutSlide handoutSlide = (MasterHandoutSlide) slide;
		ShapeTextHolder headerFooter = handoutSlide.getStyles();
		headerFooter.setTextFrame(data.getHeaderFooter());
		headerFooter.setFrameData(data.getExtensionList());
	}

	final void writeHandoutMaster(IMasterHandoutSlide slide)
	{
		beginWrite();
		SlideMaster master = new SlideMaster();
		// The slide is registered with its index before any of its data is written.
		getContext().getHandouts().addItem(slide, getSlideIndex());
		SlideDataApplier.applySlideData(slide, master.getCommonSlideData(), getSlideHelper());
		ColorMappingHelper.saveColorMap(slide.getThemeManager(), master.getColorMap());
		writeHandoutProperties(slide, master);
		// The element is written only once every property has been copied onto the master.
		master.writeElement(null, getWriter(), "handoutMaster");
		endWrite();
	}

	private void writeHandoutProperties(IMasterHandoutSlide slide, SlideMaster data)
	{
		MasterHandoutSlide handoutSlide = (MasterHandoutSlide) slide;
		ShapeTextHolder headerFooter = handoutSlide.getStyles();
		data.setHeaderFooter(headerFooter.getTextFrame());
		data.setExtensionList(headerFooter.getFrameData());
	}

	public HandoutMasterWriter(RelationshipPart part, ConversionContext2 context)
	{
		super(part, context);
	}

	public HandoutMasterWriter(RelationshipPart part, ExportContext exportContext, IBaseSlide notesSlide)
	{
		super(part, exportContext, notesSlide);
	}
}
