/*
 * Exercises messages and conversations end to end against the ImServer test server: conversation
 * lookup and binding through MessageFacade, per-user isolation, send and forward guards, read
 * receipts, message accessors and cloning, content built from files, and media download. Most
 * tests call twoUsers, which sets the server, me and peer fields, and then logIn as me;
 * conversations and messages are often built before logIn to check behaviour across sign-in. The
 * peer's side acts through raw HTTP channel requests, and the helpers collect callback results
 * with latches.
 */
package chat.api;

import static chat.api.TestLibrary.APP_KEY;
import static chat.api.TestLibrary.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.cache.callback.FileCallback;
import app.cache.entry.CacheEntry;
import app.cache.entry.ContentResult;
import app.cache.entry.FileUpload;
import app.cache.entry.ThumbnailUpload;
import app.cache.entry.UrlEntry;
import app.cache.store.CacheDatabase;
import app.cache.store.MessageCache2;
import app.chat.client.core.request.transfer.upload.UploadListener;
import app.chat.store.ConversationStore;
import app.chat.store.DownloadRecord;
import app.chat.store.Message;
import chat.type.ChatType;
import chat.type.ContentType;
import chat.type.DeliveryMode;
import chat.type.PushPriority;
import imserver.ImServer;
import sdk.im.android.client.AppConfig;
import sdk.im.android.client.AppContext;
import sdk.im.android.client.api.options.MessageOptions;
import sdk.im.android.client.util.transfer.FileTransfer;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /**
     * Set by twoUsers; me is the client's account and peer the other party, each under a fresh
     * name.
     */
    private ImServer server;
    private String me;
    private String peer;

    @After
    public void leave() throws Exception {
        TestLibrary.fresh();
    }

    /**
     * Both accounts are only registered here; signing in is left to logIn. CacheDatabase.release
     * runs before any conversation is created in the test.
     */
    private void twoUsers() throws Exception {
        server = TestLibrary.initialized();
        CacheDatabase.release();
        me = TestLibrary.newName();
        peer = TestLibrary.newName();
        assertEquals(0, call(cb -> MessageFacade.registerUser(me, "secret", cb)));
        assertEquals(0, call(cb -> MessageFacade.registerUser(peer, "secret", cb)));
    }

    private void logIn() throws InterruptedException {
        assertEquals(0, call(cb -> MessageFacade.submitCredentials(me, "secret", cb)));
    }

    private long id(String username) {
        return server.user(APP_KEY, username).id;
    }

    /**
     * Every call opens a new channel connection and signs in as peer before sending the request,
     * so peer requests never depend on earlier ones; the reply body is parsed as a JSON object.
     */
    private JsonObject peerAsks(String request) throws Exception {
        String url = server.address() + "channel/";
        String device = AccountTest.post(url + "connect", null, APP_KEY).split(" ")[0];
        AccountTest.post(url + "request", device,
                "{\"cmd\":\"login\",\"username\":\"" + peer + "\",\"password\":\"secret\"}");
        return JsonParser.parseString(AccountTest.post(url + "request", device, request)).getAsJsonObject();
    }

    /**
     * Sends an empty message body of the given chat type; the reply carries the server's msgId.
     */
    private JsonObject peerSends(String type, long targetId) throws Exception {
        return peerAsks("{\"cmd\":\"sendMessage\",\"type\":\"" + type + "\",\"targetId\":" + targetId
                + ",\"message\":{}}");
    }

    /**
     * Builds a message as if it had been received, with the app key on both sides and the given
     * chat type and content.
     */
    private static Message received(ChatType type, String target, String sender, CacheEntry content) {
        return new Message(DeliveryMode.receive, content, sender, APP_KEY, sender, target, APP_KEY, null, type, null);
    }

    private static ContentResult text(String text) {
        return new ContentResult(text, ContentResult.Mode.NORMAL);
    }

    /**
     * The callback is attached through onCancel before sendMessage, so the code reported through
     * it is what call returns.
     */
    private static int send(Message message) throws InterruptedException {
        return call(cb -> {
            message.onCancel(cb);
            MessageFacade.sendMessage(message);
        });
    }

    /**
     * Temp file holding the text in the platform's default charset, used as upload and content
     * input.
     */
    private static File fileOf(String text) throws Exception {
        File file = File.createTempFile("media", ".txt");
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /**
     * Uploads through FileTransfer and returns the media id that the completion callback reports.
     */
    private static String uploaded(File file) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> mediaId = new AtomicReference<>();
        FileTransfer.upload(file, null, new UploadListener() {
            @Override
            public void onComplete(int code, String desc, String id) {
                mediaId.set(id);
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return mediaId.get();
    }

    /**
     * Appends each completion code to codes so a test can check the whole sequence afterward, and
     * returns the downloaded file's text, or null when no file came back.
     */
    private static String downloaded(Consumer<FileCallback> request, List<Integer> codes) throws Exception {
        CountDownLatch called = new CountDownLatch(1);
        AtomicReference<File> file = new AtomicReference<>();
        request.accept(new FileCallback() {
            @Override
            public void onComplete(int code, String desc, File downloaded) {
                codes.add(code);
                file.set(downloaded);
                called.countDown();
            }
        });
        assertTrue(called.await(10, TimeUnit.SECONDS));
        return file.get() == null ? null : new String(Files.readAllBytes(file.get().toPath()));
    }

    @Test
    public void conversationsAreListedFoundEnteredAndDeleted() throws Exception {
        twoUsers();
        // Three conversations of different kinds are created before sign-in, while
        // getAllConversations still returns null.
        ConversationStore single = MessageCache2.getInstance().createDefaultMessage(peer, APP_KEY);
        ConversationStore group = MessageCache2.getInstance().getMessageById(4242);
        ConversationStore room =
                MessageCache2.getInstance().createMessageWithTime(ChatType.chatroom, "77", "", null, 0);
        assertNull(MessageFacade.getAllConversations());
        logIn();
        assertTrue(MessageFacade.getAllConversations().containsAll(Arrays.asList(single, group, room)));
        // getConversationList is expected to include the chat room but not the single chat.
        assertTrue(MessageFacade.getConversationList().contains(room));
        assertFalse(MessageFacade.getConversationList().contains(single));

        assertSame(single, MessageFacade.getConversation(peer, APP_KEY));
        assertSame(group, MessageFacade.getConversationById(4242));
        assertSame(room, MessageFacade.getAllConversations2(77));
        assertNull(MessageFacade.getConversationById(4243));

        // bindUser is expected to clear the unread count and make the peer's username plus app key
        // the current key; removing group 4242 then leaves its id as the key, and resetSessionKey
        // empties it.
        single.setUnreadCount(3);
        MessageFacade.bindUser(peer, APP_KEY);
        assertEquals(0, single.getCount());
        assertEquals(peer + APP_KEY, AppContext.currentKey);
        MessageFacade.removeUserConversation(4242);
        assertEquals("4242", AppContext.currentKey);
        MessageFacade.resetSessionKey();
        assertEquals("", AppContext.currentKey);

        assertThrows(RuntimeException.class, () -> MessageFacade.hasConversation(peer, APP_KEY));
        assertThrows(RuntimeException.class, () -> MessageFacade.isGroupBlocked(4242));
        assertThrows(RuntimeException.class, () -> MessageFacade.isUserBlocked(77));
        // None of the three conversations may remain in the full list afterward.
        assertFalse(MessageFacade.getAllConversations().contains(single) || MessageFacade.getAllConversations()
                .contains(group) || MessageFacade.getAllConversations().contains(room));
    }

    @Test
    public void theNextUserDoesNotSeeTheLastUsersConversations() throws Exception {
        twoUsers();
        ConversationStore single = MessageCache2.getInstance().createDefaultMessage(peer, APP_KEY);
        logIn();
        assertTrue(MessageFacade.getAllConversations().contains(single));
        // After logout and sign-in as peer, the conversation created for me must not appear.
        assertEquals(0, call(cb -> MessageFacade.logout(cb)));
        assertEquals(0, call(cb -> MessageFacade.submitCredentials(peer, "secret", cb)));
        assertTrue(MessageFacade.getAllConversations().isEmpty());
    }

    @Test
    public void aMessageIsSentOnlyBySomebodySignedInAndFailsOnItsStatus() throws Exception {
        twoUsers();
        ConversationStore chat = MessageCache2.getInstance().createDefaultMessage(peer, APP_KEY);
        Message hello = chat.buildMessage(text("hello"));
        // Before sign-in, a null message has no effect and a real one is marked FAILED.
        MessageFacade.sendMessage(null);
        MessageFacade.sendMessage(hello);
        assertEquals(PushPriority.FAILED, hello.getPushPriority());
        // Addressed to a user the server does not know; after sign-in it fails with 871301, and
        // the server holds nothing for peer.
        Message toNobody = received(ChatType.single, "nobody", me, text("hi"));
        logIn();
        assertEquals(871301, send(toNobody));
        assertThrows(RuntimeException.class, () -> MessageFacade.sendMessage(hello));
        assertTrue(server.user(APP_KEY, peer).inbox.isEmpty());
    }

    @Test
    public void forwardingChecksTheMessageThenFailsBuildingTheCopy() throws Exception {
        twoUsers();
        FileUpload report = (FileUpload) CacheEntry.fromString("{}", ContentType.FILE);
        Message file = received(ChatType.single, peer, peer, report);
        Message event = received(ChatType.single, peer, peer, CacheEntry.fromString("{}", ContentType.EVENT));
        ConversationStore target = MessageCache2.getInstance().getMessageById(5050);
        logIn();
        MessageOptions options = new MessageOptions();
        // A null message and an EVENT message are each rejected with their own code before any
        // copy is built; the FILE message gets past those checks.
        assertEquals(871301, call(cb -> MessageFacade.sendMessageWithFilter(null, target, options, cb)));
        assertEquals(871319, call(cb -> MessageFacade.sendMessageWithFilter(event, target, options, cb)));
        assertThrows(RuntimeException.class, () -> MessageFacade.sendMessageWithFilter(file, target, options, null));
        // The file content is expected to be marked dirty by the forward attempt even though the
        // attempt throws.
        assertTrue(report.isDirty());
    }

    @Test
    public void readReceiptsReachTheSenderOnce() throws Exception {
        twoUsers();
        Message single = received(ChatType.single, peer, peer, text("hi"));
        // peer creates a group and adds me, then sends one single and one group message; their
        // server ids become the local messages' ids so receipts can be matched, with the group
        // message second in me's inbox.
        long groupId = peerAsks("{\"cmd\":\"createGroup\",\"flag\":0,\"level\":2}").get("groupId").getAsLong();
        peerAsks("{\"cmd\":\"group.add\",\"groupId\":" + groupId + ",\"appKey\":\"" + APP_KEY
                + "\",\"usernames\":[\"" + me + "\"]}");
        Message inGroup = received(ChatType.group, String.valueOf(groupId), peer, text("all"));
        Message mine = received(ChatType.single, peer, me, text("mine"));
        mine.setChannel(DeliveryMode.send);
        single.setFileId(peerSends("single", id(me)).get("msgId").getAsLong());
        inGroup.setFileId(peerSends("group", groupId).get("msgId").getAsLong());
        assertEquals(2, server.user(APP_KEY, me).inbox.size());
        assertEquals(inGroup.getFileId().longValue(), server.user(APP_KEY, me).inbox.get(1).get("msg_id").getAsLong());
        logIn();

        // A receipt for each returns 0 and leaves both pending; peer gets the single message's id
        // and, for the group, its conversation id with 0 unread.
        assertEquals(0, call(single::send));
        assertEquals(0, call(inGroup::send));
        assertTrue(single.isPending() && inGroup.isPending());
        List<JsonObject> receipts = server.user(APP_KEY, peer).receipts;
        assertEquals(single.getFileId().longValue(), receipts.get(0).get("msgId").getAsLong());
        assertEquals(String.valueOf(groupId), receipts.get(1).get("conversation").getAsString());
        assertEquals(0, receipts.get(1).get("unread").getAsInt());
        // A second receipt for the same message, and a receipt for a message me sent, both report
        // 871320.
        assertEquals(871320, call(single::send));
        assertEquals(871320, call(mine::send));
    }

    @Test
    public void aMessageTellsWhoItIsFromAndForWhom() throws Exception {
        twoUsers();
        Message message = received(ChatType.single, peer, peer, text("hi"));
        // Cloned before sign-in and before user ids are set, so the clone reports neither the
        // current user nor a single user.
        Message cloned = (Message) message.clone();
        logIn();
        // The list includes the signed-in id, which containsCurrentUser and isSingleUser both
        // check.
        message.setUserIds(Arrays.asList(1L, AppConfig.getUserId()));
        assertTrue(message.containsCurrentUser() && message.isSingleUser());
        assertFalse(cloned.containsCurrentUser() || cloned.isSingleUser());
        assertEquals(peer, message.getIdText());
        assertEquals(APP_KEY, message.getAppKey());
        assertEquals(APP_KEY, message.getTargetName());
        DownloadRecord sender = new DownloadRecord();
        sender.setUsername(peer);
        sender.setNickname("Pat");
        // Once a source record with a nickname is set, the display text is the nickname and
        // resolveDelegate returns that same record.
        message.setSource(sender);
        assertEquals("Pat", message.getDisplayText());
        assertSame(sender, message.resolveDelegate());
        // The clone has its own content object carrying the same text.
        assertNotSame(message.getContent(), cloned.getContent());
        assertEquals("hi", ((ContentResult) cloned.getContent()).getText());
    }

    @Test
    public void contentIsBuiltFromFilesAndUrls() throws Exception {
        twoUsers();
        logIn();
        File file = fileOf("report");
        // The path survives a round trip through the content's JSON string.
        FileUpload upload = new FileUpload(file, 6);
        assertEquals(ContentType.FILE, upload.getType());
        assertEquals(file.getAbsolutePath(), ((FileUpload) CacheEntry.fromString(upload.toJsonString(),
                ContentType.FILE)).getPath());
        ThumbnailUpload withThumbnail = new ThumbnailUpload(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888),
                "thumb", file, "report.txt", 120);
        assertTrue(withThumbnail.hasThumbnail());
        assertEquals(file.getAbsolutePath(), withThumbnail.getFilePath());
        assertEquals("http://example.org/a", new UrlEntry("http://example.org/a").getUrl());
        // nanoTime in the name keeps the path from matching an existing file, so both constructors
        // throw FileNotFoundException.
        File missing = new File(file.getParentFile(), "missing-" + System.nanoTime());
        assertThrows(FileNotFoundException.class, () -> new FileUpload(missing, 1));
        assertThrows(FileNotFoundException.class, () -> new ThumbnailUpload(null, "t", missing, "m", 1));
    }

    @Test
    public void theMediaOfAReceivedMessageIsDownloaded() throws Exception {
        twoUsers();
        Message file = received(ChatType.single, peer, peer, text("placeholder"));
        Message thumbnailed = received(ChatType.single, peer, peer, text("placeholder"));
        logIn();
        String fileId = uploaded(fileOf("the file"));
        String thumbnailId = uploaded(fileOf("the thumbnail"));
        // Content is parsed from JSON naming the uploaded media ids, in the form a received
        // message would carry them.
        FileUpload fileContent = (FileUpload) CacheEntry.fromString("{\"relativePath\":\"" + fileId + "\"}",
                ContentType.FILE);
        file.setContent(fileContent);
        ThumbnailUpload parts = (ThumbnailUpload) CacheEntry.fromString("{\"fileInfo\":{\"label\":\"" + fileId
                + "\",\"size\":0},\"bitmapInfo\":{\"label\":\"" + thumbnailId + "\",\"size\":0}}",
                ContentType.THUMBNAIL);
        thumbnailed.setContent(parts);
        List<Integer> codes = new ArrayList<>();

        // The file and thumbnail loaders each return the matching uploaded text, and download
        // returns the thumbnail.
        assertEquals("the file", downloaded(cb -> fileContent.load(file, cb), codes));
        assertEquals("the file", downloaded(cb -> parts.loadFile(thumbnailed, cb), codes));
        assertEquals("the thumbnail", downloaded(cb -> parts.loadThumbnail(thumbnailed, cb), codes));
        assertEquals("the thumbnail", downloaded(cb -> parts.download(thumbnailed, cb), codes));
        // m0 was never uploaded, so the server answers UNKNOWN_REQUEST; after the login flag is
        // cleared, the same request fails with 871310 instead.
        FileUpload gone = (FileUpload) CacheEntry.fromString("{\"relativePath\":\"m0\"}", ContentType.FILE);
        assertNull(downloaded(cb -> gone.load(file, cb), codes));
        AppConfig.setLoggedIn(false);
        assertNull(downloaded(cb -> gone.load(file, cb), codes));
        assertEquals(Arrays.asList(0, 0, 0, 0, ImServer.UNKNOWN_REQUEST, 871310), codes);
    }
}
