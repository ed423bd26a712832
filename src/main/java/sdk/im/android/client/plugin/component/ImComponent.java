package sdk.im.android.client.plugin.component;

/**
 * The library's component in the core service, registered by MessageFacade next to ImModule. The core service
 * hands it what it receives for the library; that contract comes with the full core-service stand-in, and nothing
 * calls into the component before it.
 */
public final class ImComponent {
}
