package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.io4.Stream2;

/**
 * A File that is written using a template
 *
 * @param <TModel> Model type that is used in templates
 */
class TemplateOutputFile<TModel> extends OutputFile
{
    /**
     * Template engine
     */
    private final ITemplateEngine templateEngine;
    /**
     * Model for the template
     */
    private TemplateContext<TModel> model;
    /**
     * Template
     */
    private String templateText;

    /**
     * Creates TemplateOutputFile instance
     *
     * @param templateEngine Template engine
     */
    public TemplateOutputFile(ITemplateEngine templateEngine)
    {
        // The engine is fixed per instance. The model and template text can be set any time before
        // write.
        this.templateEngine = templateEngine;
    }

    public final TemplateContext<TModel> getModel()
    {
        return this.model;
    }

    public final void setModel(TemplateContext<TModel> value)
    {
        this.model = value;
    }

    public final String getTemplateText()
    {
        return this.templateText;
    }

    public final void setTemplateText(String value)
    {
        this.templateText = value;
    }

    @Override
    public void write(Stream2 stream)
    {
        // The template is recompiled on every write, so later model or text changes reach the next
        // output. The whole result is written in one call.
        String text = this.templateEngine.compile(this.getTemplateText(), this.getModel());

        byte[] buffer = Encoding2.getEncoding().getBytes(text);
        stream.write(buffer, 0, buffer.length);
    }
}
