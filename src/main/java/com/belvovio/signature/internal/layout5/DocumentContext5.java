/*
 * Bundles the per-document tables and a wrapper around the document, plus a nesting depth. Every
 * table is created empty in the constructor and only the wrapper receives the document. The
 * getters hand out those same instances, so changes made through them are seen by every holder of
 * this context.
 */
package com.belvovio.signature.internal.layout5;

final class DocumentContext5
{
    private ListenerRegistry fontTable;
    private DocumentContext colorTable;
    private InlineCache shadingTable;
    private NamedStore numberingTable;
    private FieldLayoutHelper documentWrapper;
    private FieldStartCache hyperlinks;
    private int depth;
    private boolean depthSet;
    
    DocumentContext5(final Document document) {
        this.fontTable = new ListenerRegistry();
        this.colorTable = new DocumentContext();
        this.shadingTable = new InlineCache();
        this.numberingTable = new NamedStore();
        this.documentWrapper = new FieldLayoutHelper(document);
        this.hyperlinks = new FieldStartCache();
        final boolean b = false;
        this.depthSet = b;
    }
    
    final ListenerRegistry getFontTable() {
        return this.fontTable;
    }
    
    final DocumentContext getColorTable() {
        return this.colorTable;
    }
    
    final InlineCache getShadingTable() {
        return this.shadingTable;
    }
    
    final NamedStore getNumberingTable() {
        return this.numberingTable;
    }
    
    final FieldLayoutHelper getDocumentWrapper() {
        return this.documentWrapper;
    }
    
    final FieldStartCache getHyperlinks() {
        return this.hyperlinks;
    }
    
    final int getDepth() {
        return this.depth;
    }
    
    /**
     * Setting the depth also raises the flag, and nothing lowers it again. Before any call the
     * depth reads 0, and isDepthSet tells that default apart from an explicit 0.
     */
    final void setDepth(final int level) {
        this.depth = level;
        final boolean depthSet = true;
        this.depthSet = depthSet;
    }
    
    final boolean isDepthSet() {
        return this.depthSet;
    }
}
