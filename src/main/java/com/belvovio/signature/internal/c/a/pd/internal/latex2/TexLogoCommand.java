/*
 * Draws the \TeX and \LaTeX logos by emitting a zero-size picture environment through the text
 * processor. Each letter is placed with \put at offsets scaled from the context's character
 * spacing. The drawn flag stays set while the picture is open. If the context then holds elements,
 * their total width is set as a transform. The text after the logo command, minus trailing blank
 * lines, becomes the remainder.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Map;

public class TexLogoCommand extends Command {

    private static final String[] LOGO_COMMANDS = new String[] { "\\TeX", "\\LaTeX" };

    public TexLogoCommand(com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor textProcessor, com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2 renderContext) {
        super(textProcessor, renderContext);
    }

    private static String findLogo(String value) {
        for (String logoCommand : LOGO_COMMANDS)
            if (value.startsWith(logoCommand))
                return logoCommand;

        return null;
    }

    @Override
    public boolean matches(String value) {
        return findLogo(value) != null;
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2 execute(String value) {
        String tex = findLogo(value);
        float xAdjust = 0;
        float yAdjust = 0;

        renderContext.setDrawn(true);
        textProcessor.transformText("\\begin{picture}(0,0)");

        if (tex.equals("\\LaTeX")) {
            // StringHelper.format fills the indexed placeholders with the current offsets, and the
            // doubled braces become the literal braces around the letter.
            textProcessor.transformText(StringHelper.format("\\put({0},{1}){{L}}", new Object[] { xAdjust, yAdjust }));
            float spacing = renderContext.getCharSpacing();

            // The A is set with the spacing reduced by 3, then shifted right and up. With spacing
            // 10 it goes at (2, 1.8), and afterwards the original spacing is restored.
            renderContext.setSpacing(spacing - 3, true);
            xAdjust += (spacing * 2) / 10;
            yAdjust += (spacing * 1.8f) / 10;
            textProcessor.transformText(StringHelper.format("\\put({0},{1}){{A}}", new Object[] { xAdjust, yAdjust }));

            renderContext.setSpacing(spacing, true);
            // x advances by a further 0.4 times the spacing. With spacing 10 the T of \LaTeX
            // starts at (6, 0).
            xAdjust += (renderContext.getCharSpacing() * 4) / 10;
            yAdjust = 0;
        }

        textProcessor.transformText(StringHelper.format("\\put({0},{1}){{T}}", new Object[] { xAdjust, yAdjust }));
        // E sits 0.56 spacing units right of T and 0.215 units lower, and X returns to the
        // baseline another 0.56 units to the right. For \TeX with spacing 10 this gives T at
        // (0,0), E at (5.6,-2.15) and X at (11.2,0).
        xAdjust += (renderContext.getCharSpacing() * 5.6f) / 10;
        yAdjust += -(renderContext.getCharSpacing() * 2.15f) / 10;
        textProcessor.transformText(StringHelper.format("\\put({0},{1}){{E}}", new Object[] { xAdjust, yAdjust }));
        xAdjust += (renderContext.getCharSpacing() * 5.6f) / 10;
        yAdjust = 0;
        textProcessor.transformText(StringHelper.format("\\put({0},{1}){{X}}", new Object[] { xAdjust, yAdjust }));

        // The width of the drawn elements is applied as a transform only when some exist, and
        // always before the picture is closed.
        if (renderContext.getElements().size() > 0)
            renderContext.setTransform(new com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2(TextLayoutUtils.getWidth(renderContext.getElements()), 0));

        textProcessor.transformText("\\end{picture}");
        renderContext.setDrawn(false);

        setRemainder(TextLayoutUtils.stripTrailingBlankLines(value.substring(tex.length())));

        return null;
    }

    @Override
    public void register(Map<String, Command> commands) {
        for (String logoCommand : LOGO_COMMANDS)
            commands.put(logoCommand, this);
    }
}
