/*
 * Gives lazy, cached access to parts of a page dictionary: a parent node, a rectangle, the
 * resources and the content stream. When the page itself lacks the rectangle or the resources,
 * they are taken from the parent node. Pages built here get a new dictionary with Type set to Page
 * and a MediaBox rectangle.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfdocument;

import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.IDirectAccessible;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;

public class PdfPageInfo implements IDirectAccessible {

    private final DictionaryObject dictionary;
    private ResourceCache resources;
    private PageRectangle contents;
    private PageNode annotations;

    public final PageNode getAnnotations()
    {
        // A missing node is not cached, so each call looks it up again.
        if (annotations == null)
        {
            // Looked up under PARENT or PARENT_FALLBACK through getFirstResolved; the cast throws
            // ClassCastException if the value is not a dictionary.
            DictionaryObject annotDict =
                    (DictionaryObject)dictionary.getFirstResolved(
                            PdfName.PARENT, PdfName.PARENT_FALLBACK);
            if (annotDict != null)
                annotations = new PageNode(annotDict);
        }

        return annotations;
    }
    public final PageRectangle getContents()
    {
        if (contents == null)
        {
            // The page's own MEDIA_BOX is tried first; the parent node's MEDIA_BOX is read only
            // when the page has none.
            ObjectList contentsObj = (ObjectList) dictionary.getResolved(PdfName.MEDIA_BOX);
            if (contentsObj != null)
            {
                contents = new PageRectangle(contentsObj);
            }
            else if (getAnnotations() != null)
            {
                contentsObj = (ObjectList) getAnnotations().getCosDictionary().getResolved(PdfName.MEDIA_BOX);
                if (contentsObj != null)
                    contents = new PageRectangle(contentsObj);
            }
        }

        return contents;
    }
    public final ResourceCache getResources()
    {
        if (resources == null)
        {
            DictionaryObject resDict = (DictionaryObject) dictionary.getResolved(PdfName.RESOURCES);
            if (resDict != null)
                resources = new ResourceCache( resDict);

            // Falls back to the parent node's resources when the page has no RESOURCES dictionary.
            if (resources == null && getAnnotations() != null)
                resources = getAnnotations().getResources();
        }

        return resources;
    }
    public final PdfContentStream getContentStream()
    {
        // Not cached: each call wraps the current CONTENTS entry again, and a missing entry yields
        // null.
        PdfObject contentStreamObj = dictionary.getResolved(PdfName.CONTENTS);
        return PdfContentStream.wrapObject(contentStreamObj);
    }
    public PdfPageInfo()
    {
        // The default page size comes from PageRectangle.createLetter.
        this(PageRectangle.createLetter());
    }
    public PdfPageInfo(PageRectangle rect)
    {
        dictionary = new DictionaryObject();
        dictionary.setIfAbsent(PdfName.TYPE,
                PdfName.PAGE);
        dictionary.put(PdfName.MEDIA_BOX, rect);
    }
    /**
     * Wraps the given dictionary as is; nothing is added or checked.
     */
    public PdfPageInfo(DictionaryObject dict)
    {
        this.dictionary = dict;
    }

    @Override
    public final PdfObject getDirect()
    {
        return dictionary;
    }
}
