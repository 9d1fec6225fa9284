package com.belvovio.signature.internal.pdf.propertyset;

/*
 VT 
Name                    
VT_EMPTY Not specified.
VT_NULL Null
VT_I2 2-byte signed int
VT_I4 4-byte signed int
VT_R4 4-byte real
VT_R8 8-byte real
VT_CY    Currency
VT_DATE Date
VT_BSTR Binary string
VT_DISPATCH IDispatch pointer
VT_ERROR SCODE
VT_BOOL Boolean
VT_VARIANT Variant
VT_UNKNOWN IUnknown pointer
VT_DECIMAL Decimal
VT_I1 Character
VT_UI1 Unsigned character
VT_UI2 Unsigned short
VT_UI4 Unsigned long
VT_I8 Signed 64-bit int
VT_UI8 Unsigned 64-bit int
VT_INT Signed machine int
VT_UINT Unsigned machine int
VT_VOID C style void
VT_HRESULT HRESULT
VT_PTR Pointer type
VT_SAFEARRAY (use VT_ARRAY in VARIANT)
VT_CARRAY C style array
VT_USERDEFINED User defined type
VT_LPSTR Null terminated string
VT_LPWSTR Wide null terminated string
VT_FILETIME FILETIME
VT_BLOB Length prefixed bytes
VT_STREAM Name of the stream follows
VT_STORAGE Name of the storage follows
VT_STREAMED_OBJECT Stream contains an object
VT_STORED_OBJECT Storage contains an object
VT_BLOB_OBJECT Blob contains an object
VT_CF Clipboard format
VT_CLSID A Class ID
VT_VECTOR simple counted array
VT_ARRAY
*/
public class LegacyVariantTypes
    {
        public static final int VT_NULL = 1;
        public static final int VT_I2 = 2;
        public static final int VT_I4 = 3;
        public static final int VT_R4 = 4;
        public static final int VT_R8 = 5;
        public static final int VT_CY = 6;
        public static final int VT_DATE = 7;

        public static final int VT_BSTR = 8;
        public static final int VT_DISPATCH = 9;
        public static final int VT_ERROR = 10;
        public static final int VT_BOOL = 11;
        public static final int VT_VARIANT = 12;
        public static final int VT_UNKNOWN = 13;
        public static final int VT_DECIMAL = 14;

        public static final int VT_ILLEGAL = 15;
        public static final int VT_I1 = 16;
        public static final int VT_UI1 = 17;
        public static final int VT_UI2 = 18;
        public static final int VT_UI4 = 19;

        private LegacyVariantTypes()
        {
        }
    }
