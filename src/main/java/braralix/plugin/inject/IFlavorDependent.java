package braralix.plugin.inject;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 渠道相关的方法接口
 */
public interface IFlavorDependent {
    /**
     * 渠道名
     * @return
     */
    String getFlavorName();

    /**
     * 主类
     * @return
     */
    Class<? extends Activity> getMainClass();

    /**
     * 实现消息体数据解析器
     * @return
     */
    MsgAttachmentParser getMsgAttachmentParser();

    /**
     * 退出登录时回调
     */
    void onLogout();

    /**
     * Application 创建时回调
     */
    void onApplicationCreate();

}
