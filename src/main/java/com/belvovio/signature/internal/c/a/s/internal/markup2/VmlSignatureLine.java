/*
 * Holds the attribute set of a signature-line element, read from an XML reader and written back as
 * a single element with no content. The deserializing constructor resets the fields, maps each
 * attribute through a switch on its position in attributeNames, then skips the element's content.
 * Flag-like attributes become integer codes that writeContent omits when they are 0, text
 * attributes are kept verbatim and omitted when null, and the two uj-typed ids are written in
 * braces only when a uj.ql comparison with their empty constants returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.qn;
import com.belvovio.signature.internal.c.a.s.ms.System.uj;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.nc;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

/** 
 Signature line attributes.
*/
public class VmlSignatureLine extends XmlElementBase
{
    /** 
     Extension type.
    */
    private int extType;
    /** 
     Whether the shape is a signature line.
    */
    private int isSignatureLine;
    /** 
     Signature line ID.
    */
    private uj signatureId = new uj();
    /** 
     Signature provider ID.
    */
    private uj providerId = new uj();
    /** 
     Signing instructions set.
    */
    private int signingInstructionsSet;
    /** 
     Allow comments.
    */
    private int allowComments;
    /** 
     Show sign date.
    */
    private int showSignDate;
    /** 
     Suggested signer.
    */
    private String suggestedSigner;
    /** 
     Suggested signer 2.
    */
    private String suggestedSigner2;
    /** 
     Suggested signer e-mail.
    */
    private String suggestedSignerEmail;
    /** 
     Signing instructions.
    */
    private String signingInstructions;
    /** 
     Additional XML.
    */
    private String addlXml;
    /** 
     Sign provider URL.
    */
    private String sigProvUrl;

    /**
     * Both constants are built from uj.l0 through r2 and act as the source copied by resetFields
     * and the baseline compared against in writeContent.
     */
    public static final uj emptyId = uj.l0.r2();
    public static final uj emptyProviderId = uj.l0.r2();
    /** 
     Attribute names; the index selects the switch case.
    */
    private static final KeywordTable attributeNames = new KeywordTable("v:ext", "issignatureline", "id", "provid", "signinginstructionsset", "allowcomments", "showsigndate", "o:suggestedsigner", "o:suggestedsigner2", "o:suggestedsigneremail", "signinginstructions", "addlxml", "sigprovurl");

