/*
 * Extends the base renderer's stream lookup for PDF digital signatures: when the base class
 * supplies no stream for a PDF, it draws a PNG appearance image in memory. The image takes its
 * size from the signature context rectangle and is filled with the appearance background, or with
 * transparent. It is framed by the border when one is set, and fixed options add text lines for
 * signer, date, reason, location and contact. Any exception while drawing returns null instead of
 * a partially written stream.
 */
package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Bitmap;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Font;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Graphics;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging.ImageFormat;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.SolidBrush;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.SystemColors;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.appearances.PdfDigitalSignatureAppearance;
import com.belvovio.signature.options.sign.DigitalSignOptions;
import com.belvovio.signature.options.sign.SignOptions;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class SignatureAppearanceRenderer extends BaseSignatureRenderer
{

    /**
     * Returns the base stream as is when the base class supplies one or the document type is not
     * 1, and returns null when there is no drawable border, no non-default background and no fixed
     * flag.
     */
    @Override
    public Stream getBaseStream(SignOptions signOptions) throws Exception
    {
        Stream baseStream = super.getBaseStream(signOptions);
        // document type 1 is PDF
        if (baseStream == null && signOptions.getDocumentType() == 1)
        {
            PdfDigitalSignatureAppearance pdfSigAppear = Operators.as(signOptions.getAppearance(), PdfDigitalSignatureAppearance.class);
            DigitalSignOptions digitalSignOptions = Operators.as(signOptions, DigitalSignOptions.class);
            boolean hasBorderDraw = false;
            if (digitalSignOptions != null && digitalSignOptions.getBorder() != null && digitalSignOptions.getBorder().hasRenderableStroke())
                hasBorderDraw = true;
            // The background counts as custom only when it differs from the system window colour;
            // this flag also decides whether labels come from the appearance or the built-in
            // defaults, so custom labels with the default background are not used.
            boolean hasAppearanceColor = pdfSigAppear != null && Color.op_Inequality(pdfSigAppear.getBackgroundColor(), SystemColors.getWindow());
            boolean hasAppearance = signOptions.isFixed();
            if (hasBorderDraw || hasAppearanceColor || hasAppearance)
            {
                baseStream = new MemoryStream();
                // The rectangle is taken at origin 0,0, so only its width and height matter.
                Rectangle bounds = signOptions.getOrCreateSignatureContext().toRectangle(0, 0);
                int height = bounds.getHeight();
                int width = bounds.getWidth();
                // 32 bpp ARGB pixel format
                Bitmap bitmap = new Bitmap(width, height, 2498570);
                try
                {
                    Graphics graphic = Graphics.fromImage(bitmap);
                    try
                    {
                        graphic.clear((pdfSigAppear != null ? pdfSigAppear.getBackgroundColor() : Color.getTransparent()).Clone().Clone());
                        if (hasBorderDraw)
                            graphic.drawRectangle(digitalSignOptions.getBorder().createPen(), 0, 0, width - 1, height - 1);
                        if (signOptions.isFixed())
                        {
                            String signedBy = hasAppearanceColor ? pdfSigAppear.getDigitalSignedLabel() : "Digitally signed by:";
                            String dateSigned = hasAppearanceColor ? pdfSigAppear.getDateSignedAtLabel() : "Date:";
                            String reason = hasAppearanceColor ? pdfSigAppear.getReasonLabel() : "Reason";
                            String contact = hasAppearanceColor ? pdfSigAppear.getContactInfoLabel() : "Contact";
                            String location = hasAppearanceColor ? pdfSigAppear.getLocationLabel() : "Location";
                            List<String> args = new ArrayList<String>();
                            if (!StringExtensions.isNullOrEmpty(signedBy))
                            {
                                // Stays empty when there is no handler, no key store or no alias,
                                // or when a RuntimeException occurs; the line then shows the label
                                // and colon alone.
                                String valueToCopy = StringExtensions.Empty;
                                try
                                {
                                    if (digitalSignOptions != null && digitalSignOptions.getHandler() != null)
                                    {
                                        KeyStore ks = digitalSignOptions.getHandler().getKeyStore(digitalSignOptions.getSettings(), digitalSignOptions.getPassword(), false);
                                        if (ks != null)
                                        {
                                            Enumeration<String> aliases = ks.aliases();
                                            if (aliases.hasMoreElements())
                                            {
                                                // Only the first alias is used, in whatever order
                                                // the key store enumerates them; the subject DN then
                                                // has EMAILADDRESS shortened to E.
                                                X509Certificate pc = (X509Certificate) ks.getCertificate(aliases.nextElement());
                                                valueToCopy = pc.getSubjectDN().toString().replace("EMAILADDRESS", "E");
                                            }
                                        }
                                    }
                                }
                                catch (RuntimeException ex)
                                {
                                }
                                args.add(signedBy + ":" + valueToCopy);
                            }
                            if (!StringExtensions.isNullOrEmpty(dateSigned))
                                args.add(dateSigned + ":" + DateTime.getNow().toString());
                            // Reason, location and contact lines appear only when both the label
                            // and the option value are non-empty.
                            if (!StringExtensions.isNullOrEmpty(reason) && !StringExtensions.isNullOrEmpty(digitalSignOptions.getReason()))
                                args.add(reason + ":" + digitalSignOptions.getReason());
                            if (!StringExtensions.isNullOrEmpty(location) && !StringExtensions.isNullOrEmpty(digitalSignOptions.getLocation()))
                                args.add(location + ":" + digitalSignOptions.getLocation());
                            if (!StringExtensions.isNullOrEmpty(contact) && !StringExtensions.isNullOrEmpty(digitalSignOptions.getContact()))
                                args.add(contact + ":" + digitalSignOptions.getContact());
                            if (args.size() > 0)
                            {
                                Font font = pdfSigAppear.getFont();
                                int offset = 3;
                                // The height of the first line is used as the height of every
                                // line.
                                int textH = Operators.castToInt32(graphic.measureString(args.get(0), font).getHeight(), 13);
                                int textY = offset;
                                Color textColor = (pdfSigAppear != null ? pdfSigAppear.getTextColor() : Color.fromArgb(76, 100, 255)).Clone();
                                SolidBrush textBrush = new SolidBrush(textColor.Clone());
                                for (String item : args)
                                {
                                    graphic.drawString(item, font, textBrush, 5.0F, textY);
                                    // Each line advances by twice the offset plus that height:
                                    // with textH 14, lines sit at y 3, 23 and 43, all at x 5.
                                    textY += 2 * offset + textH;
                                }
                            }
                        }
                    }
                    finally
                    {
                        if (graphic != null)
                            graphic.dispose();
                    }

                    // Written only after drawing has finished and the Graphics has been disposed,
                    // and only if no exception occurred.
                    bitmap.save(baseStream, ImageFormat.getPng());
                }
                catch (Exception ex)
                {
                    // The partly filled MemoryStream is discarded on failure.
                    return null;
                }
                finally
                {
                    // Runs on every path, including after the return in the catch.
                    if (bitmap != null)
                        bitmap.dispose();
                }
            }
        }
        return baseStream;
    }

}
