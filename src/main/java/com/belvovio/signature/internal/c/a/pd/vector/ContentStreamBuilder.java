package com.belvovio.signature.internal.c.a.pd.vector;

import com.belvovio.signature.internal.c.a.pd.Matrix;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.OperatorCollection;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.contentgroups.GraphicsElement;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IndexedDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.operators.ConcatenateMatrix;
import com.belvovio.signature.internal.c.a.pd.operators.Do;
import com.belvovio.signature.internal.c.a.pd.operators.GRestore;
import com.belvovio.signature.internal.c.a.pd.operators.GS;
import com.belvovio.signature.internal.c.a.pd.operators.GSave;
import com.belvovio.signature.internal.c.a.pd.operators.SetAdvancedColor;
import com.belvovio.signature.internal.c.a.pd.operators.SetAdvancedColorStroke;
import com.belvovio.signature.internal.c.a.pd.operators.SetColorSpace;
import com.belvovio.signature.internal.c.a.pd.operators.SetColorSpaceStroke;

import java.util.Iterator;

/// Provides methods for building related content streams.
class ContentStreamBuilder
{
	/// Page, that is being processed.
	private Page page;

	/// Initializes a new instance of the class with specified page.
	/// Page, that is being processed.
	public ContentStreamBuilder(Page page)
	{
		this.page = page;
	}

	/// Wraps specified List of operator to make them self-consistent regarding to graphics states.
	/// Page, that is being processed.
	/// Graphics state to use as source of default resources.
	/// XFormPlacement to use as source of default resources.
	/// List of operator to wrap.
	public static void wrapOperators(Page page, GraphicState state, XFormPlacement xForm, GenericList<Operator> operators)
	{
		// With nothing to wrap, the page content is left untouched and no empty save/restore pair
		// is added.
		if (operators == null || operators.size() == 0)
		{
			return;
		}

		GenericList<Operator> result = new GenericList<Operator>();
		result.addItem(new GSave());

		// Creating a map of graphic states related to specified keys
		Dictionary2<Byte, GraphicState> states = new Dictionary2<Byte, GraphicState>();
		Iterator<Byte> stateKeys = state.getColorsAndStyles().getKeyList().iterator();
		try
		{
			while (stateKeys.hasNext())
			{
				byte key = stateKeys.next();
				states.addItem(key, state);
			}
		}
		finally
		{
			// The iterator is disposed only when its type supports it. The finally block makes
			// this happen even if the loop throws.
			if (TypeConverter.isInstanceOf(stateKeys, Disposable.class))
			{
				((Disposable)stateKeys).dispose();
			}
		}

		// Getting default resources from the xform placement and graphics state
		IndexedDictionary<Byte,Operator> defaultResources;
		GenericList<Operator> defaultResourcesOperators;
		if (xForm == null)
		{
			defaultResources = state.getColorsAndStyles();
			defaultResourcesOperators = state.getClipAndMatrixOperators();
		}
		else
		{
			// This copy starts out with the state's own operators, and the placements then fill in
			// only the keys the state lacks. States was filled with those same keys above, so it
			// also points each of them at this state. Every key in the copy therefore has an entry
			// in states.
			defaultResources = new IndexedDictionary<Byte,Operator>(state.getColorsAndStyles());
			defaultResourcesOperators = collectPlacementResources(xForm, states, defaultResources);
			if (state.getClipsAndMatrices() != null)
			{
				defaultResourcesOperators.addRange(state.getClipAndMatrixOperators());
			}
		}

		// Adding default resources
		Iterator<Byte> resourceKeys = defaultResources.getKeyList().iterator();
		try
		{
			while (resourceKeys.hasNext())
			{
				byte key = resourceKeys.next();
				// Operators with keys up to 5 reference named page resources
				if ((key & 0xFF) <= 5)
				{
					result.addItem(renameOperatorResource(page, defaultResources.get_Item(key), states.get_Item(key)));
				}
				else
				{
					result.addItem(defaultResources.get_Item(key));
				}
			}
		}
		finally
		{
			if (TypeConverter.isInstanceOf(resourceKeys, Disposable.class))
			{
				((Disposable)resourceKeys).dispose();
			}
		}

		// The order is: dependencies, then placement matrices from outermost to innermost, then
		// the state's own clips and matrices, and finally the caller's operators, all within one
		// save/restore.
		if (defaultResourcesOperators != null)
		{
			result.addRange(defaultResourcesOperators);
		}
		result.addRange(operators);
		result.addItem(new GRestore());
		wrapWithState(page.getContents(), result);
	}

