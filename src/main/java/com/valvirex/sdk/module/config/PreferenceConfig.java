/*
 * Persists the SDK's app configuration in one private SharedPreferences file named "_config" and
 * exposes typed getters and setters for the AppConfig interface. Every setter writes through a
 * fresh editor with apply(), so the in-memory value changes at once and the disk write happens in
 * the background. Every getter supplies its own default when its key is absent. Server and user
 * configs are stored as JSON strings through JsonUtil. The sample rates and the constant flags
 * near the end come from fixed numbers or the system AudioManager rather than from storage.
 */
package com.valvirex.sdk.module.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.valvirex.sdk.module.rest.model.ServerConfig;
import com.valvirex.sdk.module.rest.model.UserConfig;
import com.valvirex.util.JsonUtil;

/**
 * Every instance, whatever the subclass, reads and writes the same "_config" file, so two
 * instances see each other's values.
 */
public abstract class PreferenceConfig implements AppConfig {

    /**
     * Storage keys in the "_config" file; renaming one leaves values saved under the old key
     * unread, so the getters fall back to their defaults.
     */
    private static final String KEY_SIGVERSION = "SigVersion";
    private static final String KEY_TX_RESOLUTION = "TxResolution";
    private static final String KEY_TX_FRAME_RATE = "TxFrameRate";
    private static final String KEY_RX_RESOLUTION = "RxResolution";
    private static final String KEY_RX_FRAME_RATE = "RxFrameRate";
    private static final String KEY_SERVER_CONFIG = "ServerConfig";
    private static final String KEY_USER_CONFIG = "UserConfig";
    private static final String KEY_DEVICE_URI = "deviceUri";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_EXTERNAL_ID = "externalId";
    private static final String KEY_DEVICE_DISPLAY_NAME = "deviceDisplayName";
    private static final String KEY_ADMID = "adminId";
    private static final String KEY_USERID = "userId";
    private static final String KEY_EXTID = "extId";
    private static final String KEY_SECURITY = "security";
    private static final String KEY_CALL_NUMBER = "callNumber";
    private static final String KEY_DEVICE_NUMBER = "deviceNumber";
    private static final String KEY_VIDEO_MAX_RESOLUTION_TX = "videoMaxResolutionTx";
    private static final String KEY_AUDIO_SOURCE = "audioSource";
    private static final String KEY_UI_NEED_SPEAKERS = "uiNeedSpeakers";


    /**
     * Shared by all accessors; because writes use apply(), a read right after a set in this
     * process already sees the new value.
     */
    private final SharedPreferences preferences;
    /**
     * Protected so subclasses can reach system services; getOutputSampleRate tolerates it being
     * null.
     */
    protected final Context context;


    public PreferenceConfig(Context context, String prefix) {
        this.context = context;
        preferences = context.getSharedPreferences("_config", Context.MODE_PRIVATE);
    }


    /**
     * Generic readers used by the typed getters; they return defValue only when the key is
     * missing, and reading a key stored with another type makes SharedPreferences throw
     * ClassCastException.
     */
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    @Override
    public String getSigVersion() {
        return getString(KEY_SIGVERSION, "");
    }

    @Override
    public void setRxFrameRate(int rxFrameRate) {
        preferences.edit().putInt(KEY_RX_FRAME_RATE, rxFrameRate).apply();
    }

    @Override
    public void setDeviceId(long deviceId) {
        putLong(KEY_DEVICE_ID, deviceId);
    }

    @Override
    public void setServerConfig(ServerConfig serverConfig) {
        // Stored as a JSON string so that getServerConfig can rebuild the object with JsonUtil.
        preferences.edit().putString(KEY_SERVER_CONFIG, JsonUtil.toJson(serverConfig)).apply();
    }

    @Override
    public void setUserConfig(UserConfig userConfig) {
        putString(KEY_USER_CONFIG, JsonUtil.toJson(userConfig));
    }

    @Override
    public void setCallNumber(String callNumber) {
        preferences.edit().putString(KEY_CALL_NUMBER, callNumber).apply();
    }

    /**
     * Generic writers; each call opens and applies its own editor, so setting several keys in a
     * row schedules several separate writes.
     */
    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    @Override
    public void setUiNeedSpeakers(boolean flag) {
        putBoolean(KEY_UI_NEED_SPEAKERS, flag);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    @Override
    public String getCallNumber() {
        return preferences.getString(KEY_CALL_NUMBER, "");
    }

    @Override
    public void setTxFrameRate(int txFrameRate) {
        preferences.edit().putInt(KEY_TX_FRAME_RATE, txFrameRate).apply();
    }

    @Override
    public void setUserId(long userId) {
        putLong(KEY_USERID, userId);
    }

    @Override
    public void setExtId(String extId) {
        preferences.edit().putString(KEY_EXTID, extId).apply();

    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public String getDeviceNumber() {
        return preferences.getString(KEY_DEVICE_NUMBER, "");
    }

    @Override
    public void setAudioSource(int audioSource) {
        putInt(KEY_AUDIO_SOURCE, audioSource);
    }

    @Override
    public void setExternalId(String externalId) {
        preferences.edit().putString(KEY_EXTERNAL_ID, externalId).apply();
    }

    @Override
    public int getOutputSampleRate() {
        // 48000 Hz is the fallback when there is no context, no AudioManager, or the system
        // reports no output sample rate.
        int sampleRate = 48000;
        if (context != null) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                // The property is a decimal string such as "48000" or "44100", which parseInt
                // turns into the returned rate.
                String sampleRateStr = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
                if (!TextUtils.isEmpty(sampleRateStr)) {
                    sampleRate = Integer.parseInt(sampleRateStr);
                }
            }
        }

        return sampleRate;
    }


