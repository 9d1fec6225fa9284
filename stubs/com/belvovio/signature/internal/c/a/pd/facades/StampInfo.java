// Stand-in for the embedded PDF engine's facades.StampInfo (a stamp found on a page by PdfContentEditor).
package com.belvovio.signature.internal.c.a.pd.facades;

import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * A stamp on a page: its id, its number on the page, its box (unrotated, from the page's
 * lower-left corner), its text (text stamps) and its image (image stamps).
 */
public final class StampInfo {
    private final int stampId;
    private final int indexOnPage;
    private final Rectangle rectangle;
    private final String text;
    private final PDFormXObject form;

    StampInfo(int stampId, int indexOnPage, Rectangle rectangle, String text, PDFormXObject form) {
        this.stampId = stampId;
        this.indexOnPage = indexOnPage;
        this.rectangle = rectangle;
        this.text = text;
        this.form = form;
    }

    public int getStampId() {
        return stampId;
    }

    /** The stamp's number among the page's stamps, from 1. */
    public int getIndexOnPage() {
        return indexOnPage;
    }

    public Rectangle getRectangle() {
        return rectangle;
    }

    /** The text of a text stamp; null for an image stamp. */
    public String getText() {
        return text;
    }

    /** The image of an image stamp, decoded; null for a text stamp. */
    public BufferedImage getImage() {
        try {
            PDResources resources = form.getResources();
            if (resources == null) {
                return null;
            }
            for (COSName name : resources.getXObjectNames()) {
                PDXObject xobject = resources.getXObject(name);
                if (xobject instanceof PDImageXObject) {
                    return ((PDImageXObject) xobject).getImage();
                }
            }
            return null;
        } catch (IOException e) {
            throw new PdfException("The stamp image could not be decoded: " + e.getMessage(), e);
        }
    }
}