	/// Writes specified graphics elements to page content as independent content stream.
	/// Graphics elements, to write to page.
	public final void writeElements(GraphicElementCollection elements)
	{
		writeElements(elements, null);
	}

	/// Writes specified graphics elements to page content as independent content stream.
	/// Graphics elements, to write to page.
	/// Clip rectangle to remove elements out of this rectangle.
	public final void writeElements(GraphicElementCollection elements, Rectangle clipRect)
	{
		// A null or empty collection leaves the page content unchanged.
		if (elements == null || elements.size() == 0)
		{
			return;
		}

		GenericList<Operator> operators;
		if (elements.getXFormPlacement() == null)
		{
			operators = buildOperators(elements.toList(), clipRect);
		}
		else
		{
			operators = buildPlacedOperators(elements.toList(), elements.getXFormPlacement(), clipRect);
		}
		wrapWithState(page.getContents(), operators);
	}

	/// Wraps existing content of the collection with graphics state, if needed, and appends specified operators.
	/// Collection of operators, to append to.
	/// List of operators to append.
	private static void wrapWithState(OperatorCollection term, GenericList<Operator> operators)
	{
		term.suppressUpdate();
		// The collection is indexed from 1 here, and the size check comes first so that an empty
		// page never reads item 1. Only the first operator is tested. When it is not a save, the
		// existing content is enclosed in a save/restore pair, so that whatever state it leaves
		// behind is undone before the appended operators run. An empty page gets a bare
		// save/restore pair.
		if (term.size() == 0 || !TypeConverter.isInstanceOf(term.get_Item(1), GSave.class))
		{
			term.insert(1, new GSave());
			term.add(new GRestore());
		}
		term.add(operators);
		term.resumeUpdate();
	}

	/// Builds List of operators for specified list of graphics elements.
	/// Elements, to build operators.
	/// Operators for specified elements.
	final GenericList<Operator> buildOperators(GenericList<GraphicElement> elements)
	{
		return buildOperators(elements, (Rectangle)null);
	}

