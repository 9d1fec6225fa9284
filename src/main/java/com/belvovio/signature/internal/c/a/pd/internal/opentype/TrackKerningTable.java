package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/// <summary>
/// Parses the track kerning section (StartTrackKern ... EndTrackKern)
/// of a font metrics stream
/// </summary>
class TrackKerningTable extends BaseParser {
    /// <summary>
    /// Container for the kerning entries for the current track kerning table;
    /// </summary>
    private TrackTable trackTable;

    /// <summary>
    /// Container for the kerning entries for the current track kerning table;
    /// </summary>
    public TrackTable getTrackTable() {
        return trackTable;
    }

    public void setTrackTable(TrackTable value) {
        trackTable = value;
    }


    /// <summary>
    /// Creates a new instance of <see cref="TrackKerningTable"/>
    /// with specified input stream and parent node.
    /// </summary>
    /// <param name="stream">Input stream</param>
    /// <param name="parent">Parent node</param>
    public TrackKerningTable(FontStream stream, BaseParser parent) {
        super(stream, parent);
        startMarkers = new byte[][]{EncodingHelper.getAscii().getBytes("StartTrackKern")};
        endMarkers = new byte[][]{EncodingHelper.getAscii().getBytes("EndTrackKern\r\n"),
                EncodingHelper.getAscii().getBytes("EndTrackKern\r"),
                EncodingHelper.getAscii().getBytes("EndTrackKern\n")};
        // Configure a child parser to parse all the kerning data.
        super.setChildren(new ContentToken[]{new TrackKernTable(stream, this)});
    }

    /// <summary>
    /// Resets local parser state.
    /// </summary>
    @Override
    public void reset() {
        // Create a new container to hold all the kerning pairs.
        setTrackTable(new TrackTable());
        super.reset();
    }

    /// <summary>
    /// Advances the current parser position within the input stream.
    /// </summary>
    /// <param name="length">Length of current token</param>
    @Override
    protected void advance(int length) {
        super.advance(length);
    }

    /// <summary>
    /// Acceptor method
    /// </summary>
    /// <param name="content">Content node to accept</param>
    @Override
    public void accept(Object content) {
        final TrackKernTable trackKern = TypeConverter.asType(content, TrackKernTable.class);
        if (trackKern != null) {
            KerningEntry entry = new KerningEntry();
            entry.setValue((Object) trackKern.attachChildren());
            entry.setValue(0);
            getTrackTable().getEntries().add(entry);
        }
        super.accept(content);
    }
}
