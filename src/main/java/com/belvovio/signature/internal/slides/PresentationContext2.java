/*
 * Holds per-document state while a presentation is loaded: an id counter, slide loaders keyed by
 * slide id, layers of shape loaders, cached audio per format key, hyperlinks, series nodes, a
 * chart cache and a font list built on first use. Shape records arrive through putShape and
 * addLayerShape, and getSlide reads back through the slide-id map. Warnings reach the
 * presentation's warning callback only when one is set.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.slides.internal.common.WarningInfo;
import com.belvovio.signature.internal.slides.internal.helpers.PathUtils;
import com.belvovio.signature.internal.slides.ms.System.ClassType;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

/**
 * Document context
 */
final class PresentationContext2 extends Document2
{
	/**
	 * Next id to hand out; allocateId returns it and then advances it.
	 */
	private long nextId;
	private PresentationContext4 slideStore;
	/**
	 * Slide loaders keyed by slide id; putShape keeps the latest record for each id.
	 */
	private Dictionary<Long, SlideLoader > shapesById = new Dictionary<Long, SlideLoader >();

    /**
     * Shape loaders of one layer, ordered by shape id through the sorted list.
     */
    static class Layer
    {
        private SortedList<Integer, SlideLoader > layerShapes=new SortedList<Integer, SlideLoader>();
        public final SortedList<Integer, SlideLoader> getLayerShapes()
        {
            return layerShapes;
        }
    }


	/**
	 * Layers keyed and ordered by layer id, each created on first use by addLayerShape.
	 */
	private SortedList<Long, Layer> layers = new SortedList<Long, Layer>();
	private ClassType[] pictures;
	private List<Hyperlink> hyperlinks = new List<Hyperlink>();
	private com.belvovio.signature.internal.paths.OrderedDictionary<Long, ShapeWrapper> shapeWrappers = new com.belvovio.signature.internal.paths.OrderedDictionary<Long, ShapeWrapper>(Long.class, ShapeWrapper.class);

	public final Dictionary<Long,SlideLoader> getShapes()
	{
        return shapesById;
    }

	/**
	 * Audio already added to the presentation, per format key, so each key adds at most one audio.
	 */
	private final Dictionary<com.belvovio.signature.internal.ppt.records.AudioFormatProperties, Audio> audioByKey = new Dictionary<com.belvovio.signature.internal.ppt.records.AudioFormatProperties, Audio>();
	private CacheState cacheState;
	private Dictionary<ISlide, com.belvovio.signature.internal.ppt.records.SlideStyleRefs> slideMap = new Dictionary<ISlide, com.belvovio.signature.internal.ppt.records.SlideStyleRefs>();
	private Dictionary<Integer, SeriesNode> seriesNodesById = new Dictionary<Integer, SeriesNode>();
	private List<Long> pendingIds = new List<Long>();
	private SlideLoader currentShape;
	private IGenericList<IFontData> fontList;

	int shapeCount = 0;
	int slideCount = 0;
	int imageCount = 0;
	boolean hasComments = false;

	private byte[] buffer;

	PresentationContext2(com.belvovio.signature.internal.ppt.records.PptDocument document, Presentation presentation, InterruptionToken interruption)
	{
		super(document, presentation, interruption);
		slideStore = new PresentationContext4(getPresentation(), interruption);
	}

	final PresentationContext4 getSlideStore()
	{
		return slideStore;
	}

	final CacheState getCacheState()
	{
		return cacheState;
	}
	final void setCacheState(CacheState value)
	{
		cacheState = value;
	}

	public final ClassType[] getPictures()
	{
		return pictures;
	}
	public final void setPictures(ClassType[] value)
	{
		pictures = value;
	}
	public final List<Hyperlink> getHyperlinks()
	{
		return hyperlinks;
	}
	public final com.belvovio.signature.internal.paths.OrderedDictionary<Long, ShapeWrapper> getChartCache()
	{
		return shapeWrappers;
	}

