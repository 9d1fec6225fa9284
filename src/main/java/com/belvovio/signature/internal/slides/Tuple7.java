package com.belvovio.signature.internal.slides;

/// <typeparam name="T1">The type of the Item1.</typeparam>
/// <typeparam name="T2">The type of the Item2.</typeparam>
/// <typeparam name="T3">The type of the Item3.</typeparam>
/// <typeparam name="T4">The type of the Item4.</typeparam>
/// <typeparam name="T5">The type of the Item5.</typeparam>
/// <typeparam name="T6">The type of the Item6.</typeparam>
/// <typeparam name="T7">The type of the Item7.</typeparam>
class Tuple7<T1, T2, T3, T4, T5, T6, T7> {
    /// <summary>
    /// Initializes a new instance of <see cref= "Tuple{T1, T2, T3, T4, T5, T6, T7}" /> class with the specified values.
    /// </summary>
    /// <param name = "item1" >The item1 value.</param>
/// <param name= "item2" >The item2 value.</param>
/// <param name= "item3" >The item3 value.</param>
/// <param name= "item4" >The item4 value.</param>
/// <param name= "item5" >The item5 value.</param>
/// <param name= "item6" >The item6 value.</param>
/// <param name= "item7" >The item7 value.</param>

public Tuple7(T1 item1, T2 item2, T3 item3, T4 item4, T5 item5, T6 item6, T7 item7) {

        // Items are assigned only in this constructor and have no setters, so each keeps its
        // reference for the life of the tuple. Null is accepted for any item. Objects the items
        // point to can still change.
        this.item1=item1;

        this.item2=item2;

        this.item3=item3;

        this.item4=item4;

        this.item5=item5;

        this.item6=item6;

        this.item7=item7;
}

/**
 * This class does not override equals or hashCode, so two tuples holding equal items are equal
 * only if they are the same instance.
 */
private T1 item1;

/// <summary>
/// Gets the value of the item1.
/// </summary>

public final T1 getItem1() {
    return item1;
}

private T2 item2;

/// <summary>
/// Gets the value of the item2.
/// </summary>

public final T2 getItem2() {
    return item2;
}

private T3 item3;

/// <summary>
/// Gets the value of the item3.
/// </summary>

public final T3 getItem3() {
    return item3;
}

private T4 item4;

/// <summary>
/// Gets the value of the item4.
/// </summary>

public final T4 getItem4() {
    return item4;
}

private T5 item5;

/// <summary>
/// Gets the value of the item5.
/// </summary>

public final T5 getItem5() {
    return item5;
}

private T6 item6;

/// <summary>
/// Gets the value of the item6.
/// </summary>

public final T6 getItem6() {
    return item6;
}

private T7 item7;

/// <summary>
/// Gets the value of the item7.
/// </summary>

public final T7 getItem7() {
    return item7;
}
}
