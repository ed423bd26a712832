/*
 * Checks MessageFacade's user operations against the shared ImServer under Robolectric: lookups by
 * name, getMyInfo before and after sign-in, profile updates, avatar upload, the blacklist, the
 * friend call and the cache. Each test starts with TestLibrary.initialized(), and leave() resets
 * the static state afterwards. Calls with a plain ResultCallback go through TestLibrary.call,
 * while lookUp() and blocked() turn the other callback types into blocking results with
 * CompletableFutures. Failure codes are asserted as fixed numbers.
 */
package chat.api;

import static chat.api.TestLibrary.call;
import static chat.api.TestLibrary.eventually;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.cache.store.MessageCache;
import app.chat.store.DownloadRecord;
import imserver.ImServer;
import sdk.im.android.client.api.model.GroupInfo;
import sdk.im.core.internal.request.callback.GetUserInfoCallback;
import sdk.im.core.internal.request.callback.GetUserInfoListCallback;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

    @After
    public void leave() throws Exception {
        TestLibrary.fresh();
    }

    @Test
    public void othersAreFoundByNameAndMyInfoFailsOnTheUserTable() throws Exception {
        TestLibrary.initialized();
        String other = registered();
        // Before anyone signs in, getMyInfo gives null. Once loggedIn has run, the same call is
        // expected to throw a RuntimeException.
        assertNull(MessageFacade.getMyInfo());
        TestLibrary.loggedIn("secret");
        assertThrows(RuntimeException.class, MessageFacade::getMyInfo);

        Object[] found = lookUp(other);
        assertEquals(0, found[0]);
        assertEquals(other, ((GroupInfo) found[1]).getUsername());
        // A name never registered gives the server's NO_SUCH_USER, while the empty name is
        // expected to give 871303 instead.
        assertEquals(ImServer.NO_SUCH_USER, lookUp(TestLibrary.newName())[0]);
        assertEquals(871303, lookUp("")[0]);
    }

    @Test
    public void profileFieldsAreKeptByTheServer() throws Exception {
        ImServer server = TestLibrary.initialized();
        // This is the server's own profile object for the new user, so later assertions see each
        // change as the server applies it. With the null callback below, that profile is the only
        // sign of success, hence eventually.
        JsonObject profile = server.user(TestLibrary.APP_KEY, TestLibrary.loggedIn("secret")).profile;
        DownloadRecord data = new DownloadRecord();
        data.setNickname("Nick");
        MessageFacade.updateUserInfoFields(GroupInfo.Field.NICKNAME, data, null);
        assertTrue(eventually(() -> profile.has("nickname")));
        assertEquals("Nick", profile.get("nickname").getAsString());

        data.setName("Ann");
        data.setState(GroupInfo.ItemState.TERTIARY);
        data.setSignature("hello");
        data.setText("north");
        data.setExtras(Map.of("pet", "cat"));
        // With Field.ALL and these values, the call is expected to give 871305, and the name must
        // not reach the profile.
        assertEquals(871305, call(cb -> MessageFacade.updateUserInfoFields(GroupInfo.Field.ALL, data, cb)));
        assertFalse(profile.has("name"));
        data.setSignature("x".repeat(251));
        // A 251-character signature is expected to give 871306. The earlier nickname-only update
        // stored no signature, so the profile must still lack one.
        assertEquals(871306, call(cb -> MessageFacade.updateUserInfoFields(GroupInfo.Field.SIGNATURE, data, cb)));
        assertFalse(profile.has("signature"));
    }

    @Test
    public void anUploadedFileBecomesTheAvatar() throws Exception {
        ImServer server = TestLibrary.initialized();
        JsonObject profile = server.user(TestLibrary.APP_KEY, TestLibrary.loggedIn("secret")).profile;
        File file = File.createTempFile("avatar", ".png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // Again a null callback: the profile gaining an avatar entry is the only observable result
        // of uploading the three bytes.
        MessageFacade.uploadFileWithKey(file, "png", null);
        assertTrue(eventually(() -> profile.has("avatar")));

        // Appending .gone names a file that was never created, and uploadFile is expected to
        // answer that with 871301.
        assertEquals(871301, call(cb -> MessageFacade.uploadFile(new File(file.getPath() + ".gone"), cb)));
    }

    @Test
    public void theBlacklistKeepsWhoWasAddedUntilRemoved() throws Exception {
        TestLibrary.initialized();
        String first = registered();
        String second = registered();
        TestLibrary.loggedIn("secret");
        assertEquals(0, call(cb -> MessageFacade.addBlockedUsers(Arrays.asList(first, second), null, cb)));
        // The lists are compared in order, so the expected order is the order in which users were
        // added.
        assertEquals(Arrays.asList(first, second), blocked());
        assertEquals(0, call(cb -> MessageFacade.removeUsersFromBlacklist(Arrays.asList(first), "", cb)));
        assertEquals(Arrays.asList(second), blocked());

        // An empty list is expected to give 871301. A list that mixes first with an unregistered
        // name gives NO_SUCH_USER, and the check after it shows first was not re-added, so such a
        // request changes nothing.
        assertEquals(871301, call(cb -> MessageFacade.addBlockedUsers(Collections.emptyList(), null, cb)));
        assertEquals(ImServer.NO_SUCH_USER,
                call(cb -> MessageFacade.addBlockedUsers(Arrays.asList(first, TestLibrary.newName()), null, cb)));
        assertEquals(Arrays.asList(second), blocked());
    }

    @Test
    public void theFriendListIsFetched() throws Exception {
        TestLibrary.initialized();
        TestLibrary.loggedIn("secret");
        // modifyUserInfo is passed as a function of the callback and is expected to report 0 for a
        // signed-in user.
        assertEquals(0, call(MessageFacade::modifyUserInfo));
    }

    @Test
    public void aUserWithNoDescriptionIsSaved() throws Exception {
        TestLibrary.initialized();
        // A DownloadRecord with no field set, saved before anyone signs in, is expected to be
        // accepted.
        assertTrue(MessageCache.getInstance().save(new DownloadRecord()));
    }

    public static void signedIn() throws Exception {
        TestLibrary.initialized();
        TestLibrary.loggedIn("secret");
    }

    /**
     * Registers without signing in; the user the test signs in is a different one, created later
     * by loggedIn.
     */
    private static String registered() throws InterruptedException {
        String name = TestLibrary.newName();
        assertEquals(0, call(cb -> MessageFacade.registerUser(name, "secret", cb)));
        return name;
    }

    private static Object[] lookUp(String name) throws Exception {
        CompletableFuture<Object[]> answer = new CompletableFuture<>();
        MessageFacade.getUserInfoByName(name, new GetUserInfoCallback() {
            @Override
            public void onResult(int code, String desc, GroupInfo userInfo) {
                // The two callback values go into one array: index 0 holds the boxed int code and
                // index 1 the GroupInfo as given.
                answer.complete(new Object[]{code, userInfo});
            }
        });
        return answer.get(10, TimeUnit.SECONDS);
    }

    private static List<String> blocked() throws Exception {
        CompletableFuture<List<String>> answer = new CompletableFuture<>();
        MessageFacade.getBlockedUsers(new GetUserInfoListCallback() {
            @Override
            public void onResponse(int code, String desc, List<GroupInfo> userInfos) {
                List<String> names = new ArrayList<>();
                for (GroupInfo user : userInfos) {
                    names.add(user.getUsername());
                }
                answer.complete(names);
            }
        });
        return answer.get(10, TimeUnit.SECONDS);
    }
}
