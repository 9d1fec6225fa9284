/*
 * Turns the viewer document settings into XML and writes them as one tagged binary record,
 * followed by two descriptor records that refer back to it. write reserves a resource id from the
 * shared ExportContext. It then writes that id, a zero int and the XML bytes inside one tag, and
 * passes the same id to writeDocumentDescriptor. buildXml assembles the XML in memory in this
 * order: a locale holding five string bundles, a config block of parameters, the annotations, and
 * one page element per page with that page's hyperlinks. Settings, pages, link targets and the
 * default font all come from the context.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextBox2;
import com.belvovio.signature.internal.buffer3.CompactFormatter;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.c.a.s.internal.common.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class DocumentWriter extends RecordWriterBase {
    public DocumentWriter(ExportContext context) {
        super(context);
    }

    public final void write() {
        // The id is taken before any bytes are written, so the XML record and the descriptor
        // record written after it carry the same value.
        short xmlId = getContext().nextResourceId();

        TagLengthWriter tWriter = new TagLengthWriter(getContext());
        // The bytes written through getWriter() between beginTag and endTag make up one record,
        // which endTag closes with the number it is given.
        tWriter.beginTag();
        getWriter().writeShort(xmlId);
        getWriter().writeInt(0);
        getWriter().writeBytes(buildXml());
        tWriter.endTag(87);

        writeDocumentDescriptor(xmlId);
    }

    private byte[] buildXml() {
        MemoryStream2 stream = new MemoryStream2();
        try {
            CompactFormatter formatter = new CompactFormatter(false);
            XmlWriter xw = new XmlWriter(stream, formatter, false);
            xw.writeStartElement("document");
            {
                // locales
                {
                    // Each named writeText call in this method is matched by a later
                    // writeEndElement, and these pairs alone give the XML its nesting. Adding an
                    // element therefore means adding both calls at the same depth.
                    xw.writeText("locales");
                    {
                        // locale
                        {
                            xw.writeText("locale");

                            xw.writeAttribute("name", "en_US");
                            // The default font's full name gets "_AW" appended, so a font named
                            // Arial yields Arial_AW.
                            xw.writeAttribute("font", StringHelper.concat(new String[]{getContext().getDefaultFont().getFullName(), "_AW"}));

                            // The five bundles are written in this fixed order, each as its own
                            // bundle element inside the locale.
                            writeBundle(xw, "topPane", getContext().getDocument().getTopPane());
                            writeBundle(xw, "leftPane", getContext().getDocument().getLeftPane());
                            writeBundle(xw, "bottomPane", getContext().getDocument().getBottomPane());
                            writeBundle(xw, "readModePane", getContext().getDocument().getReadModePane());
                            writeBundle(xw, "dialogs", getContext().getDocument().getDialogs());
                        }
                        xw.writeEndElement();
                    }
                    xw.writeEndElement();
                }

                // The config, the annotations and the page elements follow the locales as siblings
                // under the document element.
                writeConfig(xw);

                getContext().getAnnotations().writeAnnotations(xw);

                // hyperlinks
                for (int i = 0; i < getContext().getPages().size(); i++) {
                    // Each page element carries the page's width and height, and its hyperlinks
                    // are nested inside it.
                    final PageWriter page = (PageWriter) getContext().getPages().get_Item(i);

                    xw.writeText("page");
                    xw.writeAttribute("width", LongFormatter.toString(page.getWidth()));
                    xw.writeAttribute("height", LongFormatter.toString(page.getHeight()));

                    Iterator iterator = page.getMetadata().iterator();
                    try {
                        while (iterator.hasNext()) {
                            // Each metadata entry maps a short hyperlink id to the text box that
                            // defines the link.
                            KeyValuePair hl = (KeyValuePair) iterator.next();
                            final TextBox2 tb = (TextBox2) hl.getValue();
                            // For a quoted (local) link, the id is its text with '#' characters
                            // trimmed, so "#intro" becomes "intro". An unquoted link, or one with
                            // null text, gets an empty id.
                            final String linkId = tb.isQuoted() && tb.getText() != null ? StringHelper.trim(tb.getText(), new char[]{'#'}) : StringHelper.EMPTY;
                            // An unquoted link is always written. A quoted link is written only
                            // when its trimmed id is a key in the link targets, so local links to
                            // unknown targets are left out without error.
                            if (!tb.isQuoted() || getContext().getLinkTargets().containsKey(linkId)) {
                                xw.writeText("hyperlink");
                                xw.writeAttribute("id", LongFormatter.toString(((Short) hl.getKey()).shortValue()));
                                xw.writeAttribute("islocal", LongFormatter.toString(tb.isQuoted()));
                                // A local link writes its target's string form as content. Any
                                // other link writes its text. Either is escaped as XML.
                                xw.writeEscapedText(tb.isQuoted()
                                                                               ? getContext().getLinkTargets().get_Item(linkId).toString()
                                                                               : tb.getText());
                                xw.writeEndElement();
                            }
                        }
                    } finally {
                        // The iterator is disposed only when it implements IDisposable, and this
                        // happens even if writing a link throws.
                        if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                            ((IDisposable) iterator).dispose();
                        }
                    }

                    xw.writeEndElement();
                }
            }

            xw.writeEndDocument();
            // The bytes are read out of the stream here, before the finally block disposes it.
            return GeometryConverter.toByteArray(stream);
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    /**
     * Writes a config element of param children: the eleven viewer flags always, then logoImage
     * and logoLink only when present.
     */
    private void writeConfig(XmlWriter xw) {
        xw.writeText("config");

        writeParam(xw, "showFullScreen", LongFormatter.toString(getContext().getDocument().getShowFullScreen()), true);
        writeParam(xw, "showPageStepper", LongFormatter.toString(getContext().getDocument().getShowPageStepper()), true);
        writeParam(xw, "showSearch", LongFormatter.toString(getContext().getDocument().getShowSearch()), true);
        writeParam(xw, "showTopPane", LongFormatter.toString(getContext().getDocument().getShowTopPane()), true);
        writeParam(xw, "showBottomPane", LongFormatter.toString(getContext().getDocument().getShowBottomPane()), true);
        writeParam(xw, "showLeftPane", LongFormatter.toString(getContext().getDocument().getShowLeftPane()), true);
        writeParam(xw, "startOpenLeftPane", LongFormatter.toString(getContext().getDocument().getStartOpenLeftPane()), true);
        writeParam(xw, "allowReadMode", LongFormatter.toString(getContext().getDocument().getAllowReadMode()), true);
        writeParam(xw, "enableContextMenu", LongFormatter.toString(getContext().getDocument().getEnableContextMenu()), true);
        writeParam(xw, "controlFlags", LongFormatter.toString(getContext().getDocument().getControlFlags()), true);
        writeParam(xw, "leftPaneTabs", LongFormatter.toString(getContext().getDocument().getLeftPaneTabs()), true);

        if (getContext().getDocument().getLogoImage() != null) {
            // The logo image is embedded as Base64 text and is the only parameter written with
            // allowOverride false.
            writeParam(xw, "logoImage", Base64Util.encode(getContext().getDocument().getLogoImage()), false);
        }
        // logoLink is written only when GeometryConverter.isNotEmpty accepts it, so a missing link
        // produces no param element at all.
        if (GeometryConverter.isNotEmpty(getContext().getDocument().getLogoLink())) {
            writeParam(xw, "logoLink", getContext().getDocument().getLogoLink(), true);
        }
        xw.writeEndElement();
    }

    /**
     * Writes one param element with name and allowOverride attributes; the boolean goes through
     * LongFormatter like the flag values.
     */
    private static void writeParam(XmlWriter xw, String name, String value, boolean allowOverride) {
        xw.writeText("param");
        xw.writeAttribute("name", name);
        xw.writeAttribute("allowOverride", LongFormatter.toString(allowOverride));
        // The value is written, escaped as XML, as the element's content.
        xw.writeEscapedText(value);
        xw.writeEndElement();
    }

    /**
     * Writes one item per entry whose value is non-empty, using the key as id and the value as
     * tip. An empty bundle, or one whose values are all empty, still produces an empty bundle
     * element.
     */
    private static void writeBundle(XmlWriter xw, String name, Dictionary<String, String> bundle) {
        xw.writeText("bundle");
        xw.writeAttribute("name", name);

        Iterator iterator = bundle.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair pair = (KeyValuePair) iterator.next();
                final String key = (String)pair.getKey();
                final String value = (String)pair.getValue();

                if (GeometryConverter.isNotEmpty(value)) {
                    // item
                    {
                        xw.writeText("item");
                        xw.writeAttribute("id", key);
                        xw.writeAttribute("tip", value);
                        xw.writeEndElement();
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        xw.writeEndElement();
    }

    /**
     * Writes two records. The one closed with 82 carries flags, the descriptor name and the bytes
     * from SwfResources.getDocumentDescriptorAbcData. The one closed with 76 then carries id 1,
     * the xmlId passed in and the same name, which ties it to the XML record written by write.
     */
    private void writeDocumentDescriptor(short xmlId) {
        final short id = 1;
        final short flags = 1;
        final String descriptorName = "DocumentDescriptor";

        TagLengthWriter tWriter = new TagLengthWriter(getContext());
        tWriter.beginTag();
        getWriter().writeInt(flags);
        getWriter().writeString(descriptorName);
        getWriter().writeBytes(SwfResources.getDocumentDescriptorAbcData());
        tWriter.endTag(82);

        // The same TagLengthWriter is reused for the second record after the first has been
        // closed.
        tWriter.beginTag();
        getWriter().writeShort(id);
        getWriter().writeShort(xmlId);
        getWriter().writeString(descriptorName);
        tWriter.endTag(76);
    }
}