	/// Builds List of operators for specified list of graphics elements.
	/// Elements, to build operators.
	/// Clip rectangle to remove elements out of this rectangle.
	/// Operators for specified elements.
	final GenericList<Operator> buildOperators(GenericList<GraphicElement> elements, Rectangle clipRect)
	{
		GenericList<Operator> content = new GenericList<Operator>();

		// The same save and restore instances are added many times. The nesting stays balanced
		// because the opening save is closed by the final restore, each element sits inside its
		// own save/restore, and a redefinition always closes one level before it opens another.
		GSave saveState = new GSave();
		content.addItem(saveState);
		GRestore restoreState = new GRestore();
		// This map is shared by every element in one call, so each source resource name is looked
		// up on the page only once and every later reference reuses the same name.
		Dictionary2<String,String> renamedXObjects = new Dictionary2<String, String>();

		Dictionary2<Byte,Operator> dependencies = new Dictionary2<Byte, Operator>();
		Iterator<GraphicElement> elementIterator = elements.iterator();
		try
		{
			while (elementIterator.hasNext())
			{
				GraphicElement element = elementIterator.next();
				GraphicState state = element.getGraphicState();
				// Checking if element has operators and is inside of clip rectangle
				if (element.getOperators() == null || element.getOperators().size() == 0)
				{
					continue;
				}
				// Only the element's position is tested against the rectangle, not its full
				// extent.
				if (clipRect != null && !clipRect.contains(element.getPosition()))
				{
					continue;
				}

				// Trying to optimize GraphicState rewriting
				boolean redefinition = false;
				Iterator<Byte> dependencyKeys = dependencies.getKeys().iterator();
				try
				{
					while (dependencyKeys.hasNext())
					{
						byte key = dependencyKeys.next();
						if (!state.getColorsAndStyles().containsKey(key))
						{
							redefinition = true;
							break;
						}
					}
				}
				finally
				{
					if (TypeConverter.isInstanceOf(dependencyKeys, Disposable.class))
					{
						((Disposable)dependencyKeys).dispose();
					}
				}

				// An operator already written cannot be unset. If the element lacks any key
				// written for an earlier element, the current level is restored to drop every
				// earlier dependency, a fresh level is saved, and all of the element's own
				// dependencies are written again.
				if (redefinition)
				{
					// If any of the written dependencies is missing in the element's state then writing all new dependencies
					// using save and restore and clearing dependencies
					content.addItem(restoreState);
					content.addItem(saveState);
					dependencies.clear();
					Iterator<Byte> dependKeys = state.getColorsAndStyles().getKeyList().iterator();
					try
					{
						while (dependKeys.hasNext())
						{
							byte dependKey = dependKeys.next();
							Operator depend;
							if ((dependKey & 0xFF) <= 5)
							{
								depend = renameOperatorResource(page, state.getColorsAndStyles().get_Item(dependKey), state, renamedXObjects);
							}
							else
							{
								depend = state.getColorsAndStyles().get_Item(dependKey);
							}
							content.addItem(depend);
							dependencies.addItem(dependKey, depend);
						}
					}
					finally
					{
						if (TypeConverter.isInstanceOf(dependKeys, Disposable.class))
						{
							((Disposable)dependKeys).dispose();
						}
					}
				}
				else
				{
					// Checking each dependency for changes and redefining it
					Iterator<Byte> dependKeys = state.getColorsAndStyles().getKeyList().iterator();
					try
					{
						while (dependKeys.hasNext())
						{
							byte dependKey = dependKeys.next();
							Operator depend;
							if ((dependKey & 0xFF) <= 5)
							{
								depend = renameOperatorResource(page, state.getColorsAndStyles().get_Item(dependKey), state, renamedXObjects);
							}
							else
							{
								depend = state.getColorsAndStyles().get_Item(dependKey);
							}

							// This slot stays null when the key has not been written at this level
							// yet, so the dependency is then always appended.
							Operator[] redepend = new Operator[] { null };
							dependencies.tryGetValue(dependKey, redepend);
							if (redepend[0] != null && depend.equals(redepend[0]))
							{
								// Depend is up to date
								continue;
							}

							// Depend needs updating
							content.addItem(depend);
							dependencies.set_Item(dependKey, depend);
						}
					}
					finally
					{
						if (TypeConverter.isInstanceOf(dependKeys, Disposable.class))
						{
							((Disposable)dependKeys).dispose();
						}
					}
				}

				// Writing save state operator
				content.addItem(saveState);

				// Writing element clips and matrices if needed
				if (state.getClipsAndMatrices() != null)
				{
					content.addRange(state.getClipAndMatrixOperators());
				}

				// Writing the operators of the element
				if (TypeConverter.isInstanceOf(element, XFormPlacement.class))
				{
					// For a placement element, only its first operator is used, and it is treated
					// as a Do that names the form.
					content.addItem(renameXObject(page, element.getOperators().get_Item(0), state, renamedXObjects));
				}
				else
				{
					content.addRange(element.getOperators());
				}

				// Writing restore state operator
				content.addItem(restoreState);
			}
		}
		finally
		{
			if (TypeConverter.isInstanceOf(elementIterator, Disposable.class))
			{
				((Disposable)elementIterator).dispose();
			}
		}

		content.addItem(restoreState);
		return content;
	}

