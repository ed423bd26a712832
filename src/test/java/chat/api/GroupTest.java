/*
 * Exercises the group calls of MessageFacade and ConversationManager against the local ImServer,
 * comparing each callback code with the server's group records. Most tests sign in, create a group
 * with newGroup and fetch its ConversationManager through group, which waits until GroupCache
 * holds the entry before asking again. Callbacks that carry values are caught in Answer. The call
 * and eventually helpers from TestLibrary cover plain codes and polling, and fresh resets
 * everything after each test. Each test is judged by the server state it checks.
 */
package chat.api;

import static chat.api.TestLibrary.call;
import static chat.api.TestLibrary.eventually;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.cache.store.GroupCache;
import app.chat.model.ChatMode;
import app.chat.event.MessageListener;
import app.chat.model.ConversationBase;
import app.chat.store.ConversationManager;
import app.chat.store.DownloadRecord;
import app.request.MessageHelper;
import app.request.Notifier;
import chat.api.callback.ValueCallback;
import imserver.Groups;
import imserver.ImServer;
import sdk.im.android.client.AppConfig;
import sdk.im.android.client.api.callback.IdListCallback;
import sdk.im.android.client.api.model.GroupBase;
import sdk.im.android.client.api.model.GroupInfo;
import sdk.im.core.internal.request.callback.GetGroupInfoCallback;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupTest {
    /**
     * Set by signIn or directly by a test. Helpers such as id read it, so they need one of those
     * to run first.
     */
    private ImServer server;

    @After
    public void leave() throws Exception {
        TestLibrary.fresh();
    }

    /**
     * Holds one callback's code and value. The latch is released only after both fields are
     * written, which makes them visible to the thread that awaited it.
     */
    private static final class Answer<T> {
        private final CountDownLatch done = new CountDownLatch(1);
        private int code;
        private T value;

        void set(int code, T value) {
            this.code = code;
            this.value = value;
            done.countDown();
        }

        /**
         * Fails with "no callback" after ten seconds. It returns itself so the caller can read the
         * code or value in one expression.
         */
        Answer<T> await() throws InterruptedException {
            assertTrue("no callback", done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    private void signIn() throws Exception {
        server = TestLibrary.initialized();
        TestLibrary.loggedIn("secret");
    }

    private static String registered() throws InterruptedException {
        String name = TestLibrary.newName();
        assertEquals(0, call(cb -> MessageFacade.registerUser(name, "secret", cb)));
        return name;
    }

    /**
     * Looks the name up on the server under the test app key, so server must already be set.
     */
    private long id(String name) {
        return server.user(TestLibrary.APP_KEY, name).id;
    }

    private static Answer<List<GroupBase>> page(int start, int count) throws InterruptedException {
        Answer<List<GroupBase>> page = new Answer<>();
        MessageFacade.getGroupsByPage("", start, count, new ValueCallback<List<GroupBase>>() {
            @Override
            public void onResult(int code, String desc, List<GroupBase> groups) {
                page.set(code, groups);
            }
        });
        return page.await();
    }

    /**
     * Asserts code 0 and returns the group ids as the server lists them.
     */
    private static List<Long> groupIds() throws InterruptedException {
        Answer<List<Long>> ids = new Answer<>();
        MessageFacade.getIdList(new IdListCallback() {
            @Override
            public void onResult(int code, String desc, List<Long> answer) {
                ids.set(code, answer);
            }
        });
        assertEquals(0, ids.await().code);
        return ids.value;
    }

    /**
     * downloadFile with a name and a description creates a group. Its id is taken as the last one
     * in the id list, and any members given are then added by name.
     */
    private static long newGroup(String... members) throws InterruptedException {
        assertEquals(0, call(cb -> MessageFacade.downloadFile("name", "about", cb)));
        List<Long> ids = groupIds();
        long groupId = ids.get(ids.size() - 1);
        if (members.length > 0) {
            assertEquals(0, call(cb -> MessageFacade.addGroupMembers(groupId, "", List.of(members), cb)));
        }
        return groupId;
    }

    /**
     * Starts the request without waiting, so a caller may either await the answer or ignore it.
     */
    private static Answer<ConversationBase> groupInfo(long groupId) throws InterruptedException {
        Answer<ConversationBase> group = new Answer<>();
        MessageFacade.getUserInfo(groupId, new GetGroupInfoCallback() {
            @Override
            public void onResult(int code, String desc, ConversationBase answer) {
                group.set(code, answer);
            }
        });
        return group;
    }

    /**
     * The first request fills GroupCache. The second is sent only once the cache holds the entry,
     * and its value is cast to ConversationManager.
     */
    private static ConversationManager group(long groupId) throws InterruptedException {
        groupInfo(groupId);
        assertTrue(eventually(() -> GroupCache.getInstance().get(groupId) != null));
        return (ConversationManager) groupInfo(groupId).await().value;
    }

    @Test
    public void createdGroupsAreListedById() throws Exception {
        signIn();
        assertEquals(0, call(cb -> MessageFacade.downloadFile("public", "one", cb)));
        assertEquals(0, call(cb -> MessageFacade.downloadThumbnail("private", "two", cb)));
        // The two creation calls give two ids in creation order. The first has PUBLIC level and
        // the current user as owner, and the second has PRIVATE level.
        List<Long> ids = groupIds();
        assertEquals(2, ids.size());
        Groups.Group first = server.group(ids.get(0));
        assertEquals("public", first.name);
        assertEquals("one", first.description);
        assertEquals(ChatMode.Kind.PUBLIC.getValue(), first.level);
        assertEquals(AppConfig.getUserId(), first.owner);
        assertEquals(ChatMode.Kind.PRIVATE.getValue(), server.group(ids.get(1)).level);

        // With the logged-in flag off, the id list still comes back the same.
        AppConfig.setLoggedIn(false);
        assertEquals(ids, groupIds());
    }

    @Test
    public void groupsOfTheAppComeByPage() throws Exception {
        signIn();
        long groupId = newGroup();
        // A very large count returns every group, so starting at the last index yields only the
        // newest one. A negative start gets 871301.
        int all = page(0, 100000).value.size();
        List<GroupBase> last = page(all - 1, 5).value;
        assertEquals(1, last.size());
        assertEquals(groupId, last.get(0).getId());
        assertEquals("name", last.get(0).getName());
        assertEquals("about", last.get(0).getDescription());
        assertEquals(871301, page(-1, 10).code);
    }

    @Test
    public void groupInfoIsFetchedKeptAndAnsweredFromMemory() throws Exception {
        signIn();
        long groupId = newGroup();
        ConversationManager group = group(groupId);
        assertEquals("name", group.getName());
        assertEquals("about", group.getDescription());
        assertEquals(groupId, group.getId());

        // An unknown id gets NO_SUCH_GROUP. A user who is not a member, logged in after the
        // logout, gets NOT_A_MEMBER.
        assertEquals(Groups.NO_SUCH_GROUP, groupInfo(groupId + 100000).await().code);
        String stranger = registered();
        assertEquals(0, call(cb -> MessageFacade.logout(cb)));
        assertEquals(0, call(cb -> MessageFacade.submitCredentials(stranger, "secret", cb)));
        assertEquals(Groups.NOT_A_MEMBER, groupInfo(groupId).await().code);
    }

    @Test
    public void memberListIsRefusedOffline() throws Exception {
        signIn();
        long groupId = newGroup();
        // With the logged-in flag off, the member list request answers 871310. The inner callback
        // forwards only the code to call.
        AppConfig.setLoggedIn(false);
        assertEquals(871310, call(cb -> MessageFacade.getGroupMemberList(groupId, new ValueCallback<>() {
            @Override
            public void onResult(int code, String desc, List<app.chat.client.core.base.model.SyncStatus> members) {
                cb.onResult(code, desc);
            }
        })));
    }

    @Test
    public void eventNamesLeaveOutMembersNotKeptHere() throws Exception {
        server = TestLibrary.initialized();
        // For two newly registered users, with no one signed in, getDisplayNames returns an empty
        // list.
        assertTrue(MessageHelper.getDisplayNames(1L, List.of(id(registered()), id(registered()))).isEmpty());
    }

    @Test
    public void membersAreAddedAndRemovedByName() throws Exception {
        signIn();
        String bob = registered();
        String carl = registered();
        long groupId = newGroup();
        // Members are added by name with a reason, and an unknown name fails with NO_SUCH_USER.
        assertEquals(0, call(cb -> MessageFacade.addGroupMembersWithReason(groupId, "", List.of(bob, carl), "hi", cb)));
        assertTrue(server.group(groupId).members.keySet().containsAll(List.of(id(bob), id(carl))));
        assertEquals(ImServer.NO_SUCH_USER,
                call(cb -> MessageFacade.addGroupMembers(groupId, "", List.of("nobody"), cb)));

        // Removing carl leaves the owner and bob, in that order, in the server's member map.
        // Removing him again gives NO_SUCH_MEMBER.
        assertEquals(0, call(cb -> MessageFacade.removeGroupMembers(groupId, "", List.of(carl), cb)));
        assertEquals(List.of(AppConfig.getUserId(), id(bob)), new ArrayList<>(server.group(groupId).members.keySet()));
        assertEquals(Groups.NO_SUCH_MEMBER,
                call(cb -> MessageFacade.removeGroupMembers(groupId, "", List.of(carl), cb)));
    }

    @Test
    public void avatarIsUploadedKeptAndDownloadedAgain() throws Exception {
        signIn();
        ConversationManager group = group(newGroup());
        File picture = File.createTempFile("avatar", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, (byte) 0xff};
        Files.write(picture.toPath(), bytes);
        // The upload stores the server's avatar URL in the group and caches the same bytes
        // locally. A repeated upload answers 871301.
        assertEquals(0, call(cb -> group.uploadFile(picture, "png", cb)));
        assertEquals(group.getUrl(), server.group(group.getId()).avatar);
        assertArrayEquals(bytes, Files.readAllBytes(group.getCacheDir().toPath()));
        assertEquals(871301, call(cb -> group.uploadFile(picture, "png", cb)));

        // With the cached file deleted and GroupCache cleared, a new info request downloads the
        // avatar again and reports the file to registered listeners.
        List<File> heard = new CopyOnWriteArrayList<>();
        MessageListener listener = new MessageListener() {
            @Override
            public void onComplete(int code, String desc, File file) {
                heard.add(file);
            }
        };
        group.registerListener(listener);
        assertTrue(group.getCacheDir().delete());
        GroupCache.getInstance().clearCache();
        groupInfo(group.getId());
        assertTrue(eventually(() -> heard.size() == 1));
        assertEquals(group.getCacheDir(), heard.get(0));
        assertArrayEquals(bytes, Files.readAllBytes(group.getCacheDir().toPath()));

        // After unregistering, a download still restores the file, but the listener hears nothing
        // more. The sleep gives a late callback time to arrive before the count is checked.
        group.unregisterListener(listener);
        assertTrue(group.getCacheDir().delete());
        GroupCache.getInstance().clearCache();
        groupInfo(group.getId());
        assertTrue(eventually(() -> group.getCacheDir().exists()));
        Thread.sleep(200);
        assertEquals(1, heard.size());
    }

    @Test
    public void descriptionChangesAndTheNameIsRefusedByTheEmptyKeyPattern() throws Exception {
        signIn();
        long groupId = group(newGroup()).getId();
        // updateGroupName with "told" changes the description, not the name. After the cache is
        // cleared, a second call still answers 0 and the name stays the same.
        // updateGroupDescription rejects an empty value with 871301 and a non-empty one with
        // 871305.
        assertEquals(0, call(cb -> MessageFacade.updateGroupName(groupId, "told", cb)));
        assertEquals("told", server.group(groupId).description);
        assertEquals("name", server.group(groupId).name);
        GroupCache.getInstance().clearCache();
        assertEquals(0, call(cb -> MessageFacade.updateGroupName(groupId, "again", cb)));
        assertEquals("name", server.group(groupId).name);
        assertEquals(871301, call(cb -> MessageFacade.updateGroupDescription(groupId, "", cb)));
        assertEquals(871305, call(cb -> MessageFacade.updateGroupDescription(groupId, "renamed", cb)));
        assertEquals("name", server.group(groupId).name);
    }

    @Test
    public void leavingHandsTheGroupOnAndDissolvingEndsIt() throws Exception {
        signIn();
        String bob = registered();
        long handedOn = newGroup(bob);
        // Leaving as owner passes ownership to bob, and leaving again gives NOT_A_MEMBER.
        // removeGroup deletes the group on the server, and repeating it gives NO_SUCH_GROUP.
        assertEquals(0, call(cb -> MessageFacade.leaveGroup(handedOn, cb)));
        assertEquals(id(bob), server.group(handedOn).owner);
        assertEquals(Groups.NOT_A_MEMBER, call(cb -> MessageFacade.leaveGroup(handedOn, cb)));

        long ended = newGroup(bob);
        assertEquals(0, call(cb -> MessageFacade.removeGroup(ended, cb)));
        assertNull(server.group(ended));
        assertEquals(Groups.NO_SUCH_GROUP, call(cb -> MessageFacade.removeGroup(ended, cb)));
    }

    @Test
    public void ownNicknameInAGroup() throws Exception {
        signIn();
        long groupId = newGroup();
        assertEquals(0, call(cb -> MessageFacade.setGroupNickname(groupId, "boss", cb)));
        assertEquals("boss", server.group(groupId).nicknames.get(AppConfig.getUserId()));
        // A 251-character nickname is refused with 871306.
        assertEquals(871306, call(cb -> MessageFacade.setGroupNickname(groupId, "x".repeat(251), cb)));
    }

    @Test
    public void ownerTransferLooksTheUserUpThenFailsOnTheMemberTable() throws Exception {
        signIn();
        String bob = registered();
        ConversationManager group = group(newGroup(bob));
        // sendTextMessage takes a member name: an empty name gives 871303 and an unknown one gives
        // NO_SUCH_USER. With bob, the test only waits until Notifier.toId resolves his id, and the
        // owner stays unchanged.
        assertEquals(871303, call(cb -> group.sendTextMessage("", "", cb)));
        assertEquals(ImServer.NO_SUCH_USER, call(cb -> group.sendTextMessage("nobody", "", cb)));
        group.sendTextMessage(bob, "", null);
        assertTrue(eventually(() -> Notifier.toId(bob, "") == id(bob)));
        assertEquals(AppConfig.getUserId(), server.group(group.getId()).owner);
    }

    @Test
    public void membersAreMutedAndUnmuted() throws Exception {
        signIn();
        String bob = registered();
        ConversationManager group = group(newGroup(bob));
        // sendFileMessage with true or false adds bob to or removes him from the muted set. A user
        // outside the group gets NO_SUCH_MEMBER.
        assertEquals(0, call(cb -> group.sendFileMessage(bob, "", true, cb)));
        assertTrue(server.group(group.getId()).muted.contains(id(bob)));
        assertEquals(0, call(cb -> group.sendFileMessage(bob, "", false, cb)));
        assertFalse(server.group(group.getId()).muted.contains(id(bob)));
        String stranger = registered();
        assertEquals(Groups.NO_SUCH_MEMBER, call(cb -> group.sendFileMessage(stranger, "", true, cb)));
    }

    @Test
    public void memberNicknameIsRefusedByTheEmptyKeyPattern() throws Exception {
        signIn();
        String bob = registered();
        ConversationManager group = group(newGroup(bob));
        // sendImageMessage refuses an empty name with 871303 and a member with 871305, leaving
        // bob's nickname unset.
        assertEquals(871303, call(cb -> group.sendImageMessage("", "", "bee", cb)));
        assertEquals(871305, call(cb -> group.sendImageMessage(bob, "", "bee", cb)));
        assertNull(server.group(group.getId()).nicknames.get(id(bob)));
    }

    @Test
    public void adminRoleIsGrantedAndRevoked() throws Exception {
        signIn();
        String bob = registered();
        ConversationManager group = group(newGroup(bob));
        // A DownloadRecord carrying only bob's id is passed as the GroupInfo list. markAsRead adds
        // him to the admins and markAsUnread removes him, while an empty list gets 871301.
        DownloadRecord member = new DownloadRecord();
        member.setId(id(bob));
        List<GroupInfo> members = List.of(member);
        assertEquals(0, call(cb -> group.markAsRead(members, cb)));
        assertTrue(server.group(group.getId()).admins.contains(id(bob)));
        assertEquals(0, call(cb -> group.markAsUnread(members, cb)));
        assertFalse(server.group(group.getId()).admins.contains(id(bob)));
        assertEquals(871301, call(cb -> group.markAsRead(Collections.emptyList(), cb)));
    }

    @Test
    public void levelIsChanged() throws Exception {
        signIn();
        ConversationManager group = group(newGroup());
        // Changing to PRIVATE updates both the server level and the local pageSize field, and NONE
        // is refused with 871301.
        assertEquals(0, call(cb -> group.updateMessageFlag(ChatMode.Kind.PRIVATE, cb)));
        assertEquals(ChatMode.Kind.PRIVATE.getValue(), server.group(group.getId()).level);
        assertEquals(ChatMode.Kind.PRIVATE.getValue(), group.pageSize);
        assertEquals(871301, call(cb -> group.updateMessageFlag(ChatMode.Kind.NONE, cb)));
    }

    @Test
    public void noDisturbIsTurnedOnAndOffOnce() throws Exception {
        signIn();
        ConversationManager group = group(newGroup());
        // updateSetting with 1 or 0 switches the setting, and repeating either gives ALREADY_ON or
        // ALREADY_OFF. getUnreadCount follows the current value.
        assertEquals(0, call(cb -> group.updateSetting(1, cb)));
        assertEquals(1, group.getUnreadCount());
        assertEquals(Groups.ALREADY_ON, call(cb -> group.updateSetting(1, cb)));
        assertEquals(1, group.getUnreadCount());
        assertEquals(0, call(cb -> group.updateSetting(0, cb)));
        assertEquals(Groups.ALREADY_OFF, call(cb -> group.updateSetting(0, cb)));
        assertEquals(0, group.getUnreadCount());
    }

    @Test
    public void readAccessorsOfTheGroupItself() throws Exception {
        signIn();
        ConversationManager group = group(newGroup());
        // A new group reports 500 for getMaxItems and has no cache or temp directory.
        assertEquals(500, group.getMaxItems());
        assertNull(group.getCacheDir());
        assertNull(group.getTempDir());
    }
}
