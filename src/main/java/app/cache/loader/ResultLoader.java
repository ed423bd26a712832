/*
 * A package-private final class whose only member is an empty nested Response.
 */
package app.cache.loader;

final class ResultLoader {

    static final class Response {
    }
}
