package com.belvovio.signature.internal.c.a.pd.internal.layout16;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.ChildNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.DefaultPosition;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.PageContent;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.Space;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.ViewportBase;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.ViewportListener;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.ViewportState;
import com.belvovio.signature.internal.c.a.pd.internal.css.model.Filter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.pd.internal.xslfo.ChildNodeList;

import java.util.Iterator;

/**
 * Page viewport holding page bounds, keys and marker specifiers. It is itself a ViewportListener,
 * so updates for a key are queued while it has no state, or passed on to the listeners registered
 * under that key.
 */
public class PageViewport extends ViewportBase implements ViewportListener {
	private ViewportState viewportState;
	private Rectangle2 bounds = new Rectangle2();
	private String resourceName;
	private String pageKey;
	private int pageIndex = -1;
	private String pageRef = null;
	private boolean isAlternate;
	private int zIndex = -1;
	private ContentNode contentNode;

	/**
	 * A collection of page keys by which this page can be refered to.
	 */
	private GenericList<String> pageKeys = new GenericList<>();

	/**
	 * Listeners registered per key.
	 */
	private Dictionary2<String, GenericList<ViewportListener>> listeners = new Dictionary2<>();

	/**
	 * Viewports received per key while no viewport state was set.
	 */
	private Dictionary2<String, GenericList<PageViewport>> pendingViewports = null;

	/**
	 * A list of marker classes with "first" specifiers on this page.
	 */
	private Dictionary2<String, LayoutItem> firstSpecifiers = null;

	/**
	 * A list of marker classes with "last" specifiers on this page.
	 */
	private Dictionary2<String, LayoutItem> lastSpecifiers = null;

	/**
	 * A list of marker classes with "first-any" specifiers on this page.
	 */
	private Dictionary2<String, LayoutItem> firstAnySpecifiers = null;

	/**
	 * A list of marker classes with "last-enclosed" specifiers on this page.
	 */
	private Dictionary2<String, LayoutItem> lastEnclosedSpecifiers = null;

	/**
	 * A list of marker classes with "last-any" specifiers on this page.
	 */
	private Dictionary2<String, LayoutItem> lastAnySpecifiers = null;

	/**
	 * Default constructor.
	 */
	public PageViewport() {
	}

	/**
	 * Main constructor.
	 *
	 * @param nodes
	 *            source of the page's resource name, keys and dimensions.
	 * @param pageIndex
	 *            page viewport's index
	 * @param pageRef
	 *            page viewport's page reference
	 * @param isAlternate
	 *            whether this is an alternate page
	 * @param lazy
	 *            passed on to {@link #getRefSpace(boolean)}
	 */
	public PageViewport(ChildNodeList nodes, int pageIndex, String pageRef, boolean isAlternate, boolean lazy) {
		// The viewport state must be assigned before getRefSpace(lazy) is called, because
		// getRefSpace reaches the page content through getViewportState(). The returned space is
		// not kept.
		this.resourceName = nodes.getResourceName();
        this.setPageKey(nodes.getPageKey());
        // A null alias is ignored by addPageKey, so a page without an alias gets no extra key.
        this.addPageKey(nodes.getPageKeyAlias());
        this.isAlternate = isAlternate;
        int width = nodes.getWidthBox().getValue();
		int height = nodes.getHeightBox().getValue();
		this.pageIndex = pageIndex;
		this.pageRef = pageRef;
        // Bounds always start at the origin. For example, box values 595 and 842 give
        // Rectangle2(0, 0, 595, 842).
        this.bounds =  new Rectangle2(0.0f, 0.0f, width, height);
        this.viewportState = new ViewportState(nodes);
        getRefSpace(lazy);
	}

	/**
	 * Main constructor.
	 *
	 * @param nodes
	 *            source of the page's resource name, keys and dimensions.
	 * @param pageIndex
	 *            page viewport's index
	 * @param pageRef
	 *            page viewport's page reference
	 * @param isAlternate
	 *            whether this is an alternate page
	 */
	public PageViewport(ChildNodeList nodes, int pageIndex, String pageRef, boolean isAlternate) {
        this(nodes, pageIndex, pageRef, isAlternate, false);
	}

