/*
 * Serves as the base for template elements built from XML children. applyAttributes runs the
 * inherited attribute handling, parses each XML child of type 7 through the registry into the
 * elements array, and copies the registry element for each other child named in getChildNames,
 * attaches it and recurses into it. A static cache shared by every instance records XML nodes
 * already turned into children, so later calls skip them until clearCache replaces it.
 * copyValuesFrom merges children by type name, findFormElement finds the widget under the ui
 * child, and resolveValue takes the largest child size.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.SizeF;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.cache.ObjectCache;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class XfaElement extends TemplateElement {

	/**
	 * Static, so an entry blocks that XML node for every XfaElement until clearCache runs; the
	 * Integer stored is only a marker.
	 */
	private static ObjectCache<XmlNode, Integer> processed = new ObjectCache<XmlNode, Integer>();

	protected abstract String[] getChildNames();

	private AbstractXmlElement[] elements;

	final AbstractXmlElement[] getElements() {
		return this.elements;
	}

	final void setElements(AbstractXmlElement[] value) {
		this.elements = value;
	}

	@Override
	protected void applyAttributes(RenderContext ctx, XmlNode node) {
		super.applyAttributes(ctx, node);
		String[] childNames = getChildNames();
		XfaElement parent = this;
		List<AbstractXmlElement> elementsArrayList = new ArrayList<AbstractXmlElement>();
		Iterator iterator = node.getChildren().iterator();
		while (iterator.hasNext()) {
			XmlNode childNode = (XmlNode) iterator.next();
			// Nodes of type 7 bypass the name filter and the processed cache, so each one is
			// parsed into a new element on every call.
			if (childNode.getType() == 7) {
				AbstractXmlElement element = ElementRegistry.getInstance()
						.createElementForName(childNode.getName());
				element.parse(ctx, childNode);
				elementsArrayList.add(element);
			} else {
				// An XML node already turned into a child, by this or any other element, is
				// skipped.
				if (processed.contains(childNode)) {
					continue;
				}
				// A child is accepted only when its name equals one of getChildNames; unlisted
				// children are dropped without error.
				boolean acceptable = false;
				for (String childName : childNames) {
					if (StringExtensions.equals(childName, childNode.getName())) {
						acceptable = true;
						break;
					}
				}

				if (acceptable) {
					// The registry element keyed by name and getMaxOccurrences is given this
					// parent before copying; the copy, not the registry element, becomes the
					// child.
					TemplateElement original = com.belvovio.signature.internal.c.a.pd.internal.xfa.ElementRegistry
							.getInstance().getElement(childNode.getName(), this.getMaxOccurrences());
					((SomNode) original).setParent(parent);
					TemplateElement element = original.createCopy();
					((SomNode) element).setParent(parent);
					addNamedChild(childNode.getName(), element);
					// Marked before recursing, so if the nested applyAttributes reaches the same
					// XML node again it is skipped.
					processed.put(childNode, 0);

					element.applyAttributes(ctx, childNode);
				}
			}
		}

		// Replaces any earlier array, so elements reflect only the latest applyAttributes call.
		setElements(elementsArrayList.toArray(new AbstractXmlElement[0]));
	}

	/**
	 * The default of 1 is passed to the registry lookup; subclasses may override it.
	 */
	protected int getMaxOccurrences() {
		return 1;
	}

	@Override
	protected void copyValuesFrom(TemplateElement source) {
		super.copyValuesFrom(source);
		// A child here with the same type name takes the source child's values recursively; if
		// there is none, the source child object itself is added, not a copy.
		Iterator iterator = source.getChildren().getNodes().iterator();
		while (iterator.hasNext()) {
			TemplateElement sourceNode = (TemplateElement) iterator.next();
			TemplateElement child = TypeExtensions.convert(getChildren().findByType(sourceNode.getElementTypeName()),
					TemplateElement.class);
			if (child == null) {
				getChildren().add(sourceNode);
			} else {
				child.copyValuesFrom(sourceNode);
			}
		}
	}

	protected TemplateElement findTemplate(String tagName) {
		return (TemplateElement) getChildren().findByType(tagName);
	}

	public void addNamedChild(String name, TemplateElement child) {
		((SomNode) child).setParent(this);
		getChildren().add(child);
	}

	protected FormElement findFormElement() {
		UiNode uiNode = TypeExtensions
				.convert(getChildren().findByType(UiNode.tagName()), UiNode.class);
		if (uiNode == null) {
			return null;
		}

		// Tags are checked in this order, so the first widget type found under ui wins when
		// several exist; with no ui child the result is null.
		String[] possibleFormsTags = {TextEditField.getTypeKey(),
				DateTimeEditElement.defaultName(),
				NumericEditHandler.tagName(),
				SubformNode.tagName(),
				TimeStampNode.tagName(),
				ButtonElement.tagName(),
				CheckButtonField.getCheckButtonName(),
				ChoiceListElement.elementName(),
				ImageEditStyle.tagName(),
				Barcode.elementName(),
				SignatureElement.elementName() };

		for (String formTagName : possibleFormsTags) {
			FormElement result = TypeExtensions
					.convert(uiNode.getChildren().findByType(formTagName), FormElement.class);
			if (result != null)
				return result;
		}
		return null;
	}


	@Override
	SizeF resolveValue(SizeF parentValue) {
		// Each child gets a copy of the running size, so it cannot alter result; e.g. 10x20 with a
		// child returning 15x5 becomes 15x20.
		SizeF result = parentValue.duplicate();
		Iterator iterator = this.getChildren().getNodes().iterator();
		while (iterator.hasNext()) {
			SizeF candidate = ((TemplateElement) iterator.next()).resolveValue(result.duplicate()).duplicate();
			if ((candidate.getWidth() > result.getWidth()) ||
					(candidate.getHeight() > result.getHeight())) {
				result = new SizeF(MathHelper.max(candidate.getWidth(), result.getWidth()),
						MathHelper.max(candidate.getHeight(), result.getHeight()));
			}
		}
		return result;
	}

	public static void clearCache() {
		// Replaces the shared cache instead of emptying it, so previously processed XML nodes are
		// accepted again by later applyAttributes calls.
		processed = new ObjectCache<XmlNode, Integer>();
	}
}
