/*
 * Places a centered text stamp with the signature text on each selected page of the document taken
 * from the task's document context. apply resolves colors, font family, size, style flags and
 * rotation from the options once, before the loop. For each page it builds a FormattedText and a
 * TextStamp and sizes and places the stamp from the signature context's title band for that page.
 * It then registers the signature box, stores the returned id on the stamp and adds the stamp. The
 * options are released in a finally block.
 */
package com.belvovio.signature.impl.text;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.PageSigner;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.RectangleF;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.HorizontalAlignment;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.TextStamp;
import com.belvovio.signature.internal.c.a.pd.VerticalAlignment;
import com.belvovio.signature.internal.c.a.pd.facades.FormattedText;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;

import java.util.Iterator;

/// <summary>
/// Advanced text stamp signer.
/// </summary>
public class TextStampSigner extends InstanceRegistry<TextStampSigner> implements PageSigner
{
    /**
     * Light gray is passed to selectValue as the first fore-color candidate. The back-color
     * default is built from ARGB 0,0,0,0, so its alpha is zero and it is fully transparent.
     */
    static final Color defaultForeColor = Color.getLightGray().Clone();
    static final Color defaultBackColor = Color.fromArgb(0, 0, 0, 0).Clone();
    /// <summary>
    /// Applies signatures to specified pages of document.
    /// </summary>
    /// <param name="signTask">Signatures task.</param>
    /// <param name="options">Signing options.</param>
    @Override
    public final void apply(SignTask signTask, SignOptions options)
    {
        Document document = Operators.as(signTask.getDocumentContext().getDocument(), Document.class);
		if (document != null)
        {
			TextSignOptions signOptions = Operators.as(options, TextSignOptions.class);
			if (signOptions != null)
            {
                try
                {
                    List pageNumbers = signOptions.getPageNumbers(document.getPages().size());
                    // Each selectValue call receives a default, the options' own value and a
                    // fallback. The results are computed once and shared by every page.
                    Color foreColor = signOptions.selectValue(defaultForeColor, Color.fromJava(signOptions.getForeColor()), Color.fromJava(TextSignOptions.blackColor));
                    Color backColor = signOptions.selectValue(defaultBackColor, Color.fromJava(signOptions.getBackgroundColor()), Color.fromJava(TextSignOptions.transparentColor));
                    String textFontFamily = signOptions.selectValue("Arial", signOptions.getFont().getFamilyName(), "Times New Roman");
                    float textFontSize = signOptions.selectValue(14.0f, (float) signOptions.getFont().getSize(), 14.0f);
                    boolean textStrikethrough = signOptions.choose(false, signOptions.getFont().getStrikeout(), false);
                    boolean textUnderline = signOptions.choose(false, signOptions.getFont().getUnderline(), false);
                    boolean textBold = signOptions.choose(false, signOptions.getFont().getBold(), false);
                    boolean textItalic = signOptions.choose(false, signOptions.getFont().getItalic(), false);
                    // choose receives isEmbedded together with 45 and the options' rotation angle.
                    // Its double result is cast to int, and that int drives both the stamp
                    // rotation and the title band.
                    int rotation = Operators.castToInt32(signOptions.choose(signOptions.isEmbedded(), 45.0, (double) signOptions.getRotationAngle()), 14);
                    for (Iterator<?> iterator = pageNumbers.iterator(); iterator.hasNext(); )
                    {
                        Object o = iterator.next();
                        int pageNumber = Operators.unboxing(o, int.class);
                        {
                            // Style code 1 is bold and 2 is italic. When both are set, the codes
                            // combine to 3.
                            int textStyle = 0;
                            if (textBold)
                            {
                                textStyle = 1;
                            }
                            if (textItalic)
                            {
                                textStyle |= 2;
                            }

                            FormattedText stampText = new FormattedText(signOptions.getText(), foreColor.getNativeObject(), backColor.getNativeObject(), textFontFamily, 3, true, textFontSize);
                            TextStamp stamp = new TextStamp(stampText);
                            stamp.getTextState().setBackgroundColor(StampUtils.toPdfColor(backColor.getNativeObject()));
                            stamp.getTextState().setForegroundColor(StampUtils.toPdfColor(foreColor.getNativeObject()));
                            stamp.getTextState().setFontSize(textFontSize);
                            stamp.getTextState().setFontStyle(textStyle);
                            stamp.getTextState().setUnderline(textUnderline);
                            stamp.getTextState().setStrikeOut(textStrikethrough);
                            // Opacity is the complement of the clamped transparency, so a
                            // transparency of 0.25 gives an opacity of 0.75.
                            stamp.setOpacity(1.0 - signOptions.getClampedTransparency());
                            stamp.setHorizontalAlignment(HorizontalAlignment.Center);
                            stamp.setVerticalAlignment(VerticalAlignment.Center);
                            stamp.setTextAlignment(HorizontalAlignment.Center);

                            // Angles of 0 or any multiple of 360, for example 720 or -360, leave
                            // the stamp unrotated. Any other angle goes through normalizeRotation.
                            if (rotation != 0 && rotation % 360 != 0)
                            {
                                stamp.setRotateAngle(StampUtils.normalizeRotation(rotation));
                            }
                            Page page = document.getPages().get_Item(pageNumber);
                            // The page size is set on the shared context before getTitleBand runs,
                            // so each page's band uses that page's size.
                            signOptions.getOrCreateSignatureContext().setPageSizeFromPage(page);
                            RectangleF sb = signOptions.getOrCreateSignatureContext().getTitleBand(rotation).Clone();

                            stamp.setXIndent(sb.getTop());
                            stamp.setYIndent(sb.getLeft());
                            stamp.setWidth(sb.getWidth());
                            stamp.setHeight(sb.getHeight());

                            // The box for addSignature uses the stamp's indents and size, with y
                            // flipped from the bottom-based PDF indent. For example, page height
                            // 842, YIndent 100 and height 50 give y = 842 - 100 - 50 = 692. The
                            // returned id is stored as the stamp id.
                            stamp.setStampId(StampUtils.addSignature(new Rectangle((int) stamp.getXIndent(), (int) page.getRect().getHeight() - (int) stamp.getYIndent() - (int) stamp.getHeight(), (int) stamp.getWidth(), (int) stamp.getHeight()).Clone(),
                                signOptions, pageNumber, signOptions.getSignatureID(), null));
                            // The stamp is added only after its id has been set from the
                            // registered signature.
                            page.addStamp(stamp);
                            signTask.traceSignAdded(signOptions, pageNumber);
                        }
                        // A false progress result stops after the current page, and stamps already
                        // added stay on their pages.
                        if (!signTask.reportProgress())
                        {
                            break;
                        }
                    }
                }
				finally
				{
					signOptions.release();
				}
            }
        }
    }

    /// <summary>
    /// Gets the class.
    /// </summary>
    @Override
    protected Class<TextStampSigner> getClazz()
    {
        return TextStampSigner.class;
    }

    /// <summary>
    /// Gets the instance.
    /// </summary>
    public static TextStampSigner getInstance()
    {
        return getInstance(TextStampSigner.class);
    }
}
