/*
 * A process-wide singleton keeps one broadcast receiver registered on the UserCache context only
 * while its observer list is non-empty, and turns each phone-state broadcast into 0 or 1 for the
 * observers.
 */
package braralix.plugin.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import user.common.data.UserCache;

/**
 * 本机通话状态：0 空闲，1 通话中（响铃或接听）。有观察者时才监听系统的通话状态广播。
 */
public class NEPhoneCallStateObserver {
    private static final NEPhoneCallStateObserver instance = new NEPhoneCallStateObserver();

    private final List<Observer<Integer>> observers = new ArrayList<>();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // Any state other than idle, including a missing extra, maps to 1, so ringing and
            // off-hook both report 1.
            ObserverUtils.notifyObservers(observers, TelephonyManager.EXTRA_STATE_IDLE.equals(state) ? 0 : 1);
        }
    };

    public static NEPhoneCallStateObserver getInstance() {
        return instance;
    }

    public void observeLocalPhoneObserver(Observer<Integer> observer, boolean register) {
        // Comparing emptiness before and after the change registers the receiver only when the
        // list goes from empty to non-empty, and unregisters it only when the list becomes empty,
        // so it is never registered twice.
        boolean wasEmpty = observers.isEmpty();
        ObserverUtils.registerObservers(observers, observer, register);
        if (wasEmpty && !observers.isEmpty()) {
            UserCache.getContext().registerReceiver(receiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        } else if (!wasEmpty && observers.isEmpty()) {
            UserCache.getContext().unregisterReceiver(receiver);
        }
    }
}
