package app.cache.loader;

import java.util.List;

import app.chat.store.UserInfo;

class PagesTypeToken extends d.c.a.a.a.c.a_2<List<UserInfo>> {
    final PagesBatchLoader owner;

    PagesTypeToken(PagesBatchLoader owner) {
        this.owner = owner;
    }
}
