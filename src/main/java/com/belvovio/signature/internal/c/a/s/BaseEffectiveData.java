package com.belvovio.signature.internal.c.a.s;

/// <summary>
/// 效果数据类的基类。
/// </summary>
/// <typeparam name="TLocalData">特定效果的数据类型。</typeparam>
/// <typeparam name="TEffectiveData">有效数据的类型。</typeparam>
public abstract class BaseEffectiveData<TLocalData, TEffectiveData extends BaseEffectiveData<TLocalData, TEffectiveData>>
        implements IEffectiveDataBase {
    /// <summary>
    /// 初始化<see cref="BaseEffectiveData"/>类的新实例。
    /// </summary>
    BaseEffectiveData() {
    }

    /// <summary>
    /// 从另一个对象复制数据。
    /// </summary>
    /// <param name="other">数据源。</param>
    abstract void copyFrom(TEffectiveData other);

    /// <summary>
    /// 应用效果，但仅在启用时。
    /// </summary>
    /// <param name="enabled">如果效果已启用则为true。</param>
    /// <param name="slide">幻灯片对象。</param>
    /// <param name="value">效果属性的值。</param>
    final void applyIfEnabled(boolean enabled, SlideContext slide, TLocalData value) {
        // Nothing is applied when the flag is false. The default applyData does nothing either.
        if (enabled) {
            applyData(value);
        }
    }

    /// <summary>
    /// 应用效果，但仅在启用时。
    /// </summary>
    /// <param name="enabled">如果效果已启用则为true。</param>
    /// <param name="value">效果属性的值。</param>
    final void applyIfFlagged(boolean enabled, TLocalData value) {
        if (enabled) {
            applyData(value);
        }
    }

    /// <summary>
    /// 应用效果数据。
    /// </summary>
    /// <param name="value">数据源。</param>
    void applyData(TLocalData value) {
    }

    /// <summary>
    /// 确定是否具有任何特定值数据。
    /// </summary>
    /// <param name="value">效果属性的值。</param>
    /// <returns>如果对象具有值数据则为true；否则为false。</returns>
    boolean hasLocalData(TLocalData value) {
        // The base class reports no local data. Subclasses override this.
        return false;
    }

    /// <summary>
    /// 确定对象是否与另一个对象相等。
    /// </summary>
    /// <param name="other">另一个对象。</param>
    /// <param name="chartColorsVariations">附加标志。</param>
    /// <returns>如果另一个对象相等则为true；否则为false。</returns>
    boolean matchesLocal(TLocalData other, boolean chartColorsVariations) {
        return false;
    }

    /// <summary>
    /// 解析着色的颜色。
    /// </summary>
    /// <param name="slide">幻灯片上下文。</param>
    /// <param name="owner">样式解析器。</param>
    abstract void resolveStyledColors(IBaseSlide slide, StyleResolver owner);

    /// <summary>
    /// 应用字体。
    /// </summary>
    /// <param name="slide">幻灯片上下文。</param>
    abstract void resolveFontDatas(IBaseSlide slide);

    /// <summary>
    /// 重置有效数据对象为默认值。
    /// </summary>
    abstract void resetDefaults();

    final void captureLocal(TLocalData value) {
    }

    final void releaseLocal(TLocalData value) {
    }

    @Override
    public final int hashCode() {
        // The same constant is returned for every instance. This keeps hashCode consistent with
        // equals, which compares content through equalsEffective, but it puts all instances in one
        // hash bucket.
        return 23454;
    }

    /// <summary>
    /// 确定对象是否与另一个对象相等。
    /// </summary>
    /// <param name="o">另一个对象。</param>
    /// <returns>如果另一个对象相等则为true；否则为false。</returns>
    @Override
    public final boolean equals(Object o) {
        BaseEffectiveData that = null;
        // null or any other type gives false. The cast to the concrete subclass happens inside
        // equalsEffective, so a different subclass also gives false below.
        try {
            that = (BaseEffectiveData) o;
        } catch (ClassCastException e) {
            com.belvovio.signature.internal.c.a.s.internal.exceptions.ExceptionHelper.handle(e);
            that = null;
        }
        if (that == null) {
            return false;
        }
        try {
            return equalsEffective((TEffectiveData) that);
        } catch (ClassCastException e) {
            return false;
        }
    }

    /// <summary>
    /// 确定对象是否与另一个对象相等。
    /// </summary>
    /// <param name="other">另一个对象。</param>
    /// <returns>如果另一个对象相等则为true；否则为false。</returns>
    abstract boolean equalsEffective(TEffectiveData other);
}