	/**
	 * Copy constructor
	 *
	 * @param pv
	 *            another PageViewport
	 */
	public PageViewport(PageViewport pv) {
		// Listeners, specifiers, pending viewports and the content node are not carried over. The
		// copy starts with an empty listener map and null specifier tables.
		if (pv.key != null)
			this.setPageKey(pv.key);
		if (pv.keyAlias != null)
			this.addPageKey(pv.keyAlias);

		zIndex = pv.zIndex;
		pageIndex = pv.pageIndex;
		pageRef = pv.pageRef;
		// pv must have a viewport state; a null state throws NullPointerException here.
		viewportState = (ViewportState) pv.viewportState.copy();
		pv.bounds.copyTo(bounds);
		resourceName = pv.resourceName;
		isAlternate = pv.isAlternate;
	}

	/**
	 * Constructor for snapshot like viewports.
	 *
	 * @param viewport
	 *            page viewport's content dimension
	 * @param pageIndex
	 *            page viewport's index
	 * @param pageRef
	 *            page viewport's page reference
	 * @param pagePseudoClass
	 *            page viewport's resource name
	 * @param isAlternate
	 *            whether this is an alternate page
	 */
	public PageViewport(Rectangle2 viewport, int pageIndex, String pageRef, String pagePseudoClass,
			boolean isAlternate) {
		// No viewport state is set here. updateViewports queues into pendingViewports, and
		// getPageContent, getRefSpace and getChildAt fail until setViewportState is called.
		viewport.copyTo(bounds);
		this.pageIndex = pageIndex;
		this.pageRef = pageRef;
        this.resourceName = pagePseudoClass;
        this.isAlternate = isAlternate;
	}

	public ContentNode getContentNode() {
		return contentNode;
	}

	public void setContentNode(ContentNode contentNode) {
		this.contentNode = contentNode;
	}

	public Rectangle2 getBounds() {
		return bounds;
	}

	public ViewportState getViewportState() {
		return viewportState;
	}

	public void setViewportState(ViewportState viewportState) {
		this.viewportState = viewportState;
	}

	public String getPageRef() {
		return pageRef;
	}

	public void setZIndex(int z) {
		zIndex = z;
	}

	/**
	 * Get the key to use when referring to this page.
	 *
	 * @return the page key of this page.
	 * @throws CssException
	 *             if no page key is set.
	 */
	public String getPageKey() {
		// Throws instead of returning null, so callers never get a null key.
		if (this.pageKey == null) {
			throw new CssException(
					StringHelper.concat(new String[] {"No page key set on the PageViewport: ",
							this.toString()}));
		}
		return pageKey;
	}

	public void setPageKey(String key) {
		pageKey = key;
	}

	/**
	 * Add a key by which this page can be refered to. Null keys are ignored.
	 *
	 * @param p
	 *            the key to add.
	 */
	public void addPageKey(String p) {
		if (p != null) {
			pageKeys.addItem(p);
		}

	}

	/**
	 * Add a key and listener for content which this viewport may contain.
	 *
	 * @param key
	 *            key which this viewport may generate an update for.
	 * @param listener
	 *            listener for update for this key.
	 */
	public void addListener(String key, ViewportListener listener) {
		// listeners is set to null by updateViewports once its last key is consumed, so it is
		// recreated here on demand.
		if (listeners == null)
			listeners = new Dictionary2<String, GenericList<ViewportListener>>();
		// One-element array used as the out parameter of tryGetValue.
		GenericList holder[] = new GenericList[] {null};
		boolean canGetValue = listeners.tryGetValue(key, holder);
		GenericList ll = holder[0];
		if (!canGetValue) {
			ll = new GenericList<ViewportListener>();
			listeners.addItem(key, ll);
		}

		// Duplicates are not checked; a listener added twice for a key is notified twice.
		ll.addItem(listener);

	}

	/**
	 * Returns true if there is no listener
	 *
	 * @return true if empty. Returns false otherwise
	 */
	@Override
	public boolean isEmpty() {
		// True both after the last key has been consumed (listeners set to null) and when no
		// listener was ever added.
		return listeners == null || listeners.size() == 0;
	}

	/**
	 * Get the list of keys that may cause this object to be updated.
	 *
	 * @return the keys which may cause an update to this object.
	 */
	@Override
	public String[] getKeys() {
		// Returns null rather than an empty array when listeners was cleared, so callers must
		// check for null.
		if (listeners == null)
			return null;
		String[] keys = new String[listeners.getKeys().size()];
		int i = 0;
		Iterator<String> enumerator = listeners.getKeys().iterator();
		try {
			while (enumerator.hasNext()) {
				keys[i] = enumerator.next();
				i++;
			}
		} finally {
			if (TypeConverter.canCast(enumerator, Disposable.class)) {
				((Disposable) enumerator).dispose();
			}
		}
		return keys;
	}

