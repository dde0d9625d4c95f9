/*
 * Package-private, so only this package touches the list, which is one plain ArrayList shared
 * process-wide.
 */
package com.velrimex.app.network;

import com.velrimex.app.network.config.OkHttpConfigurator;

import java.util.ArrayList;
import java.util.List;

/** Network settings that RetrofitClient reads when it builds its client. */
public class NetworkConfig {

    static final List<OkHttpConfigurator> okHttpConfigurators = new ArrayList<>();
}
