package com.belvovio.signature.internal.filter;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.imaging.pixel.ShortReader;

/**
 * Filter that accepts nodes by name or by a pair of strings.
 */
@SuppressWarnings ( "unused" )
public class NodeListFilter implements ShortReader
{
	// initNames and initPairs each fill one list and null the other. readShort picks the matching
	// mode by testing names.
	private IGenericList<String> names;
	private IGenericList<KeyValuePair<String,String>> pairs;
	// Precomputed once. For example, names ["p","x"] with name "x" makes every node pass, whatever
	// its name.
	private boolean nameFound;
	private boolean pairFound;


	protected NodeListFilter()
	{
	}


	/**
	 * Create an NodeListFilter on names
	 *
	 * @param names The set of names to accept.
	 * @param name A name that, when contained in names, makes the filter accept every node.
	 * @return Returns NodeListFilter.
	 */
	public static NodeListFilter createFromNames(IGenericEnumerable<String> names, String name)
	{
		return initNames(new NodeListFilter(), names, name);
	}


	/**
	 * Create an NodeListFilter on a  name.
	 *
	 * @param names The name to accept.
	 * @param name A name that, when equal to names, makes the filter accept every node.
	 * @return Returns NodeListFilter.
	 */
	public static NodeListFilter createFromName(String names, String name)
	{
		// Wraps the single name in a one-element list.
		List<String> source = new List<String>();
		source.addItem(names);
		return createFromNames(source, name);
	}


	/**
	 * Create an NodeListFilter on pairs.
	 *
	 * @param values The pairs to accept.
	 * @param name A string that, when contained in values as a pair with itself, makes the filter accept every node.
	 * @return Returns NodeListFilter.
	 */
	public static NodeListFilter createFromPairs(IGenericEnumerable<KeyValuePair<String,String>> values, String name)
	{
		return initPairs(new NodeListFilter(), values, name);
	}


	/**
	 * Create an NodeListFilter on a pair.
	 *
	 * @param names The first string of the pair to accept.
	 * @param values The second string of the pair to accept.
	 * @param name A string that, when paired with itself equals the given pair, makes the filter accept every node.
	 * @return Returns NodeListFilter.
	 */
	public static NodeListFilter createFromPair(String names, String values, String name)
	{
		List<KeyValuePair<String,String>> source = new List<KeyValuePair<String,String>>();
		source.addItem(new KeyValuePair<String,String>(names, values));
		return createFromPairs(source, name);
	}


	protected static NodeListFilter initNames(NodeListFilter f, IGenericEnumerable<String> names, String name)
	{
		f.names = new List<String>(names);
		f.pairs = null;
		f.nameFound = f.names.containsItem(name);
		return f;
	}


	protected static NodeListFilter initPairs(NodeListFilter f, IGenericEnumerable<KeyValuePair<String,String>> pairs, String name)
	{
		f.names = null;
		f.pairs = new List<KeyValuePair<String,String>>(pairs);
		// The pair (name, name) is the accept-all entry. For example, name "x" with ("x","x")
		// among the pairs passes every node.
		f.pairFound = f.pairs.containsItem(new KeyValuePair<String,String>(name, name));
		return f;
	}


	/**
	 * Implementation of ShortReader.ReadShort.
	 *
	 * @param x The Node2 to read from.
	 * @return 1 to accept the node, 3 otherwise.
	 */
	@Override
	public short readShort(Node2 x)
	{
		if (names != null)
		{
			// In name mode a node is compared by getNodeName. In pair mode it is compared by its
			// (namespace URI, local name).
			if (nameFound || names.containsItem(x.getNodeName()))
				return 1;
		}
		else
		{
			KeyValuePair<String,String> p = new KeyValuePair<String,String>(x.getNamespaceURI(), x.getLocalName());
			if (pairFound || pairs.containsItem(p.Clone()))
				return 1;
		}

		// 3 is the rejection value here, while the other filters use 2. DictionaryNodeFilter
		// returns this value unchanged.
		return 3;
	}
}
