package com.belvovio.signature.internal.c.a.pd.internal.dom;

import com.belvovio.signature.internal.c.a.pd.internal.functional.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.functional.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.linq.Enumerable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Pair;
import com.belvovio.signature.internal.c.a.pd.internal.pool.StringKeyedStore;
import com.belvovio.signature.internal.c.a.pd.internal.templating.MergeOptionsSource;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.Indexer;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.Property;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

/**
 * Base for merging data into an HTML template. It replaces {{name}} and {{a.b}} tokens in text and
 * expands {{#foreach ...}} directives held in the data_merge attribute; subclasses supply the
 * lookups through the resolve methods.
 */
abstract class TemplateMerger
{

	protected final static String openDelimiter = "{{";
	protected final static String closeDelimiter = "}}";
	protected final static String dataMergeAttr = "data_merge";
	protected final static String foreachDirective = "#foreach";
	protected final HtmlDocument document;
	private MergeOptions mergeOptions;
	/**
	 * Order matters: mergeElement switches on 0 DIV, 1 OL, 2 UL, 3 TABLE, and any other tag falls
	 * to the default branch.
	 */
	private static final ElementTagIndex blockTags = new ElementTagIndex("DIV", "OL", "UL", "TABLE");

	/** 
	 Gets the merge options.
	 
	*/
	@Property( "MergeOptions" )
	public final MergeOptions getMergeOptions()
	{
		return this.mergeOptions;
	}
	@Property( "MergeOptions" )
	private void setMergeOptions(MergeOptions value)
	{
		this.mergeOptions = value;
	}

	protected TemplateMerger(HtmlDocument htmlDocument)
	{
		this.document = htmlDocument;
		// Every merger starts with options built from a default source, so options are set before
		// any merge.
		this.setMergeOptions(new MergeOptions(new MergeOptionsSource()));
	}

	/** 
	 Apply Merge options. 
	 
	 @param options    Merge options.
	*/
	public void applyOptions(MergeOptionsSource options)
	{
		// The result of copyFrom replaces the stored options.
		setMergeOptions(getMergeOptions().copyFrom(options));
	}

	public abstract void loadTemplate(String data);

	private Object dataContext;

	@Property( "DataContext" )
	public Object getDataContext()
	{
		return this.dataContext;
	}
	@Property( "DataContext" )
	protected void setDataContext(Object value)
	{
		this.dataContext = value;
	}

	/**
	 * Single names and dotted paths are resolved separately; callers pick by whether the name
	 * splits on '.'.
	 */
	protected abstract String resolveName(String propName);
	protected abstract String resolvePath(String[] names);
	protected abstract IGenericList<Object> resolveItems(Object parent, String name);
	protected abstract IGenericList<Object> resolveItemsPath(Object parent, String[] path);

	/** 
	 Replaces single merge token in the content of an element
	 
	 @param token Token to replace
	 
	 @param propName Property name, which value is to replace token with
	 
	 @param content text inside of an element
	 @return Modified text
	*/
	protected final String replaceToken(String token, String propName, String content)
	{
		String value = resolveName(propName);
		return StringHelper.replace(content, token, value);
	}

	/** 
	 Replaces single merge token by property path in the content of an element
	 
	 @param token Token to replace
	 
	 @param path Property path  as an array of names, which value is to replace token with
	 
	 @param content text inside of an element
	 @return Modified text
	*/
	protected final String replacePath(String token, String[] path, String content)
	{
		String value = resolvePath(path);
		return StringHelper.replace(content, token, value);
	}

	/** 
	 Replaces every merge token in the text with its resolved value.
	 @param content Text with merge tokens
	 @return Merged text
	*/
	public final String mergeText(String content)
	{
		// Iterate through all tokens
		IGenericList<String> tokens = extractPlaceholders(content);
		// Tokens are collected once from the original content, so text inserted by a replacement
		// is never scanned for new tokens. A malformed template throws before anything is
		// replaced.
		String result = content;
		Iterator<String> tokenIterator = tokens.iterator();
		try
		{
			while (tokenIterator.hasNext())
			{
				String token = tokenIterator.next();
				String name = token;
				// Strips the delimiters: "{{user.name}}" gives "user.name" and the path ["user",
				// "name"], while "{{title}}" gives a one-element path.
				name = StringHelper.replace(name, openDelimiter, "");
				name = StringHelper.replace(name, closeDelimiter, "");
				// Extract path as array of names
				String[] path = StringHelper.split(name, (char)'.');
				// If path consists of a single name, just take value by name
				if (path.length == 1)
				{
					result = replaceToken(token, name, result);
				}
				else
				{
					result = replacePath(token, path, result);
				}
			}
			return result;
		}
		finally
		{
			if( TypeConverter.isInstance( tokenIterator, IDisposable.class ) )
				((IDisposable)tokenIterator).dispose();
		}

	}

