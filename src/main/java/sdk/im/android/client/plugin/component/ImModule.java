package sdk.im.android.client.plugin.component;

import android.content.Context;
import android.os.Bundle;

import sdk.base.core.CoreModule;

/** The library's module in the core service: MessageFacade registers it and dispatches to it when initialised. */
public final class ImModule extends CoreModule {

    /** Starts the library's channel to the IM server through the core service. */
    @Override
    public void dispatch(Context context, Bundle args, boolean flag) {
        throw new UnsupportedOperationException("starting the library's channel to the IM server");
    }
}
