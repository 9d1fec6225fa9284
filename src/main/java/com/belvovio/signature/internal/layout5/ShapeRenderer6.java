/*
 * Renders a shape through ChartLayoutBuilder inside temporary context changes. The shape's stroke
 * is pushed onto the metrics stack, and if the shape has its own theme, the owner's theme provider
 * is replaced for the duration of the build. After the build, the provider is restored and the
 * stroke is popped, in reverse order of setup.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;

final class ShapeRenderer6
        implements Renderer {
    private ShapeBase shape;

    ShapeRenderer6(ShapeBase shape) {
        this.shape = shape;
    }

    @Override
    public final RenderResult render(ShapeContext context) throws Exception {
        RenderResult result;
        // Nothing is rendered when either packed float value is below 0.05.
        if (Float.intBitsToFloat((int) context.getRevision()) < 0.05
                || BitConverter2.getHighFloat(context.getRevision()) < 0.05) {
            result = new EmptyRenderResult();
            return result;
        }
        context.getMetrics().push(this.getShapeProperties().getStroke());
        boolean patchTheme = this.getShapeProperties().getTheme() != null;
        ThemeStyleProvider styleProvider = context.getOwner().getThemeProvider();
        if (patchTheme) {
            context.getOwner().setThemeProvider(ShapeRenderer6.resolveThemeColors(styleProvider, this.getShapeProperties().getTheme()));
        }
        RenderContext4 rc = new RenderContext4(this.getShapeProperties(), context);
        result = ChartLayoutBuilder.build(this.shape, rc);
        // The provider saved before the swap is put back first, so later shapes see the owner's
        // own theme.
        if (patchTheme) {
            context.getOwner().setThemeProvider(styleProvider);
        }
        context.getMetrics().pop();
        return result;
    }

    private static Theme resolveThemeColors(ThemeStyleProvider styleProvider, Theme theme) {
        // A complete scheme is used as-is. Otherwise a deep clone gets every color in
        // ThemeColors.ALL from the current provider, which overwrites the clone's existing colors
        // too, not only the missing ones.
        if (theme.getColorScheme().isComplete()) {
            return theme;
        }
        Theme updatedTheme = theme.deepClone();
        for (int colorKey : ThemeColors.ALL) {
            ColorSpec value = styleProvider.getThemeColor(colorKey);
            updatedTheme.getColorScheme().setColor(value, colorKey);
        }
        return updatedTheme;
    }

    private Shape2 getShapeProperties() {
        return ObjectUtil.safeCast(this.shape.getShapeData(), Shape2.class);
    }
}
