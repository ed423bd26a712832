package app.message.sync;

import app.im.sdk.core.message.model.GroupInfo;

@Deprecated
public class LegacyHandlerB {
    private GroupInfo target;

    public LegacyHandlerB(GroupInfo target) {
        this.target = target;
    }

}
