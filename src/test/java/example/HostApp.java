/*
 * Drives one scripted session against its own ImServer and prints every result instead of
 * asserting. The session registers two users, signs one in, calls getMyInfo and getState, asks
 * ChatHandler.saveBitmap for a media id the server does not hold, and logs out.
 */
package example;

import chat.api.MessageFacade;
import imserver.ImServer;
import io.jchat.android.ChatHandler;
import sdk.im.android.common.ResultCallback;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HostApp {

    @Test
    public void run() throws Exception {
        ImServer server = ImServer.start(0);
        // Set before MessageFacade.initialize. This key differs from TestLibrary's, and
        // TestLibrary.server() restores its own key on its next call.
        System.setProperty("im.appkey", "example-app");
        System.setProperty("im.channel", server.address());
        System.setProperty("im.server", server.address());
        MessageFacade.initialize(RuntimeEnvironment.getApplication());
        System.out.println("initialized, server at " + server.address());

        // The suffix is the clock in milliseconds modulo 100000, so a reading ending in 12345
        // gives alice12345 and bob12345.
        String suffix = String.valueOf(System.currentTimeMillis() % 100000);
        call("registerUser alice", cb -> MessageFacade.registerUser("alice" + suffix, "alice-pass", cb));
        call("registerUser bob", cb -> MessageFacade.registerUser("bob" + suffix, "bob-pass", cb));
        call("submitCredentials alice", cb -> MessageFacade.submitCredentials("alice" + suffix, "alice-pass", cb));
        try {
            System.out.println("getMyInfo: " + MessageFacade.getMyInfo());
        } catch (RuntimeException stopped) {
            System.out.println("getMyInfo stopped: " + stopped);
        }
        System.out.println("getState: " + MessageFacade.getState());
        call("bridge saveBitmap", cb -> new ChatHandler(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getCacheDir() + File.separator, cb)
                .saveBitmap("no-such-media", (key, value) -> System.out.println("bridge " + key + ": " + value)));
        call("logout", MessageFacade::logout);
        server.stop();
    }

    private static void call(String what, Consumer<ResultCallback> request) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        request.accept(new ResultCallback() {
            @Override
            public void onResult(int code, String desc) {
                System.out.println(what + ": code " + code + ", " + desc);
                done.countDown();
            }
        });
        // The result of the wait is not checked: after 10 seconds without a callback, the run
        // moves on to the next step.
        done.await(10, TimeUnit.SECONDS);
    }
}
