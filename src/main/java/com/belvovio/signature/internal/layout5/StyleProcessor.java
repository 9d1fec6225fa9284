/*
 * Reads RTF attributes into the document's style set. When the current context type is 79, process
 * resets the style set's name to the default. In the same context, end applies a font layout from
 * the far-east name if the settings are not empty. Other attributes go to a FormatHandler2 first
 * and are written by name only when it declines them.
 */
package com.belvovio.signature.internal.layout5;

final class StyleProcessor extends FormFieldHandlerBase implements StreamFactory
{
    private FormatHandler2 handler;

    StyleProcessor(final RtfReaderContext context)
    {
        super(context);
        handler = new FormatHandler2(context, this);
    }

    @Override
    final void process(final RtfAttribute attribute)
    {
        if (getLayoutContext().getContext().getType() == 79)
        {
            getDocument().getStyles().getStyleSet().setName(AttrSet.defaultName());
        }
    }

    @Override
    final void end() throws Exception
    {
        if (getLayoutContext().getContext().getType() == 79 && !getDocument().getStyles().getStyleSet().getSettings().isEmpty())
        {
            FontLayout.applyFontLayout(getDocument().getStyles().getStyleSet().getNameFarEast());
        }
    }

    @Override
    final void visitNode(final RtfAttribute attribute) throws Exception
    {
        if (!handler.tryHandle(attribute))
        {
            writeName(attribute);
        }
    }

    @Override
    public final AttrSet createReader()
    {
        return getDocument().getStyles().getStyleSet();
    }

    @Override
    public final ParagraphFormatting createWriter()
    {
        return null;
    }
}
