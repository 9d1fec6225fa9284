/*
 * Serializes a text entity as an entity record with the fixed code 44: insertion point, extrusion,
 * normal and fill-box scale, then line spacing, attachment point, drawing direction, secondary
 * scale, rotation and the text itself. Four empty hooks sit at fixed points in that sequence, so
 * subclasses can add fields without reordering the rest. processReferences adds a five-byte
 * reference to each style record whose name matches the entity's text style name and, once that
 * search has run, appends a reference with handle 0.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.entities.TextEntity;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Iterator;

public class TextBlockElement extends DwgEntityWriter
{
    protected final TextEntity textBlock;

    public TextBlockElement(BitBuffer context, TextEntity block, Document2 doc)
    {
        super(context, block, 44, doc);
        this.textBlock = block;
    }

    @Override
    protected boolean needsTail()
    {
        this.writePoint3D(this.textBlock.getInsertionPoint());
        this.writePoint3D(this.textBlock.getExtrusionDirection());
        this.writePoint3D(this.textBlock.getNormal());
        this.writeDouble(this.textBlock.getFillBoxScale());
        // Hook between the fill-box scale and the line spacing; it is empty here, so this class
        // writes nothing between them.
        this.applyFontSettings();
        this.writeDouble(this.textBlock.getLineSpacing());
        this.writeShort((short) this.textBlock.getAttachmentPoint());
        this.writeShort((short) this.textBlock.getDrawingDirection());
        this.writeDouble(this.textBlock.getSecondaryScale());
        // A missing rotation is written as 0.0.
        this.writeDouble(NullCoalescer.coalesce(this.textBlock.getRotation(), Double.valueOf(0.0)).doubleValue());
        // Goes through writeText, so a subclass that overrides it changes how the text is encoded.
        this.writeText(this.textBlock.getText());
        this.applyEffects();
        this.applyLayout();
        this.applyBorders();
        return true;
    }

    @Override
    public void processReferences(DwgObjectCollection collection)
    {
        super.processReferences(collection);
        // With no text style name the method adds neither a style reference nor the closing zero
        // reference.
        if (StringUtils.isNullOrEmpty(this.textBlock.getTextStyleName()))
        {
            return;
        }
        ItemList2<StyleRecordWriter2> records = collection.ofType(StyleRecordWriter2.class);
        // With no style records the method also returns before the zero reference is added.
        if (records.size() <= 0)
        {
            return;
        }
        Iterator iterator = records.getEnumerator();
        try
        {
            while (iterator.hasNext())
            {
                StyleRecordWriter2 cur = (StyleRecordWriter2) iterator.next();
                // Matching is case-sensitive and does not stop at the first hit, so two records
                // with the same style name each get a reference.
                if (!StringUtils.isEqual(cur.getEntry2().getStyleName(), this.textBlock.getTextStyleName()))
                {
                    continue;
                }
                HandleRef reference = new HandleRef();
                reference.setTypeCode(ByteWidths.fiveByte);
                reference.setOwnerIndex(this.countSignificantBytes(cur.getHandle()));
                reference.setHandle(cur.getHandle());
                this.entities.addItem(reference);
            }
        }
        finally
        {
            if (TypeUtils.is(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }
        // Added after the search whether or not any style matched, so on this path the list always
        // ends with a zero handle.
        HandleRef reference2 = new HandleRef();
        reference2.setTypeCode(ByteWidths.fiveByte);
        reference2.setOwnerIndex(0);
        reference2.setHandle(0L);
        this.entities.addItem(reference2);
    }

    /**
     * Empty hooks like this one let subclasses write extra fields at their fixed place in
     * needsTail.
     */
    protected void applyFontSettings()
    {
    }

    protected void applyEffects()
    {
    }

    protected void applyLayout()
    {
    }

    protected void applyBorders()
    {
    }

    @Override
    public void writeText(String str)
    {
        this.writeStringValue(str);
    }
}
