/*
 * Feeds the appearance streams of a page's annotations to a ContentVisitor, together with the
 * resources each stream declares. For every annotation with an AP entry it asks AnnotationDrawer
 * for the appearance stream and keeps it only if it is a stream or a reference to one. It then
 * builds a ResourceDictionary from the stream's Resources entry and calls visit with the page, the
 * wrapped stream and the wrapped resources. A RuntimeException raised while handling one
 * annotation is caught, so the remaining annotations are still visited.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontresolve;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.AnnotationDrawer;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;

class AnnotationResourceCollector implements TwoEraCalendar {
    @Override
    public void collectAnnotationResources(Page page, ContentVisitor contentVisitor) {
        // A page with no annotations array, or with an empty one, produces no visit calls.
        if (page.getEnginePage().getPageDictionary().getAnnotations() == null || page.getEnginePage().getPageDictionary().getAnnotations().getCount() == 0) {
            return;
        }
        for (PdfObject annot : page.getEnginePage().getPageDictionary().getAnnotations()) {
            try {
                PdfDictionary2 annotationDict = annot.toDictionary();

                // only annotations with an appearance dictionary are processed
                if (!annotationDict.hasKey("AP")) {
                    continue;
                }

                ContentStream annotationAppearanceStream = AnnotationDrawer.getAppearanceStream(annotationDict);
                // Accepts a direct stream or a reference whose target is a stream; null or any
                // other kind of object skips the annotation.
                if (annotationAppearanceStream == null || (!annotationAppearanceStream.isStream() && !(annotationAppearanceStream.isReference() && annotationAppearanceStream.toReference().getTarget().isStream()))) {
                    continue;
                }

                CMapTable xObject = annotationAppearanceStream.toStream();
                PdfObject fst = xObject.get("Resources");
                ResourceDictionary fstDict = null;
                if (fst != null) {
                    fstDict = PdfObjectFactory.createResources(fst.toDictionary());
                }

                // Appearance streams without a Resources entry never reach the visitor.
                if (fstDict != null) {
                    contentVisitor.visit(page, InternalHelper.wrapStream(xObject), InternalHelper.wrapResources(page.getDocument(), fstDict));
                }
            } catch (RuntimeException e) {
            }
        }
    }
}
