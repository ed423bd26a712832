/*
 * Gson type token that lets PagesBatchLoader parse JSON into a List of UserInfo.
 */
package app.cache.loader;

import java.util.List;

import app.chat.store.UserInfo;

class PagesTypeToken extends com.google.gson.reflect.TypeToken<List<UserInfo>> {
    final PagesBatchLoader owner;

    PagesTypeToken(PagesBatchLoader owner) {
        this.owner = owner;
    }
}
