/*
 * Wraps one long value, set once in the constructor, in a PreviewSuccess subtype.
 */
package cn.com.valsavel.module.preview.holder;

import cn.com.valsavel.module.preview.event.PreviewSuccess;

public class LongHolder extends PreviewSuccess {
    private long value;

    public LongHolder(long value) {
        this.value = value;
    }
}
