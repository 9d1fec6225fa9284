/*
 * Collects a slide's components and placeholders while it is loaded, along with the conversion
 * options, the relationship part and the properties of each connector. Components are keyed by a
 * case-insensitive name and placeholders by id. A rejected duplicate can be kept in a side list
 * instead of the map. When the options report dirty, both try-register methods store nothing and
 * return true. getDefaultContext returns the load context's relationships according to the
 * options' link target mode.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipCollection;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ConnectionShapeProperties;
import com.belvovio.signature.internal.c.a.s.ms.System.LongConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringComparer;

class SlideComponentRegistry {
	private ConversionContext2 options;
	/**
	 * Can be null; setLoadContext keeps the current value when given null.
	 */
	private RelationshipPart loadContext;

	private final SortedList<String, ISlideComponent> componentsByName;
	private final List<ISlideComponent> componentList;

	private final Dictionary<IConnector, ConnectionShapeProperties> connectorStates;

	private final SortedList<Long, IPlaceholder> placeholdersById;
	private final List<IPlaceholder> placeholderList;

	public SlideComponentRegistry(ConversionContext2 options, RelationshipPart loadContext) {
		this.options = options;
		this.loadContext = loadContext;

		// Invariant ignore-case ordering makes names that differ only in letter case count as
		// duplicates.
		componentsByName = new SortedList<String, ISlideComponent>(StringComparer.getInvariantIgnoreCase());
		componentList = new List<ISlideComponent>();

		connectorStates = new Dictionary<IConnector, ConnectionShapeProperties>();

		placeholdersById = new SortedList<Long, IPlaceholder>();
		placeholderList = new List<IPlaceholder>();
	}

	public final ConversionContext2 getOptions() {
		return options;
	}

	public final RelationshipPart getLoadContext() {
		return loadContext;
	}

	public final RelationshipCollection getDefaultContext() {
		// Modes 0 to 2 use the load context without a null check, mode 3 returns null when it is
		// absent, and any other mode throws.
		switch (options.getLinkTargetMode()) {
			case 0:
			case 1:
			case 2:
				return loadContext.getRelationships();
			case 3:
				// The load context may be missing here.
				return loadContext == null ? null : loadContext.getRelationships();
			default:
				throw new ArgumentOutOfRangeException();
		}
	}

	public final SortedList<String, ISlideComponent> getComponentsByName() {
		return componentsByName;
	}

	public final List<ISlideComponent> getComponentList() {
		return componentList;
	}

	// <remarks>
	// Returns false if the name is already registered or is "0".
	// </remarks>
	public final boolean tryRegisterComponent(String name, ISlideComponent component) {
		if (!options.getDirty()) {
			if (getComponentsByName().containsKey(name) || "0".equals(name)) {
				// A rejected component is still kept, in the plain list rather than in the name
				// map.
				getComponentList().addItem(component);
				return false;
			}

			getComponentsByName().addItem(name, component);
		}
		return true;
	}

	public final void registerShape(IShape shape) {
		// Ignores the dirty flag and overwrites any entry under the same key. The key is the
		// decimal text of the shape id, stored in the same map that tryRegisterComponent uses, and
		// the argument must be a Shape.
		final String shapeId = LongConverter.toString(((Shape) shape).getShapeIdValue());
		if (getComponentsByName().containsKey(shapeId)) {
			getComponentsByName().set_Item(shapeId, shape);
		} else {
			getComponentsByName().addItem(shapeId, shape);
		}
	}

	public final SortedList<Long, IPlaceholder> getPlaceholdersById() {
		return placeholdersById;
	}

	public final List<IPlaceholder> getPlaceholderList() {
		return placeholderList;
	}

	// <remarks>
	// Returns false if the placeholder ID is already registered.
	// </remarks>
	public final boolean tryRegisterPlaceholder(long id, IPlaceholder placeholder, boolean checkDuplicate) {
		if (!options.getDirty()) {
			if (getPlaceholdersById().containsKey(id)) {
				if (checkDuplicate) {
					getPlaceholderList().addItem(placeholder);
				}
				return false;
			}

			getPlaceholdersById().addItem(id, placeholder);
		}
		return true;
	}

	// <remarks>
	// Returns false if the placeholder ID is already registered.
	// </remarks>
	public final boolean registerPlaceholder(long id, IPlaceholder placeholder) {
		return tryRegisterPlaceholder(id, placeholder, true);
	}

	public final Dictionary<IConnector, ConnectionShapeProperties> getConnectorStates() {
		return connectorStates;
	}

	final void setLoadContext(RelationshipPart value) {
		if (value != null) {
			loadContext = value;
		}
	}
}
