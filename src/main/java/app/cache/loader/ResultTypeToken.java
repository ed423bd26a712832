/*
 * Gson type token for parsing JSON into a ResultLoader.Response.
 */
package app.cache.loader;

class ResultTypeToken extends com.google.gson.reflect.TypeToken<ResultLoader.Response> {
    final ResultLoader owner;

    ResultTypeToken(ResultLoader owner) {
        this.owner = owner;
    }
}