    @Override
    public int getSampleRate() {
        // Fixed 16000 Hz, independent of getOutputSampleRate and of anything stored.
        return 16000;
    }

    @Override
    public ServerConfig getServerConfig() {
        // The empty default means the value was never set; both that case and a JSON parse
        // failure, which only prints its stack trace, return null, so callers must handle null.
        String string = preferences.getString(KEY_SERVER_CONFIG, "");
        if (!TextUtils.isEmpty(string)) {
            try {
                return JsonUtil.toObject(string, ServerConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    @Override
    public String getVideoMaxResolutionTx() {
        // Resolutions are stored as "width_height" strings, and the receive and transmit ones all
        // default to "1280_720".
        return getString(KEY_VIDEO_MAX_RESOLUTION_TX, "1280_720");
    }

    @Override
    public void setDeviceNumber(String number) {
        preferences.edit().putString(KEY_DEVICE_NUMBER, number).apply();
    }

    @Override
    public String getSecurity() {
        return preferences.getString(KEY_SECURITY, "");
    }
    @Override
    public void setSecurity(String security) {
        putString(KEY_SECURITY, security);
    }

    @Override
    public long getDeviceId() {
        // IDs read as 0 until a setter has stored one.
        return preferences.getLong(KEY_DEVICE_ID, 0);
    }

    @Override
    public void setDeviceUri(String deviceUri) {
        putString(KEY_DEVICE_URI, deviceUri);
    }

    @Override
    public String getDeviceUri() {
        return preferences.getString(KEY_DEVICE_URI, "");
    }

    @Override
    public void setDeviceDisplayName(String displayName) {
        putString(KEY_DEVICE_DISPLAY_NAME, displayName);
    }

    @Override
    public long getAdminId() {
        return preferences.getLong(KEY_ADMID, 0);
    }

    @Override
    public void setRxResolution(String rxResolution) {
        preferences.edit().putString(KEY_RX_RESOLUTION, rxResolution).apply();
    }

    @Override
    public String getDeviceDisplayName() {
        return preferences.getString(KEY_DEVICE_DISPLAY_NAME, "");
    }

    @Override
    public void setTxResolution(String txResolution) {
        preferences.edit().putString(KEY_TX_RESOLUTION, txResolution).apply();
    }

    @Override
    public long getUserId() {
        return preferences.getLong(KEY_USERID, 0);
    }

    @Override
    public void setSigVersion(String sigVersion) {
        putString(KEY_SIGVERSION, sigVersion);
    }

    @Override
    public int getRxFrameRate() {
        // Frame rates default to 30 for both directions until a setter stores another value.
        return getInt(KEY_RX_FRAME_RATE, 30);
    }

    @Override
    public void setVideoMaxResolutionTx(String maxResolutionTx) {
        preferences.edit().putString(KEY_VIDEO_MAX_RESOLUTION_TX, maxResolutionTx).apply();
    }

    @Override
    public String getRxResolution() {
        return getString(KEY_RX_RESOLUTION, "1280_720");
    }

    @Override
    public int getTxFrameRate() {
        return getInt(KEY_TX_FRAME_RATE, 30);
    }

    @Override
    public String getTxResolution() {
        return getString(KEY_TX_RESOLUTION, "1280_720");
    }


    @Override
    public boolean isEnableIce() {
        // Feature flags read with literal keys and defaulting to true; this class has no setter
        // for them, so they change only through putBoolean with exactly the same key string.
        return getBoolean("enableIce", true);
    }

    @Override
    public boolean isEnableMulti720P() {
        return getBoolean("enableMulit720P", true);
    }

    @Override
    public boolean isEnableCustomLayout() {
        return getBoolean("enableCustomLayout", true);
    }

    @Override
    public boolean isEnableOpus() {
        return getBoolean("enableOpus", true);
    }

    @Override
    public int getAudioSource() {
        // Defaults to MediaRecorder.AudioSource.VOICE_COMMUNICATION until setAudioSource stores
        // another source constant.
        return getInt(KEY_AUDIO_SOURCE, MediaRecorder.AudioSource.VOICE_COMMUNICATION);
    }

    @Override
    public UserConfig getUserConfig() {
        // Reads the JSON written by setUserConfig; unlike getServerConfig, there is no empty check
        // or try/catch here, so the result for an unset key and any parse exception come straight
        // from JsonUtil.toObject.
        return JsonUtil.toObject(getString(KEY_USER_CONFIG, ""), UserConfig.class);
    }

    @Override
    public String getClientType() {
        // Constant values, not backed by storage.
        return "SOFT";
    }

    @Override
    public boolean isUseExternalAudio() {
        return false;
    }

    @Override
    public boolean isUiNeedSpeakers() {
        // Defaults to false until setUiNeedSpeakers stores a value.
        return getBoolean(KEY_UI_NEED_SPEAKERS, false);
    }
}
