package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.vendor.imaging.drawing.Color2;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FontDetails;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StringFormat2;
import com.belvovio.signature.internal.c.a.a.g.linkdata.StringResource;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdSaver;

public abstract class TextElement2 {

    private PsdLayer document;
    private PsdSaver reader;
    private StringResource nameTable;

    public TextElement2(PsdLayer document, PsdSaver reader) {
        this.document = document;
        this.reader = reader;
        for (SignatureRecord record : document.getResources()) {
            if (TypeUtils.is(record, StringResource.class)) {
                this.nameTable = (StringResource) record;
            }
        }
    }

    public String getTrimmedText() {
        String s = getText();
        if (CharHelper.equalsChar(s.charAt(s.length() - 1), '\u0000'))
            s = StringUtils.substring(s, 0, s.length() - 1);
        return s;
    }

    public abstract FontDetails getFont();

    public abstract Color2 getColor();

    public abstract String getText();

    public abstract void setText(String value);


    public PsdSaver getSource() {
        return this.reader;
    }

    public PsdLayer getDocument() {
        return this.document;
    }

    public abstract StringFormat2 getLayout();

    public abstract void draw(String text, Point2 position, float size, Color2 color);

    protected void appendText(String text) {
        if (this.nameTable != null) {
            String evenText = text;
            // pad to an even length with a trailing NUL
            if ((evenText.length() % 2) == 1)
                evenText = StringUtils.concat(evenText, '\u0000');

            this.nameTable.setText(evenText);
        }
        this.document.setNameUnchecked(text);
    }
}
