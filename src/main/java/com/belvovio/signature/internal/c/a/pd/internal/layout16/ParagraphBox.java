/*
 * A block container box built from an FoBlock's block container that keeps the block, so its
 * layout can write the block's indent and content after the inherited layout. Floating is fixed at
 * construction from the indent type, and emptiness is judged from the computed width type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout16;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoBlock;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoBlockContainer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.html.rendering.RenderItem;

/**
 * Used to draw paragraph bullet
 *
 */
public class ParagraphBox extends BlockContainerBox implements ResourceTypes {
    private FoBlock element;
    private boolean floating = false;

    
    public ParagraphBox(FoBlock element){     
        super((FoBlockContainer) element.getBlockContainer());
        this.element = element;
        
        // A null indent leaves floating false. Only indent type 149 sets it.
        if(element.getIndent() != null && element.getIndent().getType() == 149)
        { 
            // flag for floating box
            floating = true;
        }
        
    }
    
    
    @Override
    public  boolean isEmptyBlock(){
        boolean flag = false;
        if(this.getComputedWidth().getType() == 9){
            flag = true;            
        }
        return flag;
    }
    
    
    @Override
    public GenericList<RenderItem> layout(LayoutContext context, int sectionNumber){
        return super.layout(context, sectionNumber);
    }
    
    @Override
    public BoxNode layout(BoxNode nextNode){
        // The three writes run after the inherited layout, so they reach writer after the base
        // content. The node returned by super is passed back unchanged.
        BoxNode pageNode = super.layout(nextNode);
        ContentStreamWriter.writeListFlag(writer,element.getIndent());        
        ContentStreamWriter.writeGlyphCode(writer,235);        
        ContentStreamWriter.writeFormField(writer,element.getContent());        
        return pageNode;
    }
    
    @Override
    public boolean isFloating(){
        return this.floating;
    }
}
