package app.cache.loader;

import java.util.List;

import app.notify.net.HttpResult;
import sdk.im.core.internal.request.callback.GetUserInfoListCallback;

/** Fetches the profiles of several users at once. */
final class PageList extends SyncTask {
    enum QueryType {
        BY_ID
    }

    final List<Long> ids;
    final QueryType queryType;

    PageList(List<Long> ids, QueryType queryType, GetUserInfoListCallback callback, boolean sync) {
        super(callback, sync);
        this.ids = ids;
        this.queryType = queryType;
    }

    @Override
    protected HttpResult runRequest() throws InterruptedException {
        throw new UnsupportedOperationException("fetches users' profiles from the server by their ids");
    }
}
