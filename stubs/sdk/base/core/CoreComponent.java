// Stand-in for the host push-core service: a component registered with Clock, told of the channel and its pushes.
package sdk.base.core;

import android.content.Context;

public abstract class CoreComponent {

    public abstract void onConnected(Context context, long serverTime);

    public abstract void onDisconnected(Context context);

    public abstract void onReceive(Context context, byte[] push);
}
