/*
 * Holds the state for one drawing read: an object map, a dictionary property and a parameter map
 * created with the fields, a compositor, header variables and the linetype, text style, layer,
 * block, reg-app, UCS and view tables created in the constructor, and a cache of byte arrays keyed
 * by integer. All of these are filled in by the constructor, and the cache is the only one that
 * can be replaced after construction.
 */
package com.belvovio.signature.internal.c.a.a.g.codec3;

import com.belvovio.signature.internal.c.a.a.e.c.property.CompositeValue;
import com.belvovio.signature.internal.c.a.a.e.c.property.DictionaryProperty;
import com.belvovio.signature.internal.c.a.a.e.c.property.LayerTable;
import com.belvovio.signature.internal.c.a.a.e.c.property.LinetypeTable;
import com.belvovio.signature.internal.c.a.a.e.c.property.ObjectMap;
import com.belvovio.signature.internal.c.a.a.e.c.property.ParameterMap;
import com.belvovio.signature.internal.c.a.a.e.c.property.RegAppTable;
import com.belvovio.signature.internal.c.a.a.e.c.property.TextStyleTable;
import com.belvovio.signature.internal.c.a.a.e.c.property.UcsTable;
import com.belvovio.signature.internal.c.a.a.e.c.property.ViewTable;
import com.belvovio.signature.internal.cad.entities.HeaderVariables;
import com.belvovio.signature.internal.engine.shared.common.formats.dwgseed.BlockTable;
import com.belvovio.signature.internal.engine.shared.common.formats.dwgseed.Compositor;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

public class DwgContext
{
    private ObjectMap objectMap = new ObjectMap();

	private DictionaryProperty dictionaryProperty = new DictionaryProperty();

	private Compositor compositor;

	private LinetypeTable linetypeTable;

    private TextStyleTable textStyleTable;

    private LayerTable layerTable;

	private HeaderVariables headerVariables;

	private BlockTable blockTable;

	private CompositeValue compositeValue;

	private RegAppTable regAppTable;

	private ParameterMap parameterMap = new ParameterMap();

	private UcsTable ucsTable;

	private ViewTable viewTable;

    /**
     * Byte-array cache keyed by integer, replaceable only through setCache.
     */
    private Dictionary2<Integer, byte[]> cache;

    public DwgContext()
	{
        compositor = new Compositor();
        linetypeTable = new LinetypeTable();
        textStyleTable = new TextStyleTable();
        layerTable = new LayerTable();
        headerVariables = new HeaderVariables();
        blockTable = new BlockTable();
        compositeValue = new CompositeValue();
        regAppTable = new RegAppTable();
        ucsTable = new UcsTable();
        viewTable = new ViewTable();
        // The cache is set through the setter rather than directly, so it starts as an empty
        // dictionary and not as null.
        setCache(new Dictionary2<Integer, byte[]>());
	}
    
    /**
     * Swaps the whole cache reference; passing null leaves the context with no cache.
     */
    public final void setCache( Dictionary2<Integer, byte[]> value) 
    {
    	cache = value;
    }
}
