/*
 * Builds an XML configuration for the viewer and embeds it in a binary tag, then writes two more
 * tags that name that tag. The XML holds localized tooltip bundles, the settings as params, the
 * annotations and, for each page, its size and hyperlinks. All values come from the shared
 * PdfWriter's settings, pages and bookmarks. writeDocument allocates one character id and passes
 * it to the descriptor, so the symbol entry points at the data tag just written.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.HtmlWriter;
import com.belvovio.signature.internal.foundation.rendering.CanvasResource;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.UTF8Encoding;

import java.util.Map;

/**
 * Writes the viewer configuration document as a binary data tag together with its document descriptor.
 */
public class ViewerConfigWriter extends ContentWriterBase {
    public ViewerConfigWriter(PdfWriter writer) {
        super(writer);
    }

    public void writeDocument() {
        // The id is taken before the tag opens and is reused by writeDocumentDescriptor, so both
        // tags refer to the same object.
        short controlId = getPdfWriter().nextId();
        TagHeaderWriter tagWriter = new TagHeaderWriter(getPdfWriter());
        tagWriter.beginTag();
        getBitWriter().writeShort(controlId); // CharacterId
        getBitWriter().writeInt(0); // various flags
        getBitWriter().writeBytes(buildConfigXml());
        // beginTag and endTag bracket the payload, with the tag code given at the close; the
        // payload is the id, a zero flag word, then the UTF-8 XML bytes.
        tagWriter.endTag(87);

        writeDocumentDescriptor(controlId);
    }

    private byte[] buildConfigXml() {
        MemoryStream stream = new MemoryStream();
        try {
            UTF8Encoding encoding = new UTF8Encoding(false);
            HtmlWriter htmlWriter = new HtmlWriter(stream, encoding, false);

            // The document element stays open until endDocument, so everything written below is
            // nested inside it.
            htmlWriter.beginElement("document");
            htmlWriter.writeText("locales");
            htmlWriter.writeText("locale");
            htmlWriter.writeAttribute("name", "en_US");
            htmlWriter.writeAttribute("font", StringExtensions.concat(new String[]{getPdfWriter().getDefaultFont().getFullName(), "_AW"}));
            writeBundle(htmlWriter, "topPane", getPdfWriter().getSettings().getTopPane());
            writeBundle(htmlWriter, "leftPane", getPdfWriter().getSettings().getLeftPane());
            writeBundle(htmlWriter, "bottomPane", getPdfWriter().getSettings().getBottomPane());
            writeBundle(htmlWriter, "readModePane", getPdfWriter().getSettings().getReadModePane());
            writeBundle(htmlWriter, "dialogs", getPdfWriter().getSettings().getDialogs());
            // These two calls pair with the locale and locales elements opened by writeText, so
            // the config, annotations and pages that follow are siblings of locales.
            htmlWriter.endElement();
            htmlWriter.endElement();

            writeConfig(htmlWriter);
            getPdfWriter().getAnnotations().writeTo(htmlWriter); // Annotation notes

            // Each page becomes a page element with width and height attributes and one hyperlink
            // child for each path-map entry that passes the check below.
            for (int i1 = 0; i1 < getPdfWriter().getPages().size(); i1++) {
                PageWriter page = (PageWriter) getPdfWriter().getPages().get_Item(i1);
                htmlWriter.writeText("page");
                htmlWriter.writeAttribute("width", IntParser.toText(page.getPageWidth()));
                htmlWriter.writeAttribute("height", IntParser.toText(page.getPageHeight()));
                for (Map.Entry entry : page.getPathMap().entrySet()) {
                    CanvasResource resource = (CanvasResource) entry.getValue();
                    // For a local target, the part that firstSegment takes at '#' is the bookmark
                    // key; non-local links never use it, so it is left empty.
                    String islocal = resource.isLocal() ? StringExtensions.firstSegment(resource.getTarget(), new char[]{'#'}) : "";

                    // local links are written only when their bookmark exists
                    if (!resource.isLocal() || getPdfWriter().getBookmarks().get(islocal) != null) {
                        // Passing the check above means that, for a local link, the bookmark
                        // lookup in the text below cannot return null.
                        htmlWriter.writeText("hyperlink");
                        // Path-map keys are cast to Short and values to CanvasResource, so every
                        // entry of every page must have those types.
                        htmlWriter.writeAttribute("id", ((Short) entry.getKey()).toString());
                        htmlWriter.writeAttribute("islocal", Boolean.toText(resource.isLocal()));
                        // A local link's text is its bookmark's string value. Any other link's
                        // text is the target, escaped as XML.
                        htmlWriter.writeEncodedText((resource.isLocal()) ? getPdfWriter().getBookmarks().get(islocal).toString() : resource.getTarget());
                        htmlWriter.endElement();
                    }
                }
                htmlWriter.endElement();
            }
            htmlWriter.endDocument();

            // The bytes are read out before the finally block disposes the stream; the dispose
            // happens on both a normal return and an exception.
            return BitTest.toByteArray(stream);
        } finally {
            stream.dispose();
        }
    }

