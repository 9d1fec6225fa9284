/*
 * Markdown document whose browsing context is configured with a markdown document service, giving
 * typed access to its head and body elements and a lookup of reference anchors by label. The
 * constructor gives every instance a location built from "file.md" and the process's current
 * directory.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown;

import com.belvovio.signature.internal.c.a.pd.internal.html.Configuration;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.html.services.DocumentService;
import com.belvovio.signature.internal.c.a.pd.internal.html.window.Location;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileSystemHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.util2.TextUtil;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class MarkdownDocument extends Document2 {
    public MarkdownDocument() {
        super(new HtmlBrowsingContext(createConfiguration()));
        setLocation(new Location(new Url("file.md", FileSystemHelper.getCurrentDirectory())));
    }
    /**
     * Each document gets its own configuration, with MarkdownDocumentService registered under the
     * DocumentService key.
     */
    private static Configuration createConfiguration() {
        Configuration configuration = new Configuration();
        configuration.addService(new MarkdownDocumentService(), DocumentService.class);
        return configuration;
    }

    /**
     * Takes the first element with the head tag name and converts it to HeadNode with
     * TypeConverter.as; getBody does the same for the body tag.
     */
    public final HeadNode getHead() {
        return TypeConverter.as(getElementsByTagName(MarkdownElement.HEAD.getName()).get_Item(0), HeadNode.class);
    }

    public final BodyNode getBody() {
        return TypeConverter.as(getElementsByTagName(MarkdownElement.BODY.getName()).get_Item(0), BodyNode.class);
    }

    /**
     * The label has its whitespace stripped first; the first reference element whose non-empty
     * name starts with it, checked by StringHelper.startsWith with mode 5, is returned, and null
     * if none matches.
     */
    public final AnchorElement findElementByLabel(String name) {
        name = TextUtil.stripWhitespace(name);
        for (Object e : getElementsByTagName(MarkdownElement.REF.getName())) {
            AnchorElement a = TypeConverter.as((Element) e, AnchorElement.class);
            if ((!StringHelper.isNullOrEmpty(a.getName())) && (StringHelper.startsWith(a.getName(), name, (short) 5))) {
                return a;
            }
        }
        return null;
    }

}
