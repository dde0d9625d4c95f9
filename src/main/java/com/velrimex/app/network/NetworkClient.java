/*
 * Appends to NetworkConfig's shared list in call order; the same configurator added twice appears
 * twice.
 */
package com.velrimex.app.network;

import com.velrimex.app.network.config.OkHttpConfigurator;

/** Set-up of the network layer; call before the first request. */
public class NetworkClient {

    public static void setOkHttpConfig(OkHttpConfigurator configurator) {
        NetworkConfig.okHttpConfigurators.add(configurator);
    }
}