	/**
	 * On the first request for a key, adds an audio to the presentation from the key's terminator
	 * item. Its source is set to the key's wav path when that path is non-empty and passes
	 * PathUtils.isValidPath. Later requests return the cached audio.
	 */
	final IAudio getOrAddAudio(com.belvovio.signature.internal.ppt.records.AudioFormatProperties key)
	{
		if (!audioByKey.containsKey(key))
		{
			Audio audio = (Audio)getPresentation().getAudios().addAudio(key.getTerminatorItem().getDefaultItem());
			String path = key.getWavItem().getZeroItem();
			if (!StringHelper.isNullOrEmpty(path) && PathUtils.isValidPath(path))
			{
				audio.getSource().setValue(path);
			}
			audioByKey.addItem(key, audio);
			return audio;
		}

		return audioByKey.get_Item(key);
	}

	/**
	 * Null is ignored and leaves the previous current shape in place; a non-null shape becomes
	 * current and is marked dirty.
	 */
	final void setCurrentShape(SlideLoader shape)
	{
		if (shape == null)
		{
			return;
		}

		currentShape = shape;
		currentShape.setDirty(true);
	}

	/**
	 * Records without a slide id are skipped; a second record with the same id replaces the first.
	 */
	public final void putShape(SlideLoader shapeRecord)
	{
		if (shapeRecord.getSlideId() == null)
		{
			return;
		}

		long slideId = shapeRecord.getSlideId().getValue();

		if (shapesById.containsKey(slideId))
		{
			shapesById.set_Item(slideId, shapeRecord);
		}
		else
		{
			shapesById.addItem(slideId, shapeRecord);
		}
	}

	/**
	 * Creates the layer on first use. Unlike putShape, the first record for a shape id wins and
	 * later ones are dropped.
	 */
	final void addLayerShape(long layerId, int shapeId, SlideLoader shapeRecord)
	{
		Layer layer;
		if (layers.containsKey(layerId))
		{
			layer = layers.get_Item(layerId);
		}
		else
		{
			layer = new Layer();
			layers.addItem(layerId, layer);
		}
		if (!layer.getLayerShapes().containsKey(shapeId))
		{
			layer.getLayerShapes().addItem(shapeId, shapeRecord);
		}
	}
	final SortedList<Long, Layer> getLayers()
	{
		return layers;
	}
	public final Dictionary<Integer, SeriesNode> getSeriesNodes()
	{
		return seriesNodesById;
	}

	/**
	 * The one-element array receives the result of tryGetValue; an unknown id leaves it null, so
	 * the method returns null.
	 */
	public final IBaseSlide getSlide(long slideId)
	{
		SlideLoader[] shape = { null };
		shapesById.tryGetValue(slideId, shape);
		return shape[0] != null ? shape[0].getSlide() : null;
	}

	/**
	 * The warning is dropped when options or the callback is unset.
	 */
	final void reportWarning(String message, int code)
	{
		if (getPresentation().getOptions() != null && getPresentation().getOptions().getWarningCallback() != null)
		{
			new WarningInfo(message, code).sendWarning(getPresentation().getOptions().getWarningCallback());
		}
	}

	final boolean isReadOnly()
	{
		return false;
	}

	final boolean isEnabled()
	{
		return true;
	}

	final SlideLoader getCurrentShape()
	{
		return currentShape;
	}

	final long getNextId()
	{
		return nextId;
	}
	final void setNextId(long value)
	{
		nextId = value;
	}

	final byte[] getBuffer()
	{
		return buffer;
	}
	final void setBuffer(byte[] value)
	{
		buffer = value;
	}

	/**
	 * Post-increment: with nextId 7 this returns 7 and leaves 8 for the next call.
	 */
	final long allocateId()
	{
		long id = getNextId();
		setNextId(id + 1L);

		return id;
	}

	final void ignoreName(String name)
	{
	}

	/**
	 * Built once from the font cache on the first call; fonts added to the cache later are not in
	 * the returned list.
	 */
	final IGenericList<IFontData> getFontList()
	{
		if (fontList == null)
		{
			fontList = new List<IFontData>();
			FontCache fontCache = getPresentation().getFonts().getList();
			final int count = fontCache.getCount();
			for (int i = 0; i < count; i++)
			{
				fontList.addItem(fontCache.getFont(i).getData());
			}
		}
		return fontList;
	}
}
