/*
 * Message subtype whose Builder creates an empty instance and fills it through the inherited
 * applyTo.
 */
package app.im.sdk.core.api.sync;

import app.message.sync.Message;

public class EventMessage extends Message {

    public static class Builder extends MessageBuilder {

        public EventMessage build() {
            EventMessage bean = new EventMessage();
            applyTo(bean);
            return bean;
        }
    }
}
