/*
 * Turns a FontFile's bytes into a Brush3 result. Plain sources go first through a ContentParser,
 * and if that yields bytes, those are rendered again by a RecordBase. Encrypted, binary or
 * compressed sources go straight to a RecordBase. renderBytes runs only the parsing step and
 * returns its bytes.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;

public class Renderer
{
    private RenderOptions options;

    /**
     * Copied from the last RenderOutput used by each renderPath call.
     */
    public boolean changed;

    public Renderer(RenderOptions options)
    {
        this.options = options;
    }

    public Brush3 render(FontFile file, boolean changeEnabled) throws Exception
    {
        RenderSource source = new RenderSource(file.getBytes(), changeEnabled);

        Brush3 result = renderPath(source, file.getSource(), file.getContext());

        // Width and height both below zero mean no size was known, so the size the source reports
        // after rendering is stored on the file.
        if (file.getContext().getWidth() < 0 && file.getContext().getHeight() < 0)
        {
            SizeF3 size = source.getSize();
            file.setContext(new SizeF3(size.getWidth(), size.getHeight()));
        }

        return result;
    }

    public Brush3 renderPath(RenderSource source, PointF2 point, SizeF3 size) throws Exception
    {
        SourceReader sourceReader = new SourceReader(source);
        RenderOutput output;

        if (!source.isEncrypted() && !source.isBinary() && !source.isCompressed())
        {
            output = new RenderOutput(sourceReader, options);

            ContentParser parser = new ContentParser(sourceReader, output);
            parser.parse(point, size);

            byte[] bs = parser.getResult();

            // When the parser yields bytes, a fresh output replaces the first one, so result and
            // changed come from the second pass only.
            if (bs != null)
            {
                RenderSource source2 = new RenderSource(bs, source.getOptions());
                SourceReader reader3 = new SourceReader(source2);
                output = new RenderOutput(reader3, options);

                RecordBase handler = new RecordBase(reader3, output);
                handler.render(point, size);
            }
        }
        else
        {
            output = new RenderOutput(sourceReader, options);

            RecordBase handler = new RecordBase(sourceReader, output);
            handler.render(point, size);
        }

        changed = output.changed;
        return output.result();
    }

    public byte[] renderBytes(FontFile file) throws Exception
    {
        RenderSource source = new RenderSource(file.getBytes(), false);
        SourceReader sourceReader = new SourceReader(source);

        if (!source.isEncrypted() && !source.isBinary() && !source.isCompressed())
        {
            RenderOutput output = new RenderOutput(sourceReader, options);

            ContentParser parser = new ContentParser(sourceReader, output);
            parser.parse(file.getSource(), file.getContext());

            return parser.getResult();
        }
        else
        {
            // Encrypted, binary or compressed sources yield null, and so can a plain source whose
            // parser produced nothing.
            return null;
        }
    }
}
