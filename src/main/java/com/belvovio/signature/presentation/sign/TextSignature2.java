/*
 * Draws a text signature as an auto shape on presentation slides. apply signs each slide number
 * from the options in order, recording each sign and stopping when the task reports it should not
 * continue. addTextShape sizes the shape from the options' signature context after storing the
 * slide size on it. It then sets fill, optional border, rotation, font, alignment and any text
 * shadow on the shape's first paragraph and portion. Finally it reports the rectangle through
 * SlideImageInserter.
 */
package com.belvovio.signature.presentation.sign;

import com.belvovio.signature.handlers.PageSigner;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.domain.Border;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.extensions.FontUtil;
import com.belvovio.signature.domain.extensions.signoptions.SignatureExtension;
import com.belvovio.signature.domain.extensions.signoptions.TextShadow;
import com.belvovio.signature.domain.rendering.AlignmentMapper;
import com.belvovio.signature.domain.rendering.DashStyles;
import com.belvovio.signature.domain.rendering.StampGeometry;
import com.belvovio.signature.domain.rendering.TextFillUtils;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.SizeF;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.IAutoShape;
import com.belvovio.signature.internal.slides.IOuterShadow;
import com.belvovio.signature.internal.slides.IParagraph;
import com.belvovio.signature.internal.slides.IPortionFormat;
import com.belvovio.signature.internal.slides.ISlide;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;

import java.awt.geom.Dimension2D;
import java.util.Iterator;

public class TextSignature2 extends InstanceRegistry<TextSignature2>  implements PageSigner
{
    /**
     * Process sign for concrete document page and options
     * @param task sign task
     * @param options sign options
     */
    @Override
    public final void apply(SignTask task, SignOptions options)
    {
        // If either the options are not TextSignOptions or the document is not a Presentation,
        // nothing is signed.
        TextSignOptions textSignOptions = Operators.as(options,TextSignOptions.class);
        Presentation presentation = Operators.as(task.getDocumentContext().getDocument(),Presentation.class);
        if (textSignOptions != null && presentation != null)
        {
            for(int page : textSignOptions.getPageNumbers(presentation.getSlides().size()))  	
            {
                try
                {
                    addTextShape(presentation, page, textSignOptions);
                }
                catch (Exception e)
                {
                    // A failure on one slide is rethrown as a RuntimeException with only its
                    // message, ending the loop; slides signed before it keep their shapes.
                    throw new RuntimeException(e.getMessage());
                }
                // The sign is traced only after the shape was added without error.
                task.traceSignAdded(textSignOptions, page);
                if (!task.reportProgress()) 
                {
                    break;
                }
            }
        }
    }

