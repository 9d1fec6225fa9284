/*
 * Holds a bullet character and a bullet font string for one bullet format. After a real change to
 * either value, the owning format is told to re-initialize, but only when it is a PVIObject.
 * Setting the character also overwrites the font with a one-character string built from that
 * character.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class BulletCharFormat extends AbstractFormatBase {
    /**
     * Starts at -1, so the first call to setBulletChar with any other value counts as a change.
     */
    private short bulletChar = -1;
    private String bulletFont = StringHelper.EMPTY;
    private IBulletFormat bulletFormat;

    public BulletCharFormat(IBulletFormat iBulletFormat) {
        this.bulletFormat = iBulletFormat;
    }

    public final short getBulletChar() {
        return this.bulletChar;
    }

    public final void setBulletChar(short s) {
        // Only a changed value is stored, and only then is the owner notified.
        if (!PptHelper.floatEquals((float) this.bulletChar, (float) s)) {
            this.bulletChar = s;
            // The font is replaced by the character itself as a string; for example 65 gives "A".
            this.bulletFont = StringHelper.fromChars(new char[]{(char) this.bulletChar});
            notifyBulletFormat();
        }
    }

    public final String getBulletFont() {
        return this.bulletFont;
    }

    public final void setBulletFont(String str) {
        if (!PptHelper.objectEquals(this.bulletFont, str)) {
            this.bulletFont = str;
            notifyBulletFormat();
        }
    }

    /**
     * A bullet format of any other type is left untouched.
     */
    private void notifyBulletFormat() {
        if (TypeHelper.isInstance(this.bulletFormat, PVIObject.class)) {
            ((PVIObject) this.bulletFormat).ensureInitialized();
        }
    }
}
