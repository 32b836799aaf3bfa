package im.plugin.event;

import com.netease.nim.uikit.api.OnlineStateContentProvider;

/**
 * Online state text beside contacts; this version shows none.
 */
public class HlhkOnlineStateContentProvider implements OnlineStateContentProvider {
}
