package com.belvovio.signature.internal.c.a.pd.internal.layout3;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.Destination2;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.DestinationListener;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Resolver;
import com.belvovio.signature.internal.c.a.pd.internal.text.Rect2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 A line whose text is resolved from a named destination.
*/
public class NamedDestinationLine extends TextLine implements DestinationListener
{
    ///#region fields
    private boolean _MatchedFlag = false;
    private String _AnchorName;
    private String _ResolvedText;
    private boolean _UseFirst;
    public static boolean DefaultUseFirst = true;
    public static boolean DefaultAllowMulti = false;
    private Resolver _DestinationResolver;
    ///#endregion

    ///#region Constructors
    /**
     Initializes a new instance of the NamedDestinationLine class.
     
     @param p_AnchorName Name of the anchor.
     @param p_Loc The resolver of the text width.
    */
    public NamedDestinationLine(String p_AnchorName, Resolver p_Loc) {
        this(p_AnchorName, p_Loc, DefaultUseFirst);
    }
    
    /**
     Initializes a new instance of the NamedDestinationLine class.
     
     @param p_AnchorName Name of the anchor.
     @param p_Loc The resolver of the text width.
     @param p_UseFirst Whether the first or the last matching destination is used.
    */
    public NamedDestinationLine(String p_AnchorName, Resolver p_Loc, boolean p_UseFirst)
    {
        _AnchorName = p_AnchorName;
        _DestinationResolver = p_Loc;
        _ResolvedText = "";
        _UseFirst = p_UseFirst;
    }
    ///#endregion

    ///#region DestinationListener Members
    
    /**
     Gets the Anchor names.
    */
    public String[] getNames()
    {
        return new String[] { _AnchorName };
    }
    
    /**
     Gets the text of the line.
    */
    @Override
    public String getText()
    {
        return _ResolvedText;
    }
    
    public void selectItem(String p_Name, GenericList<Destination2> p_Pages)
    {
        if (!_MatchedFlag && StringHelper.equals(_AnchorName, p_Name))
        {
            if (p_Pages != null)
            {
                _MatchedFlag = true;
                Destination2 nd = p_Pages.get_Item(_UseFirst ? 0 : p_Pages.size() - 1);
                clearLines();
                // set the new resolved text segment
                _ResolvedText = nd.getTarget();
                addTextWithWidth(_ResolvedText, 0, getIndex());

                // providing a resolver informs the line to automatically
                // adjust the declared width to the actual resolved width
                if (_DestinationResolver != null)
                {
                    int width = _DestinationResolver.resolve(_ResolvedText);
                    int mywidth = getLength();
                    int diff = width - mywidth;
                    addOffset(diff);

                    // this is done only once, so release the reference
                    _DestinationResolver = null;
                }
            }
        }
    }
    
    public boolean isMatched()
    {
        return _MatchedFlag;
    }
    
    ///#endregion
    
    ///#region Layout
    @Override
    public boolean advanceLayout(double expandScale, int expandH, int expandV)
    {
        return true;
    }
    
    ///#endregion

    @Override
    public GenericList<Rect2> collectBoxes(GenericList<Rect2> p_Results)
    {
        p_Results.addItem(new Rect2(this, new int[] { getIndex() }));
        return p_Results;
    }
}
