package cn.com.valsavel.module.preview.holder;

/**
 * Holds one long value, set only by the constructor.
 */
public class LongHolder {
    private long value;

    public LongHolder(long value) {
        this.value = value;
    }
}
