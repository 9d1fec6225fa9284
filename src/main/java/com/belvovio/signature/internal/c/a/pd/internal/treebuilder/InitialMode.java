/*
 * Handles the tokens that can come before any element. Whitespace text is skipped and comments are
 * attached to the document node. A doctype becomes a DocumentType child of the document; its name
 * and its public and system identifiers then decide whether the document gets quirks mode value 1,
 * value 2, or no setting at all. Each doctype path ends by moving to afterHeadMode. Any other
 * token also moves there and is then handed back to the builder, so this mode consumes at most the
 * leading whitespace, comments and one doctype.
 */
package com.belvovio.signature.internal.c.a.pd.internal.treebuilder;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DocumentType;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.Token;

public class InitialMode extends InsertionMode {
    // Token types: 2 character, 3 comment, 4 doctype.
    @Override
    public boolean processToken(Token t, HtmlTreeBuilder tb) {
        // The cast runs only after the type check has passed, thanks to short-circuit evaluation.
        // Non-whitespace text fails this test and falls to the mode switch at the end.
        if (t.getType() == 2 && ((Token.CharacterToken) t).isWhitespace()) {
            // Returning true with no tree change makes leading whitespace vanish before the first
            // element.
            return true;
        }
        else if (t.getType() == 3) {
            // The comment goes onto the document itself, because no element exists yet to hold it.
            tb.appendComment((Token.Comment2) t, tb.getDocument());
            return true;
        }
        else if (t.getType() == 4) {
            Token.Doctype d = (Token.Doctype) t;

            // The identifiers are copied as given, and either may be null. The fourth argument is
            // passed as null.
            DocumentType doctype = tb.getDocument()
                            .createDocumentType(d.getName(), d.getPublicIdentifier(), d.getSystemIdentifier(), null);
            // The doctype node is appended before the quirks checks, so it is present whatever
            // mode is chosen.
            tb.getDocument().appendChild(doctype);

            // The branches are checked in a fixed order: forceQuirks, then a name that is not
            // exactly "html" (the match is case-sensitive), then the public identifier tests, then
            // the system identifier tests. Each public identifier test first checks for null. The
            // equalsIgnoreCase tests ignore case, but the startsWith(prefix, 5) tests are
            // case-sensitive and begin matching at character index 5. An identifier shorter than
            // five characters plus the prefix length therefore returns false. The last clause
            // applies value 1 only when the system identifier is null.
            if (d.forceQuirks ||
                !d.getName().equals("html") ||
                d.getPublicIdentifier() != null && (d.getPublicIdentifier().equalsIgnoreCase(
                                "-//W3O//DTD W3 HTML Strict 3.0//EN//") ||
                                                    d.getPublicIdentifier().equalsIgnoreCase(
                                                                    "-/W3C/DTD HTML 4.0 Transitional/EN") ||
                                                    d.getPublicIdentifier().equalsIgnoreCase(
                                                                    "HTML") ||
                                                    d.getPublicIdentifier().startsWith("+//Silmaril//dtd html Pro v0r11 19970101//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//AS//DTD HTML 3.0 asWedit + extensions//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//AdvaSoft Ltd//DTD HTML 3.0 asWedit + extensions//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//IETF//DTD HTML 2.0 Level 1//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//IETF//DTD HTML 2.0 Level 2//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//IETF//DTD HTML 2.0 Strict Level 1//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//IETF//DTD HTML 2.0 Strict Level 2//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//IETF//DTD HTML 2.0 Strict//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//IETF//DTD HTML 2.0//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//IETF//DTD HTML 2.1E//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//IETF//DTD HTML 3.0//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//IETF//DTD HTML 3.2 Final//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//IETF//DTD HTML 3.2//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//IETF//DTD HTML 3//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//IETF//DTD HTML Level 0//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//IETF//DTD HTML Level 1//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//IETF//DTD HTML Level 2//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//IETF//DTD HTML Level 3//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//IETF//DTD HTML Strict Level 0//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//IETF//DTD HTML Strict Level 1//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//IETF//DTD HTML Strict Level 2//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//IETF//DTD HTML Strict Level 3//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//IETF//DTD HTML Strict//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//IETF//DTD HTML//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//Metrius//DTD Metrius Presentational//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//Microsoft//DTD Internet Explorer 2.0 HTML Strict//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//Microsoft//DTD Internet Explorer 2.0 HTML//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//Microsoft//DTD Internet Explorer 2.0 Tables//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//Microsoft//DTD Internet Explorer 3.0 HTML Strict//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//Microsoft//DTD Internet Explorer 3.0 HTML//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//Microsoft//DTD Internet Explorer 3.0 Tables//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//Netscape Comm. Corp.//DTD HTML//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//Netscape Comm. Corp.//DTD Strict HTML//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//O'Reilly and Associates//DTD HTML 2.0//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//O'Reilly and Associates//DTD HTML Extended 1.0//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//O'Reilly and Associates//DTD HTML Extended Relaxed 1.0//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//SQ//DTD HTML 2.0 HoTMetaL + extensions//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//SoftQuad Software//DTD HoTMetaL PRO 6.0::19990601::extensions to HTML 4.0//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//SoftQuad//DTD HoTMetaL PRO 4.0::19971010::extensions to HTML 4.0//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//Spyglass//DTD HTML 2.0 Extended//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//Sun Microsystems Corp.//DTD HotJava HTML//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//Sun Microsystems Corp.//DTD HotJava Strict HTML//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//W3C//DTD HTML 3 1995-03-24//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//W3C//DTD HTML 3.2 Draft//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//W3C//DTD HTML 3.2 Final//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//W3C//DTD HTML 3.2//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//W3C//DTD HTML 3.2S Draft//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//W3C//DTD HTML 4.0 Frameset//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//W3C//DTD HTML 4.0 Transitional//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//W3C//DTD HTML Experimental 19960712//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//W3C//DTD HTML Experimental 970421//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//W3C//DTD W3 HTML//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//W3O//DTD W3 HTML 3.0//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//WebTechs//DTD Mozilla HTML 2.0//", 5) ||
                                                    d.getPublicIdentifier().startsWith("-//WebTechs//DTD Mozilla HTML//", 5))
                                ||
                                d.getSystemIdentifier() != null &&
                                d.getSystemIdentifier().equalsIgnoreCase(
                                                "http://www.ibm.com/data/dtd/v11/ibmxhtml1-transitional.dtd")
                                ||
                                d.getSystemIdentifier() == null &&
                                d.getPublicIdentifier() != null &&
                                (d.getPublicIdentifier().startsWith("-//W3C//DTD HTML 4.01 Frameset//", 5) ||
                                 d.getPublicIdentifier().startsWith("-//W3C//DTD HTML 4.01 Transitional//", 5))) {
                // Value 1 wins whenever any clause above matches, even if the identifier would
                // also match a clause in the next branch.
                tb.getDocument().setQuirksMode((byte) 1);
            }
            else if (d.getPublicIdentifier() != null &&
                     d.getPublicIdentifier().startsWith("-//W3C//DTD XHTML 1.0 Frameset//", 5) ||
                     d.getPublicIdentifier() != null &&
                     d.getPublicIdentifier().startsWith("-//W3C//DTD XHTML 1.0 Transitional//", 5) ||
                     d.getSystemIdentifier() != null &&
                     d.getPublicIdentifier() != null &&
                     d.getPublicIdentifier().startsWith("-//W3C//DTD HTML 4.01 Frameset//", 5) ||
                     d.getSystemIdentifier() != null &&
                     d.getPublicIdentifier() != null &&
                     d.getPublicIdentifier().startsWith("-//W3C//DTD HTML 4.01 Transitional//", 5)) {
                // The two 4.01 prefixes reach this branch only when a system identifier is
                // present. For example, a 4.01 Transitional public identifier with a null system
                // identifier already took value 1 above, while the same identifier with a system
                // identifier lands here with value 2.
                tb.getDocument().setQuirksMode((byte) 2);
            }

            // The doctype is consumed in this mode. The mode moves on and no reprocessing follows,
            // so a second doctype would be handled by afterHeadMode.
            tb.setInsertionMode(afterHeadMode);
            return true;
        }

        // Any other token, such as a start tag or non-whitespace text, means no doctype came
        // first. In that case the document keeps its quirks setting unchanged.
        tb.setInsertionMode(afterHeadMode);
        // The mode is set before the same token is passed to tb.processToken, so the builder sees
        // it again with afterHeadMode already set.
        return tb.processToken(t);
    }
}
