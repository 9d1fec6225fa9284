/*
 * Keeps a per-key map of typed caches, each made on first request by its getter and reused until
 * clearAll drops them all or removeCache empties one. A manager is either the calling thread's
 * shared instance, held in a ThreadLocal, or an independent one from createInstance. BaseCache is
 * the common bounded store: put evicts the oldest inserted key once isFull reports true, and
 * subclasses change only the limit. LocalCache adds one rule on top: it refuses puts when its
 * owner is the calling thread's shared manager, so its subclasses can be filled only through a
 * separately created manager.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cache4;

import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectStorage;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMap2;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapSource;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ThreadStaticAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

import java.util.ArrayDeque;
import java.util.Deque;

public class CacheManager {
	/**
	 * Holds one shared manager per thread; releaseThreadInstance and discardThreadInstance both
	 * remove the calling thread's entry, so that thread's next getThreadInstance call builds a
	 * fresh, empty manager.
	 */
	@ThreadStaticAttribute
	private static ThreadLocal<CacheManager> threadInstance = new ThreadLocal<CacheManager>();

	public static void releaseThreadInstance() {
		threadInstance.remove();
	}

	/**
	 * Guards the check-then-add step in the getters, so two threads asking for the same cache at
	 * once do not both create one.
	 */
	private final Object lock = new Object();

	/**
	 * Maps a CacheType int to its cache; each key is filled only by its own getter, so each entry
	 * has the class that getter casts to.
	 */
	private ObjectMap<Integer, Cache2> caches = new ObjectMap<Integer, Cache2>();

	/**
	 * Builds the calling thread's manager on that thread's first call and returns the same object
	 * on every later call from that thread.
	 */
	public static synchronized CacheManager getThreadInstance() {
		if (threadInstance.get() == null) {
			threadInstance.set(new CacheManager());
		}

		return threadInstance.get();
	}

	public static void discardThreadInstance() {
		threadInstance.remove();
	}

	/**
	 * The returned manager is not stored in the ThreadLocal, so it differs from every thread's
	 * shared instance and its LocalCache subclasses accept puts.
	 */
	public static CacheManager createInstance() {
		return new CacheManager();
	}

	/**
	 * Every getter follows this pattern with its own fixed CacheType key: it creates the cache on
	 * the first request, then returns that same instance on each later call.
	 */
	public LargeCache getLargeCache() {
		synchronized (lock) {
			if (!caches.containsKey(CacheType.parsedContents)) {
				caches.addItem(CacheType.parsedContents, new LargeCache(this));
			}
		}

		return (LargeCache)caches.getItem(CacheType.parsedContents);
	}

	public TypeCache getTypeCache() {
		synchronized (lock) {
			if (!caches.containsKey(CacheType.caches)) {
				caches.addItem(CacheType.caches, new TypeCache(this));
			}
		}

		return (TypeCache)caches.getItem(CacheType.caches);
	}

	public StreamCache getStreamCache() {
		synchronized (lock) {
			if (!caches.containsKey(CacheType.xObject)) {
				caches.addItem(CacheType.xObject, new StreamCache(this));
			}
		}

		return (StreamCache)caches.getItem(CacheType.xObject);
	}

	public NamedCache getNamedCache() {
		synchronized (lock) {
			if (!caches.containsKey(CacheType.encoding)) {
				caches.addItem(CacheType.encoding, new NamedCache(this));
			}
		}

		return (NamedCache)caches.getItem(CacheType.encoding);
	}

	public PageCache getPageCache() {
		synchronized (lock) {
			if (!caches.containsKey(CacheType.predefinedCMaps)) {
				caches.addItem(CacheType.predefinedCMaps, new PageCache(this));
			}
		}

		return (PageCache)caches.getItem(CacheType.predefinedCMaps);
	}

	public FontCache getFontCache() {
		synchronized (lock) {
			if (!caches.containsKey(CacheType.newTtfFonts)) {
				caches.addItem(CacheType.newTtfFonts, new FontCache(this));
			}
		}

		return (FontCache)caches.getItem(CacheType.newTtfFonts);
	}

	public MediumCache getMediumCache() {
		synchronized (lock) {
			if (!caches.containsKey(CacheType.savedNewTtfFonts)) {
				caches.addItem(CacheType.savedNewTtfFonts, new MediumCache(this));
			}
		}

		return (MediumCache)caches.getItem(CacheType.savedNewTtfFonts);
	}

	public PreSavedCache getPreSavedCache() {
		synchronized (lock) {
			if (!caches.containsKey(CacheType.preSavedNewTtfFonts)) {
				caches.addItem(CacheType.preSavedNewTtfFonts, new PreSavedCache(this));
			}
		}

		return (PreSavedCache)caches.getItem(CacheType.preSavedNewTtfFonts);
	}

	public ResolvedCache getResolvedCache() {
		synchronized (lock) {
			if (!caches.containsKey(CacheType.colorSpaces)) {
				caches.addItem(CacheType.colorSpaces, new ResolvedCache(this));
			}
		}

		return (ResolvedCache)caches.getItem(CacheType.colorSpaces);
	}

	public EncodedCache getEncodedCache() {
		synchronized (lock) {
			if (!caches.containsKey(CacheType.fontEncodedStreams)) {
				caches.addItem(CacheType.fontEncodedStreams, new EncodedCache(this));
			}
		}

		return (EncodedCache)caches.getItem(CacheType.fontEncodedStreams);
	}

	public ImageDataCache getImageCache() {
		synchronized (lock) {
			if (!caches.containsKey(CacheType.ifonts)) {
				caches.addItem(CacheType.ifonts, new ImageDataCache(this));
			}
		}

		return (ImageDataCache)caches.getItem(CacheType.ifonts);
	}

	public ParsedCache getParsedCache() {
		synchronized (lock) {
			if (!caches.containsKey(CacheType.standardIFont)) {
				caches.addItem(CacheType.standardIFont, new ParsedCache(this));
			}
		}

		return (ParsedCache)caches.getItem(CacheType.standardIFont);
	}

	public FlaggedCache getCommandCache() {
		synchronized (lock) {
			if (!caches.containsKey(CacheType.ipdfFonts)) {
				caches.addItem(CacheType.ipdfFonts, new FlaggedCache(this));
			}
		}

		return (FlaggedCache)caches.getItem(CacheType.ipdfFonts);
	}

	public ParameterCache getParameterCache() {
		synchronized (lock) {
			if (!caches.containsKey(CacheType.commandParameter)) {
				caches.addItem(CacheType.commandParameter, new ParameterCache(this));
			}
		}

		return (ParameterCache)caches.getItem(CacheType.commandParameter);
	}

	public MultiPageImageCache getMultiPageImageCache() {
		synchronized (lock) {
			if (!caches.containsKey(CacheType.multiPageImage)) {
				caches.addItem(CacheType.multiPageImage, new MultiPageImageCache(this));
			}
		}

		return (MultiPageImageCache)caches.getItem(CacheType.multiPageImage);
	}

	public LayoutCache getLayoutCache() {
		synchronized (lock) {
			if (!caches.containsKey(CacheType.endInlineImage)) {
				caches.addItem(CacheType.endInlineImage, new LayoutCache(this));
			}
		}

		return (LayoutCache)caches.getItem(CacheType.endInlineImage);
	}

	public SmallCache getUnresolvedCache() {
		synchronized (lock) {
			if (!caches.containsKey(CacheType.notResolvedNewTtfFonts)) {
				caches.addItem(CacheType.notResolvedNewTtfFonts, new SmallCache(this));
			}
		}

		return (SmallCache)caches.getItem(CacheType.notResolvedNewTtfFonts);
	}

	public RectangleCache getRectangleCache() {
		synchronized (lock) {
			if (!caches.containsKey(CacheType.pageRectangles)) {
				caches.addItem(CacheType.pageRectangles, new RectangleCache(this));
			}
		}

		return (RectangleCache)caches.getItem(CacheType.pageRectangles);
	}

	/**
	 * Drops the cache objects themselves, so later getter calls create new empty caches, while
	 * references that callers already hold keep their old contents.
	 */
	public void clearAll() {
		caches.clear();
	}

	/**
	 * Logs the number of caches, then for each one its class, its int key and the items its own
	 * dump prints.
	 */
	public void dumpInfo() {
		DebugLog.logInfo(StringHelper.format("   * Cache info", new Object[0]));
		DebugLog.logInfo(StringHelper.format("         caches count: {0}", new Object[] {caches.size()}));
		for (int key : caches.getKeys()) {
			Cache2 cache = caches.getItem(key);
			DebugLog.logInfo(cache.getClass().toString());
			DebugLog.logInfo(StringHelper.format("         cache {0}:", new Object[] {TypeConverter.box(key)}));
			cache.dump();
		}
	}

	/**
	 * Empties the cache but keeps it registered, so the getter returns the same, now empty,
	 * instance; a type with no cache yet is ignored.
	 */
	public void removeCache(int type) {
		if (caches.containsKey(type)) {
			caches.getItem(type).clear4();
		}
	}

	public interface Cache2 {
		void dump();
		void clear4();
	}

	/**
	 * Bounded key-value store with first-in, first-out eviction: storage holds the entries and
	 * keyQueue records the order in which keys were first inserted.
	 */
	public static class BaseCache<TKey, TValue> implements Cache2 {
		protected final static int DEFAULT_CAPACITY = 10;
		protected CacheManager owner;
		private final Object lock = new Object();

		private ObjectStorage<TKey, TValue> storage;
		/**
		 * put, remove and clear4 keep this queue holding the same keys as storage, in insertion
		 * order, so its head is always the next key to evict.
		 */
		Deque<TKey> keyQueue;

		public BaseCache(CacheManager owner) {
			storage = new ObjectStorage<TKey, TValue>();
			keyQueue = new ArrayDeque<TKey>();
			this.owner = owner;
		}

		/**
		 * Costs one pass over the whole queue; removing a key that is not present leaves the queue
		 * order unchanged.
		 */
		public void remove(TKey key) {
			synchronized (lock) {
				// Drains the whole key queue; non-matching keys are collected and put back in order
				Deque<TKey> helpQueue = new ArrayDeque<TKey>();
				while (keyQueue.size() > 0) {
					TKey item = keyQueue.poll();
					if (!item.equals(TypeConverter.box(key))) {
						helpQueue.add(item);
					}
				}
				keyQueue = helpQueue;

				getStorage().removeItem(key);
			}
		}

		/**
		 * Replacing the value of a key already present does not move that key in the queue, so
		 * eviction follows insertion order, not use.
		 */
		public void put(TKey key, TValue value) {
			synchronized (lock) {
				if (storage.containsKey(key)) {
					storage.setItem(key, value);
					return;
				}

				if (!getStorage().containsKey(key)) {
					// Evict the oldest key when the cache is full
					if (isFull(getStorage())) {
						if (keyQueue.size() > 0) {
							TKey item = keyQueue.poll();
							getStorage().removeItem(item);
						}
					}

					// Fullness is checked before adding, so with DEFAULT_CAPACITY 10 the eleventh
					// distinct key evicts the first one inserted and the size stays at 10.
					keyQueue.add(key);
					getStorage().addItem(key, value);
				}
			}
		}

		/**
		 * Expects an array of at least one slot and overwrites slot 0; returns true only when the
		 * stored value is non-null. It reads storage without taking the lock.
		 */
		public boolean tryGet(TKey key, Object[] result) {
			result[0] = getStorage().getItem(key);
			return result[0] != null;
		}

		public ObjectStorage<TKey, TValue> getItems() {
			return getStorage();
		}

		/**
		 * Logs one line per entry with a running index and the runtime type; only font
		 * dictionaries and CMaps get a description, and every other value gets an empty one.
		 */
		@Override
		public void dump() {
			int index = 0;
			for (Object key : getStorage().getKeys()) {
				Object obj = getStorage().getItem((TKey)key);
				String desc = StringHelper.EMPTY;
				if (TypeConverter.isType(obj, FontDictionary.class)) {
					desc = ((FontDictionary)obj).getDescription();
				} else if (TypeConverter.isType(obj, CMap2.class)) {
					CMapSource cmap = (CMapSource)obj;
					desc = StringHelper.format("name: {0} items: {1}", new Object[] {cmap.getName(), TypeConverter.box(cmap.getMapper().getCount())});
				}

				String format = StringHelper.format("            item {0} type: {1}; desc: {2};", new Object[] {TypeConverter.box(index), ObjectHelper.getType(obj).getFullName(), desc});

				DebugLog.logInfo(format);
				++index;
			}
		}

		/**
		 * Replaces the queue as well as clearing storage, so no stale key can be evicted after
		 * entries are added again.
		 */
		@Override
		public void clear4() {
			synchronized (lock) {
				getStorage().clear();
				keyQueue = new ArrayDeque<TKey>();
			}
		}

		/**
		 * Default limit, overridden by subclasses with their own thresholds; it is checked only
		 * when a new key is added.
		 */
		protected boolean isFull(ObjectStorage<TKey, TValue> items) {
			if (items.size() >= DEFAULT_CAPACITY) {
				return true;
			} else {
				return false;
			}
		}

		public ObjectStorage<TKey, TValue> getStorage() {
			return storage;
		}

		/**
		 * Replaces storage without touching keyQueue.
		 */
		public void setStorage(ObjectStorage<TKey, TValue> value) {
			storage = value;
		}
	}

	/**
	 * Base for caches that must not be filled through the calling thread's shared manager.
	 */
	public static class LocalCache<TKey, TValue> extends BaseCache<TKey, TValue> {
		public LocalCache(CacheManager owner) {
			super(owner);
		}

		@Override
		public void put(TKey key, TValue value) {
			// getThreadInstance creates the calling thread's shared manager here if none exists
			// yet, so this check never sees null.
			if (owner == CacheManager.getThreadInstance()) {
				throw new ArgumentException3("no document object must be placed to global cache");
			}

			super.put(key, value);
		}
	}
}
