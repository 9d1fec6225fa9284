/*
 * Carries shared state for converting shapes: a map from shape to id, plus either an export
 * context or a color writer, depending on which constructor was used. Relationship and audio-part
 * lookups need the export context. Source-map access, audio indexes and data values need the
 * writer, and looking up an audio index by name needs both. When a dependency is absent, a method
 * returns null or 0, or throws. The initialized flag is only stored for callers and is not
 * consulted by any method here.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class ConversionContext
{
    private boolean initialized;
    private Dictionary<IShape, Long> shapeIdMap;
    private ExportContext context;
    private ColorWriter dataSource;

    /**
     * Leaves dataSource null, so getAudioIndex and getAudioIndexByName return 0 and setDataValue
     * throws InvalidOperationException.
     */
    public ConversionContext(ExportContext exportContext, Dictionary<IShape, Long> shapeIdMap)
    {
        this.shapeIdMap = shapeIdMap;
        context = exportContext;
    }

    /**
     * Leaves context null, so getMetricsByName and getAudioKey return null, getFontMetrics throws
     * NotImplementedException and getAudioIndexByName returns 0.
     */
    public ConversionContext(Dictionary<IShape, Long> shapeIdMap, ColorWriter dataSource)
    {
        this.shapeIdMap = shapeIdMap;
        this.dataSource = dataSource;
    }

    final Dictionary<IShape, Long> getShapeIdMap()
    {
        return shapeIdMap;
    }

    /**
     * Needs the instance built with a ColorWriter, because dataSource is dereferenced without a
     * check.
     */
    public final Dictionary<Long, SourceEntry> getSourceMap()
    {
        return dataSource.getSourceMap();
    }

    final boolean containsShape(IShape shape)
    {
        // Scans the keys linearly and matches by reference identity, not equals. The iterator is
        // disposed in finally when it supports disposal.
        Iterator iterator = getShapeIdMap().getKeys().iterator();
        try
        {
            while (iterator.hasNext())
            {
                if ((IShape) iterator.next() == shape)
                {
                    return true;
                }
            }
            return false;
        }
        finally
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    final boolean containsShapeId(long shapeId)
    {
        Iterator iterator = getShapeIdMap().getKeys().iterator();
        try
        {
            while (iterator.hasNext())
            {
                // Every key must be a Shape; any other IShape implementation makes this cast throw
                // ClassCastException.
                if (((Shape) (IShape) iterator.next()).getShapeIdValue() == shapeId)
                {
                    return true;
                }
            }
            return false;
        }
        finally
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    public final PackageRelationship getFontMetrics(RelationshipPart part)
    {
        if (context != null)
        {
            return context.getRelationships().findByPart(part);
        }
        else
        {
            throw new NotImplementedException();
        }
    }

    public final PackageRelationship getMetricsByName(String name)
    {
        PackageRelationship result = null;
        if (context != null)
        {
            result = context.getRelationships().findByName(name, "NULL");
        }
        return result;
    }

    final RelationshipPart getAudioKey(IAudio audio)
    {
        RelationshipPart result = null;

        if (context != null)
        {
            result = context.getAudioPart(audio);
        }

        return result;
    }

    final int getAudioIndex(IAudio audio)
    {
        int index = 0;

        if (dataSource != null)
        {
             index= SoundHelper.getOrCreateAudioId(audio, dataSource);
        }
        return index;
    }

    final int getAudioIndexByName(String key)
    {
        int index = 0;

        // Returns 0 when either source is absent, when the named relationship has no part, or when
        // no audio matches that part.
        if (dataSource != null && context != null)
        {
            RelationshipPart sound = context.getRelationships().getByName(key).getPart();

            if (sound != null)
            {
                IAudio audio = context.getAudio(sound);
                if (audio != null)
                {
                    index = SoundHelper.getOrCreateAudioId(audio, dataSource);

                }
            }
        }
        return index;
    }

    final boolean isInitialized()
    {
        return initialized;
    }

    final void setInitialized(boolean value)
    {
        initialized = value;
    }

    final void setDataValue(String key, int value)
    {
        if (dataSource == null)
        {
            throw new InvalidOperationException();
        }
        else
        {
            dataSource.sendWarning2(key, value);
        }
    }
}
