// Stands in for the XY video SDK's matrix configuration (AppConfig.getMatrixConfig) (not served; plain stand-in, no media).
package com.valvirex.sdk.module.rest.model;

/**
 * Where the matrix application server is.
 */
public class MatrixConfig {

    private String matrixApplicationServer;

    public String getMatrixApplicationServer() {
        return matrixApplicationServer;
    }
}
