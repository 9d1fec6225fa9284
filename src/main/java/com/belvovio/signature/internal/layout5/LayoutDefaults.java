/*
 * Holds default numeric and flag values as plain mutable fields with no methods; each instance
 * starts from these values and can be changed on its own.
 */
package com.belvovio.signature.internal.layout5;

final class LayoutDefaults 
{
	
    int maxZoom = 50;
    int displayWidth = 14745600;
    int offsetX = 0;
    int offsetY = 0;
    int tickSpacing = 5;
    int defaultInset = 457200;

    int rotation = 0;
    int brightnessLevel = 19661;
    int contrastLevel = 0;
    int scaleFactor = 1;
    /**
     * Offsets default to a symmetric range of plus and minus 1260000, and coordinates below to
     * -32768 through 32768.
     */
    int maxOffset = 1260000;
    int minOffset = -1260000;
    int maxExtent = 9000000;
    int maxCoordinate = 32768;
    int minCoordinate = -32768;
    int sizeFactor = 39322;
    int maxSize = 50000;
    int cropLeft = 0;
    int cropStep = 10000;
    int sizeFactorAlt = 39322;
    int minSize = -50000;
    int cropTop = 0;
    int cropStepAlt = 10000;
    int cropRight = 0;
    int cropBottom = 0;
    int flipState = 0;

    boolean flagHidden = false;
    boolean flagLocked = false;
    
    boolean flagVisible = true;
    boolean flagEnabled = true;
    boolean flagDefault = true;
    boolean flagFixed = false;
    boolean flagRelative = false;
    
    int extraFlags = 0;

	
}
