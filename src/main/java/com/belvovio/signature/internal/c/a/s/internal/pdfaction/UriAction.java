/*
 * Writes a link action: an /A dictionary of type /Action and subtype /URI that holds the address
 * given at construction.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfaction;

import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfWriter2;

public class UriAction extends PdfAction {
    private final String uri;// String

    public UriAction(String uri) {
        this.uri = uri;
    } /* constructor*/

    @Override
    public void write(PdfWriter2 stream) {
        stream.writeString("/A");
        stream.beginDictionary();
        stream.writeOptionalEntry("/Type", "/Action");
        stream.writeOptionalEntry("/S", "/URI");
        // Unlike the /N entry of the named action, the address goes through writeStringEntry
        // rather than writeOptionalEntry.
        stream.writeStringEntry("/URI", this.uri, true);
        stream.endDictionary();
    } /* method Write*/
}
