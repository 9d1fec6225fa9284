/*
 * Wraps an AWT font as a PostScript object that does nothing when executed, optionally paired with
 * a text style and a fallback flag. Equality and hashing are keyed on the font alone. The text
 * style is transient, so custom serialization writes its font name, family name, size and style
 * after the default fields. On reading, the style is resolved again through the font cache,
 * switching to the family name for fallback fonts whose stored name cannot be matched.
 */
package com.belvovio.signature.internal.c.a.pd.internal.eps.postscript;

import com.belvovio.signature.internal.c.a.pd.internal.device.FontResolver;
import com.belvovio.signature.internal.c.a.pd.internal.font4.TrueTypeFont;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;

import java.awt.Font;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class InternalFont extends PsObject implements Serializable {
    private Font font;
    /**
     * Default serialization skips this field; writeSerialState and readSerialState carry it as
     * names and metrics instead of the object itself.
     */
    private transient TextStyle textStyle;
    private boolean fallback = false;

    public InternalFont(Font font) {
        super("internalFont", true);
        this.font = font;
    }

    public InternalFont(Font font, boolean fallback) {
        this(font);
        this.fallback = fallback;
    }

    /**
     * Executing has no effect on the stacks and always reports true.
     */
    @Override
    public boolean execute(PostScriptStack stack) {
        return true;
    }

    @Override
    public String getType() {
        return "internalFont";
    }

    public Font getFont() {
        return font;
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(TextStyle textStyle) {
        this.textStyle = textStyle;
    }

    public boolean isFallback() {
        return fallback;
    }

    /**
     * Writes the default fields, then a presence flag, then, only when a style exists, font name,
     * family name, size, style and fallback in that order; readSerialState must read them back in
     * exactly this order or the stream falls out of step.
     */
    private void writeSerialState(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        if (textStyle != null) {
            // a text style follows
            out.writeBoolean(true);

            out.writeUTF(textStyle.getFontName());
            out.writeUTF(textStyle.getFont().getFamilyName());
            out.writeFloat(textStyle.getSize());
            out.writeInt(textStyle.getStyle());
            out.writeBoolean(fallback);
        } else
            out.writeBoolean(false);
    }

    private void readSerialState(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        boolean active = in.readBoolean();
        if (active) {
            String name = in.readUTF();
            String alternativeName = in.readUTF();
            float interval = in.readFloat();
            int style = in.readInt();

            // Replaces the fallback value already restored by defaultReadObject with the one
            // written after the style.
            fallback = in.readBoolean();

            // First attempt resolves the exact stored font name; when the cache has no entry the
            // style stays null.
            TrueTypeFont ttf = FontResolver.getCachedFont(name);
            if (ttf != null)
                textStyle = new TextStyle(interval, style, ttf);

            // For a fallback font that was not resolved, or whose resolved name differs from the
            // stored one, the style is rebuilt from the family name.
            if (fallback && (textStyle == null || !name.equals(textStyle.getFontName()))) {
                TrueTypeFont ttf2 = FontResolver.getCachedFont(alternativeName);
                textStyle = new TextStyle(interval, style, ttf2);
            }
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        writeSerialState(out);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        readSerialState(in);
    }

    @Override
    public int hashCode() {
        return font.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof InternalFont) {
            return font.equals(((InternalFont) obj).font);
        }
        return false;
    }

    /**
     * The copy shares the same text style reference with this object.
     */
    @Override
    public Object clone() {
        InternalFont f = new InternalFont(font);
        f.setTextStyle(textStyle);
        return f;
    }

    @Override
    public String cvs() {
        return toString();
    }

    @Override
    public String toString() {
        return "--" + typeName + "--" + font;
    }
}