    /** 
     Deserializing constructor.
     
     @param reader The input XML reader.
    */
    public VmlSignatureLine(yd reader)
    {
        // Resetting before reading makes every attribute missing from the input keep its default,
        // so writeContent leaves it out again.
        resetFields();

        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String localName, String value)
            {
                // Case numbers are positions in attributeNames; adding or reordering a name there
                // must move the matching case.
                switch (attributeNames.indexOf(localName))
                {
                    case 0: // v:ext
                        // v:ext is parsed with DocumentViewMode and written back with
                        // formatViewMode, so both directions share that table.
                        extType = DocumentViewMode.parseViewMode(value);
                        return true;
                    case 1: // issignatureline
                        isSignatureLine = BoolFormatMap.parse(value);
                        return true;
                    case 2: // id
                        // Each id attribute replaces the field with a new uj built from the raw
                        // text, instead of updating the instance created at field initialisation.
                        signatureId = new uj(value);
                        return true;
                    case 3: // provid
                        providerId = new uj(value);
                        return true;
                    case 4: // signinginstructionsset
                        signingInstructionsSet = BoolFormatMap.parse(value);
                        return true;
                    case 5: // allowcomments
                        allowComments = BoolFormatMap.parse(value);
                        return true;
                    case 6: // showsigndate
                        showSignDate = BoolFormatMap.parse(value);
                        return true;
                    case 7: // o:suggestedsigner
                        suggestedSigner = value;
                        return true;
                    case 8: // o:suggestedsigner2
                        suggestedSigner2 = value;
                        return true;
                    case 9: // o:suggestedsigneremail
                        suggestedSignerEmail = value;
                        return true;
                    case 10: // signinginstructions
                        signingInstructions = value;
                        return true;
                    case 11: // addlxml
                        addlXml = value;
                        return true;
                    case 12: // sigprovurl
                        sigProvUrl = value;
                        return true;
                    default:
                        // Names not listed return false so readAttributes sees them as not handled
                        // here.
                        return false;
                }
            }
        });

        // This class stores no child data, so the element's content is consumed without being
        // kept.
        skipContent(reader);
    }

    /** 
     Creates a new instance of VmlSignatureLine.
    */
    public VmlSignatureLine()
    {
        resetFields();
    }

    /** 
     Resets the instance fields to defaults.
    */
    private void resetFields()
    {
        extType = 0;
        isSignatureLine = 0;
        // Copy the empty ids into the id fields
        emptyId.r2(signatureId);
        // Same step as for signatureId, applied to providerId with its own empty constant.
        emptyProviderId.r2(providerId);
        signingInstructionsSet = 0;
        allowComments = 0;
        showSignDate = 0;
    }

    /** 
     Writes out the XML contents.
     
     @param elementNamespace The element namespace prefix.
     @param writer The XML writer.
     @param elementLocalName The element local name.
    */
    @Override
    public void writeContent(String elementNamespace,
                                 XmlWriter writer,
                                 String elementLocalName)
    {
        writer.writeStartElement(elementNamespace, elementLocalName, null);

        // Write attributes
        if (extType != 0)
        {
            writer.writeAttribute("v:ext", DocumentViewMode.formatViewMode(extType));
        }
        if (isSignatureLine != 0)
        {
            writer.writeAttribute("issignatureline", BoolFormatMap.format(isSignatureLine));
        }
        // The id is written only when uj.ql(signatureId, emptyId) returns true; its text is nc.l0
        // of signatureId.r2(), passed through qn.yw and joined between { and } by qn.l0.
        if (uj.ql(signatureId, emptyId))
        {
            writer.writeAttribute("id",
                qn.l0(new String[]{"{", qn.yw(nc.l0(signatureId.r2())), "}"}));
        }
        // providerId follows the same rule and brace-wrapped form, with emptyProviderId as its
        // baseline.
        if (uj.ql(providerId, emptyProviderId))
        {
            writer.writeAttribute("provid",
                qn.l0(new String[]{"{", qn.yw(nc.l0(providerId.r2())), "}"}));
        }
        // The three BoolFormatMap flags are written only when non-zero, so a code of 0 from
        // parsing or reset looks the same as an absent attribute.
        if (signingInstructionsSet != 0)
        {
            writer.writeAttribute("signinginstructionsset", BoolFormatMap.format(signingInstructionsSet));
        }
        if (allowComments != 0)
        {
            writer.writeAttribute("allowcomments", BoolFormatMap.format(allowComments));
        }
        if (showSignDate != 0)
        {
            writer.writeAttribute("showsigndate", BoolFormatMap.format(showSignDate));
        }
        // Text attributes are written exactly as read or set whenever they are non-null.
        if (suggestedSigner != null)
        {
            writer.writeAttribute("o:suggestedsigner", suggestedSigner);
        }
        if (suggestedSigner2 != null)
        {
            writer.writeAttribute("o:suggestedsigner2", suggestedSigner2);
        }
        if (suggestedSignerEmail != null)
        {
            writer.writeAttribute("o:suggestedsigneremail", suggestedSignerEmail);
        }
        if (signingInstructions != null)
        {
            writer.writeAttribute("signinginstructions", signingInstructions);
        }
        if (addlXml != null)
        {
            writer.writeAttribute("addlxml", addlXml);
        }
        if (sigProvUrl != null)
        {
            writer.writeAttribute("sigprovurl", sigProvUrl);
        }

        // No child elements are written, matching the constructor, which skips content instead of
        // reading it.
        writer.writeEndElement();
    }
}