	/** 
	 Merges an element.
	 @param dataMergeEngine Instance of DataMergeEngine class
	 @param element Element to merge into
	 @param elements Receives elements whose template found no data
	*/
	public final void mergeElement(DataMergeEngine dataMergeEngine, Element element, GenericList<Element> elements)
	{
		// Get merge attribute value
		String directive = element.getAttributes().get_Item(dataMergeAttr).getValue();
		// If merge token starts with '{{' and in the string there is '#foreach' directive, then it is a foreach cycle
		if (StringHelper.startsWith(directive, openDelimiter) && StringHelper.contains(directive, foreachDirective))
		{
			// Extract array name, path as a list of names
			directive = StringHelper.replace(directive, StringHelper.concat(new String[]{foreachDirective, " "}), "");
			// "#foreach " is removed together with its trailing space, so "{{#foreach items}}"
			// becomes "{{items}}" and the first token yields "items". A directive starting with
			// "{{" always has a token here, because an unclosed one throws.
			String name = extractPlaceholders(directive).get_Item(0);
			name = StringHelper.replace(name, openDelimiter, "");
			name = StringHelper.replace(name, closeDelimiter, "");
			String[] path = StringHelper.split(name, (char)'.');
			// Set final target where attribute should be copied
			Element target = TypeConverter.cast(element.getParentNode(), Element.class);
			// By default, leave each duplicate unchanged
			Action<Element> modificationCallback = new Action<Element>()
			{
				@Override
				public void invoke(Element arg1)
				{
				}
			};
			// By default, nothing to do after a successful merge
			Action keepModificationCallback = new Action() {
				@Override
				public void invoke(Object arg1) {
				}
			};
			// Created but never used
			new Action() {
				@Override
				public void invoke(Object arg1) {
				}
			};
			// Each block branch assigns this before break, and the default branch returns, so it
			// is always set when invoked.
			Action keepOriginalCallback;
			// Do switch according to element tag
			switch (blockTags.indexOf(element.getTagName()))
			{
				// If <DIV>, then foreach produces its duplicates so parent element is target
				case 0:
					// For DIV the copies go beside the template in its parent and lose data_merge,
					// so they carry no foreach directive.
					target = TypeConverter.cast(element.getParentNode(), Element.class);
					// In this case remove attribute from duplicate
					modificationCallback = new Action<Element>()
					{
						@Override
						public void invoke(Element dupNode)
						{
							dupNode.removeAttribute(dataMergeAttr);
						}
					};
					final Element templateElement = element;
					keepOriginalCallback = new Action(){
						@Override
						public void invoke(Object arg1) {
							// With no data the template DIV is handed back in elements.
							elements.add(templateElement);
						}};
					break;
				// In case of <UL> and <OL>, the first <LI> child is duplicated inside the list
				case 1:
				case 2:
					target = element;
					// In this case remove attribute from target
					final Element targetCopy;
					targetCopy = target;
					keepModificationCallback = new Action()
					{
						@Override
						public void invoke(Object first)
						{
							targetCopy.removeAttribute(dataMergeAttr);
						}
					};
					final Element templateElement1;
					// The list is captured before element moves to its first LI, so the no-data
					// case reports the list, not the item.
					templateElement1 = element;
					keepOriginalCallback = new Action(){
						@Override
						public void invoke(Object arg1) {
							elements.add(templateElement1);
						}};
					// From here element is the first LI. It is cloned into the list and later
					// removed from it.
					element = Enumerable.firstOrDefault(Element.class, element.getChildren(), new ValueGetter<Element, Boolean>()
					{
						@Override
						public Boolean getValue(Element node)
						{
							return node.getTagName().equals("LI");
						}
					});
					break;
				// For <TABLE>, a row of its <TBODY> is duplicated
				case 3:
					final Element originalElement = element;
					Element tableBody = Enumerable.first(element.getChildren(), new ValueGetter<Element, Boolean>()
					{
						@Override
						public Boolean getValue(Element node)
						{
							return node.getTagName().equals("TBODY");
						}
					});
					// Here we choose template row as a first row, which contains td cells and no th
					final Element templateRow;
					// The template row is the first TR with at least one TD and no TH, so header
					// rows are skipped.
					templateRow = Enumerable.firstOrDefault(Element.class, tableBody.getChildren(), new ValueGetter<Element, Boolean>()
					{
						@Override
						public Boolean getValue(final Element trNode)
						{
							return trNode.getTagName().equals("TR") && Enumerable.count(trNode.getChildren(),
                                    new ValueGetter<Element, Boolean>()
                                    {
                                        @Override
                                        public Boolean getValue(Element e) {
                                            return e.getTagName().equals("TD");
                                        }
                                    }) > 0 && Enumerable.count(trNode.getChildren(),
                                    new ValueGetter<Element, Boolean>()
                                    {
                                        @Override
                                        public Boolean getValue(Element e) {
                                            return e.getTagName().equals("TH");
                                        }
                                    }) == 0;
						}
					});
					if (templateRow != null)
					{
						// With a template row, the copies go into the TBODY and the table loses
						// data_merge after a successful merge. Otherwise target stays the table's
						// parent and the whole table is cloned.
						target = tableBody;
						keepModificationCallback = new Action()
						{
							@Override
							public void invoke(Object first)
							{
								originalElement.removeAttribute(dataMergeAttr);
							}
						};
						element = templateRow;
					}
					final Element templateElement2;
					templateElement2 = element;
					keepOriginalCallback = new Action(){
						@Override
						public void invoke(Object arg1) {
							// Walks up from the row, or starts at the table itself, to reach the
							// enclosing TABLE.
							Element parentTable = templateElement2;
							while (!parentTable.getTagName().equals("TABLE"))
							{
								parentTable = parentTable.getParentElement();
							}
							// With RemoveTableHeaderIfEmpty the whole table is reported in
							// elements. Otherwise the table stays and only template cells still
							// holding "{{" are emptied, leaving header rows and plain cells
							// intact.
							if (getMergeOptions().getRemoveTableHeaderIfEmpty())
							{
								elements.add(parentTable);
							}
							else
							{
								if (templateRow != null)
								{
									Iterator<Element> cellIterator = Enumerable.where(Element.class, templateRow.getChildren(), new ValueGetter<Element, Boolean>()
									{
										@Override
										public Boolean getValue(Element tdNode)
										{
											return tdNode.getTagName().equals("TD");
										}
									}).iterator();
									while (cellIterator.hasNext())
									{
										Element td = cellIterator.next();
										if (td.getTextContent().contains(openDelimiter))
										{
											td.setInnerHTML("");
										}
									}
								}
							}
						}};
					break;
				// Other tags: just drop the merge attribute
				default:
					// Unsupported tags keep their content and only lose the directive; no data is
					// resolved.
					element.removeAttribute(dataMergeAttr);
					return;
			}
			// Resolve data dependencies
			IGenericList<Object> dataItems = null;
			// Dotted names such as "order.lines" go through resolveItemsPath and single names
			// through resolveItems, both from the current data context.
			if (path.length == 1)
			{
				dataItems = resolveItems(getDataContext(), name);
			}
			else
			{
				dataItems = resolveItemsPath(getDataContext(), path);
			}
			// If dependency contains actual data
			if (dataItems != null && dataItems.size() > 0)
			{
				// The outer context is saved so each item can become the context for its own copy.
				Object parentDataContext = getDataContext();
				// Perform foreach cycle
				Iterator<Object> itemIterator = dataItems.iterator();
				try
				{
					while (itemIterator.hasNext())
					{
						Object dataItem = itemIterator.next();
						// Make the item the current data context
						setDataContext(dataItem);
						// Create new node with data
						Element newNode = TypeConverter.cast(element.cloneNode(true), Element.class);
						// Runs before appending and before processElement, so a DIV copy is
						// already free of data_merge when it is processed.
						modificationCallback.invoke(newNode);
						// Insert the duplicate into the target, just before the template
						target.insertBefore(newNode, element);
						// Process data merge on created element
						dataMergeEngine.processElement(newNode, getDataContext());
					}
				}
				finally
				{
					if( TypeConverter.isInstance( itemIterator,
							IDisposable.class ) )
						((IDisposable)itemIterator).dispose();
				}

				// The context is restored before the template is removed. The template is a direct
				// child of target in each branch: a DIV of its parent, an LI of its list, a TR of
				// its TBODY.
				setDataContext(parentDataContext);
				// Delete the original node
				target.removeChild(element);
				keepModificationCallback.invoke(this);
			}
			else
			{
				// An empty or unresolved list leaves the template in place and runs the no-data
				// action.
				keepOriginalCallback.invoke(this);
			}
		}

	}

