// Stand-in for the host push-core service: a module registered with Clock.
package sdk.base.core;

import android.content.Context;
import android.os.Bundle;

public abstract class CoreModule {

    public abstract void dispatch(Context context, Bundle args, boolean flag);
}
