package app.im.sdk.core.api.sync;

import app.message.sync.Message;

/** A user-level notice from the server (event kind 56), built like SyncMessage and posted to the listeners. */
public class EventMessage extends Message {

    public static class Builder extends MessageBuilder {

        public EventMessage build() {
            EventMessage bean = new EventMessage();
            applyTo(bean);
            return bean;
        }
    }
}
