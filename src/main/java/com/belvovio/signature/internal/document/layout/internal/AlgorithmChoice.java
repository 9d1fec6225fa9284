/*
 * Wraps a single ASN.1 primitive and reports whether it holds a sequence (first form) or a set
 * (second form); fromObject turns nulls, existing wrappers, primitives and encoded bytes into a
 * wrapper.
 */
package com.belvovio.signature.internal.document.layout.internal;

public final class AlgorithmChoice extends ASN1Object implements ASN1Encodable  {
	
    private ASN1Primitive2 value = null;

	/**
	 * Null and existing instances are returned unchanged, and byte arrays are parsed first, with
	 * any parse failure rethrown as IllegalArgumentException keeping its cause.
	 */
	public static AlgorithmChoice fromObject(Object obj) {
		if ((obj == null) || (obj instanceof AlgorithmChoice)) {
			return (AlgorithmChoice) obj;
		} else if (obj instanceof ASN1Primitive2) {
			return new AlgorithmChoice((ASN1Primitive2) obj);
		} else if (obj instanceof byte[]) {
			try {
				return new AlgorithmChoice(ASN1Primitive2.fromByteArray((byte[]) obj));
			} catch (Exception e) {
				throw new IllegalArgumentException("unable to parse encoded data: " + e.getMessage(), e);
			}
		}

		throw new IllegalArgumentException("unknown object in getInstance()");
	}

	public AlgorithmChoice(ASN1Reader primitive) {
		this.value = primitive.getPrimitive();
	}

    public AlgorithmChoice(ASN1Sequence value) {
        this.value = value;
    }
    
    public AlgorithmChoice(ASN1Set2 value) {
        this.value = value;
    }
    
    /**
     * Accepts any primitive, so a wrapper built through fromObject may hold neither form, making
     * both checks false.
     */
    private AlgorithmChoice(ASN1Primitive2 value) {
        this.value = value;
    }
    
    public final boolean isFirstForm() {
    	return this.value instanceof ASN1Sequence;	
    }
    
    public final boolean isSecondForm() {
    	return this.value instanceof ASN1Set2;	
    }
    
    public final ASN1Primitive2 getValueObject() {
    	return this.value;
    }

    @Override
    public final ASN1Primitive2 getPrimitive() {
        return value;
    }
}
