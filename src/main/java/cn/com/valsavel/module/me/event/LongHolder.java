/*
 * Wraps a single long fixed at construction; value is package-private and has no getter.
 */
package cn.com.valsavel.module.me.event;

public class LongHolder {
    long value;

    public LongHolder(long value) {
        this.value = value;
    }
}
