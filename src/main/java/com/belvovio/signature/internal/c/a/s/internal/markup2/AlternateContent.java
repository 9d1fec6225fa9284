/*
 * Models an mc:AlternateContent block that holds at most one VML choice shape and one fallback
 * shape, both PictureShape2. The reading constructor fills only one of the two slots, chosen by
 * the reader's current prefix, while addChoice and addFallback each create their slot once.
 * writeTo wraps the shapes in the compatibility element only when a choice exists; otherwise it
 * emits the fallback shape on its own.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlNamespaces;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

// <mc:AlternateContent>
public class AlternateContent extends ElementBase {
    /**
     * The reading constructor fills this whenever the current prefix is not "v". On output it is
     * written either under mc:Fallback or bare.
     */
    private PictureShape2 fallback; // <mc:Fallback>
    // <mc:Choice xmlns:v="urn:schemas-microsoft-com:vml" Requires="v">
    private PictureShape2 choice;
    
    /**
     * Picks one slot from the element the reader is positioned on: prefix "v" with the VML
     * namespace known goes to choice, and anything else goes to fallback, so a single read never
     * fills both.
     */
    AlternateContent(XmlReader r) {
        if (XmlNamespaces.known.isKnown("urn:schemas-microsoft-com:vml") 
                && "v".equals(r.getPrefix()))
            choice = new PictureShape2(r);
        else
            fallback = new PictureShape2(r);
    }

    AlternateContent() { }

    @Override
    public void writeTo(String prefix, XmlWriter w, String null_) {
        // Without a choice the wrapper is skipped and only the fallback, if any, is written with
        // the caller's prefix; with neither slot set, nothing is written.
        if (choice != null) {
            w.writeStartElement("mc", "AlternateContent", "http://schemas.openxmlformats.org/markup-compatibility/2006");

            if (choice != null) {
                w.writeStartElement(
                    "mc", "Choice", null);
                // Declares the v prefix on mc:Choice so that the Requires="v" condition can be
                // resolved.
                w.writeAttributeString("xmlns", "v", null, "urn:schemas-microsoft-com:vml");
                w.writeAttributeString("Requires", "v");
                // The choice shape is written with prefix "p", while the fallback below uses the
                // caller's prefix.
                choice.writeTo("p", w, "control");
                w.writeEndElement();
            }

            if (fallback != null) {
                w.writeStartElement("mc", "Fallback", null);
                fallback.writeTo(prefix, w, "control");
                w.writeEndElement();
            }

            w.writeEndElement();

        } else if (fallback != null) {
            fallback.writeTo(prefix, w, "control");
        }
    }

    /**
     * Throws if a fallback already exists, so each slot can be created through this API at most
     * once.
     */
    public final PictureShape2 addFallback() {
        if (fallback != null)
            throw new Exception("Only one <control> element can be added.");
        fallback = new PictureShape2();
        return fallback;
    }

    public final PictureShape2 addChoice() {
        if (choice != null)
            throw new Exception("Only one <control> element can be added.");
        choice = new PictureShape2();
        return choice;
    }

    public final PictureShape2 getFallback() {
        return fallback;
    }

    public final PictureShape2 getChoice() {
        return choice;
    }
}
