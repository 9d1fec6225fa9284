/*
 * TimingTree subclass that sets its header type to 61765. Its childOrder table lists type 61733
 * twice, once followed by 2 and once by 3, while every other type is followed by
 * Integer.MAX_VALUE.
 */
package com.belvovio.signature.internal.ppt.records;

public class ShapeTypeContainer extends TimingTree {

    private static final int[] childOrder = new int[] { 61735, Integer.MAX_VALUE, 61757, Integer.MAX_VALUE, 61740, Integer.MAX_VALUE, 61745, Integer.MAX_VALUE, 61746,
            Integer.MAX_VALUE, 61756, Integer.MAX_VALUE, 61733, 2,61733, 3,61737, Integer.MAX_VALUE};


    public ShapeTypeContainer(){

        getHeader().setType(61765);
    }

    @Override
    protected int[] getChildOrder() {
        return childOrder;
    }
}
