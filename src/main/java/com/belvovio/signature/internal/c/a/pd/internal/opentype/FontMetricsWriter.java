/*
 * Parses a block between "StartFontMetrics" and "EndFontMetrics" with four child section parsers,
 * and gathers what they produce into a TrackTable. The constructor registers the children and the
 * markers. reset must run before any node is accepted, because it creates the TrackTable that
 * accept appends to. parseItem looks for an end marker and, on a match, hands control to the base
 * parser from the matched position. accept turns each finished child into entries of the document:
 * raw data is added as is, while char metrics, composites and kern data are wrapped in named
 * procedure items.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class FontMetricsWriter extends BaseParser {
    private byte[] metrics;
    private TrackTable document;

    public FontMetricsWriter(FontStream owner) {
        super(owner, null);
        super.setChildren(new ContentToken[]{
                new CharMetricsSection(owner, this),
                new KernDataSection(owner, this),
                new CompositesParser(owner, this),
                new RawDataSection(owner, this)
            }
        );
        // Markers are byte sequences in the encoding that EncodingHelper supplies, so matching is
        // done on raw bytes, not on characters.
        startMarkers = new byte[][] { EncodingHelper.getEncoding().getBytes("StartFontMetrics") };
        endMarkers = new byte[][] { EncodingHelper.getEncoding().getBytes("EndFontMetrics") };
    }
    
    public byte[] getMetrics() {
        return metrics;
    }
    
    public void setMetrics(byte[] value) {
        metrics = value;
    }
    
    public TrackTable getDocument() {
        return document;
    }
    
    public void setDocument(TrackTable value) {
        document = value;
    }
    
    public void parseItem()
    {
        // One-element arrays act as out-parameters: matchEnd fills the matched bytes and their
        // position into slot 0.
        byte[][] metricInfo = new byte[1][];
        int[] startPos = new int[1];
        boolean isFound = this.matchEnd(0, metricInfo, startPos);
        byte[] data = metricInfo[0];
        if (isFound)
        {
            int[] i = new int[1];
            // The base parse starts at the position where the marker matched and reports where it
            // stopped through i.
            super.parse(startPos[0], i);
            startPos[0] = i[0];
        }
    }
    
    @Override
    public void reset()
    {
        // A fresh empty TrackTable replaces the previous one, and the metrics bytes are cleared
        // before the base state is reset.
        setDocument(new TrackTable());
        this.setMetrics((byte[])null);
        super.reset();
    }
    
    @Override
    protected void advance(int count)
    {
        super.advance(count);
    }
    
    @Override
    public void accept(Object node)
    {
        RawDataSection acceptor;
        // Each branch tests the node against one section type and the first match wins. A node of
        // none of these types adds nothing to the document but still reaches the base accept.
        if ((acceptor = TypeConverter.as(node, RawDataSection.class)) != null)
        {
            // Raw data results go straight into the item list, with no PsItem wrapper.
            this.getDocument().getItems().add(acceptor.attachChildren());
        }
        else
        {
            CharMetricsSection acceptor1;
            if ((acceptor1 = TypeConverter.as(node, CharMetricsSection.class)) != null)
            {
                PsItem item = new PsItem();
                item.setName("StartCharMetrics");
                item.setValue(acceptor1.attachChildren());
                item.setType(PsItemType.PS_PROCEDURE_ITEM);
                this.getDocument().getItems().add(item);
            }
            else
            {
                CompositesParser acceptor2;
                if ((acceptor2 = TypeConverter.as(node, CompositesParser.class)) != null)
                {
                    PsItem item = new PsItem();
                    item.setName("StartComposites");
                    item.setValue(acceptor2.attachChildren());
                    item.setType(PsItemType.PS_PROCEDURE_ITEM);
                    this.getDocument().getItems().add(item);                    
                }
                else
                {
                    KernDataSection acceptor3;
                    // Kern data gives two entries in this order: the attached children as
                    // "StartKernPairs", then the detached children as "StartTrackKern".
                    if ((acceptor3 = TypeConverter.as(node, KernDataSection.class)) != null)
                    {
                        PsItem item = new PsItem();
                        item.setName("StartKernPairs");
                        item.setValue(acceptor3.attachChildren());
                        item.setType(PsItemType.PS_PROCEDURE_ITEM);
                        this.getDocument().getItems().add(item);                    
                        
                        PsItem item2 = new PsItem();
                        item2.setName("StartTrackKern");
                        item2.setValue(acceptor3.detachChildren());
                        item2.setType(PsItemType.PS_PROCEDURE_ITEM);
                        this.getDocument().getItems().add(item2);         
                    }                    
                }
            }
        }

        // The base accept runs for every node, after the document has been updated.
        super.accept(node);
    }
}
