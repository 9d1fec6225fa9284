/*
 * Turns text into a stream of calls on a TextHandler. Characters collect in a buffer and are
 * written as one writeText call for each stretch that shares a font name, locale and script. Tabs,
 * breaks, hyphens, non-breaking spaces and direction marks first flush the buffer and then fire
 * their own callback. Inlines, field contents and runs all go through appendText. Font names and
 * locale ids are cached per script for the current Font, and the cache is reset on each appendText
 * call.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Iterator;
import com.belvovio.signature.internal.document.layout.internal.BorderStyleMapper;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class FieldHandler {
    private TextHandler handler;
    private StringBuilder buffer = new StringBuilder(2048);
    private Font font;
    private String fontName;
    /**
     * Script of the run being buffered. It is kept across appendText calls, so each call starts
     * with the font and locale of the script the previous call ended on; before any call it is 3.
     */
    private int scriptIndex = 3;
    private int localeId;
    private CompatibilityOptions options;
    /**
     * Bit 1 turns on font-name tracking and bit 2 turns on locale tracking. With a bit clear, the
     * matching value stays fixed ("" or -1) and never causes a flush.
     */
    private int flags;
    /**
     * Reused by every appendText call: setText replaces its text, and its iterator yields each
     * character code as an Integer.
     */
    private BorderStyleMapper charSource = new BorderStyleMapper("");

    /**
     * Only handler is checked for null; options is first read when a backslash is appended, in
     * isBackslashMode.
     */
    FieldHandler(TextHandler handler, CompatibilityOptions options, int flags) {
        if (handler == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: handler");
        }
        this.handler = handler;
        this.options = options;
        this.flags = flags;
    }

    final void appendInline(Inline inline) throws Exception {
        appendText(inline.getText(), inline.getFont());
    }

    final void appendText(String text, Font font) throws Exception {
        // The caches hold values read from the previous Font, so they are cleared before the new
        // font is stored; the buffer is also emptied before this text is read.
        resetFontCache();
        clearBuffer();
        this.font = font;
        fontName = (flags & 1) != 0 ? getFontName(scriptIndex) : "";
        localeId = (flags & 2) != 0 ? getLocaleId(scriptIndex) : -1;
        charSource.setText(text);
        Iterator iterator = charSource.iterator();
        while (iterator.hasNext()) {
            int intValue = (Integer) iterator.next();
            // Ordinary characters go through appendChar for script checks, and code 2 is dropped.
            // Each control code flushes pending text first, so its callback comes after the text
            // before it, in document order.
            switch (intValue) {
                default:
                    appendChar(intValue);
                    break;
                case 2:
                    break;
                case 9:
                    flushBuffer();
                    handler.onTab(font);
                    break;
                case 11:
                    flushBuffer();
                    handler.onLineBreak(font);
                    break;
                case 12:
                    flushBuffer();
                    handler.onPageBreak(font);
                    break;
                case 13:
                    flushBuffer();
                    handler.onColumnBreak(font);
                    break;
                case 14:
                    flushBuffer();
                    handler.onSectionBreak(font);
                    break;
                case 30:
                    flushBuffer();
                    handler.onNoBreakHyphen(font);
                    break;
                case 31:
                    flushBuffer();
                    handler.onSoftHyphen(font);
                    break;
                // A space is buffered directly without resolving its script, so it joins the
                // current run and never splits it.
                case 32:
                    appendCode(intValue);
                    break;
                case 92:
                    // A backslash is emitted as U+00A5 when isBackslashMode() applies.
                    appendChar(isBackslashMode() ? 165 : intValue);
                    break;
                case 160:
                    flushBuffer();
                    handler.onNonBreakingSpace(font);
                    break;
                case 8194:
                    flushBuffer();
                    handler.onNonBreakingSpace(font);
                    break;
                // U+200E and U+200F call setDirection with false and true respectively, after the
                // pending text is written.
                case 8206:
                    flushBuffer();
                    handler.setDirection(font, false);
                    break;
                case 8207:
                    flushBuffer();
                    handler.setDirection(font, true);
                    break;
            }
        }
        // Writes the trailing run, so nothing stays buffered between calls.
        flushBuffer();
    }

    private String fontNameAscii, fontNameHighAnsi, fontNameComplex, fontNameEastAsia;
    private int localeIdEastAsia = -1, localeIdComplex = -1, localeIdAscii = -1, localeIdHighAnsi = -1;

    private void resetFontCache() {
        fontNameAscii = fontNameHighAnsi = fontNameComplex = fontNameEastAsia = null;
        localeIdEastAsia = localeIdComplex = localeIdAscii = localeIdHighAnsi = -1;
    }

    /**
     * Scripts 1, 2 and 3 each have their own cache slot, and every other value shares the complex
     * slot. A null or empty slot is refilled from font.getFontName(script).
     */
    private String getFontName(int script) {
        switch (script) {
            case 1:
                if (StringUtil2.isNullOrEmpty(fontNameAscii)) {
                    fontNameAscii = font.getFontName(script);
                }
                return fontNameAscii;
            case 2:
                if (StringUtil2.isNullOrEmpty(fontNameHighAnsi)) {
                    fontNameHighAnsi = font.getFontName(script);
                }
                return fontNameHighAnsi;
            case 3:
                if (StringUtil2.isNullOrEmpty(fontNameEastAsia)) {
                    fontNameEastAsia = font.getFontName(script);
                }
                return fontNameEastAsia;
            default:
                if (StringUtil2.isNullOrEmpty(fontNameComplex)) {
                    fontNameComplex = font.getFontName(script);
                }
                return fontNameComplex;
        }
    }

    /**
     * Uses the same slots as getFontName, with -1 marking a value not yet read; a font that really
     * returns -1 is asked again on each call.
     */
    private int getLocaleId(int script) {
        switch (script) {
            case 1:
                if (localeIdAscii == -1) {
                    localeIdAscii = font.getLocaleIdForScript(script);
                }
                return localeIdAscii;
            case 2:
                if (localeIdHighAnsi == -1) {
                    localeIdHighAnsi = font.getLocaleIdForScript(script);
                }
                return localeIdHighAnsi;
            case 3:
                if (localeIdEastAsia == -1) {
                    localeIdEastAsia = font.getLocaleIdForScript(script);
                }
                return localeIdEastAsia;
            default:
                if (localeIdComplex == -1) {
                    localeIdComplex = font.getLocaleIdForScript(script);
                }
                return localeIdComplex;
        }
    }

    private boolean isBackslashMode() {
        if (options.getDoNotLeaveBackslashAlone() && ObjectUtil.equalsValue(font.getLocaleIdFarEast(), 17)) {
            return true;
        }
        return false;
    }

    /**
     * Example: with flags 1, if the buffer holds script-1 text and code resolves to script 3 with
     * a different font name, the script-1 text is flushed under scriptIndex 1 before scriptIndex
     * becomes 3.
     */
    private void appendChar(int code) throws Exception {
        int script = resolveScript(code);
        String currentFontName = fontName;
        boolean fontChanged = false;
        if ((flags & 1) != 0) {
            currentFontName = getFontName(script);
            fontChanged = !StringUtil.isEqual(currentFontName, fontName);
        }
        int currentLocaleId = localeId;
        boolean localeChanged = false;
        if ((flags & 2) != 0) {
            currentLocaleId = getLocaleId(script);
            localeChanged = currentLocaleId != localeId;
        }
        // The flush must run before scriptIndex, fontName and localeId are updated, because
        // flushBuffer writes with the current scriptIndex. When neither flag bit is set nothing
        // flushes here, and the whole buffer is written under the script of its last character.
        if (fontChanged || localeChanged) {
            flushBuffer();
        }
        scriptIndex = script;
        fontName = currentFontName;
        localeId = currentLocaleId;
        appendCode(code);
    }

    private int resolveScript(int code) {
        return CharacterClassifier.classify(code, font);
    }

    private void flushBuffer() throws Exception {
        // An empty buffer is skipped, so adjacent control characters produce no empty writeText
        // calls.
        if (buffer.length() > 0) {
            handler.writeText(font, buffer.toString(), scriptIndex);
            clearBuffer();
        }
    }

    final void processField(Field field) throws Exception {
        if (field.getType() != 51) {
            field.getType();
        }
        walkField(field);
    }

    /**
     * Visits the nodes under the field's action context in iterator order and passes only Inline
     * nodes met at depth 0 to appendInline. A null action context produces no output.
     */
    private void walkField(Field field) throws Exception {
        ActionContext actionContext;
        if ((actionContext = field.getActionContext()) == null) {
            return;
        }
        int depth = 0;
        NodeIterator2 iterator = new NodeIterator2(actionContext);
        while (iterator.advanceWith(true)) {
            Node node;
            // Type 22 raises the depth and type 23 lowers it. A type-24 node, cast to FieldEnd,
            // lowers it only when it has no separator. Inlines met while the depth is above zero
            // are skipped.
            switch ((node = iterator.getCurrentNode()).getNodeType()) {
                case 22:
                    ++depth;
                    break;
                case 23:
                    --depth;
                    break;
                case 24:
                    if (!((FieldEnd) node).hasSeparator()) {
                        --depth;
                    }
                    break;
                default:
                    Inline inline;
                    if (depth == 0 && (inline = ObjectUtil.cast(node, Inline.class)) != null) {
                        appendInline(inline);
                        break;
                    }
                    break;
            }
        }
    }

    final void processFieldResult(Field field) throws Exception {
        field.getType();
        walkField(field);
    }

    /**
     * Each run from FieldTypeChecks.collectRuns gets its own Font, built from its attributes and
     * document, so appendText resets the caches for every run.
     */
    final void processFieldRuns(Field field) throws Exception {
        field.getType();
        for (Run run : FieldTypeChecks.collectRuns(field)) {
            Font font = new Font(run.getFontAttributes(), run.getDocument());
            appendText(run.getText(), font);
        }
    }

    private void appendCode(int code) {
        ObjectUtil.appendChar(buffer, code);
    }

    private void clearBuffer() {
        buffer.setLength(0);
    }
}
