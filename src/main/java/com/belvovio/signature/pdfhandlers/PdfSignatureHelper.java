/*
 * Shared matching and geometry routines for the PDF signature handlers. Matching converts a PDF
 * rectangle, whose Y axis grows upward, into a top-left drawing rectangle for the page. It then
 * compares top, left, height and width against a signature's original geometry or a meta-info's
 * stored geometry within a tolerance; the text variants compare the text first.
 * processStampSignature and removeStampsOfType use these checks to find a stamp through the
 * content editor and then move or delete it. offsetRectangle shifts and resizes an annotation or
 * field rectangle by how far a signature was edited.
 */
package com.belvovio.signature.pdfhandlers;

import com.belvovio.signature.domain.rendering.SignatureMatcher;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.domain.signatures.metainfo.TextSignatureMetaInfo;
import com.belvovio.signature.handlers.pdf.modify.PdfSignatureContext;
import com.belvovio.signature.preview3.PreviewSession;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.facades.PdfContentEditor;
import com.belvovio.signature.internal.c.a.pd.facades.StampInfo;

import java.util.Iterator;

public class PdfSignatureHelper {
    public static <T extends SignatureMetaInfo> int processStampSignature(Class<T> tClass, PdfSignatureContext pdfContext, BaseSignature baseSignature)
    {
        int count = 0;
        // Without bound meta-info nothing is matched, and the editor is neither requested nor
        // released.
        T metaInfo = pdfContext.getMetaInfoContext().bindSignature(tClass, baseSignature);
        if (metaInfo != null)
        {
            Integer pageIndex = baseSignature.getPageNumber();
            // A missing page number falls back to index 0 for both the page lookup and the stamp
            // list.
            if (pageIndex == null)
            {
                pageIndex = 0;
            }
            Page page = pdfContext.getPage(pageIndex);
            PdfContentEditor editor = pdfContext.getOrCreateContentEditor();
            StampInfo[] arr = editor.getStamps(pageIndex);
            for (StampInfo pdfStampInfo : arr)
            {
                if (!matchesStampSignature(pdfStampInfo, baseSignature, page, 1))
                {
                    continue;
                }
                if (pdfContext.getMode() == 1)
                {
                    if (baseSignature.hasChanged())
                    {
                        // Stamps are moved but not resized. The signature's size is reset to the
                        // original before the offset is taken from left and top alone.
                        baseSignature.setHeight(baseSignature.getOriginalHeight());
                        baseSignature.setWidth(baseSignature.getOriginalWidth());

                        int dx = baseSignature.getLeft() - baseSignature.getOriginalLeft();
                        // dy is subtracted from LLY because screen top grows downward while PDF Y
                        // grows upward. For example, top moving from 50 to 30 gives dy = -20 and
                        // raises the stamp by 20 units.
                        int dy = baseSignature.getTop() - baseSignature.getOriginalTop();
                        editor.moveStamp(page.getNumber(), pdfStampInfo.getIndexOnPage(), pdfStampInfo.getRectangle().getLLX() + dx, pdfStampInfo.getRectangle().getLLY() - dy);
                        baseSignature.copyPositionTo(metaInfo);
                    }

                    pdfContext.updateSignature(baseSignature, metaInfo);
                }

                if (pdfContext.getMode() == 2)
                {
                    editor.deleteStamp(page.getNumber(), new int[] { pdfStampInfo.getIndexOnPage() });
                    pdfContext.removeMetaInfo(metaInfo);
                }

                // Only the first matching stamp is handled; the break below ends the scan after it
                // is counted and marked processed.
                count++;
                pdfContext.markProcessed(baseSignature);
                break;
            }
            // The editor is released after the loop, whether or not a stamp matched.
            pdfContext.releaseEditor(editor);
        }
        return count;
    }

