/*
 * Keeps an ordered array of PatternFill entries under a configurable record id. Each entry is
 * written as a 4-byte size followed by its body, then padded through PaddingUtil from the start of
 * the entries. addStyle replaces an entry whose pattern id matches the texture's cleaned resource
 * name, or appends a new one; registerDefaultStyle always appends a default entry. getLength
 * computes the same entry sizes without writing and aligns them with PaddingUtil.alignUp.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.gradient.TextureSettings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class StyleRunTable extends SignatureRecord {
    private final int id;
    private PatternFill[] styles;

    public StyleRunTable() {
        this.id = 1348564084;
        this.styles = new PatternFill[0];
    }

    public final void addStyle(TextureSettings textureSettings) {
        PatternFill[] styleList = this.styles;
        if (styleList == null) {
            this.styles = new PatternFill[0];
            styleList = this.styles;
        }

        // The name is normalized and trailing NUL characters are removed before comparison, so a
        // name padded with zero chars can still match a stored id.
        String resourceName = StringUtils.trimEnd(StringUtils.normalize(textureSettings.getResourceName()), new char[]{'\0'});
        boolean existed = false;
        for (int i = 0; i < styleList.length; i++) {
            // The first matching entry is replaced in place and the search stops, so any later
            // duplicates are left untouched.
            if (StringUtils.compare(resourceName, styleList[i].getPatternId(), true) == 0) {
                styleList[i] = PatternFill.create(textureSettings);
                existed = true;
                break;
            }
        }

        if (!existed) {
            // With no match, the array is copied into a list, extended by one and converted back,
            // so styles is replaced by a new array.
            ItemList2<PatternFill> styles = new ItemList2<PatternFill>(styleList);
            styles.addItem(PatternFill.create(textureSettings));
            this.styles = styles.toArray(new PatternFill[0]);
        }
    }

    public StyleRunTable(int id, PatternFill[] styles) {
        this.id = id;
        this.styles = styles;
    }

    public final PatternFill[] getStyles() {
        return styles;
    }

    @Override
    public int getSignatureCode() {
        return 943868237; /*8BIM*/
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public int getLength() {
        return PaddingUtil.alignUp(computeStylesSize());
    }

    @Override
    public void writeContent(StreamSlice stream, int format) {
        writeDefault(stream);

        long begin = stream.getPosition();

        for (PatternFill style : getStyles()) {
            stream.write(ByteConverter.intToBytes(style.getSize()));
            style.write(stream);
        }

        // Padding is measured from begin, just after the header, matching getLength, which aligns
        // only the entries' total size.
        PaddingUtil.padTo(stream, begin);
    }

    public static StyleRunTable create(int bitDepth) {
        int id = 1348564084;
        // Bit depths other than 16 and 32 keep the id that the no-argument constructor also uses.
        if (bitDepth == 32) { // 32 bits
            id = 1348564019;
        } else if (bitDepth == 16) { // 16 bits
            id = 1348564018;
        }

        StyleRunTable srt = new StyleRunTable(id, new PatternFill[0]);
        registerDefaultStyle(srt);
        return srt;
    }

    public static void registerDefaultStyle(StyleRunTable srt) {
        PatternFill desc = PatternFill.createDefault();
        // A null styles array is treated as empty, so the default entry becomes the only one.
        ItemList2<PatternFill> stylesList = srt.getStyles() != null
                ? new ItemList2<PatternFill>(srt.getStyles())
                : new ItemList2<PatternFill>();

        stylesList.addItem(desc);
        srt.styles = stylesList.toArray(new PatternFill[0]);
    }

    private int computeStylesSize() {
        int length = 0;

        PatternFill[] styles1 = getStyles();

        for (PatternFill pf : styles1) {
            // Each entry costs 4 bytes for its size prefix plus its body; for example, entries of
            // 20 and 12 bytes give 8 + 32 = 40 before alignment.
            length += 4; // for length of each style
            length += pf.getSize();
        }

        return length;
    }
}
