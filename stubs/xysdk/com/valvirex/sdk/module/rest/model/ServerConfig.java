// Stands in for the XY video SDK type com.valvirex.sdk.module.rest.model.ServerConfig (not served; plain stand-in, no media).
package com.valvirex.sdk.module.rest.model;

/**
 * The server configuration kept as JSON by PreferenceConfig.
 */
public class ServerConfig {
}