    /**
     * Walks every meta-info in the session. For each one of the given type, it deletes the first
     * stamp on its page whose area matches the stored geometry within 1; meta-infos whose page is
     * null are skipped. Returns the number of stamps deleted.
     */
    public static int removeStampsOfType(PreviewSession previewSession, int signatureType)
    {
        int count = 0;
        PdfContentEditor editor = previewSession.getOrCreateContentEditor();
        Iterator iterator = previewSession.getMetaInfos().iterator();
        try
        {
            while (iterator.hasNext())
            {
                SignatureMetaInfo metaInfo = (SignatureMetaInfo) iterator.next();
                if (metaInfo.getSignatureType() != signatureType)
                {
                    continue;
                }

                int pageIndex = metaInfo.getPageNumber();
                Page page = previewSession.getPage(pageIndex);
                if (page != null)
                {
                    for (StampInfo pdfStampInfo : editor.getStamps(pageIndex))
                    {
                        if (matchesStampMetaInfo(pdfStampInfo, metaInfo, page, 1))
                        {
                            editor.deleteStamp(pageIndex, new int[] { pdfStampInfo.getIndexOnPage() });
                            count++;
                            break;
                        }
                    }
                }
            }
        }
        finally
        {
            // The iterator is disposed in finally only if it implements IDisposable, so an
            // exception during the loop still reaches this step.
            if (Operators.is(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
        return count;
    }

    /**
     * Compares against the signature's original top, left, height and width rather than its
     * current ones. This lets a signature edited since loading still match where it sits in the
     * file.
     */
    static boolean matchesSignatureArea(BaseSignature baseSignature, Page page, Rectangle pdfRectangle,
                                        int tolerance)
    {
        com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle r = toPageDrawingRectangle(pdfRectangle, page);
        return SignatureMatcher.isWithinTolerance(r.getTop(), baseSignature.getOriginalTop(), tolerance)
                && SignatureMatcher.isWithinTolerance(r.getLeft(), baseSignature.getOriginalLeft(), tolerance)
                && SignatureMatcher.isWithinTolerance(r.getHeight(), baseSignature.getOriginalHeight(), tolerance)
                && SignatureMatcher.isWithinTolerance(r.getWidth(), baseSignature.getOriginalWidth(), tolerance);
    }

    static boolean matchesMetaInfoArea(SignatureMetaInfo metaInfo, Page page, Rectangle pdfRectangle, int tolerance)
    {
        // The drawing rectangle is cloned before its fields are read, and the comparison uses the
        // meta-info's stored geometry.
        com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle r = toPageDrawingRectangle(pdfRectangle, page).Clone();
        return SignatureMatcher.isWithinTolerance(r.getTop(), metaInfo.getTop(), tolerance)
                && SignatureMatcher.isWithinTolerance(r.getLeft(), metaInfo.getLeft(), tolerance)
                && SignatureMatcher.isWithinTolerance(r.getHeight(), metaInfo.getHeight(), tolerance)
                && SignatureMatcher.isWithinTolerance(r.getWidth(), metaInfo.getWidth(), tolerance);
    }

    static boolean matchesTextArea(TextSignatureMetaInfo textMetaInfo, String text, Page page, Rectangle pdfRectangle, int tolerance)
    {
        // Text must match exactly before the area is checked; a text mismatch skips the geometry
        // comparison.
        boolean matched = StringExtensions.equals(textMetaInfo.getText(), text);
        if (matched)
        {
            matched = matchesMetaInfoArea(textMetaInfo, page, pdfRectangle, tolerance);
        }
        return matched;
    }

    static boolean matchesStampSignature(StampInfo pdfStampInfo, BaseSignature baseSignature, Page page,
                                         int tolerance)
    {
        return matchesSignatureArea(baseSignature, page, pdfStampInfo.getRectangle(), tolerance);
    }

    static boolean matchesStampMetaInfo(StampInfo pdfStampInfo, SignatureMetaInfo metaInfo, Page page,
                                        int tolerance)
    {
        return matchesMetaInfoArea(metaInfo, page, pdfStampInfo.getRectangle(), tolerance);
    }

    static boolean matchesTextSignature(TextSignature textSignature, String text, Rectangle pdfRectangle, Page page,
                                        int tolerance)
    {
        // Text is compared with the signature's raw text through SignatureMatcher before any
        // geometry is checked.
        boolean matched = SignatureMatcher.matchString(text, textSignature.getRawText(), 0);
        if (matched)
        {
            matched = matchesSignatureArea(textSignature, page, pdfRectangle, tolerance);
        }
        return matched;
    }

    static Rectangle offsetRectangle(Rectangle pdfFreeTextAnnotationRect, BaseSignature baseSignature)
    {
        // Changes the rectangle it is given and returns that same object. Example: original left
        // 100, top 50, width 200, height 40, edited to left 110, top 30, width 220, height 40,
        // gives dx 10 and dy -20. LLX rises by 10, URX by 30, and LLY and URY by 20 each. A taller
        // signature lowers LLY only.
        Rectangle rect = pdfFreeTextAnnotationRect;
        int dx = baseSignature.getLeft() - baseSignature.getOriginalLeft();
        int dy = baseSignature.getTop() - baseSignature.getOriginalTop();
        rect.setLLX(rect.getLLX() + dx);
        rect.setURX(rect.getURX() + dx + baseSignature.getWidth() - baseSignature.getOriginalWidth());
        rect.setLLY(rect.getLLY() - dy - (baseSignature.getHeight() - baseSignature.getOriginalHeight()));
        rect.setURY(rect.getURY() - dy);
        return rect;
    }

    static com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle toDrawingRectangle(Rectangle pdfRect)
    {
        // The casts truncate each coordinate to int. The Y value is LLY plus height, the top edge
        // in PDF coordinates.
        return new com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle((int)pdfRect.getLLX(),
                (int)pdfRect.getLLY() + (int)pdfRect.getHeight(),
                (int)pdfRect.getWidth(), (int)pdfRect.getHeight());
    }

    // PDF coordinates grow upwards from the bottom of the page, so the Y axis is flipped
    static com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle toPageDrawingRectangle(Rectangle pdfRect, Page page)
    {
        com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle r = toDrawingRectangle(pdfRect).Clone();
        // Example: a page 800 high and a rectangle with LLY 600 and height 100 give a PDF top of
        // 700, which becomes 100 from the top of the page.
        r.setY((int) page.getRect().getHeight() - r.getY());
        return r;
    }
}