	/**
	 * Returns tokens with their delimiters in order of appearance, e.g. "a {{x}} b {{y.z}}" gives
	 * "{{x}}" and "{{y.z}}". Text without "{{" gives an empty list.
	 */
	private IGenericList<String> extractPlaceholders(String text)
	{
		int currentIndex = 0;
		GenericList<String> tokens = new GenericList<String>();
		while (true)
		{
			// Find matching opening and close brackets
			int openBracketIndex = StringHelper.indexOf(text, openDelimiter, currentIndex);
			if (openBracketIndex < 0)
			{
				break;
			}
			// The search for "}}" starts at the opening index, so "{{}}" yields an empty name.
			int closeBracketIndex = StringHelper.indexOf(text, closeDelimiter, openBracketIndex);
			if (closeBracketIndex < 0)
			{
				throw new FormatException2(StringHelper.concat(new String[]{"Template is malformed: ", text}));
			}
			// A length of close - open + 2 includes the closing delimiter. In "a {{x}}", open is 2
			// and close is 5, so the length is 5 and the token is "{{x}}".
			tokens.addItem(StringHelper.substring(text, openBracketIndex, (closeBracketIndex - openBracketIndex + 2)));
			currentIndex = closeBracketIndex + 1;
		}
		return tokens;
	}

