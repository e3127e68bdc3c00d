/*
 * Placeholder live bean that always reports itself empty with a blank name, and ignores setEmpty
 * and video info updates.
 */
package cn.com.valsavel.module.liveact.bean;

public class UnKnownLiveBean extends BaseLiveBean {
    @Override
    public String getName() {
        return "";
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public void setEmpty() {

    }

    @Override
    public void updateVideoInfo(BaseLiveBean bean) {

    }
}
