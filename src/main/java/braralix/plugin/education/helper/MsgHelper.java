/*
 * Builds a JSON command payload and sends it to one account as a peer-to-peer custom notification
 * through the NIM SDK's MsgService; the short overload sends without a result callback.
 */
package braralix.plugin.education.helper;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.List;

/**
 * 课堂指令：以点对点自定义通知发给 toAccount，内容为 JSON（command、category、classId，
 * 可选 accounts 及调用方给出的其它字段）
 */
public class MsgHelper {
    private static final MsgHelper instance = new MsgHelper();

    public static MsgHelper getInstance() {
        return instance;
    }

    public void sendP2PCustomNotification(String classId, int command, int category, String toAccount,
                                          List<String> accounts, JSONObject data) {
        sendP2PCustomNotification(classId, command, category, toAccount, accounts, data, null);
    }

    public void sendP2PCustomNotification(String classId, int command, int category, String toAccount,
                                          List<String> accounts, JSONObject data, RequestCallback<Void> callback) {
        // A caller's data object is filled in place, so command, category and classId overwrite
        // any keys of the same name it carried, and the caller's object holds the added fields
        // afterwards.
        JSONObject content = data != null ? data : new JSONObject();
        content.put("command", command);
        content.put("category", category);
        content.put("classId", classId);
        // A null list leaves the accounts key out instead of writing it as null.
        if (accounts != null) {
            content.put("accounts", accounts);
        }
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(toAccount);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setContent(content.toJSONString());
        // The payload is serialized to a JSON string here, so later changes to data do not reach
        // this notification; the short overload passes a null callback.
        NIMClient.getService(MsgService.class).sendCustomNotification(notification).setCallback(callback);
    }
}