	/**
	 * A list that stores items itself but lets the owning document cap how many items iteration
	 * returns. size, indexing and the other operations always see every item.
	 */
	protected static class ElementList2<T> implements IGenericList<T>
	{

		private final Document2 source;

		public ElementList2(Document2 source)
		{
			this.source = source;
		}

		private class FilteredIterator implements IEnumerator2<T>
		{

			private IEnumerator2<T> baseIterator;
			private int remaining;

			public FilteredIterator(IGenericList2<T> collection, Document2 doc)
			{
				// Let the document set an item limit; true in the first value means no limit
				Pair<Boolean, Integer> pager = new Pair<Boolean, Integer>(true, 0);
				// The returned handle is disposed as soon as the base iterator exists, even when
				// creating it throws. pager is read only after that.
				IDisposable disposable = (IDisposable) ((MethodInvoker) StringKeyedStore.get("Func3<Document, EditableTuple<Boolean, Integer>, IDisposable>")).invoke(doc, pager);
				try
				{
					baseIterator = collection.iterator();
				}
				finally
				{
					if (disposable != null)
					{
						disposable.dispose();
					}
				}

				if (!pager.getFirst())
				{
					remaining = pager.getSecond();
				}
				else
				{
					// -1 means unlimited, since decrementing from it does not reach 0 in normal
					// use.
					remaining = (int)-1;
				}
			}

			@Override
			public final void dispose()
			{
				baseIterator.dispose();
			}

			@Override
			public final boolean hasNext()
			{
				// Stop once the limit is used up
				if (remaining == 0)
				{
					return false;
				}
				// Every hasNext call spends one unit, even without a following next. With a limit
				// of 2, two items are returned and the third call answers false.
				--remaining;
				return baseIterator.hasNext();
			}

			@Override
			public final void reset()
			{
				baseIterator.reset();
			}

			@Override
			@Property( "Current" )
			public final T next()
			{
				return baseIterator.next();
			}
			@Override
			@Property( "Current" )
			public void remove() {
				throw new UnsupportedOperationException();
			}
		}

		private GenericList<T> items = new GenericList<T>();

		@Override
		public final IEnumerator2<T> iterator()
		{
			return new FilteredIterator(items, source);
		}

		@Override
		public final void addItem(T item)
		{
			items.addItem(item);
		}

		@Override
		public final void clear()
		{
			items.clear();
		}

		@Override
		public final boolean containsItem(T item)
		{
			return items.containsItem(item);
		}

		@Override
		public final void copyToTArray(T[] array, int arrayIndex)
		{
			items.copyToTArray(array, arrayIndex);
		}

		@Override
		public final boolean removeItem(T item)
		{
			return items.removeItem(item);
		}

		@Override
		@Property( "Count" )
		public final int size()
		{
			return items.size();
		}

		@Override
		@Property( "IsReadOnly" )
		public final boolean isReadOnly()
		{
			return false;
		}

		@Override
		public final int indexOfItem(T item)
		{
			return items.indexOf(item);
		}

		@Override
		public final void insertItem(int index, T item)
		{
			items.insertItem(index, item);
		}

		@Override
		public final void removeAt(int index)
		{
			items.removeAt(index);
		}

		@Override
		@Indexer( "Item" )
		public final T get_Item(int index)
		{
			return items.get_Item(index);
		}
		@Override
		@Indexer( "Item" )
		public final void set_Item(int index, T value)
		{
			items.set_Item(index, value);
		}
	}
}
