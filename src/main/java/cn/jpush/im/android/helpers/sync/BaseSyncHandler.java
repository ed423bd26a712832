package cn.jpush.im.android.helpers.sync;

import sdk.im.android.common.ResultCallback;
import app.proto.metrics.Sample;

import java.util.List;

/**
 * 相应消息处理器基类抽象 <br>
 */
public abstract class BaseSyncHandler {

    boolean force = false;

    /**
     * 逐条消息处理，直接分发执行 <br>
     *
     * @param controlId 控制消息标识
     * @param samples 消息实体内容
     * @param syncType 同步操作分类
     */
    protected abstract void dispatch(String controlId, List<Sample> samples, int syncType);

    /**
     * 同步处理收尾 <br>
     *
     * @param samples 消息实体内容
     * @param callback 调用方回调接口
     */
    protected abstract void finish(List<Sample> samples, ResultCallback callback);

    public final void handle(String controlId, List<Sample> samples, int syncType, boolean sdkReady, ResultCallback callback) {
        this.force = sdkReady;
        dispatch(controlId, samples, syncType);
        finish(samples, callback);
    }
}
