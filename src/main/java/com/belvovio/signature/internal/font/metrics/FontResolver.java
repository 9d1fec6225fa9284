/*
 * Chooses a FontMetrics2 for text by walking the font family a style spec resolves to and checking
 * which member has glyphs for the characters. A single-character lookup returns the first member
 * that has the glyph, or the first member when none does. For a run of text, each member is scored
 * by how many characters it covers and a full match wins at once. A run that no member covers at
 * all is matched by character ranges to a fixed face resolved with the family's style and weight.
 * Otherwise the highest-scoring member is returned.
 */
package com.belvovio.signature.internal.font.metrics;

import com.belvovio.signature.internal.c.a.s.internal.fo2.FoCharacter;
import com.belvovio.signature.internal.c.a.s.internal.lengths.LengthRequest;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.TextNode;
import com.belvovio.signature.internal.rendering7.CharSeq;
import com.belvovio.signature.internal.borders.FontFamilySpec;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class FontResolver {

    private static FontMetrics2 findFontForChar(char c, FoContext context, FontFamilySpec fontSpec, LengthRequest request) {
        RenderContext2 ctx = context.getContext().getRenderContext();
        // The fallback reads family[0], so an empty array from findFonts would throw
        // ArrayIndexOutOfBoundsException.
        ElementName[] family = fontSpec.findFonts(ctx);

        for(int i = 0; i < family.length; ++i) {
            // Each member is fetched with the same resolved size and stretch, and the first one
            // whose hasGlyph succeeds is returned without fetching the rest.
            FontMetrics2 metrics = ctx.getMetrics(family[i], fontSpec.sizeSpec.resolve(request), fontSpec.getStretch());
            if (metrics.hasGlyph(c)) {
                return metrics;
            }
        }

        return ctx.getMetrics(family[0], fontSpec.sizeSpec.resolve(request), fontSpec.getStretch());
    }

    public static FontMetrics2 resolveFont(FoCharacter character, LengthRequest request) {
        // The character serves both as the context and, through its font properties, as the family
        // spec.
        return findFontForChar(character.getCharacter(), character, character.getFontProps(), request);
    }

    public static FontMetrics2 findFontForCharacter(char c, TextNode node, LengthRequest request) {
        // The node provides the context and its style sheet provides the family spec.
        return findFontForChar(c, node, node.getStyleSheet(), request);
    }

    public static FontMetrics2 findFallbackFontForText(CharSeq text, int start, int end, TextNode node, LengthRequest request) {
        RenderContext2 ctx = node.getContext().getRenderContext();
        FontFamilySpec family = node.getStyleSheet();
        ElementName[] fontNames = family.findFonts(ctx);
        FontMetrics2[] candidates = new FontMetrics2[fontNames.length];
        // matches[i] counts the chars in [start, end) that candidate i has a glyph for; anyMatch
        // records whether any candidate covered any char.
        int[] matches = new int[fontNames.length];
        boolean anyMatch = false;

        int bestMatch;
        for(bestMatch = 0; bestMatch < candidates.length; ++bestMatch) {
            candidates[bestMatch] = ctx.getMetrics(fontNames[bestMatch], family.sizeSpec.resolve(request), family.getStretch());

            for(int k = start; k < end; ++k) {
                if (candidates[bestMatch].hasGlyph(text.charAt(k))) {
                    ++matches[bestMatch];
                    anyMatch = true;
                }
            }

            // A candidate that covers all end - start chars is returned at once, so later members
            // are never fetched; with start == end the first member matches immediately.
            if (matches[bestMatch] == end - start) {
                return candidates[bestMatch];
            }
        }

        // The range lookup runs only when no candidate has a glyph for any char in the run.
        if (!anyMatch) {
            String style;
            switch (family.getStyle()) {
                case 164:
                    style = "italic";
                    break;
                case 166:
                    style = "backslant";
                    break;
                case 165:
                    style = "oblique";
                    break;
                default:
                    style = "normal";
            }
            // detect unicode range
            String name = null;
            // Chars are scanned in order and the first one inside a listed range decides the face;
            // e.g. a run of 65 then 44032 skips 65 and picks the face listed for 44032 to 55203.
            for(int i = start; i < end; i++){
                char c = text.charAt(i);
                if (c >= 19968 && c <= 40869){
                    name = "ms pgothic";
                    break;
                }
                if (c >= 12353 && c <= 13277){
                    name = "Gulim";
                    break;
                }
                if (c >= 1329 && c <= 1418 || c >= 4304 && c <= 4347){
                    name = "Sylfaen";
                    break;
                }
                if (c >= 44032 && c <= 55203){
                    name = "Gulim";
                    break;
                }
                if (c >= 2305 && c <= 2431){
                    name = "mangal";
                    break;
                }
                if (c >= 4608 && c <= 5017){
                    name = "nyala";
                    break;
                }
                // The six ranges above break directly; this else-if chain sets a name and then
                // reaches the break after it, while a char outside every range continues to the
                // next char.
                if (c >= 2433 && c <= 2554){
                    name = "Vrinda";
                }else if (c >= 2689 && c <= 2801){
                    name = "Shruti";
                }else if (c >= 3202 && c <= 3314){
                    name = "Tunga";
                }else if (c >= 2561 && c <= 2676){
                    name = "Raavi";
                }else if (c >= 3458 && c <= 3572){
                    name = "Iskoola Pota";
                }else if (c >= 2946 && c <= 3066){
                    name = "Latha";
                }else if (c >= 3073 && c <= 3183){
                    name = "Gautami";
                }else if (c >= 3585 && c <= 3663){
                    name = "Tahoma";
                }else if (c >= 1792 && c <= 1871){
                    name = "Estrangelo Edessa";
                }else if (c >= 3840 && c <= 4037){
                    name = "Microsoft Himalaya";
                }else if (c >= 1920 && c <= 1969){
                    name = "MV Boli";
                }else if (c >= 3713 && c <= 3805){
                    name = "DokChampa";
                }else if (c >= 2817 && c <= 2929){
                    name = "Kalinga";
                }else if (c >= 5121 && c <= 5750){
                    name = "Euphemia";
                }else if (c >= 5024 && c <= 5108){
                    name = "Plantagenet Cherokee";
                }else{
                    continue;
                }
                break;
            }

            // If no char fell in any range, name stays null and control falls through to
            // best-score selection.
            if (!StringHelper.isNullOrEmpty(name)){
                // The family's stretch is passed as both of the last two arguments of resolveName.
                ElementName variant = ctx.resolveName(name, style, family.getWeight(), family.getStretch(), family.getStretch());
                return ctx.getMetrics(variant, family.sizeSpec.resolve(request), family.getStretch());
            }
        }

        // Ties keep the earliest member because only a strictly greater count replaces bestMatch;
        // e.g. counts {2, 3, 3} pick index 1.
        bestMatch = 0;

        for(int j = 1; j < matches.length; ++j) {
            if (matches[j] > matches[bestMatch]) {
                bestMatch = j;
            }
        }

        return candidates[bestMatch];
    }
}
