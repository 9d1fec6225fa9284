package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

/**
 * Presentation HTML formatter.
 */
public final class HtmlFormatter implements IHtmlFormatter {
    /**
     * Creates an HTML formatter which renders slides as a single HTML document.
     *
     * @param documentTitle        the document title.
     * @param renderInvisibleSlide force to render invisible slides.
     * @return HTML formatter which renders slides as a single HTML document.
     */

    public static HtmlFormatter createDocumentFormatter(String documentTitle, boolean renderInvisibleSlide) {
        // The document controller puts all slides into one HTML page.
        return new HtmlFormatter(createDocumentController(documentTitle, renderInvisibleSlide));
    }

    /**
     * Creates an HTML formatter which renders slides as individual HTML slideshow items.
     *
     * @param documentTitle   the document title.
     * @param allowSlideDraws enable on slide draws layout.
     * @return HTML formatter which renders slides as individual HTML slideshow items.
     */

    public static HtmlFormatter createSlideShowFormatter(String documentTitle, boolean allowSlideDraws) {
        return new HtmlFormatter(createSlideShowController(documentTitle, allowSlideDraws));
    }

    /**
     * Creates an HTML formatter that uses specified formatting controller.
     *
     * @param formattingController HTML formatting controller.
     * @return Created HTML formatter.
     */

    public static HtmlFormatter createCustomFormatter(IHtmlFormattingController formattingController) {
        // Custom controllers are checked here. The two built-in factories always pass a freshly
        // built controller.
        if (formattingController == null) {
            throw new ArgumentNullException("formattingController");
        }

        return new HtmlFormatter(formattingController);
    }

    /**
     * Private: instances come only from the static factories, which fix the controller for the
     * formatter's lifetime.
     */
    private HtmlFormatter(IHtmlFormattingController formattingController) {
        this.formattingController = formattingController;
    }

    final IHtmlFormattingController getFormattingController() {
        return formattingController;
    }

    /**
     * Writes the document start.
     *
     * @param htmlGenerator The HTML generator.
     * @param presentation  The presentation.
     */

    final void writeDocumentStart(IHtmlGenerator htmlGenerator, IPresentation presentation) {
        // Every write method only delegates to the controller, so all markup comes from the
        // controller.
        formattingController.writeDocumentStart(htmlGenerator, presentation);
    }

    /**
     * Writes the slide start.
     *
     * @param htmlGenerator The HTML generator.
     * @param slide         The slide to render.
     */

    final void writeSlideStart(IHtmlGenerator htmlGenerator, ISlide slide) {
        formattingController.writeSlideStart(htmlGenerator, slide);
    }

    /**
     * Writes the slide end mark.
     *
     * @param htmlGenerator The HTML generator.
     * @param slide         The slide to render.
     */

    final void writeSlideEnd(IHtmlGenerator htmlGenerator, ISlide slide) {
        formattingController.writeSlideEnd(htmlGenerator, slide);
    }

    /**
     * Writes the document end.
     *
     * @param htmlGenerator The HTML generator.
     * @param presentation  The presentation.
     */

    final void writeDocumentEnd(IHtmlGenerator htmlGenerator, IPresentation presentation) {
        formattingController.writeDocumentEnd(htmlGenerator, presentation);
    }

    /**
     * Creates an HTML formatting controller rendering slides as a single document.
     *
     * @param documentTitle        the document title.
     * @param renderInvisibleSlide force to render invisible slides.
     */
    static HtmlTemplateController createDocumentController(String documentTitle, boolean renderInvisibleSlide) {
        // The strings below are format templates with positional placeholders that
        // HtmlTemplateController fills in. In the slide-start template the slide element's id is
        // "slide" followed by {1}, and {3} is placed inside the opening tag.
        return new HtmlTemplateController(
                documentTitle,
                renderInvisibleSlide,
                //document template
                "<!DOCTYPE html>\n"
                        + "<html>\n"
                        + "<head>\n"
                        + "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=9\" charset=\"utf-8\">"
                        + "{0}\n"
                        + "</head>\n"
                        + "<body>",
                //document end
                "</body>\n"
                        + "</html>",
                //slide start
                "\n<div class=\"slide\" name=\"slide\" id=\"slide{1}\" {3}>{0}",
                //slide title start
                "<div class=\"slideTitle\">{0}</div>");
    }

    /**
     * Creates an HTML formatting controller showing slides by clicking
     *
     * @param documentTitle   the document title.
     * @param allowSlideDraws enable on slide draws layout.
     */
    static HtmlTemplateController createSlideShowController(String documentTitle, boolean allowSlideDraws) {
        // Every slide div and the end div share name="slide". showSlide shows the one element
        // whose id matches and hides all others. The body onload shows 'slideIface1', so the first
        // slide's {1} must produce exactly that id or no slide is visible at start. "{{" and "}}"
        // are escaped braces, so the function body gets literal { and } after formatting. The end
        // div's onclick returns to the slide id given by {0}.
        return new HtmlTemplateController(
                documentTitle,
                allowSlideDraws,
                "<!DOCTYPE html>\n"
                        + "<html>\n"
                        + "<head>\n"
                        + "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=9\" charset=\"utf-8\">"
                        + "{0}\n"
                        + "<script type=\"text/javascript\">\n"
                        + "function showSlide(slideId)\n"
                        + "{{\n"
                        + "var items = document.getElementsByName(\"slide\");\n"
                        + "for(i = 0; i < items.length; i++)\n"
                        + "items[i].style.display = items[i].id == slideId? \"block\" : \"none\";\n"
                        + "}}\n"
                        + "</script>\n"
                        + "</head>\n"
                        + "<body onload=\"showSlide('slideIface1')\">",
                "<div class=\"endShow\" name=\"slide\" id=\"slideEnd\" onclick=\"showSlide('{0}')\">\n"
                        + "<svg class=\"endShowImage\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" viewBox=\"0 0 720 540\"><defs></defs><g text-rendering=\"geometricPrecision\" xml:space=\"preserve\" transform=\"scale(0.125,0.125)\">\n"
                        + "<g transform=\"matrix(-0.2, 0, 0, 0.2, 1360, 1080)\">\n"
                        + "<path stroke=\"#000000\" stroke-width=\"40\" fill=\"#808080\" d=\"M3394,1741 C3138,1381,2638,1298,2279,1554 C1919,1810,1836,2310,2092,2669 C2348,3029,2848,3112,3207,2856 C3258,2820,3304,2777,3346,2730 L3768,3099 C3275,3665,2416,3724,1849,3230 C1283,2737,1224,1878,1718,1311 C2211,745,3070,686,3637,1180 C3717,1250,3789,1329,3850,1416 L3850,1416 L4127,1218 L3982,2083 L3117,1938 z \" />\n"
                        + "</g>\n"
                        + "</g>\n"
                        + "</svg>\n"
                        + "</div>\n"
                        + "</body>\n"
                        + "</html>",
                "\n<div class=\"slide\" name=\"slide\" id=\"{1}\" onclick=\"showSlide('{2}')\">{0}",
                "<div class=\"slideTitle\">{0}</div>");
    }

    /**
     * The HTML formatting controller.
     */
    private final IHtmlFormattingController formattingController;
}
