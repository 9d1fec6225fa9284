package com.belvovio.signature.internal.slides;

/**
 HTML formatting controller that adds responsive CSS for slides and delegates all other markers to a wrapped formatting controller.
*/
public class ResponsiveHtmlController implements IResponsiveHtmlController
{
    private final IHtmlFormattingController formattingController;

    /**
     Creates a new instance with the default document formatting controller.
    */
    public ResponsiveHtmlController()
    {
        this.formattingController = HtmlFormatter.l0(null, true);
    }

    /**
     Creates a new instance that wraps the given formatting controller.
     
     @param formattingController The controller to generate presentation related markers.
    */
    public ResponsiveHtmlController(IHtmlFormattingController formattingController)
    {
        this.formattingController = formattingController;
    }

    /**
     Writes the document start markers of the wrapped controller, followed by a style block with responsive CSS for the slides.
     
     @param generator HTML generator.
     @param presentation Current presentation.
    */
    @Override
    public final void writeDocumentStart(IHtmlGenerator generator, IPresentation presentation)
    {
        // The wrapped controller's start markers are written first, so the style block always
        // follows them.
        this.formattingController.writeDocumentStart(generator, presentation);
        com.belvovio.signature.internal.c.a.s.internal.vc.wz css = new com.belvovio.signature.internal.c.a.s.internal.vc.wz();
        css.l0("<style>");
        // sizeRatio is r2() divided by ql() of the slide size. For example, with r2() = 540 and
        // ql() = 720 it is 0.75. If ql() is zero, float division gives Infinity or NaN instead of
        // throwing.
        float sizeRatio = ((SlideSize) presentation.getSlideSize()).l0().r2() / ((SlideSize) presentation.getSlideSize()).l0().ql();
        // With r2() = 540, topShift = 540 / 0.75 / 2 - 2 = 358.
        float topShift = (((SlideSize) presentation.getSlideSize()).l0().r2() / (float) (0.75) / 2) - 2;
        // With ql() = 720, maxWidth = 720 / 0.75 + 16 = 976, which becomes the media query
        // breakpoint.
        float maxWidth = (((SlideSize) presentation.getSlideSize()).l0().ql() / (float) (0.75)) + 16;
        // For an orientation other than 0 or 1, the template stays empty and the style block holds
        // only the tags.
        String scaleStyle = "";
        if (presentation.getSlideSize().getOrientation() == 0)
        {
            scaleStyle =
                    ".slide {\r\n              position: relative;\r\n              box-sizing: border-box; }\r\n\r\n              @media only screen and (max-width:[MAXWIDTH]px) {\n\t\t\t\t.slides-canvas { width: 100%; margin-top: calc(((100% - 100vw*[SIZERATIO])/2) - [TOPSHIFT]px); }\n\t\t\t  }\r\n            ";
            // Orientation 0 substitutes 1 - sizeRatio, for example 0.25 for a ratio of 0.75. The
            // calc subtracts 100vw times that factor from 100%.
            scaleStyle = com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(scaleStyle, "[SIZERATIO]", com.belvovio.signature.internal.c.a.s.ms.System.ax.ek(1.0f - sizeRatio));
            scaleStyle = com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(scaleStyle, "[TOPSHIFT]", com.belvovio.signature.internal.c.a.s.ms.System.ax.ek(topShift));
        }
        else if (presentation.getSlideSize().getOrientation() == 1)
        {
            scaleStyle =
                    ".slide {\r\n              position: relative;\r\n              box-sizing: border-box; }\r\n\r\n              @media only screen and (max-width:[MAXWIDTH]px) {\n\t\t\t\t.slides-canvas { width: 100%; margin-top: calc(((100vw*[SIZERATIO] - 100%)/2) - [TOPSHIFT]px); }\n\t\t\t  }\r\n            ";
            // Orientation 1 substitutes 1 + sizeRatio and adds 48 to the top shift, and its calc
            // has the operands the other way round.
            scaleStyle = com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(scaleStyle, "[SIZERATIO]", com.belvovio.signature.internal.c.a.s.ms.System.ax.ek(1.0f + sizeRatio));
            scaleStyle = com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(scaleStyle, "[TOPSHIFT]", com.belvovio.signature.internal.c.a.s.ms.System.ax.ek(topShift + 48));
        }
        // MAXWIDTH is replaced after either branch because both templates share the placeholder.
        scaleStyle = com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(scaleStyle, "[MAXWIDTH]", com.belvovio.signature.internal.c.a.s.ms.System.ax.ek(maxWidth));
        css.l0(scaleStyle);

        css.l0("</style>");
        // The whole style block goes to the generator in a single addHtml call.
        generator.addHtml(css.toString());
    }

    /**
     Writes the document end markers of the wrapped controller.
     
     @param generator HTML generator.
     @param presentation Current presentation.
    */
    @Override
    public final void writeDocumentEnd(IHtmlGenerator generator, IPresentation presentation)
    {
        this.formattingController.writeDocumentEnd(generator, presentation);
    }

    /**
     Writes the slide start markers of the wrapped controller.
     
     @param generator HTML generator.
     @param slide Current slide.
    */
    @Override
    public final void writeSlideStart(IHtmlGenerator generator, ISlide slide)
    {
        this.formattingController.writeSlideStart(generator, slide);
    }

    /**
     Writes the slide end markers of the wrapped controller.
     
     @param generator HTML generator.
     @param slide Current slide.
    */
    @Override
    public final void writeSlideEnd(IHtmlGenerator generator, ISlide slide)
    {
        this.formattingController.writeSlideEnd(generator, slide);
    }

    /**
     Writes the shape start markers of the wrapped controller.
     
     @param generator HTML generator.
     @param shape Current shape.
    */
    @Override
    public final void writeShapeStart(IHtmlGenerator generator, IShape shape)
    {
        this.formattingController.writeShapeStart(generator, shape);
    }

    /**
     Writes the shape end markers of the wrapped controller.
     
     @param generator HTML generator.
     @param shape Current shape.
    */
    @Override
    public final void writeShapeEnd(IHtmlGenerator generator, IShape shape)
    {
        this.formattingController.writeShapeEnd(generator, shape);
    }

}
