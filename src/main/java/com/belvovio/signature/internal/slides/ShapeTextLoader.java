/*
 * Loads shape text stored as a binary record: the "textdata" child of a markup option names a
 * package relationship, whose part bytes are read as a record of fixed type, converted into a
 * TextFrame on the AutoShape, and then adjusted by wrap, rotation and anchoring values parsed from
 * the option's style string. The text style used in conversion comes from a context built around
 * the presentation's default text style.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.IdentifiedElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MarkupNode;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship;
import com.belvovio.signature.internal.ppt.records.ImageData2;
import com.belvovio.signature.internal.ppt.records.PptDocument;
import com.belvovio.signature.internal.ppt.records.TextMasterStyleAtom;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;

class ShapeTextLoader
{
    /**
     * Returns without change when there is no textdata child, no matching relationship, or the
     * parsed record is not valid.
     */
    public static void applyTextData(AutoShape shape, MarkupNode option, PresentationContext4 pctx)
    {
        IdentifiedElement id_element = (IdentifiedElement)option.findChild("textdata");
        if (id_element == null) return;

        PackageRelationship rel = pctx.getPackageComponent().findRelationship(id_element.getId());
        if (rel == null) return;

        MemoryStream2 stream = new MemoryStream2(rel.getPart().getContentBytes());
        try
        {
            BinaryReader reader = new BinaryReader(stream);

            ImageData2 text_data = new ImageData2();
            // The record type is set on the header before reading so the reader parses the bytes
            // as that record kind.
            text_data.getHeader().setRecordType(4130);
            text_data.read(reader);
            if (!text_data.getRecord().isValid()) return;

            ShapeTextContext ctx = new ShapeTextContext(new TextFrame(shape), text_data);
            ctx.setTextStyle(createStyleContext((Presentation)shape.getPresentation()));
            TextFrameConverter2.applyTextFrameProperties(ctx);
            ctx.applyTextFrame(shape);

            // Style options are applied after the frame is built so they override values taken
            // from the binary record.
            applyTextFrameOptions(shape.getTextFrameInternal(), option);
        }
        finally
        {
            // Runs on every exit, including the early return for an invalid record.
            if (stream != null) stream.dispose();
        }
    }

    private static void applyTextFrameOptions(TextFrame text_frame, MarkupNode option)
    {
        Dictionary options = ShapeFrameCodec.parseStyle(option.getValue());
        ITextFrameFormat text_frame_format = text_frame.getTextFrameFormat();

        if (options.containsKey("mso-wrap-style"))
        {
            // Only the value "none" turns wrapping off; any other value turns it on.
            text_frame_format.setWrapText("none".equals(options.get_Item("mso-wrap-style")) ? (byte)0 : (byte)1);
        }
        if (options.containsKey("mso-rotate"))
        {
            text_frame_format.setRotationAngle(Int32Helper.parse((String)options.get_Item("mso-rotate")));
        }
        if (options.containsKey("v-text-anchor"))
        {
            // Keyword positions map as "bottom" 0 and "middle" 1; an unlisted value falls through
            // to the default and anchors at the top.
            switch (anchorTypes.indexOf((String)options.get_Item("v-text-anchor")))
            {
                case 1:
                    // middle
                    text_frame_format.setAnchoringType((byte)1);
                    break;
                case 0:
                    // bottom
                    text_frame_format.setAnchoringType((byte)2);
                    break;
                default:
                    // top
                    text_frame_format.setAnchoringType((byte)0);
                    break;
            }
        }
    }

    /**
     * Builds a context around an empty PptDocument and attaches the presentation's default text
     * style through a SeriesNode so text conversion has master styles to resolve against.
     */
    private static PresentationContext2 createStyleContext(Presentation presentation)
    {
        PptDocument ppt_doc = new PptDocument();
        PresentationContext2 ctx = new PresentationContext2(ppt_doc, presentation, InterruptionToken.getNone());

        TextMasterStyleAtom style_atm = new TextMasterStyleAtom();
        TextStyle master_style = (TextStyle)presentation.getDefaultTextStyle();

        SeriesNode styles_node = new SeriesNode(style_atm, ctx);
        styles_node.setTextStyle(master_style);

        return ctx;
    }

    /**
     * Order matters: the switch above relies on "bottom" at position 0 and "middle" at position 1.
     */
    private static final KeywordTable anchorTypes = new KeywordTable("bottom", "middle");
}
