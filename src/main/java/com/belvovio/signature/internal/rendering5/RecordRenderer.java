/*
 * Plays the records of an EMF metafile through one RenderContext2 kept for the renderer's
 * lifetime. render stores the settings and target and lets the subclass prepare the context in
 * drawRecord. It then looks up a RecordPlayer for each record type in HandlerRegistry and plays
 * the records in order, until the end or a type-14 record. A record type with no player aborts
 * playback with WmfStrictException.
 */
package com.belvovio.signature.internal.rendering5;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.emf3.EmfMetafile;
import com.belvovio.signature.internal.c.a.s.internal.errors.WmfStrictException;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.HandlerRegistry;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RecordPlayer;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderOptions;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderState;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records.ObjectType;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public abstract class RecordRenderer extends MetafileRenderer {
    private RenderContext2 context;

    protected RecordRenderer(EmfMetafile emfFile, RenderingSettings settings) {
        super(emfFile, settings);

        RenderState state = new RenderState();
        this.context = new RenderContext2(state);
        // Only the low 16 bits of the header flags reach RenderOptions.
        context.setOptions(new RenderOptions(emfFile.getRecord().getHeader().getFlags() & 0xFFFF));
        context.getFontFamilyStyle().init(0L, emfFile);
    }

    @Override
    public void beginDraw(Bitmap2 bitmap) {
        // Binds the shared context to the bitmap that renderToSize creates, before any graphics
        // context for it exists.
        context.beginDraw(bitmap);
    }

    @Override
    public void render(Object graphics, Matrix2 matrix) {
        context.setRenderingSettings(getSettings());
        context.setTarget(graphics);

        // Runs before any record plays, so every player sees the subclass's transform and clip.
        drawRecord(matrix, context);

        Iterator iterator = getMetafile().getHandle().iterator();
        try {
            while (iterator.hasNext()) {
                // Each element must be a RecordHeader, since the raw iterator's items are cast
                // without a check.
                RecordHeader headerInternal = (RecordHeader) iterator.next();
                RecordPlayer player = HandlerRegistry.getHandler(headerInternal.getType());
                if (player == null) {
                    throw new WmfStrictException(StringHelper.concat(new String[]{"Player for ",
                            EnumFormatter.formatEnum(ObjectType.class, headerInternal.getType()),
                            " was not found."}));
                }

                player.play(headerInternal, context);
                // playback stops after a record of type 14
                if (headerInternal.getType() == 14L) {
                    return;
                }
            }
        } finally {
            // Runs on the normal end, on the early return and on exceptions, so a disposable
            // iterator is released in each case.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    protected abstract void drawRecord(Matrix2 matrix2, RenderContext2 context);
}
