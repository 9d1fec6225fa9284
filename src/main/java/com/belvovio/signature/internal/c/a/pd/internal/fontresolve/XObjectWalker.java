/*
 * Walks the form XObjects reachable from resource dictionaries, recursing into nested forms and
 * handing each form's Resources dictionary to a ResourceCallback along with a page number.
 * walkDocumentXObjects runs the walk for every page with a fresh visited list. The static
 * walkXObjectResources lets callers share one visited list across calls. Recursion is bounded by
 * MAX_DEPTH, forms are identified by object number to avoid repeats, and a RuntimeException for
 * one form skips only that form.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontresolve;

import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;

public class XObjectWalker implements DocumentWalker {
    /**
     * The top call starts at 32 and recursion continues only while depth is above 0, so forms up
     * to 33 levels deep are visited, at depths 32 down to 0.
     */
    private static final int MAX_DEPTH = 32;

    private IDocument document;

    public XObjectWalker(com.belvovio.signature.internal.c.a.pd.IDocument document) {
        this.document = document;
    }

    @Override
    public void walkDocumentXObjects(ResourceCallback callback) {
        int number = document.getEngineDoc().getPages().getCount().getValue();
        for (int i = 1; i < number + 1; i++) {
            // A new visited list per page means a form used on several pages is reported once for
            // each of those pages.
            walkXObjectResourcesDepth(document.getEngineDoc().getPages().getPage(i).getPageDictionary().getResources(), new GenericList<Integer>(), 0, callback, i, MAX_DEPTH);
        }
    }

    /**
     * <p>Walks the resource tree of the form XObjects in the specified resources.</p>
     */
    public static void walkXObjectResources(PdfDictionary2 resources, GenericList<Integer> visitedForms, int parentNumber, ResourceCallback callback, int pageIndex) {
        walkXObjectResourcesDepth(resources, visitedForms, parentNumber, callback, pageIndex, MAX_DEPTH);
    }

    private static void walkXObjectResourcesDepth(PdfDictionary2 resources, GenericList<Integer> visitedForms, int parentNumber, ResourceCallback callback, int pageIndex, int depth) {
        if (resources == null || !resources.hasKey("XObject")) {
            return;
        }

        PdfDictionary2 xObjectDict = resources.get("XObject").toDictionary();
        if (xObjectDict == null) {
            return;
        }

        Iterator iterator = xObjectDict.getKeys().iterator();
        while (iterator.hasNext()) {
            String formName = (String) iterator.next();
            try {
                CMapTable form = xObjectDict.get(formName).toStream();
                if (form == null) {
                    continue;
                }

                if (!form.hasKey("Resources")) {
                    continue;
                }

                // The object number identifies a form for the visited and self-reference checks
                // below. A form is marked visited only after its subtree and its callback finish,
                // so a cycle longer than a direct self-reference is cut off by the depth limit.
                int formId = form.getReference().getObjectNumber();

                // skip forms that were already visited
                if (visitedForms.containsItem(formId)) {
                    continue;
                }

                // detect cyclic loops
                if (parentNumber == formId) {
                    continue;
                }

                PdfDictionary2 formResources = form.get("Resources").toDictionary();
                if (formResources == null) {
                    continue;
                }

                // if there is a subform we have to investigate if it has resources
                // of its own so we can recursively enter it
                if (formResources.hasKey("XObject") && depth > 0) {
                    // Nested forms are walked before the enclosing form is reported, so callbacks
                    // arrive innermost first.
                    walkXObjectResourcesDepth(formResources, visitedForms, formId, callback, pageIndex, depth - 1);
                }

                // hand the form resources to the callback
                callback.process(formResources, pageIndex);

                // remember the visited forms so we guarantee there are no infinite loops
                visitedForms.addItem(formId);
            } catch (RuntimeException e) {
            }
        }
    }
}
