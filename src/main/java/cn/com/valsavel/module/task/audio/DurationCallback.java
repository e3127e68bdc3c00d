/*
 * No-op duration receiver that callers override; MediaUtils passes it the player's duration in
 * milliseconds.
 */
package cn.com.valsavel.module.task.audio;

public class DurationCallback {
    public void onDuration(int duration) {
    }
}
