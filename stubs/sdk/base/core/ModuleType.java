// Stand-in for the host push-core service: the kinds of module it runs.
package sdk.base.core;

public enum ModuleType {
    JMESSAGE
}
