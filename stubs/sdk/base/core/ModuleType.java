// Stand-in for the host push-core service (which cannot be had here): the kinds of module it can run. The
// library registers and dispatches its module under the name of its constant.
package sdk.base.core;

public enum ModuleType {
    JMESSAGE
}