	/// Builds List of operators for specified List of graphics elements using information for rendering of provided xForm
	/// such as dependencies and matrix.
	/// Elements, to build operators.
	/// XFormPlacement, to use as surrounding for graphics elements.
	/// Operators for specified List of elements.
	final GenericList<Operator> buildPlacedOperators(GenericList<GraphicElement> elements, XFormPlacement xForm)
	{
		return buildPlacedOperators(elements, xForm, null);
	}

	/// Builds List of operators for specified List of graphics elements using information for rendering of provided xForm
	/// such as dependencies and matrix.
	/// Elements, to build operators.
	/// XFormPlacement, to use as surrounding for graphics elements.
	/// Clip rectangle to remove elements out of this rectangle.
	/// Operators for specified List of elements.
	final GenericList<Operator> buildPlacedOperators(GenericList<GraphicElement> elements, XFormPlacement xForm, Rectangle clipRect)
	{
		// Getting parent dependencies and matrices
		Dictionary2<Byte,GraphicState> xformGraphicsStates = new Dictionary2<Byte,GraphicState>();
		IndexedDictionary<Byte,Operator> resources = new IndexedDictionary<Byte,Operator>();
		GenericList<Operator> content = new GenericList<Operator>();
		// The placement's defaults and matrices are set inside this outer level, and the element
		// operators below add their own save/restore within it.
		content.addItem(new GSave());
		GenericList<Operator> matrices = collectPlacementResources(xForm, xformGraphicsStates, resources);

		// Using placement resources as defaults
		Iterator<Byte> resourceKeys = resources.getKeyList().iterator();
		try
		{
			while (resourceKeys.hasNext())
			{
				byte key = resourceKeys.next();
				// Operators with keys up to 5 reference named page resources
				if ((key & 0xFF) <= 5)
				{
					content.addItem(renameOperatorResource(page, resources.get_Item(key), xformGraphicsStates.get_Item(key)));
				}
				else
				{
					content.addItem(resources.get_Item(key));
				}
			}
		}
		finally
		{
			if (TypeConverter.isInstanceOf(resourceKeys, Disposable.class))
			{
				((Disposable)resourceKeys).dispose();
			}
		}
		// Using placement matrices
		content.addRange(matrices);
		// Adding new operators
		content.addRange(buildOperators(elements, clipRect));
		content.addItem(new GRestore());

		return content;
	}

	/// Collects resources for specified placement.
	/// Placement, to collect resources.
	/// Graphics states of the placements, by resource key.
	/// Resources, needed for states.
	/// Matrices, needed for placement.
	static GenericList<Operator> collectPlacementResources(XFormPlacement xForm, Dictionary2<Byte,GraphicState> states, IndexedDictionary<Byte,Operator> resources)
	{
		// Getting parent dependencies and matrices
		GenericList<GenericList<Operator>> matrices = new GenericList<GenericList<Operator>>();

		// This walks from the given placement up to the root. A key is stored only when it is not
		// yet present, so the nearest placement wins for each key. Entries that the caller placed
		// in states or resources beforehand win over every placement.
		for (XFormPlacement parent = xForm; parent != null; parent = parent.getParent())
		{
			// Setting dependencies and resources
			Iterator<KeyValuePair2<Byte,Operator>> dependencyIterator = parent.getGraphicState().getColorsAndStyles().iterator();
			try
			{
				while (dependencyIterator.hasNext())
				{
					KeyValuePair2<Byte,Operator> dependency = dependencyIterator.next();
					if (!resources.containsKey(dependency.getKey()))
					{
						resources.addItem(dependency.getKey(), dependency.getValue());
					}
					if (!states.containsKey(dependency.getKey()))
					{
						states.addItem(dependency.getKey(), parent.getGraphicState());
					}
				}
			}
			finally
			{
				if (TypeConverter.isInstanceOf(dependencyIterator, Disposable.class))
				{
					((Disposable)dependencyIterator).dispose();
				}
			}

			// Setting matrices
			GenericList<Operator> parentMatrices = new GenericList<Operator>();
			Matrix xFormMatrix = parent.getXForm().getMatrix();
			// An identity matrix would change nothing, so no concatenation is written for it.
			if (xFormMatrix != null && !xFormMatrix.isIdentity())
			{
				parentMatrices.addItem(new ConcatenateMatrix(xFormMatrix));
			}
			if (parent.getGraphicState().getClipsAndMatrices() != null)
			{
				parentMatrices.addRange(parent.getGraphicState().getClipAndMatrixOperators());
			}
			matrices.addItem(parentMatrices);
		}

		// Ordering matrices from the topest placement to lowest
		GenericList<Operator> orderedMatrices = new GenericList<Operator>();
		// The placements were gathered innermost first, and this loop reverses them so the
		// outermost comes first. With a chain child, parent, root the stored order is [child,
		// parent, root] and the output is root, parent, child. Each concatenation applies inside
		// the ones before it, so the outer transforms have to be written first.
		for (int i = matrices.size() - 1; i >= 0; i--)
		{
			orderedMatrices.addRange(matrices.get_Item(i));
		}
		return orderedMatrices;
	}

