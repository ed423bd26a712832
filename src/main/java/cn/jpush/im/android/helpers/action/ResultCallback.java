/*
 * Carries the arguments of a BaseSendTask member update across the group reload, then finishes the
 * update in onResult by choosing recipient ids and calling deliver.
 */
package cn.jpush.im.android.helpers.action;

import app.chat.store.ConversationManager;
import sdk.im.core.internal.request.callback.GetGroupInfoCallback;
import app.chat.model.ConversationBase;
import app.cache.store.GroupCache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class ResultCallback extends GetGroupInfoCallback
{

    final BaseSendTask owner;
    /**
     * These fields are the arguments of sendInternal, passed to deliver without change.
     */
    final long operatorId;
    final long groupId;
    final long msgId;
    final long time;
    final List members;
    final List tags;
    final String sessionId;

    ResultCallback(BaseSendTask owner, long operatorId, long groupId, long msgId, long time, List members, List tags, String sessionId)
    {
        super(false);
        this.owner = owner;
        this.operatorId = operatorId;
        this.groupId = groupId;
        this.msgId = msgId;
        this.time = time;
        this.members = members;
        this.tags = tags;
        this.sessionId = sessionId;
    }

    @Override
    public final void onResult(int responseCode, String desc, ConversationBase infos)
    {
        Set ids = null;
        // On success, the recipients are the reloaded group's ids. The result must be a
        // ConversationManager, or the cast throws.
        if(responseCode == 0)
            ids = ((ConversationManager)infos).getIds();
        else
        {
            // On failure, the cache is used as in sendInternal, except that an empty member map is
            // inserted, so no per-member time values are stored.
            ConversationManager cm = GroupCache.getInstance().get(groupId);
            if(cm != null){
                ids = cm.getIds();
                ids.addAll(members);
                GroupCache.getInstance().insertGroupMembers(groupId, new HashMap());
            }
            else
                ids = new HashSet(members);
        }
        // Delivery runs on every outcome, with whichever id set was chosen.
        BaseSendTask.deliver(operatorId, groupId, msgId, time, members, tags, ids, sessionId);
    }
}
