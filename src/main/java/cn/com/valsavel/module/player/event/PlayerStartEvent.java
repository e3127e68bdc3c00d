/*
 * Event posted on the default EventBus when H5PlayerView begins tracking progress, carrying the
 * bean being played.
 */
package cn.com.valsavel.module.player.event;

import cn.com.valsavel.module.player.bean.PlayerBean;

public class PlayerStartEvent {
    private PlayerBean playerBean;

    public PlayerStartEvent(PlayerBean playerBean) {
        this.playerBean = playerBean;
    }

    public PlayerBean getPlayerBean() {
        return playerBean;
    }
}
