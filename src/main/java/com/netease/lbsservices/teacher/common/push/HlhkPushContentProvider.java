package com.netease.lbsservices.teacher.common.push;

import com.netease.nim.uikit.api.CustomPushContentProvider;

/**
 * Push texts of IM messages: the SDK's default texts are kept.
 */
public class HlhkPushContentProvider implements CustomPushContentProvider {
}
