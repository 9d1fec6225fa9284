package com.belvovio.signature.internal.common.graphics.imaging.fileformats.psd.layers.layereffects;

/// <summary>
/// Represents interface of layer effect.
/// </summary>
public interface ILayerEffect {
}
