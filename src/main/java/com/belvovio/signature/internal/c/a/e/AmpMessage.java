/*
 * Keeps a separate body text in body2 and, before saving with EML options, syncs it into the
 * message's alternate views. An empty body2 removes any view with the class's media type key.
 * Otherwise a new view built from body2 replaces the existing one or goes just before the HTML
 * view. With neither an HTML nor a text view, it is appended and the plain body is set to a text
 * conversion of body2.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.conversion.TypeCast;
import com.belvovio.signature.internal.c.a.e.internal.runtime.StringHelper;
import com.belvovio.signature.internal.c.a.e.internal.runtime.SystemInfo;
import com.belvovio.signature.internal.c.a.e.system.io.Stream;

public class AmpMessage extends MailMessage {
    static final String mediaTypeKey = zbla.a(new byte[]{});
    private final String formattedText = StringHelper.format(zbla.a(new byte[]{}),
            new Object[]{SystemInfo.getInfo()});

    String body2;

    @Override
    void save(Stream stream, SaveOptions options) {
        // if we are doing EML format, update the alternate views before saving.
        EmlSaveOptions emlOptions = (EmlSaveOptions) TypeCast.tryCast(options, EmlSaveOptions.class);
        // Other save option types skip the update and save the views as they are.
        if (emlOptions != null) {
            updateAlternateViews();
        }
        super.save(stream, options);
    }

    private void updateAlternateViews() {
        if (StringHelper.isNullOrEmpty(body2)) {
            AlternateView ampView = getAlternateViews().findByMediaType(mediaTypeKey);
            if (ampView != null) {
                getAlternateViews().removeItem(ampView);
            }
        } else {
            ContentType contentType = new ContentType(StringHelper.concat(new String[]{}));
            AlternateView view = AlternateView.createFromStringAndType(body2, contentType);
            // If there is already an ampview then replace it.
            if (getAlternateViews().containsMediaType(mediaTypeKey)) {
                setAlternateView(mediaTypeKey, view);
            } else {
                AlternateView htmlView = getHtmlView();
                if (htmlView == null) {
                    if (getTextView() == null) {
                        getAlternateViews().addItem(view);
                        HtmlToText converter = new HtmlToText();
                        String text = converter.convert(body2, false);
                        setBody(text);
                    }
                } else {
                    // Inserting at the HTML view's index moves that view up by one: with the HTML
                    // view at index 1, the new view lands at 1 and the HTML view moves to 2.
                    int htmlIndex = getAlternateViews().indexOfItem(htmlView);
                    getAlternateViews().insertView(htmlIndex, view);
                }
            }
        }
    }
}