    /**
     * Each setting becomes a param element. Every param may be overridden except the Base64 logo
     * image, which is written only when set, while the logo link is written only when it passes
     * hasText.
     */
    private void writeConfig(HtmlWriter htmlWriter) {
        htmlWriter.writeText("config");
        writeParam(htmlWriter, "showFullScreen", Boolean.toText(getPdfWriter().getSettings().isShowFullScreen()), true);
        writeParam(htmlWriter, "showPageStepper", Boolean.toText(getPdfWriter().getSettings().isShowPageStepper()), true);
        writeParam(htmlWriter, "showSearch", Boolean.toText(getPdfWriter().getSettings().isShowSearch()), true);
        writeParam(htmlWriter, "showTopPane", Boolean.toText(getPdfWriter().getSettings().isShowTopPane()), true);
        writeParam(htmlWriter, "showBottomPane", Boolean.toText(getPdfWriter().getSettings().isShowBottomPane()), true);
        writeParam(htmlWriter, "showLeftPane", Boolean.toText(getPdfWriter().getSettings().isShowLeftPane()), true);
        writeParam(htmlWriter, "startOpenLeftPane", Boolean.toText(getPdfWriter().getSettings().isStartOpenLeftPane()), true);

        writeParam(htmlWriter, "allowReadMode", Boolean.toText(getPdfWriter().getSettings().isAllowReadMode()), true);
        writeParam(htmlWriter, "enableContextMenu", Boolean.toText(getPdfWriter().getSettings().isEnableContextMenu()), true);
        writeParam(htmlWriter, "controlFlags", IntParser.toText(getPdfWriter().getSettings().getControlFlags()), true);
        writeParam(htmlWriter, "leftPaneTabs", IntParser.toText(getPdfWriter().getSettings().getLeftPaneTabs()), true);

        if (getPdfWriter().getSettings().getLogoImage() != null) {
            writeParam(htmlWriter, "logoImage", ValueConverter.toBase64(getPdfWriter().getSettings().getLogoImage()), false);
        }

        if (BitTest.hasText(getPdfWriter().getSettings().getLogoLink())) {
            writeParam(htmlWriter, "logoLink", getPdfWriter().getSettings().getLogoLink(), true);
        }
        htmlWriter.endElement();
    }

    private static void writeParam(HtmlWriter htmlWriter, String name, String text, boolean allowOverride) {
        htmlWriter.writeText("param");
        htmlWriter.writeAttribute("name", name);
        htmlWriter.writeAttribute("allowOverride", Boolean.toText(allowOverride));
        htmlWriter.writeEncodedText(text);
        htmlWriter.endElement();
    }

    /**
     * Emits one bundle element with an item for each entry whose text passes BitTest.hasText. The
     * map must be non-null, and a map of all-blank texts still yields an empty bundle element.
     */
    private static void writeBundle(HtmlWriter htmlWriter, String name, Map<String, String> entries) {
        htmlWriter.writeText("bundle");
        htmlWriter.writeAttribute("name", name);
        for (Map.Entry<String, String> entry : entries.entrySet()) {
            String id = entry.getKey();
            String text = entry.getValue();
            if (BitTest.hasText(text)) {
                htmlWriter.writeText("item");
                htmlWriter.writeAttribute("id", id);
                htmlWriter.writeAttribute("tip", text);
                htmlWriter.endElement();
            }
        }
        htmlWriter.endElement();
    }

    /**
     * Writes two tags. The first carries flag word 1, the name and built-in resource data. The
     * second is a one-entry symbol table that binds controlId to the same name.
     */
    private void writeDocumentDescriptor(short controlId) {
        String name = "DocumentDescriptor";
        TagHeaderWriter tagWriter = new TagHeaderWriter(getPdfWriter());
        tagWriter.beginTag();
        getBitWriter().writeInt(1); // various flags
        // names
        getBitWriter().writeString(name);
        getBitWriter().writeBytes(FoundationResources.getDocumentDescriptorAbcData());
        tagWriter.endTag(82);

        tagWriter.beginTag();
        // symbols
        getBitWriter().writeShort(1);
        getBitWriter().writeShort(controlId);
        getBitWriter().writeString(name);
        tagWriter.endTag(76);
    }
}
