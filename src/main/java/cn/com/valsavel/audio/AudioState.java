/*
 * Player lifecycle states; seek and start are both allowed in Prepared, Started, Paused and
 * PlaybackCompleted, and in none of the others, such as Preparing or Error.
 */
package cn.com.valsavel.audio;

public enum AudioState {
    Idle,
    Preparing,
    Prepared,
    Started,
    Paused,
    PlaybackCompleted,
    Stop,
    Released,
    Error;

    public boolean isSeekable() {
        return this == Prepared
                || this == Paused
                || this == PlaybackCompleted
                || this == Started;
    }

    public boolean isStartable() {
        return this == Prepared
                || this == Paused
                || this == PlaybackCompleted
                || this == Started;
    }
}
