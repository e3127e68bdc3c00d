package cn.com.valsavel.module.main.misc;

public class ToggleHolder {
    /**
     * Public and mutable, with no synchronization, so any holder of the reference can flip it.
     */
    public boolean enabled;

    public ToggleHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