    /**
     * Adds a text shape to the slide
     * @param presentation presentation to sign
     * @param page number of the slide
     * @param parameters text sign options
     */
    protected static void addTextShape(Presentation presentation, int page, TextSignOptions parameters) throws Exception
    {
        // Get the target slide
        ISlide slide = presentation.getSlides().get_Item(page - 1);

        // Set the slide size
        Dimension2D slideSizeDouble = presentation.getSlideSize().getSize();
        // The slide size is narrowed to float for SizeF.
        SizeF slideSize = new SizeF((float)slideSizeDouble.getWidth(), (float)slideSizeDouble.getHeight()); 
        // The page size has to be set before toRectangle, which lays out the default width and
        // height against it.
        parameters.getOrCreateSignatureContext().setPageSize(slideSize);
    
        // Add the text shape at the laid out rectangle
        Rectangle rect = parameters.getOrCreateSignatureContext().toRectangle(SlideImageInserter.getDefaultWidth(), SlideImageInserter.getDefaultHeight());
        // The shape type in the options is mapped to the integer type code that addAutoShape
        // expects.
        int shapeType = TextFillUtils.parseLegacyShapeType(parameters.getShapeType());
        IAutoShape shape;
        shape = slide.getShapes().addAutoShape(shapeType, rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight());
        // Adding the text frame creates the first paragraph and portion that are read back below
        // for formatting.
        shape.addTextFrame(parameters.getText());

        // The shape's fill is set from the options before any border handling.
        TextFillUtils.applyPresentationFill(presentation, shape.getFillFormat(), parameters);

        Border brd = parameters.getBorder();
        // Dash style, width and colour of the outline, and the shape style's fill colour, are set
        // only when a border is given.
        if (brd != null)
        {
            shape.getLineFormat().setDashStyle((byte)DashStyles.toDashGroup(brd.getDashStyle()));
            shape.getLineFormat().setWidth(brd.getWeight());
            shape.getLineFormat().getFillFormat().setFillType((byte) 1);
            // The outline colour is the border colour faded by the border transparency.
            shape.getLineFormat().getFillFormat().getSolidFillColor().setColor(Color.toJava(StampGeometry.fadeColor(Color.fromJava(parameters.getBorderColor()), parameters.getBorderTransparency())));
            // The shape style's fill colour takes the border's own colour.
            shape.getShapeStyle().getFillColor().setColor(brd.getColor());
        }
        // This runs whether or not a border was given, after the border settings.
        shape.getShapeStyle().getLineColor().setColor(Color.getTransparent().getNativeObject());

        // Rotation is applied only for a nonzero angle.
        if (parameters.getRotationAngle() != 0)
        {
            shape.setRotation(parameters.getRotationAngle());
        }
    
        IParagraph paragraph = shape.getTextFrame().getParagraphs().get_Item(0);
        IPortionFormat format = paragraph.getPortions().get_Item(0).getPortionFormat();
        format.getFillFormat().setFillType((byte) 1);
        // The text colour is the foreground colour faded by the background transparency, not by a
        // separate text transparency.
        format.getFillFormat().getSolidFillColor().setColor(Color.toJava(StampGeometry.fadeColor(Color.fromJava(parameters.getForeColor()), parameters.getBackgroundTransparency())));
    
        format.setFontBold( (byte)(parameters.getFont().getBold()?1:0));
        format.setFontItalic((byte)(parameters.getFont().getItalic()?1:0));
        format.setFontUnderline((byte)(parameters.getFont().getUnderline() ? 2 : 0));
        format.setStrikethroughType((byte)(parameters.getFont().getStrikeout() ? 1 : 0));
        FontUtil.applyFamily(format, parameters.getFont().getFamilyName());
        // A negative font size falls back to 14; for example a size of -1 gives height 14, while
        // any other size is converted with castToInt32.
        format.setFontHeight(parameters.getFont().getSize() < 0.0f
                    ? 14f
                    : Operators.castToInt32(parameters.getFont().getSize(), 13));
        // Horizontal and vertical alignment from the options are mapped to the slide library's
        // paragraph alignment and anchoring codes.
        paragraph.getParagraphFormat().setAlignment(AlignmentMapper.getSpacingIndex(parameters.getTextHorizontalAlignment()));
        shape.getTextFrame().getTextFrameFormat().setAnchoringType((byte)AlignmentMapper.getWeightIndex(parameters.getTextVerticalAlignment()));
    
        // Each TextShadow extension sets every shadow property on the same outer shadow of the
        // portion, so with several shadows the last one's values stand.
        Iterator iterator = parameters.getExtensions().iterator();
        try
        {
            while (iterator.hasNext())
            {
                TextShadow ts = Operators.as((SignatureExtension) iterator.next(),TextShadow.class);
                if (ts != null)
                {
                    format.getEffectFormat().enableOuterShadowEffect();
                    IOuterShadow shadow = format.getEffectFormat().getOuterShadowEffect();
                    shadow.setBlurRadius(ts.getBlur());
                    shadow.setDistance(ts.getDistance());
                    shadow.setDirection((float)(ts.getAngle()));
                    shadow.getShadowColor().setColor(Color.toJava(StampGeometry.fadeColor(Color.fromJava(ts.getColor()),ts.getTransparency())));
                }
            }
        }
        finally
        {
            if (Operators.is(iterator, IDisposable.class))
            {
                ((IDisposable)iterator).dispose();
            }
        }
        // The laid-out rectangle is reported with the options' rotation angle, whether or not
        // rotation was applied to the shape.
        SlideImageInserter.applyRectSignature(rect, parameters, page, parameters.getRotationAngle());
    }  

    @Override
    protected Class<TextSignature2> getClazz()
    {
        return TextSignature2.class;
    }
    
    /**
     * gets default instance
     * @return default instance
     */
    public static TextSignature2 getInstance()
    {
        // Returns the instance held by InstanceRegistry for this class.
        return getInstance(TextSignature2.class);
    }
}
