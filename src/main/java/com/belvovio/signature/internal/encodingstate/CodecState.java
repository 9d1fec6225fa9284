/*
 * Holds a codec's settings as a plain bean. Each private field has a getter and a setter that
 * store and return the value unchecked, so unset references read as null and unset counts as 0.
 */
package com.belvovio.signature.internal.encodingstate;

import com.belvovio.signature.internal.core.adapter.shared.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.adapter.shared.Collections.Generic.List;
import com.belvovio.signature.internal.codec.jpeg2.JfifHeader;
import com.belvovio.signature.internal.c.a.s.internal.jpeg5.ImageProcessor;
import com.belvovio.signature.internal.c.a.s.internal.wrappers.SourceHolder;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpMetadata;
import com.belvovio.signature.internal.metadata.tiff.ExifWriter;

public class CodecState {
	private SourceHolder decoder;
    private SourceHolder encoder;
    private int charCount;
    private int byteCount;
    private int bufferSize;
    private ImageProcessor fallback;
    private JfifHeader settings;
    private ExifWriter converter;
    private XmpMetadata codec;
    private String name;
    /**
     * The setter keeps the dictionary reference as given, so changes made later through that
     * dictionary show up in getByteMap.
     */
    private Dictionary<Byte, List<Integer>> _byteMap;
    
	public final int getByteCount() {
		return byteCount;
	}
	
	/**
	 * No range check is made, so negative counts are accepted and stored as they are.
	 */
	public final void setByteCount(int value) {
		byteCount = value;
	}
	
	public final int getCharCount() {
		return charCount;
	}
	
	public final void setCharCount(int value) {
		charCount = value;
	}
	
	public final int getBufferSize() {
		return bufferSize;
	}
	
	public final void setBufferSize(int value) {
		bufferSize = value;
	}
	
	public final ImageProcessor getFallback() {
		return fallback;
	}
	
	public final void setFallback(ImageProcessor value) {
		fallback = value;
	}
	
	public final SourceHolder getEncoder() {
		return encoder;
	}
	
	public final void setEncoder(SourceHolder value) {
		encoder = value;
	}
	
	public final SourceHolder getDecoder() {
		return decoder;
	}
	
	public final void setDecoder(SourceHolder value) {
		decoder = value;
	}
	
	public final JfifHeader getSettings() {
		return settings;
	}
	
	public final void setSettings(JfifHeader value) {
		settings = value;
	}
	
	public final ExifWriter getConverter() {
		return converter;
	}
	
	public final void setConverter(ExifWriter value) {
		converter = value;
	}
	
	public final XmpMetadata getCodec() {
		return codec;
	}
	
	public final void setCodec(XmpMetadata value) {
		codec = value;
	}
	
	public final String getName() {
		return name;
	}
	
	/**
	 * Any string is accepted, including null.
	 */
	public final void setName(String value) {
		name = value;
	}
	
	public final Dictionary<Byte, List<Integer>> getByteMap() {
		return _byteMap;
	}
	
	public final void setByteMap(Dictionary<Byte, List<Integer>> value) {
		_byteMap = value;
	}
		
}
