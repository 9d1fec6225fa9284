// Stand-in for the embedded PDF engine's facades.PdfContentEditor: finds, moves and deletes stamps in a page's content streams with PDFBox.
package com.belvovio.signature.internal.c.a.pd.facades;

import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.Stamp;
import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;

import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdfwriter.ContentStreamWriter;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

/**
 * Edits the stamps of a bound document. A stamp is a form XObject marked with a StampId entry (see
 * Stamp), drawn from the page content; stamps are numbered on each page from 1 in drawing order.
 */
public final class PdfContentEditor implements IDisposable {
    private Document document;

    public PdfContentEditor(Document document) {
        this.document = document;
    }

    /** The stamps of the page (numbered from 1). */
    public StampInfo[] getStamps(int pageNumber) {
        List<StampInfo> result = new ArrayList<StampInfo>();
        PDPage page = page(pageNumber);
        PDRectangle crop = page.getCropBox();
        int index = 1;
        for (Occurrence occurrence : scan(page)) {
            COSDictionary dictionary = occurrence.form.getCOSObject();
            result.add(new StampInfo(dictionary.getInt(Stamp.STAMP_ID_KEY, 0), index++, occurrence.box(crop),
                    dictionary.getString(Stamp.STAMP_TEXT_KEY), occurrence.form));
        }
        return result.toArray(new StampInfo[0]);
    }

    /** Removes the stamps with these numbers from the page. */
    public void deleteStamp(int pageNumber, int[] stampIndexes) {
        PDPage page = page(pageNumber);
        List<Occurrence> occurrences = scan(page);
        List<Occurrence> removed = new ArrayList<Occurrence>();
        for (int stampIndex : stampIndexes) {
            if (stampIndex >= 1 && stampIndex <= occurrences.size()) {
                removed.add(occurrences.get(stampIndex - 1));
            }
        }
        // later tokens first, so earlier token positions stay valid
        removed.sort((a, b) -> Integer.compare(b.nameToken, a.nameToken));
        for (Occurrence occurrence : removed) {
            occurrence.tokens.remove(occurrence.nameToken + 1);
            occurrence.tokens.remove(occurrence.nameToken);
        }
        for (Occurrence occurrence : removed) {
            rewrite(occurrence);
        }
        // the stamp's form goes from the resources when nothing draws it any more
        List<Occurrence> remaining = scan(page);
        PDResources resources = page.getResources();
        for (Occurrence occurrence : removed) {
            boolean used = false;
            for (Occurrence other : remaining) {
                if (other.name.equals(occurrence.name)) {
                    used = true;
                    break;
                }
            }
            if (!used && resources != null) {
                COSDictionary xobjects = resources.getCOSObject().getCOSDictionary(COSName.XOBJECT);
                if (xobjects != null) {
                    xobjects.removeItem(occurrence.name);
                }
            }
        }
    }

    /**
     * Moves the stamp with this number so that its box's lower-left corner is at x, y (from the page's
     * lower-left corner); its size and rotation stay.
     */
    public void moveStamp(int pageNumber, int stampIndex, double x, double y) {
        PDPage page = page(pageNumber);
        List<Occurrence> occurrences = scan(page);
        if (stampIndex < 1 || stampIndex > occurrences.size()) {
            throw new PdfException("Page " + pageNumber + " has no stamp number " + stampIndex + ".");
        }
        Occurrence occurrence = occurrences.get(stampIndex - 1);
        Rectangle box = occurrence.box(page.getCropBox());
        AffineTransform shift = AffineTransform.getTranslateInstance(x - box.getLLX(), y - box.getLLY());
        try {
            // the new transformation is shift * ctm; an extra cm X before the Do gives ctm * X,
            // so X = inverse(ctm) * shift * ctm
            AffineTransform extra = occurrence.pageCtm.createInverse();
            extra.concatenate(shift);
            extra.concatenate(occurrence.pageCtm);
            double[] m = new double[6];
            extra.getMatrix(m);
            List<Object> inserted = new ArrayList<Object>();
            for (double v : m) {
                inserted.add(new COSFloat((float) v));
            }
            inserted.add(Operator.getOperator("cm"));
            occurrence.tokens.addAll(occurrence.nameToken, inserted);
            rewrite(occurrence);
        } catch (NoninvertibleTransformException e) {
            throw new PdfException("The stamp cannot be moved: its placement is degenerate.", e);
        }
    }

    /** Saves the bound document as PDF. */
    public void save(OutputStream outputStream) {
        document.save(outputStream);
    }

    /** Releases the editor; the document stays open. */
    @Override
    public void dispose() {
        document = null;
    }

