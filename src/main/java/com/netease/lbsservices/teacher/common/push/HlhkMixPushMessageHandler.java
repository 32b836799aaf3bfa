package com.netease.lbsservices.teacher.common.push;

import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;

/**
 * Third-party push messages: the SDK's own handling (open the app with the message) is kept.
 */
public class HlhkMixPushMessageHandler implements MixPushMessageHandler {
}
