package com.belvovio.signature.internal.c.a.b.internal.compression2;

import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;

/**
 * 表示压缩级别（0 到 6）。
 */
public class CompressionLevel {
    private int level = 0;

    /**
     * 使用默认压缩级别 0 初始化 {@code CompressionLevel} 结构的新实例。
     */
    public CompressionLevel() {
    }

    /**
     * 使用压缩级别初始化 {@code CompressionLevel} 结构的新实例
     * （整数）。
     *
     * @param compressionLevel
     * 压缩级别
     */
    public CompressionLevel(int compressionLevel) {
        // Both ends are inclusive: 0 and 6 are accepted, while -1 or 7 throws.
        if (0 <= compressionLevel && compressionLevel <= 6) {
            this.level = compressionLevel;
        } else {
            throw new ArgumentOutOfRangeException2("level");
        }
    }

    /**
     * 获取压缩级别。
     *
     * @return 压缩级别
     */
    public int getLevel() {
        return this.level;
    }

    /**
     * 将此 {@code CompressionLevel} 结构转换为其相应的 {@code String} 表示形式。
     *
     * @return 级别值的字符串表示形式。
     */
    @Override
    public String toString() {
        // The level's name is looked up in CompressionLevels.
        return "Level:" + EnumHelper.formatEnum(CompressionLevels.class, this.level);
    }
}
