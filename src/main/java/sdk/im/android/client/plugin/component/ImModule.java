package sdk.im.android.client.plugin.component;

import android.content.Context;
import android.os.Bundle;

import sdk.base.core.Clock;
import sdk.base.core.CoreModule;
import sdk.im.android.client.AppContext;

/**
 * The library's module in the core service: MessageFacade registers it and dispatches to it when initialised. It
 * takes the address of the server's HTTP interface from the setting im.server (a Java system property) and opens
 * the core service's channel to the IM server.
 */
public final class ImModule extends CoreModule {

    @Override
    public void dispatch(Context context, Bundle args, boolean flag) {
        String server = System.getProperty("im.server", "");
        AppContext.baseUrl = server.isEmpty() || server.endsWith("/") ? server : server + "/";
        Clock.openChannel();
    }
}
