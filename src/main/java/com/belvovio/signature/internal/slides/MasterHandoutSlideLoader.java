/*
 * Loads a handout master slide: the loader's target slide must be a handout master or the load
 * throws, and the slide conversion runs before the slide is populated. applyRect passes a non-null
 * node to slide export.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.ppt.records.PropertyList;

class MasterHandoutSlideLoader
{
	public static void loadMasterHandoutSlide(SlideLoader slideContext)
	{
		MasterHandoutSlide handoutSlide = (MasterHandoutSlide) slideContext.getSlide();

		if (handoutSlide == null)
		{
			throw new NullReferenceException("Can't create target DOM MasterHandoutSlide!");
		}
		PropertyList slideListContainer = (PropertyList) slideContext.getSlideContainer();

		SlideTransformer.convertSlide(slideContext);
		populateSlide(handoutSlide, slideListContainer);
	}

	static void populateSlide(MasterHandoutSlide handoutSlide, PropertyList slideListContainer)
	{
		// Populating currently consists only of calling getTheme on the slide; the property list
		// is not read.
		handoutSlide.getTheme();
	}

	static void applyRect(SlideNode rect)
	{
		if (rect == null)
		{
			return;
		}

		SlideTransformer.exportSlide(rect);
	}
}
