/*
 * Builds the ordered list of layout elements, each a participant id with a requested resolution,
 * from the roster info the LayoutPolicy supplies. In HOME mode it first looks up the content
 * sender, reports its id or -1 to ContentListener on the main thread, and puts it first at the
 * calculator's level. Then, walking the calculator's entries in order, it adds each one found in
 * the rosters with that entry's size. VideoSizeCalculator and this class share one list, so
 * setContentId must update the sizes before that walk.
 */
package cn.com.valsavel.third.xy.sdk;

import cn.com.valsavel.module.liveact.bean.LiveMode;
import cn.com.valsavel.module.liveact.bean.XyVideoSizeInfo;

import com.valvirex.sdk.otf.LayoutElement;
import com.valvirex.sdk.otf.LayoutPolicy;
import com.valvirex.sdk.otf.ResolutionRatio;
import com.pelnevo.common.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import vulture.module.call.sdk.CallSdkJniListener.MiniRosterInfo;
import vulture.module.call.sdk.CallSdkJniListener.PostRosterInfo;

public class XyLayoutBuilder implements LayoutPolicy.LayoutBuilder {
    private String shareTag = "share";

    private VideoSizeCalculator galleryOption;
    private List<XyVideoSizeInfo> videoSizes;
    private ContentListener contentListener;
    private LayoutPolicy layoutPolicy;
    private LiveMode liveMode;

    public XyLayoutBuilder(VideoSizeCalculator option, LiveMode liveMode, ContentListener contentListener) {
        galleryOption = option;
        videoSizes = option.getVideoInfos();
        this.contentListener = contentListener;
        this.liveMode = liveMode;
    }

    /**
     * 2 maps to 720P, 1 to 360P, and every other value, including negatives, to 180P.
     */
    private ResolutionRatio toResolutionRatio(int size) {
        if(size==2)
        {
            return ResolutionRatio.RESO_720P_HIGH;
        }
        else if(size==1)
        {
            return ResolutionRatio.RESO_360P_NORMAL;
        }
        else {
            return ResolutionRatio.RESO_180P_BASE;
        }
    }

    /**
     * Returns the first entry with that participant id, or null when none matches.
     */
    private MiniRosterInfo findRosterInfo(int partId, List<MiniRosterInfo> rosterList) {
        for (MiniRosterInfo rosterInfo : rosterList) {
            if(partId==rosterInfo.getParticipantId())
            {

                return rosterInfo;
            }
        }
        return null;
    }

    @Override
    public List<LayoutElement> compute(LayoutPolicy layoutPolicy) {
        // The policy is kept in a field, but each call reads its roster info anew.
        this.layoutPolicy=layoutPolicy;
        List<LayoutElement> sortedRosters = new ArrayList<>();
        List<MiniRosterInfo> allRosters = new ArrayList<>();

        PostRosterInfo rosterInfo = this.layoutPolicy.getRosterInfo();

        // A null roster info yields an empty list, and no share report is made.
        if (rosterInfo != null) {
            int contentRosterPid = rosterInfo.getContentSenderPid();
            rosterInfo.getActiveSpeakerPid();
            List<MiniRosterInfo> contentRosterElements = rosterInfo.getContentRosterElements();
            List<MiniRosterInfo> peopleRosterElements = rosterInfo.getPeopleRosterElements();

            if(liveMode== LiveMode.HOME) {
                // -1 is reported whenever there is no content roster, the sender id is 0, or the
                // sender is missing from the content roster.
                if (contentRosterElements != null
                        && contentRosterElements.size() > 0
                        && contentRosterPid != 0) {

                    MiniRosterInfo shareRoster = findRosterInfo(contentRosterPid, contentRosterElements);

                    if (shareRoster != null) {
                        allRosters.add(shareRoster);
                        reportShareContent(contentRosterPid);
                    } else {
                        reportShareContent(-1);
                    }
                } else {
                    reportShareContent(-1);
                }
            }

            if (peopleRosterElements != null && peopleRosterElements.size() > 0) {
                allRosters.addAll(peopleRosterElements);
            }

            // Reset to -1 first, which also recomputes the sizes for the no-content case; it is
            // raised to the sender's id below only if the sender is among the rosters.
            galleryOption.setContentId(-1);
            if(liveMode==LiveMode.HOME) {
                for (MiniRosterInfo info : allRosters) {
                    if (contentRosterPid > 0 && contentRosterPid == info.getParticipantId()) {
                        LogUtils.infoFormat("xyLiveTag", "共享 info: deviceName:%s, deviceAlias:%s, partId:%d",
                                info.getDeviceName(),
                                info.getDeviceAlias(), info.getParticipantId());
                        galleryOption.setContentId(contentRosterPid);
                        LayoutElement element = new LayoutElement();
                        element.setParticipantId(info.getParticipantId());
                        element.setResolutionRatio(toResolutionRatio(galleryOption.getSizeLevel()));
                        sortedRosters.add(element);
                    }
                }
            }

            // Example in HOME mode: sender 9, people 5 and 6, entries "5" and "6", mainId 5 and an
            // empty mainDeviceId give elements 9 at 720P, 5 at 360P and 6 at 180P.
            for(int i=0;i<videoSizes.size();i++) {
                XyVideoSizeInfo sizeInfo=videoSizes.get(i);
                for (MiniRosterInfo info : allRosters) {
                    if (RosterIdUtils.equalsIdLong( sizeInfo.getPartId(), info.getParticipantId())) {
                        LayoutElement element = new LayoutElement();
                        element.setParticipantId(info.getParticipantId());
                        element.setResolutionRatio(toResolutionRatio(sizeInfo.getSize()));
                        sortedRosters.add(element);
                        // Only the first roster match for each entry is used; entries with no
                        // roster produce no element.
                        break;
                    }
                }
            }


        }

        return sortedRosters;
    }

    /**
     * Posts to the main thread; the listener gets the id captured here, with -1 meaning there is
     * no shared content.
     */
    private void reportShareContent(int contentRosterPid) {
        Observable.just(contentRosterPid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer partId) throws Exception{

                LogUtils.warn("xyLiveTag","共享 partId==="+contentRosterPid);


                if (contentListener != null) {
                    contentListener.onContentSelected(contentRosterPid);
                }
            }
        });
    }


    public static class ContentListener {
        public void onContentSelected(int shareRosterPid) {

        }
    }
}
