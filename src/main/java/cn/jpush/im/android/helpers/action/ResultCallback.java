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
    final long roomId;
    final long senderId;
    final long createTime;
    final long timeout;
    final List members;
    final List tags;
    final String content;

    ResultCallback(BaseSendTask owner, long rid, long senderId, long createTime, long timeout, List members, List tags, String content)
    {
        super(false);
        this.owner = owner;
        this.roomId = rid;
        this.senderId = senderId;
        this.createTime = createTime;
        this.timeout = timeout;
        this.members = members;
        this.tags = tags;
        this.content = content;
    }

    @Override
    public final void onResult(int responseCode, String desc, ConversationBase infos)
    {
        Set ids = null;
        if(responseCode == 0)
            ids = ((ConversationManager)infos).getIds();
        else
        {
            ConversationManager cm = GroupCache.getInstance().get(senderId);
            if(cm != null){
                ids = cm.getIds();
                ids.addAll(members);
                GroupCache.getInstance().insertGroupMembers(senderId, new HashMap());
            }
            else
                ids = new HashSet(members);
        }
        BaseSendTask.deliver(roomId, senderId, createTime, timeout, members, tags, ids, content);
    }
}