	/**
	 * Update this viewport. Without a viewport state the viewports are kept as
	 * pending; otherwise they are passed to the listeners registered for the key.
	 *
	 * @param key
	 *            key referring to viewports that should be updated.
	 * @param viewports
	 *            the viewports.
	 */
	@Override
	public void updateViewports(String key, GenericList<PageViewport> viewports) {
		// Without a viewport state nothing is delivered; the viewports are stored under the key
		// instead.
		if (viewportState == null) {
			if (pendingViewports == null)
				pendingViewports = new Dictionary2<String, GenericList<PageViewport>>();
			pendingViewports.addItem(key, viewports);
		} else if (listeners != null) {
			GenericList holder[] = new GenericList[] {null};
			boolean canGetValue = listeners.tryGetValue(key, holder);
			GenericList ll = holder[0];
			if (canGetValue) {
				Iterator<ViewportListener> enumerator = ll.iterator();
				try {
					while (enumerator.hasNext()) {
						ViewportListener listener = enumerator.next();
						listener.updateViewports(key, viewports);
					}
				} finally {
					if (TypeConverter.canCast(enumerator, Disposable.class)) {
						((Disposable) enumerator).dispose();
                    }
				}
			}
		}
		// The key's listeners are dropped after every non-null update, whether delivered or
		// queued, so each key notifies at most once. A null list leaves them registered. Removing
		// the last key sets listeners to null.
		if (listeners != null && viewports != null) {
			listeners.removeItemByKey(key);
			if (listeners.size() == 0)
				listeners = null;
		}
	}

	/**
	 * Add the specifiers active as of this viewport. In this method, the keys will
	 * be collected into the appropriate hashtables for future reference.
	 *
	 * @param keys
	 *            the specifiers to add.
	 * @param canStart
	 *            true if this viewport is suitable to start a sequence.
	 * @param startsOnly
	 *            true if this viewport is suitable to start but not end a sequence.
	 * @param isLast
	 *            true if this is the last viewport for this sequence of keys. This
	 *            means that it is suitable to end the sequence.
	 */
	public void addSpecifiers(Dictionary2<String, LayoutItem> keys, boolean canStart, boolean startsOnly,
			boolean isLast) {
		// ignore arguments if nothing is sent in.
		if (keys == null)
			return;
		// Start-only viewports record keys as first, first-any and last. Start-capable viewports
		// that may also end record only first-any. The rest record last-any, plus last-enclosed
		// when isLast.
		if (canStart) {
			if (startsOnly) {
				if (firstSpecifiers == null)
                    firstSpecifiers = new Dictionary2<String, LayoutItem>();
                if (firstAnySpecifiers == null)
                    firstAnySpecifiers = new Dictionary2<String, LayoutItem>();
                Iterator iterator = keys.getKeys().iterator();
                try {
                    while(iterator.hasNext()) {
                        String key = (String) iterator.next();
                        // The containsKey check keeps the item from the earliest call for a key;
                        // later calls do not replace it.
                        if (!firstSpecifiers.containsKey(key)) {
                            firstSpecifiers.addItem(key, keys.get_Item(key));
                        }
                        if (!firstAnySpecifiers.containsKey(key)) {
                            firstAnySpecifiers.addItem(key, keys.get_Item(key));
                        }
                    }
                } finally {
                    if (TypeConverter.canCast(iterator, Disposable.class)) {
                        ((Disposable)iterator).dispose();
                    }
                }
                if (this.lastSpecifiers == null) {
                    this.lastSpecifiers = new Dictionary2<String, LayoutItem>();
                }
                iterator = keys.iterator();
                try {
                    while(iterator.hasNext()) {
						KeyValuePair2<String, LayoutItem> entry = (KeyValuePair2<String, LayoutItem>)iterator.next();
                        this.lastSpecifiers.addItem(entry.getKey(), entry.getValue());
                    }
                } finally {
                    if (TypeConverter.canCast(iterator, Disposable.class)) {
                        ((Disposable)iterator).dispose();
                    }
                }
			} else {
				// A viewport that can start but is not start-only contributes only to first-any.
				if (firstAnySpecifiers == null)
					firstAnySpecifiers = new Dictionary2<String, LayoutItem>();
                Iterator keyIterator = keys.getKeys().iterator();
                try {
                    while(keyIterator.hasNext()) {
                        String key = (String)keyIterator.next();
                        if (!this.firstAnySpecifiers.containsKey(key)) {
                            this.firstAnySpecifiers.addItem(key, keys.get_Item(key));
                        }
                    }
                } finally {
                    if (TypeConverter.canCast(keyIterator, Disposable.class)) {
                        ((Disposable)keyIterator).dispose();
                    }
                }
            }
		} else {
			// Only the last viewport of the sequence fills last-enclosed; every non-starting
			// viewport feeds last-any.
			if (isLast) {
                if (this.lastEnclosedSpecifiers == null) {
                    this.lastEnclosedSpecifiers = new Dictionary2<String, LayoutItem>();
                }
                Iterator<KeyValuePair2<String, LayoutItem>> entryIterator = keys.iterator();
				try {
					while (entryIterator.hasNext()) {
						KeyValuePair2<String, LayoutItem> entry = entryIterator.next();
						this.lastEnclosedSpecifiers.addItem(entry.getKey(), entry.getValue());
					}
                } finally {
					if (TypeConverter.canCast(entryIterator, Disposable.class)) {
						((Disposable)entryIterator).dispose();
                    }
                }
            }

            if (this.lastAnySpecifiers == null) {
                this.lastAnySpecifiers = new Dictionary2<String, LayoutItem>();
            }

            Iterator anyIterator = keys.iterator();
            try {
                while(anyIterator.hasNext()) {
                    KeyValuePair2<String, LayoutItem> entry = (KeyValuePair2<String, LayoutItem>)anyIterator.next();
                    this.lastAnySpecifiers.addItem(entry.getKey(), entry.getValue());
                }
            } finally {
                if (TypeConverter.canCast(anyIterator, Disposable.class)) {
                    ((Disposable)anyIterator).dispose();
                }
            }
		}
	}

