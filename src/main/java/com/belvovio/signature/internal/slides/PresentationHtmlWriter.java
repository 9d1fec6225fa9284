/*
 * Renders a whole presentation as one standalone XHTML page with inline SVG. reset reads the slide
 * size in points and derives an SVG view box and the positions of two navigation buttons. It then
 * writes the head with the title and the style and script blocks produced by named templates, one
 * rendered block per visible slide, hidden SVG definitions for clip paths and motion paths, and
 * the Prev and Next buttons. Fixed markup goes out through writeText and computed values through
 * writeString or writeMappedFields, all streaming to one writer in document order.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.io4.TextWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class PresentationHtmlWriter extends TemplateWriter<Presentation> {
    /**
     * The context carries the presentation as its object together with the global map the
     * templates read.
     */
    public PresentationHtmlWriter(TemplateContext<Presentation> ctx, TextWriter t) {
        super(ctx, t);
    }

    @Override
    public void reset() {
        Presentation presentation = getContext().getObject();
        // The global map must hold a Boolean under animateTransitions, since a missing entry fails
        // on unboxing; when it is false, shape animation is switched off too before the templates
        // below run with this context.
        if (!(Boolean) getContext().getGlobal().get("animateTransitions"))
            getContext().getGlobal().put("animateShapes", false);
        // Width and height are the slide size in points and feed the view box, the path SVG size
        // and the button positions.
        float w = ((SlideSize) presentation.getSlideSize()).getPointSize().width();
        float h = ((SlideSize) presentation.getSlideSize()).getPointSize().height();
        // For a 720 by 540 slide this yields the view box 0 0 720 540.
        String vb = StringHelper.concat(new String[]{"0", " ", "0", " ", SingleUtils.toInvariantString(w),
                " ", SingleUtils.toInvariantString(h)
        });
        // Both buttons sit 40 below the slide; Prev starts 105 left of the horizontal center and
        // Next 5 right of it, so a 720 by 540 slide gives left 255 and 365 with top 580.
        String prevStyle = StringHelper.concat(new String[]{"left", ": ", SingleUtils.toInvariantString((w / 2f) - 100f - 5f),
                "px", "; ", "top", ": ", SingleUtils.toInvariantString(h + 40f), "px", ";"});
        String nextStyle = StringHelper.concat(new String[]{"left", ": ", SingleUtils.toInvariantString((w / 2f) + 5f), "px",
                "; ", "top", ": ", SingleUtils.toInvariantString(h + 40f), "px", ";"});
        // The root element declares the XHTML, SVG and XLink namespaces.
        writeText("\r\n    \r\n<!DOCTYPE html>    \r\n    \r\n<html");
        writeText("     \r\n    xmlns=");
        writeText("\"http://www.w3.org/1999/xhtml\"");
        writeText("    \r\n    xmlns:svg=");
        writeText("\"http://www.w3.org/2000/svg\"");
        writeText("    \r\n    xmlns:xlink=");
        writeText("\"http://www.w3.org/1999/xlink\"");
        writeText(">    \r\n<head>    \r\n    <meta");
        writeText(" charset=");
        writeText("\"utf-8\"");
        writeText(" />    \r\n    <title>");
        // The document title goes out through writeString, unlike the fixed markup around it.
        writeString(presentation.getDocumentProperties().getTitle());
        writeText("</title>\r\n    <style>\r\n");
        writeText("        ");
        // Each style and script block is filled by applying a named template to the context and
        // writing its text inline.
        writeString(TemplateRenderer.applyTemplate(Presentation.class, "styles-pres", getContext(),
                this.writer));
        writeText("\r\n    </style>\r\n    <style>\r\n");
        writeText("        ");
        // Master styles come only from the first master slide, so the presentation needs at least
        // one master.
        writeString(TemplateRenderer.applyTemplate(MasterSlide.class, "styles-master",
                getContext().subModel((MasterSlide) presentation.getMasters().get_Item(0)),
                        this.writer));
        writeText("\r\n    </style>\r\n    <script");
        writeText(" src=");
        // jQuery and anime.js load from public CDNs before the inline scripts that follow.
        writeText("\"https://code.jquery.com/jquery-3.6.0.min.js\"");
        writeText(">\r\n    </script>\r\n    <script");
        writeText(" src=");
        writeText("\"https://cdnjs.cloudflare.com/ajax/libs/animejs/3.2.1/anime.min.js\"");
        writeText(">\r\n    </script>\r\n    <script>\r\n");
        writeText("        ");
        // The three inline scripts are written in the order animation, effects, navigation.
        writeString(TemplateRenderer.applyTemplate(Presentation.class, "scripts-animation", getContext(),
                this.writer));
        writeText("\r\n    </script>\r\n    <script>\r\n");
        writeText("        ");
        writeString(TemplateRenderer.applyTemplate(Presentation.class, "scripts-effects", getContext(),
                this.writer));
        writeText("\r\n    </script>\r\n    <script>\r\n");
        writeText("        ");
        writeString(TemplateRenderer.applyTemplate(Presentation.class, "scripts-navigation", getContext(),
                this.writer));
        // Two full-slide layers follow, one white with id flash and one black with id blackboard.
        writeText("\r\n    </script>\r\n</head>\r\n<body>    \r\n    <div");
        writeText(" class=");
        writeText("\"bg\"");
        writeText(">\r\n        <div");
        writeText(" id=");
        writeText("\"flash\"");
        writeText(" class=");
        writeText("\"slide\"");
        writeText(" style=");
        // Both layers start with display: none, so they stay invisible until a script changes
        // their style.
        writeText("\"background-color: #FFFFFF; outline: 0; display: none;\"");
        writeText(">\r\n        </div>\r\n        <div");
        writeText(" id=");
        writeText("\"blackboard\"");
        writeText(" class=");
        writeText("\"slide\"");
        writeText(" style=");
        writeText("\"background-color: #000000; outline: 0; display: none;\"");
        writeText(">\r\n        </div>\r\n        \r\n");
        // Visible slides are rendered in presentation order through the slide template, each with
        // a sub-context for that slide; hidden slides produce no markup.
        Iterator iterator = presentation.getSlides().iterator();
        try {
            while (iterator.hasNext()) {
                Slide slide = (Slide) iterator.next();
                if (slide.getHidden())
                    continue;
                writeString(TemplateRenderer.applyTemplate(Slide.class, "slide", getContext().subModel(slide),
                        this.writer));
            }
        } finally {
            // The finally block disposes the iterator when it implements IDisposable, even if
            // rendering a slide throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        // A zero-size SVG carries nine clip paths, effectsclip and effectsclip1 through
        // effectsclip8, each given the slide view box.
        writeText("        \r\n        <div");
        writeText(" id=");
        writeText("\"svgdiv\"");
        writeText(">\r\n            <svg");
        writeText(" width=");
        writeText("\"0\"");
        writeText(" height=");
        writeText("\"0\"");
        writeText(" xmlns=");
        writeText("\"http://www.w3.org/2000/svg\"");
        writeText(" style=");
        writeText("\"width: 100%; height: auto;\"");
        writeText(">\r\n                <defs>\r\n                    <clipPath");
        writeText(" id=");
        writeText("\"effectsclip\"");
        // writeMappedFields emits the viewbox attribute from its opening text, the view box value
        // and the closing quote.
        writeMappedFields("viewbox", TupleFactory.newPair(" viewbox=\"", Integer.valueOf(2356)),
                TupleFactory.newPair("\"", Integer.valueOf(2379)), TupleFactory.newTriple(TupleFactory.newPair("", Integer.valueOf(2366)), TupleFactory.newPair(vb, Integer.valueOf(2366)), Boolean.valueOf(false)));
        writeText("></clipPath>\r\n                    <clipPath");
        writeText(" id=");
        writeText("\"effectsclip1\"");
        writeMappedFields("viewbox", TupleFactory.newPair(" viewbox=\"", Integer.valueOf(2441)),
                TupleFactory.newPair("\"", Integer.valueOf(2464)), TupleFactory.newTriple(TupleFactory.newPair("", Integer.valueOf(2451)), TupleFactory.newPair(vb, Integer.valueOf(2451)), Boolean.valueOf(false)));
        writeText("></clipPath>\r\n                    <clipPath");
        writeText(" id=");
        writeText("\"effectsclip2\"");
        writeMappedFields("viewbox", TupleFactory.newPair(" viewbox=\"", Integer.valueOf(2526)),
                TupleFactory.newPair("\"", Integer.valueOf(2549)), TupleFactory.newTriple(TupleFactory.newPair("", Integer.valueOf(2536)), TupleFactory.newPair(vb, Integer.valueOf(2536)), Boolean.valueOf(false)));
        writeText("></clipPath>\r\n                    <clipPath");
        writeText(" id=");
        writeText("\"effectsclip3\"");
        writeMappedFields("viewbox", TupleFactory.newPair(" viewbox=\"", Integer.valueOf(2611)),
                TupleFactory.newPair("\"", Integer.valueOf(2634)), TupleFactory.newTriple(TupleFactory.newPair("", Integer.valueOf(2621)), TupleFactory.newPair(vb, Integer.valueOf(2621)), Boolean.valueOf(false)));
        writeText("></clipPath>\r\n                    <clipPath");
        writeText(" id=");
        writeText("\"effectsclip4\"");
        writeMappedFields("viewbox", TupleFactory.newPair(" viewbox=\"", Integer.valueOf(2696)),
                TupleFactory.newPair("\"", Integer.valueOf(2719)), TupleFactory.newTriple(TupleFactory.newPair("", Integer.valueOf(2706)), TupleFactory.newPair(vb, Integer.valueOf(2706)), Boolean.valueOf(false)));
        writeText("></clipPath>\r\n                    <clipPath");
        writeText(" id=");
        writeText("\"effectsclip5\"");
        writeMappedFields("viewbox", TupleFactory.newPair(" viewbox=\"", Integer.valueOf(2781)),
                TupleFactory.newPair("\"", Integer.valueOf(2804)), TupleFactory.newTriple(TupleFactory.newPair("", Integer.valueOf(2791)), TupleFactory.newPair(vb, Integer.valueOf(2791)), Boolean.valueOf(false)));
        writeText("></clipPath>\r\n                    <clipPath");
        writeText(" id=");
        writeText("\"effectsclip6\"");
        writeMappedFields("viewbox", TupleFactory.newPair(" viewbox=\"", Integer.valueOf(2866)),
                TupleFactory.newPair("\"", Integer.valueOf(2889)), TupleFactory.newTriple(TupleFactory.newPair("", Integer.valueOf(2876)), TupleFactory.newPair(vb, Integer.valueOf(2876)), Boolean.valueOf(false)));
        writeText("></clipPath>\r\n                    <clipPath");
        writeText(" id=");
        writeText("\"effectsclip7\"");
        writeMappedFields("viewbox", TupleFactory.newPair(" viewbox=\"", Integer.valueOf(2951)),
                TupleFactory.newPair("\"", Integer.valueOf(2974)), TupleFactory.newTriple(TupleFactory.newPair("", Integer.valueOf(2961)), TupleFactory.newPair(vb, Integer.valueOf(2961)), Boolean.valueOf(false)));
        writeText("></clipPath>\r\n                    <clipPath");
        writeText(" id=");
        writeText("\"effectsclip8\"");
        writeMappedFields("viewbox", TupleFactory.newPair(" viewbox=\"", Integer.valueOf(3036)),
                TupleFactory.newPair("\"", Integer.valueOf(3059)), TupleFactory.newTriple(TupleFactory.newPair("", Integer.valueOf(3046)), TupleFactory.newPair(vb, Integer.valueOf(3046)), Boolean.valueOf(false)));
        // Closes the clip-path definitions and opens the container for the motion paths.
        writeText(StringHelper.concat(new String[]{"></clipPath>\r\n                </defs>\r\n            </svg>\r\n        </div>\r\n      ", "  <div"}));
        writeText(" id=");
        writeText("\"svgdivpaths\"");
        writeText(">\r\n            <svg");
        writeText(" id=");
        writeText("\"patheffects\"");
        // Sized to the slide and given the same view box, so path coordinates are in slide points.
        writeMappedFields("width", TupleFactory.newPair(" width=\"", Integer.valueOf(3200)), TupleFactory.newPair("\"", Integer.valueOf(3219)), TupleFactory.newTriple(TupleFactory.newPair("", Integer.valueOf(3208)), TupleFactory.newPair(Float.valueOf(w), Integer.valueOf(3208)), Boolean.valueOf(false)));
        writeMappedFields("height", TupleFactory.newPair(" height=\"", Integer.valueOf(3220)), TupleFactory.newPair("\"", Integer.valueOf(3241)), TupleFactory.newTriple(TupleFactory.newPair("", Integer.valueOf(3229)), TupleFactory.newPair(Float.valueOf(h), Integer.valueOf(3229)), Boolean.valueOf(false)));
        writeMappedFields("viewBox", TupleFactory.newPair(" viewBox=\"", Integer.valueOf(3242)), TupleFactory.newPair("\"", Integer.valueOf(3265)), TupleFactory.newTriple(TupleFactory.newPair("", Integer.valueOf(3252)), TupleFactory.newPair(vb, Integer.valueOf(3252)), Boolean.valueOf(false)));
        // Eight unfilled paths follow in entrance and exit pairs for bounce, spiral, center
        // revolve and curve up-down; each entrance path ends at 0 0 and each exit path starts
        // there.
        writeText(">\r\n                <path");
        writeText(" id=");
        writeText("\"entranceBouncePath\"");
        // The path data is split across concatenated strings that join into one d attribute.
        writeText(StringHelper.concat(new String[]{" d", "=\"M -310 -150 Q -200 -330 -110 -20 Q -80 -80 -60 -10 Q -40 -50 -20 0 Q -10 -30 ", "0 0\""}));
        writeText(" fill=");
        writeText("\"none\"");
        writeText("></path>\r\n                <path");
        writeText(" id=");
        writeText("\"exitBouncePath\"");
        writeText(StringHelper.concat(new String[]{" d", "=\"M 0 0 Q 110 -180 200 130 Q 230 70 250 140 Q 270 100 290 150 Q 300 120 310 150", "\""}));
        writeText(" fill=");
        writeText("\"none\"");
        writeText("></path>\r\n                <path");
        writeText(" id=");
        writeText("\"entranceSpiralPath\"");
        writeText(StringHelper.concat(new String[]{" d", "=\"M -430 -210 C -310 -380 90 -380 200 -300 C 400 -200 350 60 110 130 C -130 150", " -200 -70 20 -80 C 140 -70 70 50 0 0\""}));
        writeText(" fill=");
        writeText("\"none\"");
        writeText("></path>\r\n                <path");
        writeText(" id=");
        writeText("\"exitSpiralPath\"");
        writeText(StringHelper.concat(new String[]{" d", "=\"M 0 0 C -50 -10 0 -90 70 -40 C 150 40 -20 150 -110 30 C -160 -50 -70 -200 160", " -150 C 370 -100 430 380 -350 400\""}));
        writeText(" fill=");
        writeText("\"none\"");
        writeText("></path>\r\n                <path");
        writeText(" id=");
        writeText("\"entranceCenterRevolvePath\"");
        writeText(" d=");
        writeText("\"M 0 230 A 40 40 0 0 0 0 0\"");
        writeText(" fill=");
        writeText("\"none\"");
        writeText("></path>\r\n                <path");
        writeText(" id=");
        writeText("\"exitCenterRevolvePath\"");
        writeText(" d=");
        writeText("\"M 0 0 A 40 40 0 1 1 0 230\"");
        writeText(" fill=");
        writeText("\"none\"");
        writeText("></path>\r\n                <path");
        writeText(" id=");
        writeText("\"entranceCurveUpDownPath\"");
        writeText(" d=");
        writeText("\"M -70 240 C 40 260 140 180 140 70 C 140 -20 30 -70 0 0\"");
        writeText(" fill=");
        writeText("\"none\"");
        writeText("></path>\r\n                <path");
        writeText(" id=");
        writeText("\"exitCurveUpDownPath\"");
        writeText(" d=");
        writeText("\"M 0 0 C 10 -40 120 -40 130 70 C 120 160 90 220 -70 240\"");
        writeText(" fill=");
        writeText("\"none\"");
        // Closes the path SVG, its container and the bg div before the buttons.
        writeText("></path>\r\n            </svg>\r\n        </div>\r\n    </div>\r\n        \r\n    <button");
        writeText(" class=");
        writeText("\"navigationButton\"");
        writeText(" id=");
        writeText("\"PrevSlide\"");
        // The Prev button's inline style is the prevStyle string computed above.
        writeMappedFields("style", TupleFactory.newPair(" style=\"", Integer.valueOf(4500)), TupleFactory.newPair("\"", Integer.valueOf(4532)), TupleFactory.newTriple(TupleFactory.newPair("", Integer.valueOf(4508)), TupleFactory.newPair(prevStyle, Integer.valueOf(4508)), Boolean.valueOf(false)));
        writeText(">Prev Slide</button>    \r\n    <button");
        writeText(" class=");
        writeText("\"navigationButton\"");
        writeText(" id=");
        writeText("\"NextSlide\"");
        // Next uses nextStyle, which places it right of the slide's center.
        writeMappedFields("style", TupleFactory.newPair(" style=\"", Integer.valueOf(4610)), TupleFactory.newPair("\"", Integer.valueOf(4642)), TupleFactory.newTriple(TupleFactory.newPair("", Integer.valueOf(4618)), TupleFactory.newPair(nextStyle, Integer.valueOf(4618)), Boolean.valueOf(false)));
        // Ends the body and the html element, finishing the page.
        writeText(">Next Slide</button>    \r\n</body>\r\n</html>");
    }
}
