// Stand-in for the host push-core service (which cannot be had here): what a component registered with
// Clock.registerComponent is to the service. The service tells it when its channel to the server comes up or goes
// down, and hands it each push the server sends for it.
package sdk.base.core;

import android.content.Context;

public abstract class CoreComponent {

    /** The channel is up; serverTime is the server's clock when it was opened. */
    public abstract void onConnected(Context context, long serverTime);

    /** The channel is down; the service tries to open it again. */
    public abstract void onDisconnected(Context context);

    /** One push from the server, as the server sent it. */
    public abstract void onReceive(Context context, byte[] push);
}
