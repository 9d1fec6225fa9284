/*
 * Reads a header or footer reference element. Its type and id attributes choose a HeaderFooter
 * kind and the part to read from. The referenced part's reader is pushed for the span in which the
 * new HeaderFooter node is entered, with shape context switched on for that span, and both are
 * undone afterwards. The new HeaderFooter is then merged into the section that owns the body the
 * builder is currently in.
 */
package com.belvovio.signature.internal.layout5;

final class HeaderReferenceReader
{
    private final static com.belvovio.signature.internal.document.layout.internal.KeywordTable attributeNames;
    
    static void readHeaderReference(final DocumentBuilderBase builder) throws Exception {
        final WordmlDocumentReader wordReader = (WordmlDocumentReader)builder;
        final OoxmlAttributeReader attrs = wordReader.getOptions();
        final boolean isHeaderReference = "headerReference".equals(attrs.getLocalName());
        String headerFooterType = null;
        String id = null;
        while (attrs.nextAttribute()) {
            switch (HeaderReferenceReader.attributeNames.indexOf(attrs.getLocalName())) {
                case 0: {
                    headerFooterType = attrs.getValue();
                    continue;
                }
                case 1: {
                    id = attrs.getValue();
                    continue;
                }
            }
        }
        // A missing type or id attribute leaves null here, and the null is passed on unchanged.
        final int type = WordEnumMapper.parseHeaderFooterType(headerFooterType, isHeaderReference);
        final HeaderFooter hf = new HeaderFooter(wordReader.getDocument(), type);
        wordReader.pushReader(id);
        wordReader.setInShapeContext(true);
        final BodyElementReader2 wordmlReader = DocumentServices.getFieldFactory();
        final HeaderFooter headerFooter = hf;
        final DocumentBuilderBase wordReader2 = wordReader;
        final BodyElementReader2 bodyElementReader2 = wordmlReader;
        wordReader2.enterNode(headerFooter);
        hf.isLinkedToPrevious(false);
        wordReader.setInShapeContext(false);
        wordReader.popReader();
        // After popReader the current node is either a Paragraph, whose parent story is taken as
        // the Body, or it is cast to Body directly. A node of any other type fails that cast.
        final Paragraph p = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.safeCast(wordReader.getCurrentNode(), Paragraph.class);
        Body body = null;
        if (p != null) {
            body = (Body)p.getParentStory();
        }
        else {
            body = (Body)wordReader.getCurrentNode();
        }
        wordReader.mergeHeaderFooter(body.getParentSection(), hf);
    }
    
    static {
        attributeNames = new com.belvovio.signature.internal.document.layout.internal.KeywordTable("type", "id");
    }
}