	/// Renames all xObject resources in an operator and checks their presence in the page resources.
	/// Page, to check existance of resources.
	/// Operator, to process xObject references.
	/// Graphics state, for which the operator is located.
	/// Renamed operator.
	static Operator renameXObject(Page page, Operator operator, GraphicState state)
	{
		return renameXObject(page, operator, state, null);
	}

	/// Renames all xObject resources in an operator and checks their presence in the page resources.
	/// Page, to check existance of resources.
	/// Operator, to process xObject references.
	/// Graphics state, for which the operator is located.
	/// Dictionary of added resources.
	/// Renamed operator.
	static Operator renameXObject(Page page, Operator operator, GraphicState state, Dictionary2<String,String> addedResources)
	{
		// Assuming do operator has only name reference
		String name = TypeConverter.<Do>castTo(operator, Do.class).getName();
		Operator xObjectOperator = operator;
		if (addedResources != null)
		{
			String[] addedResourceName = new String[] { null };
			// On a first lookup a new Do is always built from the found name. On later lookups the
			// original operator is reused if the stored name equals the source name.
			if (!addedResources.tryGetValue(name, addedResourceName))
			{
				String addedName = GraphicsElement.findResource(page, name, "XObject", "Fm", state.getResources());
				xObjectOperator = new Do(addedName);
				addedResources.set_Item(name, addedName);
			}
			else if (!StringHelper.areEqual(addedResourceName[0], name))
			{
				xObjectOperator = new Do(addedResourceName[0]);
			}
		}
		else
		{
			String xObjectName = GraphicsElement.findOrAddResource(page, name, "XObject", "Fm",
				state.getResources(), true);
			xObjectOperator = new Do(xObjectName);
		}

		return xObjectOperator;
	}

	/// Renames resource in the operator and checks it in the page resources.
	/// Page, to check existance of resources.
	/// Operator, to process resource references.
	/// Graphics state, for which the operator is located.
	/// Renamed operator.
	static Operator renameOperatorResource(Page page, Operator operator, GraphicState state)
	{
		return renameOperatorResource(page, operator, state, null);
	}

