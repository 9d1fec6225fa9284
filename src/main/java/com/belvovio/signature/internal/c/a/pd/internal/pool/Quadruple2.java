/*
 * Holds four values of independent types, set in the constructor and read through getters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

public class Quadruple2<T1, T2, T3, T4> {

    private T1 first;
    private T2 second;
    private T3 third;
    private T4 fourth;

    public Quadruple2(T1 first, T2 second, T3 third, T4 fourth) {
        setFirst(first);
        setSecond(second);
        setThird(third);
        setFourth(fourth);
    }

    public T1 getFirst() {
        return first;
    }

    private void setFirst(T1 first) {
        this.first = first;
    }

    public T2 getSecond() {
        return second;
    }

    private void setSecond(T2 second) {
        this.second = second;
    }

    public T3 getThird() {
        return third;
    }

    private void setThird(T3 third) {
        this.third = third;
    }

    public T4 getFourth() {
        return fourth;
    }

    /**
     * Unlike the other three setters this one is public, so only the fourth value can change after
     * construction.
     */
    public void setFourth(T4 fourth) {
        this.fourth = fourth;
    }
}
