/*
 * Hands out service interfaces, each backed by its own NetManager with one config registered. Each
 * getter creates its manager on the first call and reuses it afterwards, so the config chosen
 * there stays in force for the rest of the process. Three getters return ValsaVelService and two
 * return CommonService; the config, not the interface, decides which settings a call uses.
 */
package cn.com.valsavel.network.retrofit;

import cn.com.valsavel.network.retrofit.valsavel.ValsaVelAccountConfig;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelLearnConfig;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelLessionConfig;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelService;
import cn.com.valsavel.network.retrofit.common.CommonConfig;
import cn.com.valsavel.network.retrofit.common.CommonService;
import cn.com.valsavel.network.retrofit.fileupload.FileuploadConfig;
import cn.com.valsavel.network.retrofit.fileupload.FileuploadService;
import cn.com.valsavel.network.retrofit.other.OtherConfig;
import cn.com.valsavel.network.retrofit.other.OtherService;

public class ServiceFactory {

    /**
     * Each field stays null until its getter's first call.
     */
    private static NetManager mCommonNetManager;
    private static NetManager mLoginNetManager;
    private static NetManager mFileUploadManager;
    private static NetManager mValsaVelLearnNetManager;
    private static NetManager mValsaVelAccountnNetManager;
    private static NetManager mValsaVelLessionNetManager;
    private static NetManager mOtherNetManager;

    /**
     * Shares OtherConfig with getOtherService but keeps a separate manager and exposes
     * CommonService's methods under that config.
     */
    public static CommonService getLoginService() {
        if (mLoginNetManager == null) {
            mLoginNetManager = new NetManager();
            mLoginNetManager.registerConfig(new OtherConfig());
        }
        return mLoginNetManager.get(CommonService.class);
    }

    /**
     * The account, learn and lesson getters all return ValsaVelService. Only the registered config
     * differs, so the caller picks the config by choosing the getter.
     */
    public static ValsaVelService getAiAccountService() {
        if (mValsaVelAccountnNetManager == null) {
            mValsaVelAccountnNetManager = new NetManager();
            mValsaVelAccountnNetManager.registerConfig(new ValsaVelAccountConfig());
        }
        return mValsaVelAccountnNetManager.get(ValsaVelService.class);
    }

    /**
     * Returns the learn-configured instance, even though its name does not say so.
     */
    public static ValsaVelService getValsaVelService() {
        if (mValsaVelLearnNetManager == null) {
            mValsaVelLearnNetManager = new NetManager();
            mValsaVelLearnNetManager.registerConfig(new ValsaVelLearnConfig());
        }
        return mValsaVelLearnNetManager.get(ValsaVelService.class);
    }

    public static ValsaVelService getAiLessionService() {
        if (mValsaVelLessionNetManager == null) {
            mValsaVelLessionNetManager = new NetManager();
            mValsaVelLessionNetManager.registerConfig(new ValsaVelLessionConfig());
        }
        return mValsaVelLessionNetManager.get(ValsaVelService.class);
    }

    /**
     * CommonService under CommonConfig, unlike getLoginService, which builds the same interface
     * under OtherConfig.
     */
    public static CommonService getCommonService() {
        if (mCommonNetManager == null) {
            mCommonNetManager = new NetManager();
            mCommonNetManager.registerConfig(new CommonConfig());
        }
        return mCommonNetManager.get(CommonService.class);
    }

    /**
     * A separate manager keeps FileuploadConfig's settings confined to upload requests.
     */
    public static FileuploadService getFileUploadService() {
        if (mFileUploadManager == null) {
            mFileUploadManager = new NetManager();
            mFileUploadManager.registerConfig(new FileuploadConfig());
        }
        return mFileUploadManager.get(FileuploadService.class);
    }

    /**
     * A second manager with OtherConfig, distinct from the login one, so the two never share an
     * instance.
     */
    public static OtherService getOtherService() {
        if (mOtherNetManager == null) {
            mOtherNetManager = new NetManager();
            mOtherNetManager.registerConfig(new OtherConfig());
        }
        return mOtherNetManager.get(OtherService.class);
    }


}
