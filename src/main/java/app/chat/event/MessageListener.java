/*
 * Abstract FileCallback subtype that adds no members of its own.
 */
package app.chat.event;

import app.cache.callback.FileCallback;

public abstract class MessageListener extends FileCallback {
}
