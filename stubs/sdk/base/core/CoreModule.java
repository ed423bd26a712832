// Stand-in for the host push-core service (which cannot be had here): what a module registered with
// Clock.registerModule is to the service. Clock.dispatchModule hands it the dispatch.
package sdk.base.core;

import android.content.Context;
import android.os.Bundle;

public abstract class CoreModule {

    /** Called by Clock.dispatchModule with the caller's context, bundle and flag. */
    public abstract void dispatch(Context context, Bundle args, boolean flag);
}
