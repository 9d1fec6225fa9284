/*
 * Places a text watermark on presentation slides. apply walks the requested slide numbers, adding
 * a watermark shape to each, tracing it and stopping when the task reports it should not continue.
 * addWatermarkShape picks colour, transparency, font and rotation through the options' selectValue
 * and choose helpers. It creates a rectangle shape, sets the slide size on the signature context
 * and resizes the shape to that context's title band for the angle. The shape is moved to index 0
 * of the slide's shapes and styled with no fill or outline. Its text portion gets the colour, font
 * and any shadow, and the band is reported through SlideImageInserter.
 */
package com.belvovio.signature.presentation.sign;

import com.belvovio.signature.handlers.PageSigner;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.extensions.FontUtil;
import com.belvovio.signature.domain.extensions.signoptions.SignatureExtension;
import com.belvovio.signature.domain.extensions.signoptions.TextShadow;
import com.belvovio.signature.domain.rendering.StampGeometry;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.RectangleF;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.SizeF;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.s.ShapeType;
import com.belvovio.signature.internal.slides.IAutoShape;
import com.belvovio.signature.internal.slides.IOuterShadow;
import com.belvovio.signature.internal.slides.IPortionFormat;
import com.belvovio.signature.internal.slides.ISlide;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;

import java.awt.geom.Dimension2D;
import java.util.Iterator;

public class WatermarkSignature extends InstanceRegistry<WatermarkSignature> implements PageSigner
{
    /// <summary>
    /// Process sign for concrete document page and options
    /// </summary>
    /// <param name="task">sign task</param>
    /// <param name="options">sign options</param>
	@Override
	public final void apply(SignTask task, SignOptions options)
    {
        TextSignOptions textSignOptions = Operators.as(options, TextSignOptions.class);
        Presentation slideShow = Operators.as(task.getDocumentContext().getDocument(),Presentation.class);
        if (textSignOptions != null && slideShow != null)
        {
            // Slide numbers are 1-based, as addWatermarkShape subtracts one to index the slide.
            List<Integer> interval = textSignOptions.getPageNumbers(slideShow.getSlides().size());  	
            Iterator iterator = interval.iterator();
            try
            {
                while (iterator.hasNext())
                {
                    int page = (Integer) iterator.next();
                    addWatermarkShape(slideShow, page, textSignOptions);
                    task.traceSignAdded(textSignOptions, page);
                    if (!task.reportProgress()) 
                    {
                        break;
                    }
                }
            }
            catch (Exception e)
            {
                // Any failure is wrapped in a RuntimeException that keeps the original exception
                // as its cause; slides already watermarked keep their shapes.
                throw new RuntimeException(e);
            }
            finally
            {
                // The iterator is disposed whether the loop finished, broke early or threw.
                if (Operators.is(iterator, IDisposable.class))
                {
                    ((IDisposable)iterator).dispose();
                }
            }
        }
    }

	/**
	 * These two colours are shared by every call and are cloned so later code cannot alter the
	 * originals.
	 */
	static final Color defaultColor = Color.getLightGray().Clone();
	static final Color transparentColor = Color.fromArgb(0, 0, 0, 0).Clone();
	
