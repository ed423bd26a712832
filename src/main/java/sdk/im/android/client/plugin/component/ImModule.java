/*
 * On dispatch, reads the server base URL from the im.server system property, makes it end in a
 * slash, stores it in AppContext.baseUrl and then opens the Clock channel.
 */
package sdk.im.android.client.plugin.component;

import android.content.Context;
import android.os.Bundle;

import sdk.base.core.Clock;
import sdk.base.core.CoreModule;
import sdk.im.android.client.AppContext;

public final class ImModule extends CoreModule {

    @Override
    public void dispatch(Context context, Bundle args, boolean flag) {
        String server = System.getProperty("im.server", "");
        // For example, "host/api" becomes "host/api/". An empty value or one already ending in "/"
        // is kept as is.
        AppContext.baseUrl = server.isEmpty() || server.endsWith("/") ? server : server + "/";
        Clock.openChannel();
    }
}
