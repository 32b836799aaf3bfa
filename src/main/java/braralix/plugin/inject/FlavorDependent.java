/*
 * Singleton that supplies this flavour's name, main activity class and NIM message attachment
 * parser through IFlavorDependent; the logout and application-create hooks do nothing here.
 */
package braralix.plugin.inject;

import android.app.Activity;

import com.netease.lbsservices.teacher.ui.activity.tabActivity.MainTabActivity;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * This flavour's answers to the plug-in.
 */
public class FlavorDependent implements IFlavorDependent {
    private static final FlavorDependent instance = new FlavorDependent();

    /**
     * Returned as the interface type so callers depend only on IFlavorDependent.
     */
    public static IFlavorDependent getInstance() {
        return instance;
    }

    @Override
    public String getFlavorName() {
        return "teacher";
    }

    @Override
    public Class<? extends Activity> getMainClass() {
        return MainTabActivity.class;
    }

    /**
     * Custom message bodies are JSON; the attachment keeps the text as it came.
     */
    @Override
    public MsgAttachmentParser getMsgAttachmentParser() {
        // Each call returns a new parser; parse wraps the raw attachment string unchanged, and
        // toJson returns it as is whether sending or not, so no field is read or checked.
        return new MsgAttachmentParser() {
            @Override
            public MsgAttachment parse(final String attach) {
                return new MsgAttachment() {
                    @Override
                    public String toJson(boolean send) {
                        return attach;
                    }
                };
            }
        };
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onApplicationCreate() {
    }
}