    /// <summary>
    /// Add watermark shape to presentation
    /// </summary>
    /// <param name="slideShow">slide show object for file</param>
    /// <param name="pageNumber">number of page to add watermark</param>
    /// <param name="options">text options for watermark shape</param>
	protected static void addWatermarkShape(Presentation slideShow, int pageNumber, TextSignOptions options) throws Exception
    { 		
        ISlide slide = slideShow.getSlides().get_Item(pageNumber - 1);

        // alphaLevel is used only to fade the text colour below.
        double alphaLevel = options.selectValue(0.5,options.getBackgroundTransparency(), 0.0);
        Color color = options.selectValue(defaultColor, Color.fromJava(options.getForeColor()), Color.fromJava(TextSignOptions.blackColor));
        String fontFamilyName = options.selectValue("Arial", options.getFont().getFamilyName(), "Times New Roman");
        float fontSize = options.selectValue(14f, (float) options.getFont().getSize(), 14f);
        boolean strikeout = options.selectValue(false, options.getFont().getStrikeout(), false);
        boolean underline = options.selectValue(false, options.getFont().getUnderline(), false);
        boolean bold = options.selectValue(false, options.getFont().getBold(), false);
        boolean italic = options.selectValue(false, options.getFont().getItalic(), false);
        double rotationAngle = options.choose(options.isEmbedded(), 45d, (double) options.getRotationAngle());
        // The chosen angle is converted to an int with castToInt32, and that value drives the
        // title band, the shape rotation checks and nothing else.
        int angle = Operators.castToInt32(rotationAngle,14);
    	
         // add an autoshape
        IAutoShape shape = slide.getShapes().addAutoShape(ShapeType.Rectangle, 150, 75, 400, 300);
                       
        // Set the slide size
        Dimension2D slideSizeDouble = slideShow.getSlideSize().getSize();
        SizeF slideSize = new SizeF((float)slideSizeDouble.getWidth(), (float)slideSizeDouble.getHeight()); 
        // The page size must be set before getTitleBand, which computes the band against it.
        options.getOrCreateSignatureContext().setPageSize(slideSize);
        // The band is cloned because its X and Y are swapped in place before reporting.
        RectangleF rect = options.getOrCreateSignatureContext().getTitleBand(angle).Clone();
        
        // The band's top is assigned to the shape's X and its left to its Y.
        shape.setX(rect.getTop());
        shape.setY(rect.getLeft());
        shape.setWidth(rect.getWidth());
        shape.setHeight(rect.getHeight());
        
        // A nonzero angle rotates the shape here, before it is reordered.
        if (angle != 0) 
        {
            shape.setRotation(angle);
        }

        // The shape is moved to position 0 of the slide's shape collection.
        slide.getShapes().reorder(0, shape);
        shape.getFillFormat().setFillType((byte) 0);

        // After reordering, rotation is applied again only when the angle is not a multiple of
        // 360; for example 360 is set once above and skipped here.
        if (angle != 0 && angle%360!=0)
        {
            shape.setRotation(angle);	
        }

        // The outline is given zero width and its fill type is set to the same code as the shape
        // fill above.
        shape.getLineFormat().setWidth(0.0);
        shape.getLineFormat().setStyle((byte) -1);
        shape.getLineFormat().getFillFormat().setFillType((byte) 0);
        shape.addTextFrame(options.getText());
        // The first portion of the first paragraph exists because addTextFrame was just called.
        IPortionFormat format = shape.getTextFrame().getParagraphs().get_Item(0).getPortions().get_Item(0).getPortionFormat();
        format.getFillFormat().setFillType((byte) 1);
        // The text colour chosen above is faded by alphaLevel.
        format.getFillFormat().getSolidFillColor().setColor(Color.toJava(StampGeometry.fadeColor(color, alphaLevel)));
        format.setFontBold((byte) (bold ? 1 : 0));
        format.setFontItalic((byte) (italic ? 1 : 0));
        format.setFontUnderline((byte)(underline ? 2 : 0));
        format.setStrikethroughType((byte)(strikeout ? 1 : 0));
        
        // The family name is taken straight from the options' font.
        FontUtil.applyFamily(format, options.getFont().getFamilyName());
        
        // A negative size falls back to 14; for example -3 gives height 14, while any other size
        // is converted with castToInt32.
        format.setFontHeight(Operators.castToInt32(fontSize < 0.0f ? 14f : fontSize, 13));

        // Each TextShadow sets every property of the same outer shadow, so with several shadows
        // the last one's values stand.
        Iterator iterator = options.getExtensions().iterator();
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

        // Swap X and Y back before reporting the signature area
        float x = rect.getLeft();
        // X and Y of the band are exchanged before it is reported.
        rect.setX(rect.getY());
        rect.setY(x);
        // The float band is cast to int for the Rectangle, dropping the fractional part, and
        // reported with the options' own rotation angle rather than the computed angle.
        SlideImageInserter.applyRectSignature(new Rectangle((int)rect.getX(),(int)rect.getY(),(int)rect.getWidth(),(int)rect.getHeight()), options, pageNumber, options.getRotationAngle());
    }

    @Override
    protected Class<WatermarkSignature> getClazz()
    {
        return WatermarkSignature.class;
    }

    /// gets default instance
	public static WatermarkSignature getInstance()
    {
        // Returns the instance held by InstanceRegistry for this class.
        return getInstance(WatermarkSignature.class);
    }
}