    private PDPage page(int pageNumber) {
        if (document == null) {
            throw new PdfException("The editor has no document.");
        }
        return document.getPages().get_Item(pageNumber).getPdPage();
    }

    /** A Do of a stamp form in a content stream, with the transformation in force there. */
    private static final class Occurrence {
        PDStream stream;
        List<Object> tokens;
        int nameToken;
        COSName name;
        PDFormXObject form;
        /** The transformation in force at the Do. */
        AffineTransform pageCtm;
        /** The same followed by the form's own matrix: form space to page space. */
        AffineTransform ctm;

        /** The stamp's unrotated box, centred where the form's centre is drawn. */
        Rectangle box(PDRectangle crop) {
            PDRectangle bbox = form.getBBox();
            double w = bbox != null ? bbox.getWidth() : 0;
            double h = bbox != null ? bbox.getHeight() : 0;
            double llx = bbox != null ? bbox.getLowerLeftX() : 0;
            double lly = bbox != null ? bbox.getLowerLeftY() : 0;
            Point2D.Double center = new Point2D.Double(llx + w / 2, lly + h / 2);
            ctm.transform(center, center);
            double width = w * Math.hypot(ctm.getScaleX(), ctm.getShearY());
            double height = h * Math.hypot(ctm.getShearX(), ctm.getScaleY());
            double x = center.x - width / 2 - crop.getLowerLeftX();
            double y = center.y - height / 2 - crop.getLowerLeftY();
            return new Rectangle(x, y, x + width, y + height);
        }
    }

    /** The stamp Do operators of the page's content, in drawing order. */
    private static List<Occurrence> scan(PDPage page) {
        List<Occurrence> result = new ArrayList<Occurrence>();
        PDResources resources = page.getResources();
        if (resources == null) {
            return result;
        }
        Deque<AffineTransform> stack = new ArrayDeque<AffineTransform>();
        AffineTransform ctm = new AffineTransform();
        try {
            Iterator<PDStream> streams = page.getContentStreams();
            while (streams.hasNext()) {
                PDStream stream = streams.next();
                List<Object> tokens = new PDFStreamParser(stream.toByteArray()).parse();
                for (int i = 0; i < tokens.size(); i++) {
                    Object token = tokens.get(i);
                    if (!(token instanceof Operator)) {
                        continue;
                    }
                    String op = ((Operator) token).getName();
                    if ("q".equals(op)) {
                        stack.push(new AffineTransform(ctm));
                    } else if ("Q".equals(op)) {
                        if (!stack.isEmpty()) {
                            ctm = stack.pop();
                        }
                    } else if ("cm".equals(op) && i >= 6) {
                        double[] m = new double[6];
                        boolean numeric = true;
                        for (int k = 0; k < 6; k++) {
                            Object operand = tokens.get(i - 6 + k);
                            if (operand instanceof COSNumber) {
                                m[k] = ((COSNumber) operand).floatValue();
                            } else {
                                numeric = false;
                            }
                        }
                        if (numeric) {
                            ctm.concatenate(new AffineTransform(m));
                        }
                    } else if ("Do".equals(op) && i >= 1 && tokens.get(i - 1) instanceof COSName) {
                        COSName name = (COSName) tokens.get(i - 1);
                        PDXObject xobject = resources.getXObject(name);
                        if (xobject instanceof PDFormXObject && xobject.getCOSObject().containsKey(Stamp.STAMP_ID_KEY)) {
                            Occurrence occurrence = new Occurrence();
                            occurrence.stream = stream;
                            occurrence.tokens = tokens;
                            occurrence.nameToken = i - 1;
                            occurrence.name = name;
                            occurrence.form = (PDFormXObject) xobject;
                            occurrence.pageCtm = new AffineTransform(ctm);
                            AffineTransform placed = new AffineTransform(ctm);
                            if (((PDFormXObject) xobject).getMatrix() != null) {
                                placed.concatenate(((PDFormXObject) xobject).getMatrix().createAffineTransform());
                            }
                            occurrence.ctm = placed;
                            result.add(occurrence);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new PdfException("The page content could not be read: " + e.getMessage(), e);
        }
        return result;
    }

    private static void rewrite(Occurrence occurrence) {
        COSStream cos = occurrence.stream.getCOSObject();
        try (OutputStream out = cos.createOutputStream(COSName.FLATE_DECODE)) {
            new ContentStreamWriter(out).writeTokens(occurrence.tokens);
        } catch (IOException e) {
            throw new PdfException("The page content could not be written: " + e.getMessage(), e);
        }
    }

}
