package cn.com.valsavel.module.video.bean;

import java.io.Serializable;

/**
 * One playback line of a replay: its definition (for example "720p"), the label shown in the
 * line switcher and the URL it plays. Serializable, since it travels inside PlaybackVideoBean in
 * an Intent.
 */
public class VideoDefnBean implements Serializable {

    private String definition;
    private String name;
    private String play_url;

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }
}
