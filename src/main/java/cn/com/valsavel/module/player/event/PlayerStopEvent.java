/*
 * Event posted on the default EventBus after H5PlayerView's final save when it stops tracking
 * progress, carrying the bean.
 */
package cn.com.valsavel.module.player.event;

import cn.com.valsavel.module.player.bean.PlayerBean;

public class PlayerStopEvent {

    private PlayerBean playerBean;

    public PlayerStopEvent(PlayerBean playerBean) {
        this.playerBean = playerBean;
    }

    public PlayerBean getPlayerBean() {
        return playerBean;
    }
}
