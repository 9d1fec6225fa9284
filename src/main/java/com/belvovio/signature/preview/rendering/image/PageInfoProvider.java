/*
 * Builds the page list of an image document. The document in the source's context is tested as
 * TIFF, then CDR, then CMX, and only the first match is used. For a match, each frame or page adds
 * its width, height and zero-based index. Any other image is reported as a single page of its own
 * size. Instances are obtained from the InstanceRegistry through create().
 */
package com.belvovio.signature.preview.rendering.image;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.documentpreview.DocumentInfo;
import com.belvovio.signature.domain.documentpreview.IDocumentInfo;
import com.belvovio.signature.handlers.DocumentInfoProvider;
import com.belvovio.signature.handlers.DocumentSource;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.CdrImage;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.CdrImagePage;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.CmxImage;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.CmxImagePage;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffFrame;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffImage;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

/**
 *  Gets page information of an image document.
 */
public class PageInfoProvider extends InstanceRegistry<PageInfoProvider> implements DocumentInfoProvider {
    @Override
    protected Class<PageInfoProvider> getClazz() {
        return PageInfoProvider.class;
    }

    public static PageInfoProvider create(){
        return getInstance(PageInfoProvider.class);
    }

    @Override
    public final IDocumentInfo getDocumentInfo(DocumentSource source) throws Exception {
        Image image = Operators.as(source.getDocumentContext().getDocument(), Image.class);
        DocumentInfo documentInfo = source.createDocumentInfo(1);
        TiffImage tiffImage = Operators.as(image, TiffImage.class);
        CdrImage cdrImage = Operators.as(image, CdrImage.class);
        CmxImage cmxImage = Operators.as(image, CmxImage.class);
        int ind = 0;
        if (tiffImage != null)
        {
            // The count is set from the array length before the loop adds one entry per element,
            // so a TIFF with 3 frames gets count 3 and pages 0, 1 and 2.
            documentInfo.setPageCount(tiffImage.getFrames().length);
            // ind is reset before each loop and moves in step with it, so it always equals the
            // element's position.
            ind = 0;
            for (TiffFrame frame : tiffImage.getFrames()) {
                documentInfo.addPageData(frame.getWidth(), frame.getHeight(),ind);
                ind++;
            }
        }
        else if (cdrImage != null)
        {
            documentInfo.setPageCount(cdrImage.getPages().length);
            ind = 0;
            for (Image item : cdrImage.getPages()) {
                // The pages array is typed as Image, so each element is cast to read its size; an
                // element of another Image type would raise ClassCastException.
                CdrImagePage page = (CdrImagePage) item;
                documentInfo.addPageData(page.getWidth(), page.getHeight(),ind);
                ind++;
            }
        }
        else if (cmxImage != null)
        {
            documentInfo.setPageCount(cmxImage.getPages().length);

            ind = 0;
            for (Image item : cmxImage.getPages()) {
                CmxImagePage page = (CmxImagePage) item;
                documentInfo.addPageData(page.getWidth(), page.getHeight(),ind);
                ind++;
            }
        }
        else
        {
            // other formats have a single page
            documentInfo.setPageCount(1);
            // Index 0 matches the single page counted just above.
            documentInfo.addPageData(image.getWidth(), image.getHeight(),0);
        }

        return documentInfo;
    }

}
