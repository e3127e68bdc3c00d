/*
 * Event posted on the default EventBus by H5PlayerView.saveProgress, carrying the bean just after
 * its current position is written.
 */
package cn.com.valsavel.module.player.event;

import cn.com.valsavel.module.player.bean.PlayerBean;

public class PlayerSaveEvent {
    private PlayerBean playerBean;

    public PlayerSaveEvent(PlayerBean playerBean) {
        this.playerBean = playerBean;
    }

    public PlayerBean getPlayerBean() {
        return playerBean;
    }
}
