/*
 * Gathers everything drawn on one page into a single list of page elements. The constructor fills
 * the list in a fixed order: graphics operator groups, then each segment of every text fragment,
 * then image placements, then annotations. Each element is built with a reference to this
 * collector.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentgroups;

import com.belvovio.signature.internal.c.a.pd.Annotation;
import com.belvovio.signature.internal.c.a.pd.ImagePlacement;
import com.belvovio.signature.internal.c.a.pd.ImagePlacementAbsorber;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.TextFragment;
import com.belvovio.signature.internal.c.a.pd.TextFragmentAbsorber;
import com.belvovio.signature.internal.c.a.pd.TextSegment;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;

public class PageContentCollector {
	public Page getPage() {
		return page;
	}

	public GenericList<PageElement> getItems() {
		return items;
	}

	public PageContentCollector(Page page) {
		// The page is set before any element is built because element constructors receive this
		// collector, and AnnotationPlacement reads getPage() while it is being constructed.
		this.page = page;
		this.items = new GenericList<PageElement>();

		OperatorGrouper op = new OperatorGrouper(this);
		op.buildGroups();

		Iterator groups = op.getGroups().iterator();
		while (groups.hasNext()) {
			GraphicsElement ge = (GraphicsElement) groups.next();
			items.addItem(ge);
		}

		TextFragmentAbsorber absorber = new TextFragmentAbsorber();
		absorber.visit(page);

		Iterator fragments = absorber.getTextFragments().iterator();
		while (fragments.hasNext()) {
			// Fragments are split so that each text segment becomes its own element.
			for (TextSegment ts : ((TextFragment) fragments.next()).getSegments()) {
				TextSegmentElement seg = new TextSegmentElement(this, ts);
				items.addItem(seg);
			}
		}

		ImagePlacementAbsorber imageAbsorber = new ImagePlacementAbsorber();
		imageAbsorber.visit(page);

		Iterator placements = imageAbsorber.getImagePlacements().iterator();
		while (placements.hasNext()) {
			ImagePlacement imagePlacement = (ImagePlacement) placements.next();
			ImagePlacementContent best = new ImagePlacementContent(this, imagePlacement);
			items.addItem(best);
		}

		// Annotations come from the page's own list, and each one checks the document's form as it
		// is built.
		Iterator annotations = page.getAnnotations().iterator();
		while (annotations.hasNext()) {
			Annotation annotation = (Annotation) annotations.next();
			AnnotationPlacement annotationPlacement = new AnnotationPlacement(this, annotation);
			items.addItem(annotationPlacement);
		}

	}

	private Page page;
	private GenericList<PageElement> items;
}