	/**
	 * pos selects which table is read. For three of the four codes a miss falls back to the
	 * first-any or last-any table. Any other pos, or a key absent from every table, returns null.
	 */
	public LayoutItem getSpecifier(String key, int pos) {
		LayoutItem item = null;
		String descriptor = null;

		switch (pos) {
			case 0x36:
			    if (firstSpecifiers != null) {
					item = firstSpecifiers.get_Item(key);
					descriptor = "FSWP";
				}
				if (item == null && firstAnySpecifiers != null) {
					item = firstAnySpecifiers.get_Item(key);
					StringHelper.concat(new String[]{"FirstAny after ", descriptor});
				}

				break;
            case 0x51:
                if (this.lastSpecifiers != null) {
                    item = this.lastSpecifiers.get_Item(key);
                    descriptor = "LSWP";
                }
                if (item == null && this.lastAnySpecifiers != null) {
                    item = this.lastAnySpecifiers.get_Item(key);
                    StringHelper.concat(new String[]{"LastAny after ", descriptor});
                }
                break;
            case 0x31:
                if (this.firstAnySpecifiers != null) {
                    item = this.firstAnySpecifiers.get_Item(key);
                    descriptor = "FIC";
                }
                break;
            case 0x4a:
                if (this.lastEnclosedSpecifiers != null) {
                    item = this.lastEnclosedSpecifiers.get_Item(key);
                    descriptor = "LEWP";
                }
                if (item == null && this.lastAnySpecifiers != null) {
                    item = this.lastAnySpecifiers.get_Item(key);
                    StringHelper.concat(new String[]{"LastAny after ", descriptor});
                }
                break;
        }
		return item;
	}

	/**
	 * After this, updateViewports queues instead of notifying, applyFilter does nothing, and
	 * accessors going through getViewportState fail.
	 */
	public void clearViewportState() {
		this.viewportState = null;
	}

	@Override
	public String toString() {
		TextBuilder2 sb = new TextBuilder2(64);
		sb.append("PageViewport: page=");
		sb.append(this.getPageRef());
		return sb.toString();
	}
	
	public boolean isAlternate()
	{
		return isAlternate;
	}

	/** Accessors */
	public PageContent getPageContent() {
		// Needs a viewport state, and node 58 must hold PageContent, or the cast throws
		// ClassCastException.
		return (PageContent) this.getViewportState().getNode(58).getContent();
	}

	public Space getRefSpace(boolean lazy) {
		return getPageContent().getLayoutNode().getSpace(lazy);
	}

	public Space getDefaultSpace() {
		return getPageContent().getLayoutNode().getDefaultSpace();
	}

	public DefaultPosition getDefaultPosition() {
		return getDefaultSpace().getLayoutNode();
	}

	public ChildNode getChildAt(int i) {
		return this.getViewportState().getNode(i).getContent();
	}
	
	public void applyFilter(Filter filter) {
		// Null-checked, unlike the accessors, so it is a no-op on state-less viewports.
		if (this.viewportState != null) 
			this.viewportState.applyFilter(filter);
	}
}
