/*
 * Turns an \includegraphics command into an element in the render context. execute takes the file
 * name from the first brace pair and, when the processor has no format, prefixes the processor
 * label as a directory. It reads an optional bracketed size through parseSize and then picks
 * addTextRun or addTextAt. The new element replaces the context's element list, and the text after
 * the closing brace becomes the remainder.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Map;

public class IncludeGraphicsCommand extends Command {

    public IncludeGraphicsCommand(com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor textProcessor, com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2 renderContext) {
        super(textProcessor, renderContext);
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2 execute(String value) {
        // The code expects a brace pair in the text. For
        // "\includegraphics[width=10pt,height=5pt]{a.png}", start and end enclose "a.png".
        int start = value.indexOf('{');
        int end = value.indexOf('}', start);
        String filename = value.substring(start + 1, end);

        com.belvovio.signature.internal.c.a.pd.internal.tex.TextFormat format = textProcessor.getFormat();
        if (format == null)
            filename = textProcessor.getLabel() + File.separator + filename;

        com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2 size = parseSize(value).duplicate();
        com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2 element = null;
        // Both values are NaN only when no '[' is present. Bracket content that fails the pattern
        // yields 0 x 0 and goes to addTextAt.
        if (FloatUtil.isNaN(size.getWidth()) && FloatUtil.isNaN(size.getHeight()))
            element = renderContext.addTextRun(filename, format);
        else
            element = renderContext.addTextAt(filename, size.getWidth(), size.getHeight(), format);

        renderContext.setElements(new LinkedList<com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2>(Arrays.asList(element)));
        // When the context is rotated, the same element is appended once more, so the list then
        // holds two references to it.
        if (renderContext.isRotated())
            renderContext.getElements().add(element);

        setRemainder(TextLayoutUtils.stripTrailingBlankLines(value.substring(end + 1)));
        return null;
    }

    /**
     * Reads a width and height in whole points: "[width=120pt, height=80pt]" gives 120 x 80. Text
     * with no '[' gives NaN x NaN, and any other bracket content gives 0 x 0. Only the first '['
     * and the next ']' after it are examined.
     */
    private static com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2 parseSize(String argument) {
        int start = argument.indexOf('[');
        if (start == -1)
            return new com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2(Float.NaN, Float.NaN);

        int end = argument.indexOf(']', start);
        String content = argument.substring(start + 1, end);
        com.belvovio.signature.internal.c.a.pd.internal.regex.Match2 m = new com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2("width\\s*=\\s*([0-9]+)\\s*pt\\s*,\\s*height\\s*=\\s*([0-9]+)\\s*pt").match(content);

        if (m.isSuccess()) {
            String width = m.getGroups().get(1).getValue();
            String height = m.getGroups().get(2).getValue();

            return new com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2(FloatUtil.parse(width), FloatUtil.parse(height));
        }

        return new com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2(0.0F, 0.0F);
    }

    @Override
    public final boolean matches(String value) {
        return value.startsWith("\\includegraphics");
    }

    @Override
    public void register(Map<String, Command> commands) {
        commands.put("\\includegraphics", this);
    }
}
