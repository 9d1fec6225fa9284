/*
 * Reads a SignedInfo element by dispatching on each direct child's name to the matching reader or
 * to its inner text. Provider, References and Seal are delegated to SignatureProvider,
 * ReferenceSet and Seal, and each StampAnnot child to StampAnnotation2. SignatureMethod and
 * SignatureDateTime stay raw strings. Single-valued children overwrite any earlier ones, while
 * stamp annotations accumulate into an array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.digitalsignature2;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

class SignedInfo {
    
    private SignatureProvider provider;
    private String signatureMethod;
    private String signatureDateTime;
    private ReferenceSet references;
    /**
     * After read this is never null. It is empty when no StampAnnot child exists.
     */
    private StampAnnotation2[] stampAnnotations;
    private Seal seal;
    
    final SignatureProvider getProvider() {
        return this.provider;
    }
    
    final void setProvider(SignatureProvider value) {
        this.provider = value;
    }
    
    final String getSignatureMethod() {
        return this.signatureMethod;
    }
    
    final void setSignatureMethod(String value) {
        this.signatureMethod = value;
    }
    
    final String getSignatureDateTime() {
        return this.signatureDateTime;
    }
    
    final void setSignatureDateTime(String value) {
        this.signatureDateTime = value;
    }
    
    final ReferenceSet getReferences() {
        return this.references;
    }
    
    final void setReferences(ReferenceSet value) {
        this.references = value;
    }
    
    final StampAnnotation2[] getStampAnnotations() {
        return this.stampAnnotations;
    }
    
    final void setStampAnnotations(StampAnnotation2[] value) {
        this.stampAnnotations = value;
    }
    
    final Seal getSeal() {
        return this.seal;
    }
    
    final void setSeal(Seal value) {
        this.seal = value;
    }
    
    static SignedInfo read(XmlNode node) {
        SignedInfo item = new SignedInfo();
        readChildren(node, item);
        return item;
    }
    
    /**
     * Children are handled one at a time in document order, and each one matches at most one
     * branch of the chain. With two Provider children, the second one's result replaces the first.
     * With two StampAnnot children, both are kept in the order they appear.
     */
    private static void readChildren(XmlNode node, SignedInfo item) {
        GenericList<StampAnnotation2> sourceStampAnnotations = new GenericList<StampAnnotation2>();
        {
            Iterator<XmlNode> iterator = node.getChildNodes().iterator();
            try {
                while (iterator.hasNext()) {
                    XmlNode xmlNode = (XmlNode)iterator.next();
                    if (StringHelper.equals(xmlNode.getName(), "Provider", (short)5))
                    item.setProvider(SignatureProvider.read(xmlNode));
                    else if (StringHelper.equals(xmlNode.getName(), "SignatureMethod", (short)5))
                    item.setSignatureMethod(xmlNode.getInnerText());
                    else if (StringHelper.equals(xmlNode.getName(), "SignatureDateTime", (short)5))
                    item.setSignatureDateTime(xmlNode.getInnerText());
                    else if (StringHelper.equals(xmlNode.getName(), "References", (short)5))
                    item.setReferences(ReferenceSet.read(xmlNode));
                    else if (StringHelper.equals(xmlNode.getName(), "StampAnnot", (short)5))
                    sourceStampAnnotations.addItem(StampAnnotation2.read(xmlNode));
                    else if (StringHelper.equals(xmlNode.getName(), "Seal", (short)5))
                    item.setSeal(Seal.read(xmlNode));
                } 
            }
            finally {
                if (TypeConverter.isInstanceOf((Iterator<?>)iterator, Disposable.class)) {
                    Disposable disp = (Disposable)iterator;
                    disp.dispose();
                }
            }
        }
        // Converting after the loop means the array holds every StampAnnot seen, even when none
        // exist, in which case it has length zero.
        item.setStampAnnotations((StampAnnotation2[])sourceStampAnnotations.toArray(new StampAnnotation2[0]));
    }
}
