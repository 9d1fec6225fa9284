/*
 * A script binding that exposes a Barcode's properties by name. registerProperties registers 19
 * member names, each with the same flag value 3. getResultType ties the binding to the reflected
 * Barcode class, and getOwnerType ties it to XfaElementMapper.rootNode. No invoke is overridden,
 * so every access to these members is handled by PropertyScriptObject.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class XfaBarcode extends PropertyScriptObject {
    final static ReflectedType classType =
            TypeConverter.toReflected(Barcode.class);

    @Override
    public void registerProperties() {
        // The names are registered in alphabetical order, ending with wideNarrowRatio.
        registerMember("charEncoding", 3); //$NON-NLS-1$
        registerMember("checksum", 3); //$NON-NLS-1$
        registerMember("dataColumnCount", 3); //$NON-NLS-1$
        registerMember("dataLength", 3); //$NON-NLS-1$
        registerMember("dataPrep", 3); //$NON-NLS-1$
        registerMember("dataRowCount", 3); //$NON-NLS-1$
        registerMember("endChar", 3); //$NON-NLS-1$
        registerMember("errorCorrectionLevel", 3); //$NON-NLS-1$
        registerMember("moduleHeight", 3); //$NON-NLS-1$
        registerMember("moduleWidth", 3); //$NON-NLS-1$
        registerMember("printCheckDigit", 3); //$NON-NLS-1$
        registerMember("rowColumnRatio", 3); //$NON-NLS-1$
        registerMember("startChar", 3); //$NON-NLS-1$
        registerMember("textLocation", 3); //$NON-NLS-1$
        registerMember("truncate", 3); //$NON-NLS-1$
        registerMember("type", 3); //$NON-NLS-1$
        registerMember("use", 3); //$NON-NLS-1$
        registerMember("usehref", 3); //$NON-NLS-1$
        registerMember("wideNarrowRatio", 3); //$NON-NLS-1$
    }

    @Override
    public ReflectedType getResultType() {
        return classType;
    }

    @Override
    protected ReflectedType getOwnerType() {
        return XfaElementMapper.rootNode;
    }
}
