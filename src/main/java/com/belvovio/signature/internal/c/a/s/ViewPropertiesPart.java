/*
 * Loads and saves the presentation's view properties part. load reads the root viewPr element,
 * stores it on a fresh SlideContext, and turns its outline slide list into a map from slides to
 * collapse flags. save rebuilds that list from the map, matched against the writer's current
 * relationships, and writes viewPr back out. save expects a stored properties element, because it
 * dereferences it without a null check.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresentationViewProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RelationshipRef;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SlideList2;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class ViewPropertiesPart extends com.belvovio.signature.internal.slides.PresentationPartLoader {
    final void load(com.belvovio.signature.internal.slides.IPresentation presentation) {
        readRoot();

        while (getReader().isReadable()) {
            // Only depth-1 elements in the presentationml namespace are examined, and of those
            // only viewPr is handled.
            if (getReader().getDepth() == 1 && "http://schemas.openxmlformats.org/presentationml/2006/main".equals(getReader().getNamespace())) {
                if ("viewPr".equals(getReader().getLocalName())) {
                    PresentationViewProperties viewProperties = new PresentationViewProperties(getReader());
                    ((com.belvovio.signature.internal.slides.Presentation) presentation).getSlideContext().setRootElement(new SlideContext());

                    // Each viewPr met installs a new SlideContext, which replaces any context from
                    // an earlier element.
                    SlideContext slideContext = ((com.belvovio.signature.internal.slides.Presentation) presentation).getSlideContext().getRootElement();
                    // The visibility map is created only when the outline view has a non-empty
                    // slide list; otherwise it stays unset on the new context.
                    if (viewProperties.getOutlineViewPr() != null && viewProperties.getOutlineViewPr().getSlideList() != null && viewProperties.getOutlineViewPr().getSlideList().getSlides().length > 0) {
                        slideContext.setSlideVisibility(new Dictionary<IBaseSlide, Boolean>());
                        for (RelationshipRef relationshipRef : viewProperties.getOutlineViewPr().getSlideList().getSlides()) {
                            // Each relationship id is resolved through the slide indexes to a
                            // slide id, which selects the slide used as the key for its collapse
                            // flag.
                            slideContext.getSlideVisibility().addItem(getContext().getSlideContextSlides().get_Item(getContext().getSlideIndexes().getSlideByName(relationshipRef.getRelationshipId()).getSlides().getId()), relationshipRef.getCollapse());
                        }
                    }
                    slideContext.setRootElement(viewProperties);
                }
            }
        }
        readEnd();
    }

    final void save(IPresentation presentation) {
        initWriter();

        SlideContext slideContext = ((com.belvovio.signature.internal.slides.Presentation) presentation).getSlideContext().getRootElement();
        PresentationViewProperties viewProperties = slideContext.getRootElement();
        if (viewProperties.getOutlineViewPr() != null) {
            // The loaded slide list is dropped so that the written list reflects only
            // relationships present now.
            viewProperties.getOutlineViewPr().setSlideList(null);
            Dictionary visibility = slideContext.getSlideVisibility();
            if (visibility != null) {
                Iterator iterator = getWriter().getRelationships().iterator();

                try {
                    while (iterator.hasNext()) {
                        KeyValuePair pair = (KeyValuePair) iterator.next();
                        // Only relationships whose key appears in the visibility map produce
                        // entries. The list is created on the first match, so with no matches no
                        // slide list is written.
                        if (visibility.containsKey(pair.getKey())) {
                            if (viewProperties.getOutlineViewPr().getSlideList() == null) {
                                viewProperties.getOutlineViewPr().setSlideList(new SlideList2());
                            }

                            RelationshipRef relationshipRef = viewProperties.getOutlineViewPr().getSlideList().addSlide();

                            // The relationship id is looked up again from the writer's part store
                            // rather than reused from the loaded file.
                            relationshipRef.setRelationshipId(getWriter().getPartStore().getRelationshipId((RelationshipPart) pair.getValue()).getId());
                            relationshipRef.setCollapse(((Boolean) visibility.get_Item(pair.getKey())).booleanValue());
                        }
                    }
                } finally {
                    // The iterator is disposed whether the loop finishes or throws.
                    if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            }
        }

        // The properties are written as viewPr, with the outline slide list as rebuilt above.
        viewProperties.writeXml(null, getAttributeNames(), "viewPr");

        finishWriter();
    }

    public ViewPropertiesPart(RelationshipPart part, ConversionContext2 context) {
        super(part, context);
    }

    public ViewPropertiesPart(RelationshipPart part, ExportContext context) {
        super(part, context);
    }
}
