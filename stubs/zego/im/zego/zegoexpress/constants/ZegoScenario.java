package im.zego.zegoexpress.constants;

/**
 * Stands in for the Zego Express SDK type of the same name (the SDK is not served).
 * Scenario that the engine is created for.
 */
public enum ZegoScenario {
    GENERAL
}
