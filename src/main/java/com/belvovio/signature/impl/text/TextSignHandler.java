/*
 * Signs a PDF document with a text stamp. apply first checks that the document is a PDF document
 * and that the options are text sign options. It then builds one TextStamp from the options' text,
 * colours, font, opacity, size and rotation, and hands that same stamp to applyStamp for each
 * selected page. applyStamp places the stamp against that page's size, records the signature area
 * and adds the stamp to the page. Progress is reported after each page, and a false report stops
 * the page loop early.
 */
package com.belvovio.signature.impl.text;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.rendering.BaseSignatureRenderer;
import com.belvovio.signature.domain.rendering.TextFillUtils;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.handlers.PageSigner;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.SizeF;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.TextStamp;
import com.belvovio.signature.internal.c.a.pd.facades.FormattedText;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;

/**
 * <b>TextSignHandler - </b> this is implementation of PageSigner that
 * represents signer for text signature for PDF format documents
 * It implements apply(SignTask task, SignOptions signOptions) method that signs PDF document with text
 *
 */
public class TextSignHandler extends InstanceRegistry<TextSignHandler> implements PageSigner
{
    /**
     * Signs PDF document with text  overlay
     *
     * @param layer       Folder layer. See <see cref="FolderLayer"/>
     * @param signOptions Signing options. see <see cref="SignOptions"/> implementation.
     */
    @Override
    public void apply(SignTask layer, SignOptions signOptions)
    {
        // If the document is of any other type, the method returns without doing anything.
        Document document = Operators.as(layer.getDocumentContext().getDocument(), Document.class);
        if (document != null)
        {
            TextSignOptions textSignOptions = Operators.as(signOptions, TextSignOptions.class);
            // Options of any other kind also leave the document untouched, with no error.
            if (textSignOptions != null)
            {
                // FormattedText measures the text, and its width and height are read just below.
                FormattedText text = new FormattedText(textSignOptions.getText(), textSignOptions.getForeColor(), textSignOptions.getBackgroundColor(),
                        textSignOptions.getFont().getFamilyName(),
                        3, true, textSignOptions.getFont().getSize());

                SizeF size = new SizeF(text.getTextWidth(), text.getTextHeight());

                // One stamp is built here and reused for every page. applyStamp sets its indents,
                // width, height and stamp id again on each call before adding it to a page.
                TextStamp stamp = new TextStamp(text);
                stamp.getTextState().setBackgroundColor(TextFillUtils.resolveBackgroundColor(textSignOptions));
                stamp.getTextState().setForegroundColor(StampUtils.toPdfColor(textSignOptions.getForeColor()));
                stamp.getTextState().setFontSize(textSignOptions.getFont().getSize());
                stamp.getTextState().setFontStyle(textSignOptions.getFont().getFontStyle());
                stamp.getTextState().setUnderline(textSignOptions.getFont().getUnderline());
                stamp.getTextState().setStrikeOut(textSignOptions.getFont().getStrikeout());
                stamp.setOpacity(BaseSignatureRenderer.getOpacity(textSignOptions));
                // A positive width or height also turns on scaling, while zero or a negative value
                // leaves scaling as it was. applyStamp then sets the width and height from each
                // page's computed area.
                if (textSignOptions.getWidth() > 0)
                {
                    stamp.setWidth(textSignOptions.getWidth());
                    stamp.setScale(true);
                }

                if (textSignOptions.getHeight() > 0)
                {
                    stamp.setHeight(textSignOptions.getHeight());
                    stamp.setScale(true);
                }

                // An angle of zero skips rotation. Any other angle passes through
                // StampUtils.normalizeRotation before it is set.
                if (textSignOptions.getRotationAngle() != 0)
                {
                    stamp.setRotateAngle(StampUtils.normalizeRotation(textSignOptions.getRotationAngle()));
                }

                // Page numbers are resolved against the document's page count, so the options can
                // select pages such as all pages without knowing that count in advance.
                List<Integer> pageNumbers = textSignOptions.getPageNumbers(document.getPages().size());
                try
                {
                    for (int pageNumber : pageNumbers)
                    {
                        applyStamp(textSignOptions, document.getPages().get_Item(pageNumber), stamp, size);
                        if (!layer.reportProgress())
                            break;
                    }
                }
                catch (Exception e)
                {
                    // Any checked exception from applyStamp is rethrown unchecked, with the
                    // original exception kept as its cause.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * @param textSignOptions  The group document sign options for text implementation.
     * @param page             The pdf page. See <see cref="Page"/>
     * @param stamp            The text stamp. See <see cref="TextStamp"/>
     * @param documentSize     The text size. See <see cref="SizeF"/>
     */
    static void applyStamp(TextSignOptions textSignOptions, Page page, TextStamp stamp, SizeF documentSize) throws Exception
    {
        // The page size must be set on the signature context before toRectangle is called, so that
        // the area is computed for this page. StampUtils supplies the default width and height
        // passed to it.
        textSignOptions.getOrCreateSignatureContext().setPageSizeFromPage(page);
        Rectangle area = textSignOptions.getOrCreateSignatureContext().toRectangle(StampUtils.getDefaultWidth(), StampUtils.getDefaultHeight()).Clone();
        // The indents and size take the area's values before Y is flipped below, so the stamp
        // itself uses the unflipped coordinates.
        stamp.setXIndent(area.getLeft());
        stamp.setYIndent(area.getTop());
        stamp.setWidth(area.getWidth());
        stamp.setHeight(area.getHeight());

        // Flips Y so that it counts from the page bottom. For a page 842 high with Y 100 and
        // height 50, Y becomes 842 - 100 - 50 = 692. Only the recorded signature area receives the
        // flipped value.
        area.setY((int)page.getRect().getHeight() - area.getY() - area.getHeight());

        // The id returned for the recorded area, page number and signature id is stored on the
        // stamp, tying the added stamp to that record.
        stamp.setStampId(StampUtils.addSignature(area.Clone(), textSignOptions, page.getNumber(), textSignOptions.getSignatureID(), null));
        page.addStamp(stamp);
    }

    @Override
    protected Class<TextSignHandler> getClazz() {
        return TextSignHandler.class;
    }

    /**
     * Instances come from the registry's getInstance with this class, not from a constructor call
     * here.
     */
    public static TextSignHandler create() {
        return getInstance(TextSignHandler.class);
    }
}