	/// Renames resource in the operator and checks it in the page resources.
	/// Page, to check existance of resources.
	/// Operator, to process resource references.
	/// Graphics state, for which the operator is located.
	/// Dictionary of added resources.
	/// Renamed operator.
	static Operator renameOperatorResource(Page page, Operator operator, GraphicState state, Dictionary2<String,String> addedResources)
	{
		String resName;
		// Operators of other types are returned unchanged, and a new operator is built only when
		// the resolved name differs from the current one.
		Operator newOperator = operator;
		if (TypeConverter.isInstanceOf(operator, GS.class))
		{
			resName = TypeConverter.<GS>castTo(operator, GS.class).getName();
			String gsName = getResourceName(page, resName, "ExtGState", "GS", state, addedResources);
			if (!StringHelper.areEqual(gsName, resName))
			{
				newOperator = new GS(gsName);
			}
		}
		else if (TypeConverter.isInstanceOf(operator, SetColorSpace.class))
		{
			resName = TypeConverter.<SetColorSpace>castTo(operator, SetColorSpace.class).getName();
			String csName = getResourceName(page, resName, "ColorSpace", "CS", state, addedResources);
			if (!StringHelper.areEqual(csName, resName))
			{
				newOperator = new SetColorSpace(csName);
			}
		}
		else if (TypeConverter.isInstanceOf(operator, SetColorSpaceStroke.class))
		{
			resName = TypeConverter.<SetColorSpaceStroke>castTo(operator, SetColorSpaceStroke.class).getName();
			String csName = getResourceName(page, resName, "ColorSpace", "CS", state, addedResources);
			if (!StringHelper.areEqual(csName, resName))
			{
				newOperator = new SetColorSpaceStroke(csName);
			}
		}
		else if (TypeConverter.isInstanceOf(operator, SetAdvancedColor.class))
		{
			SetAdvancedColor nsOperator = TypeConverter.<SetAdvancedColor>castTo(operator, SetAdvancedColor.class);
			resName = nsOperator.getPatternName();
			String psName = getResourceName(page, resName, "Pattern", "P", state, addedResources);
			if (!StringHelper.areEqual(psName, resName))
			{
				newOperator = new SetAdvancedColor(nsOperator.getColorArray(), psName);
			}
		}
		else if (TypeConverter.isInstanceOf(operator, SetAdvancedColorStroke.class))
		{
			SetAdvancedColorStroke nsdvancedOperator = TypeConverter.<SetAdvancedColorStroke>castTo(operator, SetAdvancedColorStroke.class);
			resName = nsdvancedOperator.getPatternName();
			String psName = getResourceName(page, resName, "Pattern", "P", state, addedResources);
			if (!StringHelper.areEqual(psName, resName))
			{
				newOperator = new SetAdvancedColorStroke(nsdvancedOperator.getColorArray(), psName);
			}
		}
		return newOperator;
	}

	/// Finds existing or adds new resource in the page resources
	/// Page, in which to check resource existance.
	/// Item name to search.
	/// Category of the resource.
	/// Prefix for the resource name selection.
	/// Graphics state from which element resource is being processed.
	/// Name of the found resource.
	static String getResourceName(Page page, String item, String category, String prefix, GraphicState state)
	{
		return getResourceName(page, item, category, prefix, state, null);
	}

	/// Finds existing or adds new resource in the page resources
	/// Page, in which to check resource existance.
	/// Item name to search.
	/// Category of the resource.
	/// Prefix for the resource name selection.
	/// Graphics state from which element resource is being processed.
	/// Dictionary of added resources.
	/// Name of the found resource.
	static String getResourceName(Page page, String item, String category, String prefix, GraphicState state, Dictionary2<String,String> addedResources)
	{
		String resourceName = null;
		// With a cache, a name not seen before is looked up with findResource and the result is
		// stored, even when it equals the item. Without a cache, findOrAddResource is used
		// instead.
		if (addedResources != null)
		{
			String[] addedResourceName = new String[] { null };
			if (!addedResources.tryGetValue(item, addedResourceName))
			{
				resourceName = GraphicsElement.findResource(page, item, category, prefix, state.getResources());
				addedResources.set_Item(item, resourceName);
			}
			else
			{
				resourceName = addedResourceName[0];
			}
		}
		else
		{
			resourceName = GraphicsElement.findOrAddResource(page, item, category, prefix, state.getResources(), true);
		}

		return resourceName;
	}
}
