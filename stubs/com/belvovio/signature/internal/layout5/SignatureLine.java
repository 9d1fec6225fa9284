// Stand-in for the word-processing engine's SignatureLine (internal.layout5): the o:signatureline of a VML shape, written through Apache POI's live XML; its picture is drawn by POI's XWPFSignatureLine.
package com.belvovio.signature.internal.layout5;

import org.apache.poi.hpsf.ClassID;
import org.w3c.dom.Element;

import java.io.OutputStream;
import java.util.UUID;

/**
 * A signature line: the suggested signer, title and e-mail, whether comments may be given and the
 * sign date shown, and the id a digital signature binds to. Changing what the line shows draws
 * its picture again.
 */
public class SignatureLine {
    private final Document document;
    private final Shape shape;
    private final Element line;

    SignatureLine(Document document, Shape shape, Element line) {
        this.document = document;
        this.shape = shape;
        this.line = line;
    }

    /** The line's id; the same line always gives the same UUID instance. */
    public UUID getId() {
        return document.internId(line.getAttribute("id"));
    }

    public String getSigner() {
        return attr(WordXml.O, "suggestedsigner");
    }

    public void setSigner(String value) {
        set(WordXml.O, "o:suggestedsigner", value);
    }

    public String getSignerTitle() {
        return attr(WordXml.O, "suggestedsigner2");
    }

    public void setSignerTitle(String value) {
        set(WordXml.O, "o:suggestedsigner2", value);
    }

    public String getEmail() {
        return attr(WordXml.O, "suggestedsigneremail");
    }

    public void setEmail(String value) {
        set(WordXml.O, "o:suggestedsigneremail", value);
    }

    public boolean getAllowComments() {
        return isTrue(line.getAttribute("allowcomments"), false);
    }

    public void setAllowComments(boolean value) {
        line.setAttribute("allowcomments", value ? "t" : "f");
    }

    public boolean getShowDate() {
        return isTrue(line.getAttribute("showsigndate"), true);
    }

    public void setShowDate(boolean value) {
        line.setAttribute("showsigndate", value ? "t" : "f");
    }

    /** True when the line gives the default signing instructions rather than its own. */
    public boolean getDefaultInstructions() {
        return !isTrue(line.getAttribute("signinginstructionsset"), false);
    }

    public void setDefaultInstructions(boolean value) {
        line.setAttribute("signinginstructionsset", value ? "f" : "t");
        if (value) {
            WordXml.setAttr(line, WordXml.O, "o:signinginstructions", null);
        }
    }

    private static boolean isTrue(String v, boolean absent) {
        if (v == null || v.isEmpty()) {
            return absent;
        }
        return v.equals("t") || v.equals("true") || v.equals("1");
    }

    private String attr(String ns, String local) {
        String v = WordXml.attr(line, ns, local);
        return v != null ? v : "";
    }

    private void set(String ns, String qname, String value) {
        WordXml.setAttr(line, ns, qname, value == null || value.isEmpty() ? null : value);
        redraw();
    }

    /** Draws the line's picture again with POI and stores it in the shape's picture part. */
    private void redraw() {
        try {
            SignatureLineImage image = new SignatureLineImage();
            String id = line.getAttribute("id");
            if (!id.isEmpty()) {
                image.setSetupId(new ClassID(id.startsWith("{") ? id : "{" + id + "}"));
            }
            image.setSuggestedSigner(emptyToNull(getSigner()));
            image.setSuggestedSigner2(emptyToNull(getSignerTitle()));
            image.setSuggestedSignerEmail(emptyToNull(getEmail()));
            byte[] png = image.draw();
            Element imagedata = WordXml.child(shape.element, WordXml.V, "imagedata");
            String rel = WordXml.attr(imagedata, WordXml.R, "id");
            if (rel != null) {
                org.apache.poi.openxml4j.opc.PackagePart target = document.picturePart(shape.part, rel);
                if (target != null) {
                    try (OutputStream out = target.getOutputStream()) {
                        out.write(png);
                    }
                }
            }
        } catch (Exception ex) {
            // the picture keeps what it showed; the line's attributes are already set
        }
    }

    private static String emptyToNull(String s) {
        return s == null || s.isEmpty() ? null : s;
    }
}
