/*
 * Deprecated holder of one GroupInfo, set by the constructor and never exposed.
 */
package app.message.sync;

import sdk.im.android.client.api.model.GroupInfo;

@Deprecated
public class LegacyHandlerA {
    private GroupInfo target;

    public LegacyHandlerA(GroupInfo target) {
        this.target = target;
    }

}
