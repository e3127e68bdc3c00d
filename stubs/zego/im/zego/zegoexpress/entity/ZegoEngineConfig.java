package im.zego.zegoexpress.entity;

import java.util.HashMap;

/**
 * Stands in for the Zego Express SDK type of the same name (the SDK is not served).
 * Advanced engine settings, as key and value.
 */
public class ZegoEngineConfig {
    public HashMap<String, String> advancedConfig = new HashMap<>();
}
