/*
 * Holds one shared output path and serializes lists of pages to it. writeTo gathers the pages
 * under a single GroupNode and writes that group through ApsSerializer into a file stream opened
 * on the path.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pageexport;

import com.belvovio.signature.internal.foundation.rendering.GroupNode;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.aps2.ApsSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 *         Writes pages to the file at the configured path.
 */
public class RenderSession
{
    private String path = null;
    /**
     * Created by getInstance on first use.
     */
    private static RenderSession instance = null;
    
    public String getPath()
    {
    	return path;
    }
    
    public void setPath(String value)
    {
    	path = value;
	}

    public static RenderSession getInstance()
	{
		if (instance == null)
			instance = new RenderSession();
		return instance;
	}
	
	public void writeTo(FloatListBuilder list)
	{
		// With no path set, writing is skipped without any error.
		if (StringHelper.isNullOrEmpty(path))
			return;

		ApsSerializer writer = new ApsSerializer();
		FileStream2 sw = new FileStream2(path,
			2);
		
		try
		{
			GroupNode docNode = new GroupNode();
			
			// Every element must be a Page2, or the cast fails.
			for(Object page : list)
			{
				docNode.addChild((Page2)page);
			}
			
			writer.writeNode(sw, docNode, true);
		}
		finally
		{
			// The stream is disposed even when serialization throws.
			if (sw != null)
				sw.dispose();
		}
	}
}
