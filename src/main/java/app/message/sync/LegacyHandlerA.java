package app.message.sync;

import app.im.sdk.core.message.model.GroupInfo;

@Deprecated
public class LegacyHandlerA {
    private GroupInfo target;

    public LegacyHandlerA(GroupInfo target) {
        this.target = target;
    }

}
