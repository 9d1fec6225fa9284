/*
 * Tracks the effective shading of nested scopes and derives colors from it. The stack starts with
 * a null entry, and each pushShading must be matched by a popShading. An invisible shading repeats
 * the entry below it, so a scope inherits the nearest visible shading. Empty colors are resolved
 * from the top entry, and colorOf reduces a shading to black or white by a luminance threshold.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.Stack2;

/**
 * Resolves effective shading colors with stack-based overriding.
 */
final class ShadingStack {
    private Stack2<Shading> shadingStack = new Stack2<Shading>();
    /**
     * Stands in for an empty background and for a missing entry in compareShading.
     */
    private static Color2 defaultColor = Color2.WHITE;

    ShadingStack() {
        this.shadingStack.push(null);
    }

    final void pushShading(Shading shading) {
        this.shadingStack.push(isVisible(shading) ? shading : this.shadingStack.peek());
    }

    final void popShading() {
        this.shadingStack.pop();
    }

    final Color2 resolveColor(Color2 color) {
        return resolveColorOr(color, Color2.BLACK);
    }

    final Color2 resolveColorOr(Color2 color, Color2 defaultResult) {
        // A non-empty color always wins; an empty one falls back to the top shading, or to
        // defaultResult when the top entry is null.
        if (!color.isEmpty()) {
            return color;
        }
        Shading shading;
        if ((shading = this.shadingStack.peek()) == null) {
            return defaultResult;
        }
        return colorOf(shading);
    }

    final boolean compareShading(Shading shading, boolean canOverridePrevious) {
        if (!canOverridePrevious) {
            return true;
        }
        if (!isVisible(shading)) {
            return false;
        }
        if (shading.getTexture() != 0
                && shading.getTexture() != 65535) {
            return true;
        }
        // The top entry is set aside so the one beneath can be compared, then pushed back, leaving
        // the stack as it was.
        Shading previous = this.shadingStack.size() > 0 ? this.shadingStack.peek() : null;
        popShading();
        boolean differs;
        Shading current = this.shadingStack.size() > 0 ? this.shadingStack.peek() : null;
        if (current != null
                && current.getTexture() != 0
                && current.getTexture() != 65535) {
            differs = true;
        } else {
            Color2 currentColor;
            currentColor = current != null ? current.getBackgroundColorInternal() : defaultColor;
            differs = !Color2.areEqual(currentColor, shading.getBackgroundColorInternal());
        }
        shadingStack.push(previous);
        return differs;
    }

    static Color2 emptyToDefault(Color2 color) {
        if (color.isEmpty()) {
            return defaultColor;
        }
        return color;
    }

    static Color2 emptyToNone(Color2 color) {
        if (color.isEmpty()) {
            return Color2.BLACK;
        }
        return color;
    }

    static Color2 colorOf(Shading shading) {
        int texture;
        if ((texture = shading.getTexture()) == 0
                || texture == 65535) {
            // For texture 0 or 65535 only the background counts: empty gives BLACK, otherwise
            // luminance above the threshold gives BLACK and at or below it WHITE.
            if (shading.getBackgroundColorInternal().isEmpty()) {
                return Color2.BLACK;
            }
            return colorForLuminance(shading.getBackgroundColorInternal().getLuminance());
        }
        if (CharacterClassifier.isSolidTexture(texture)) {
            return Color2.BLACK;
        }
        float foreground;
        float ratio = (float) CharacterClassifier.getTextureRatio(texture);
        Color2 backgroundColor = emptyToNone(shading.getForegroundColorInternal());
        float backLum = backgroundColor.getLuminance();
        // Blends by the texture ratio, with an empty foreground taken as BLACK and an empty
        // background as WHITE: ratio 0.25, foreground luminance 0.0 and background 0.8 give 0.6,
        // which is above 0.2345, so BLACK.
        foreground = ratio * backLum
                + emptyToDefault(shading.getBackgroundColorInternal()).getLuminance() * (1.0F - ratio);
        return colorForLuminance(foreground);
    }

    private static Color2 colorForLuminance(float luminance) {
        if (luminance > 0.2345F) {
            return Color2.BLACK;
        } else {
            return Color2.WHITE;
        }
    }

    private static boolean isVisible(Shading shading) {
        return shading != null && shading.isVisible();
    }
}
