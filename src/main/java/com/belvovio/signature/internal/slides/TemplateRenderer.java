/*
 * Selects an export template by the model type it renders and, for some types, by template name.
 * applyTemplate picks the template class for the given type, builds it over the context and
 * writer, and calls its reset(). renderToString runs the same selection into an in-memory stream
 * and returns the text written there. The context is recast to the template's own parameterized
 * TemplateContext, so the type and the context must agree.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.io4.DataStream;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.io.TextReader;
import com.belvovio.signature.internal.io4.TextWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

class TemplateRenderer {
    /**
     * Output goes only to the writer, and the returned string is always empty. Types are matched
     * with == on their TypeHelper type info, not with instanceof.
     */
    public static <T> String applyTemplate(Class<T> type, String templateName, TemplateContext<T> context, TextWriter writer) {
        TypeInfo2 typeInfo = TypeHelper.typeOf(type);
        // Presentation has four named templates. Any other name, null included, creates no
        // template and the call returns normally.
        if (typeInfo == TypeHelper.typeOf(Presentation.class)) {
            if ("styles-pres".equals(templateName)) {
                PresentationCssWriter instance = new PresentationCssWriter((TemplateContext<Presentation>) TypeHelper.cast(context, TemplateContext.class), writer);
                instance.reset();
            } else if ("scripts-animation".equals(templateName)) {
                TransitionScriptTemplate instance = new TransitionScriptTemplate((TemplateContext<Presentation>) TypeHelper.cast(context, TemplateContext.class), writer);
                instance.reset();
            } else if ("scripts-effects".equals(templateName)) {
                EffectsScriptTemplate instance = new EffectsScriptTemplate((TemplateContext<Presentation>) TypeHelper.cast(context, TemplateContext.class), writer);
                instance.reset();
            } else if ("scripts-navigation".equals(templateName)) {
                SlideShowTemplate instance = new SlideShowTemplate((TemplateContext<Presentation>) TypeHelper.cast(context, TemplateContext.class), writer);
                instance.reset();
            }
        } else if (typeInfo == TypeHelper.typeOf(Paragraph.class)) {
            if ("bullet".equals(templateName)) {
                ParagraphTemplate instance = new ParagraphTemplate((TemplateContext<Paragraph>) TypeHelper.cast(context, TemplateContext.class), writer);
                instance.reset();
            } else if ("paragraph".equals(templateName)) {
                ParagraphTemplateRenderer instance = new ParagraphTemplateRenderer((TemplateContext<Paragraph>) TypeHelper.cast(context, TemplateContext.class), writer);
                instance.reset();
            }
        } else if (typeInfo == TypeHelper.typeOf(AutoShape.class)) {
            AutoShapeHtmlTemplate instance = new AutoShapeHtmlTemplate((TemplateContext<AutoShape>) TypeHelper.cast(context, TemplateContext.class), writer);
            instance.reset();
        } else if (typeInfo == TypeHelper.typeOf(MasterSlide.class)) {
            MasterBackgroundCssWriter instance = new MasterBackgroundCssWriter((TemplateContext<MasterSlide>) TypeHelper.cast(context, TemplateContext.class), writer);
            instance.reset();
        } else if (typeInfo == TypeHelper.typeOf(PictureFrame.class)) {
            PictureFrameRenderer instance = new PictureFrameRenderer((TemplateContext<PictureFrame>) TypeHelper.cast(context, TemplateContext.class), writer);
            instance.reset();
        } else if (typeInfo == TypeHelper.typeOf(Portion.class)) {
            PortionSpanWriter instance = new PortionSpanWriter((TemplateContext<Portion>) TypeHelper.cast(context, TemplateContext.class), writer);
            instance.reset();
        } else if (typeInfo == TypeHelper.typeOf(Shape.class)) {
            ShapeHtmlRenderer instance = new ShapeHtmlRenderer((TemplateContext<Shape>) TypeHelper.cast(context, TemplateContext.class), writer);
            instance.reset();
        } else if (typeInfo == TypeHelper.typeOf(Slide.class)) {
            SlideHtmlTemplate instance = new SlideHtmlTemplate((TemplateContext<Slide>) TypeHelper.cast(context, TemplateContext.class), writer);
            instance.reset();
        } else if (typeInfo == TypeHelper.typeOf(Table.class)) {
            TableHtmlTemplate instance = new TableHtmlTemplate((TemplateContext<Table>) TypeHelper.cast(context, TemplateContext.class), writer);
            instance.reset();
        } else if (typeInfo == TypeHelper.typeOf(TextFrame.class)) {
            TextFrameTemplate instance = new TextFrameTemplate((TemplateContext<TextFrame>) TypeHelper.cast(context, TemplateContext.class), writer);
            instance.reset();
        } else if (typeInfo == TypeHelper.typeOf(VideoFrame.class)) {
            VideoFrameHtmlWriter instance = new VideoFrameHtmlWriter((TemplateContext<VideoFrame>) TypeHelper.cast(context, TemplateContext.class), writer);
            instance.reset();
        } else {
            throw new NotImplementedException("Unknown template type");
        }

        return "";
    }

    /**
     * Runs applyTemplate for callers that need its output as a string.
     */
    public static <T> String renderToString(Class<T> type, String templateName, TemplateContext<T> context) {
        String result = "";

        MemoryStream2 memStr = new MemoryStream2();
        try {
            // This writer wraps the memory stream, so everything the template emits ends up in
            // memStr.
            DataStream wr = new DataStream(memStr);
            try {
                applyTemplate(type, templateName, context, wr);
                // The writer is flushed before rewinding, so all written text is in memStr when
                // the reader starts at position 0.
                wr.flush();
                memStr.setPosition(0);

                TextReader tr = new TextReader(memStr);
                try {
                    result = tr.readToEnd();
                } finally {
                    if (tr != null)
                        tr.dispose();
                }
            } finally {
                // The nested finally blocks dispose of the reader, then the writer, then the
                // stream, in reverse order of creation, even when a template throws.
                if (wr != null)
                    wr.dispose();
            }
        } finally {
            if (memStr != null)
                memStr.dispose();
        }

        return result;
    }
}
