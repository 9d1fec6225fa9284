/*
 * Parser element for a section that opens with StartTrackKern and closes with an EndTrackKern
 * line. Its only child, TrackKernText, reads each TrackKern line. add turns each child's text into
 * a CompositeItem with tag 0 in kernTable. reset must run before add, because it creates the list
 * that add writes into.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * TrackKernTable element
 */
class TrackKernTable extends ParserBase
{
    private CompositeList kernTable;

    /**
     * Initializes a new instance of the {@link TrackKernTable} class.
     *
     * @param context The context.
     * @param parent  The parent element.
     */
    public TrackKernTable(FontContext context, ParserBase parent)
    {
        super(context, parent);
        this.startPatterns = new byte[][]{Encoding2.getDefault().encode("StartTrackKern")};
        // Three end patterns accept CRLF, CR and LF line endings.
        this.endPatterns = new byte[][]{Encoding2.getDefault().encode("EndTrackKern\r\n"), Encoding2.getDefault().encode("EndTrackKern\r"), Encoding2.getDefault().encode("EndTrackKern\n")};


        super.setChildren(new SignatureContext2[]{new TrackKernText(context, this)});


    }

    /**
     * Gets the kern table.
     */
    public CompositeList getKernTable()
    {
        return this.kernTable;
    }

    public void setKernTable(CompositeList value)
    {
        this.kernTable = value;
    }

    @Override
    public void reset()
    {
        // Each reset starts a new, empty list, dropping items collected earlier.
        this.kernTable = new CompositeList();
        super.reset();
    }


    @Override
    protected void appendGlyph(int pos)
    {
        super.appendGlyph(pos);
    }

    @Override
    public void add(Object content)
    {

        TrackKernText text;

        // Only TrackKernText content is recorded; all content is still passed on to the base
        // class.
        if ((text = TypeHelper.tryCast(content, TrackKernText.class)) != null)
        {
            CompositeItem item = new CompositeItem();
            item.setValue((Object) text.getText());
            item.setTag(0);
            this.getKernTable().getItems().add(item);
        }

        super.add(content);
    }
}
