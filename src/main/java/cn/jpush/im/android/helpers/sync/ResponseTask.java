/*
 * Routes sync responses of type 200 or 201 to a page sync task or an item sync task. dispatch
 * reads a status code, builds the matching SyncTask over the samples, runs it and keeps it in
 * handler. finish later hands the callback to that same task through execute.
 */
package cn.jpush.im.android.helpers.sync;

import cn.jpush.im.android.helpers.sync2.ItemSyncTask;
import cn.jpush.im.android.helpers.sync2.PageSyncTask;
import cn.jpush.im.android.helpers.sync2.SyncTask;
import sdk.im.android.common.ResultCallback;
import app.proto.metrics.Sample;
import app.request.Logger;

import java.util.List;

public class ResponseTask extends BaseSyncHandler {

    /**
     * Index 0 is the log line for an unparsable status, and 1 is the prefix for the unknown-status
     * warning.
     */
    private static final String[] messages;
    private static final String tag;

    // Decodes the string table.
    static {
        String[] decoded = new String[2];
        String encoded = "";
        int stage = -1;
        int index = 0;
        // Two slots: the stage -1 pass fills index 0, and the stage 0 pass fills index 1 and
        // publishes the table and the tag.
        outer: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position;
            int decoding;
            if (length == 1) {
                position = 0;
                decoding = 1;
            } else {
                position = 0;
                decoding = 0;
            }
            while (true) {
                if (decoding != 0) {
                    int counter = position;
                    while (true) {
                        char ch = chars[position];
                        int keyIndex = counter % 5;
                        chars[position] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 21 : 5 : 122 : 23 : 116));
                        counter++;
                        if (length != 0) {
                            break;
                        }
                        position = length;
                    }
                    position = counter;
                    decoding = 0;
                    continue;
                }
                if (length <= position) {
                    String value = new String(chars).intern();
                    if (stage != 0) {
                        decoded[index] = value;
                        encoded = "";
                        stage = 0;
                        index = 1;
                        break;
                    }
                    decoded[index] = value;
                    messages = decoded;
                    tag = ResponseTask.class.getSimpleName();
                    break outer;
                }
                decoding = 1;
            }
        }
    }

    static boolean isSupportedType(int type)
    {
        // Inclusive range, so only 200 and 201 pass.
        return type >= 200 && type <= 201;
    }

    /**
     * Holds the task that dispatch built, which finish then uses.
     */
    private SyncTask handler;

    public ResponseTask()
    {
        handler = null;
    }

    @Override
    protected final void dispatch(String userInfo, List<Sample> list, int ctrlCode)
    {
        int status = 0;
        try
        {
            // The status comes from the second part of userInfo when userInfo is present, or else
            // from the first sample's duration cast to int. For example, a null userInfo with a
            // first sample of duration 201 selects ItemSyncTask.
            if(userInfo != null)
            {
                String statuses[] = userInfo.split("");
                status = Integer.parseInt(statuses[1]);
            } else
            if(list != null && !list.isEmpty())
                status = (int)list.get(0).getDuration();
        }
        catch(NumberFormatException e)
        {
            // The status stays 0 here, so the switch below takes the warning branch.
            Logger.error(tag, messages[0]);
        }
        switch(status){
        case 200:
            handler = new PageSyncTask(list);
            break;
        case 201:
            handler = new ItemSyncTask(list);
            break;
        default:
            Logger.warn(tag, new StringBuilder(messages[1]).append(status).toString());
            break;
        }
        if(handler != null)
            handler.run();
    }

    @Override
    protected final void finish(List<Sample> result, ResultCallback callback)
    {
        // If dispatch never built a task, finish does nothing and the callback is not invoked
        // here.
        if(handler != null)
            handler.execute(callback);
    }
}
