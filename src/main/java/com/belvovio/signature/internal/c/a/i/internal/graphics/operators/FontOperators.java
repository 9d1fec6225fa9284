/*
 * Implements PostScript font operators that define fonts in a user-dictionary FontDirectory, look
 * them up by name, scale or transform them, and set the current font on the graphics state. Lookup
 * checks the user FontDirectory first and then the global GlobalFontDirectory. Transforms are
 * applied to copies, so fonts stored in either directory keep their original matrix and scale.
 * When a font is missing, loadFont and selectFont fall back to a new Type1Font built from the
 * name.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics.operators;

import com.belvovio.signature.internal.c.a.i.internal.drawing2.MatrixHelper;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsArray;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsDictionary;
import com.belvovio.signature.internal.core.api.imaging.internal.graphicsstate.Type1Font;
import com.belvovio.signature.internal.postscript.stack.OperandStack;
import com.belvovio.signature.internal.common.rendering.imaging.internal.stack.PsContext;
import com.belvovio.signature.internal.drawing.color.Matrix2;

/** 
 Font definition and transform operations.
*/
public class FontOperators extends OperatorBase {
    /** 
     Push font ref.
    */
    public final Runnable pushFontRef = new Runnable() {
        public void run() {
            // Pushes the graphics state's current font object as is.
            getOperandStack().push(getMatrix().getFont());
        }
    };

    /** 
     Push font metrics.
    */
    public final Runnable setFontMetrics() {
        return new Runnable() {
            public void run() {
                // Pops a character name and looks up its metrics in the current font's descriptor.
                // Width is pushed before height, so height ends on top.
                String name = getOperandStack().popString();
                SizeF2 metrics = Type1Font.from(getMatrix().getFont()).getDescriptor().getCharMetrics(name);
                getOperandStack().push(metrics.getWidth());
                getOperandStack().push(metrics.getHeight());
            }
        };
    }

    /** 
     Defines a new font dictionary.
    */
    public final Runnable defineFont() {
        return new Runnable() {
            public void run() {
                // The font dictionary is on top and its name is below, so the font is popped
                // first; the same font object is pushed back after it is stored.
                Object font = getOperandStack().pop();
                storeFontEntry(getOperandStack().popString(), font, getSettings());
                getOperandStack().push(font);
            }
        };
    }

    /** 
     Stores font dictionary entry.

     @param name Font name.
     @param font Font object.
     @param context Context.
    */
    private static void storeFontEntry(String name, Object font, PsContext context) {
        // The converted Type1Font is used only for validation; the directory stores the original
        // font object.
        Type1Font fontObj = Type1Font.from((PsDictionary)font);
        validateFont(fontObj);
        PsDictionary fontDirectory = (PsDictionary)context.getUserDict().get("FontDirectory");
        // The user FontDirectory is created on the first definition and reused after that.
        if (fontDirectory == null) {
            fontDirectory = new PsDictionary();
            context.getUserDict().put("FontDirectory", fontDirectory);
        }

        fontDirectory.put(name, font);
    }

    /**
     * The body is empty, so every font returned by Type1Font.from passes.
     */
    private static void validateFont(Type1Font font) {
        /*
            Font validation is not performed.
            */
    }

    /** 
     Get font from FontDirectory.
    */
    public final Runnable loadFont() {
        return new Runnable() {
            public void run() {
                String name = getOperandStack().popString();
                // A null transform makes findFont return the stored font without copying it.
                Type1Font font = findFont(getSettings(), name, null);
                if (font == null) {
                    // A name found in neither directory still yields a font object, so this
                    // operator never pushes null.
                    font = new Type1Font(name);
                }

                getOperandStack().push(font);
            }
        };
    }

    /** 
     Scales a font and makes a copy.
    */
    public final Runnable scaleFont() {
        return new Runnable() {
            public void run() {
                OperandStack stack = getOperandStack();
                // The scale is on top and the font dictionary is below. The font is copied before
                // its scale is multiplied, so the original is unchanged. Example: a stored scale
                // of 10 with operand 1.5 gives 15 on the copy.
                float scale = stack.popFloat();
                Type1Font font = Type1Font.from((PsDictionary)stack.pop()).copy();
                font.setScale(font.getScale() * scale);
                stack.push(font);
            }
        };
    }

    /** 
     Sets font transform.
    */
    public final Runnable setFontTransform() {
        return new Runnable() {
            public void run() {
                OperandStack stack = getOperandStack();
                PsArray matrix = (PsArray)stack.pop();
                PsDictionary dictionary = (PsDictionary)stack.pop();
                Type1Font font = Type1Font.from(dictionary);
                // When Type1Font.from hands back the dictionary object itself, the font is copied
                // so the caller's font is not modified.
                if (dictionary == font) {
                    font = font.copy();
                }

                font.setFontMatrixArray(matrix);
                stack.push(font);
            }
        };
    }

    /** 
     Set current font.
    */
    public final Runnable setCurrentFont() {
        return new Runnable() {
            public void run() {
                getMatrix().setFont(Type1Font.from((PsDictionary)getOperandStack().pop()));
            }
        };
    }

    /** 
     Selects a font by name and transform.
    */
    public final Runnable selectFont() {
        return new Runnable() {
            public void run() {
                OperandStack stack = getOperandStack();
                // The transform (an array or a number) is on top and the name is below it.
                Object transform = stack.pop();
                String name = stack.popString();
                Type1Font font = findFont(getSettings(), name, transform);
                if (font == null) {
                    font = new Type1Font(name);
                    // For a new font, an array becomes the whole font matrix and a number becomes
                    // the scale; any other operand type fails the Number cast.
                    if (transform instanceof PsArray) {
                        font.setFontMatrix(MatrixHelper.fromValueArray((PsArray)transform));
                    } else {
                        font.setScale(((Number)transform).floatValue());
                    }
                }

                getMatrix().setFont(font);
            }
        };
    }

    /** 
     Finds a font in dictionary and applies transformation.

     @param context Context.
     @param name Font name.
     @param transform Applied transformation.
     @return The {@link Type1Font} object.
    */
    private static Type1Font findFont(PsContext context, String name, Object transform) {
        PsDictionary fontDirectory = null;
        // The variable named fontDirectory holds the font entry found under the name, not a
        // directory.
        PsDictionary fontDict = (PsDictionary)context.getUserDict().get("FontDirectory");
        if (fontDict != null) {
            fontDirectory = (PsDictionary)fontDict.get(name);
        }

        // The global GlobalFontDirectory is consulted only when the user FontDirectory has no
        // entry for the name.
        if (fontDirectory == null) {
            fontDict = (PsDictionary)context.getGlobalDict().get("GlobalFontDirectory");
            if (fontDict != null) {
                fontDirectory = (PsDictionary)fontDict.get(name);
            }
        }

        // Returns null when neither directory has the name, and the callers then create a new
        // font.
        Type1Font font = (fontDirectory != null) ? Type1Font.from(fontDirectory) : null;
        if (font != null && transform != null) {
            // Copied before the matrix changes so the directory's font stays as stored. An array
            // is appended to the existing matrix, and a number multiplies the font's scale.
            font = font.copy();
            Matrix2 fontMatrix = font.getFontMatrix();
            if (transform instanceof PsArray) {
                fontMatrix.append(MatrixHelper.fromValueArray((PsArray)transform));
                font.setFontMatrix(fontMatrix);
            } else {
                float scale = ((Number)transform).floatValue();
                font.setScale(font.getScale() * scale);
            }
        }

        return font;
    }
}
