// Stand-in for the embedded PDF engine's Resources of a page, over PDFBox's PDResources.
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Resources of a page.
 */
public final class Resources {
    private final Page page;

    Resources(Page page) {
        this.page = page;
    }

    /**
     * The image XObjects of the page's resources, including those of the form XObjects (such as
     * stamps) the page draws, each once.
     */
    public XImageCollection getImages() {
        List<XImage> images = new ArrayList<XImage>();
        Set<COSBase> seen = Collections.newSetFromMap(new IdentityHashMap<COSBase, Boolean>());
        try {
            collect(page.getPdPage().getResources(), images, seen);
        } catch (IOException e) {
            throw new PdfException("The images of page " + page.getNumber() + " could not be read: " + e.getMessage(), e);
        }
        return new XImageCollection(images);
    }

    private static void collect(PDResources resources, List<XImage> images, Set<COSBase> seen) throws IOException {
        if (resources == null || !seen.add(resources.getCOSObject())) {
            return;
        }
        for (COSName name : resources.getXObjectNames()) {
            PDXObject xobject = resources.getXObject(name);
            if (xobject instanceof PDImageXObject) {
                if (seen.add(xobject.getCOSObject())) {
                    images.add(new XImage((PDImageXObject) xobject));
                }
            } else if (xobject instanceof PDFormXObject) {
                collect(((PDFormXObject) xobject).getResources(), images, seen);
            }
        }
    }
}
