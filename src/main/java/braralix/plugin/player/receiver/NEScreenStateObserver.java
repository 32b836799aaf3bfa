/*
 * Keeps one receiver for screen-on and screen-off broadcasts registered on the application context
 * only while at least one observer is attached, and passes each broadcast on as a ScreenStateEnum.
 * Each instance has its own list and receiver, so two instances register twice.
 */
package braralix.plugin.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 息屏/亮屏：有观察者时监听系统的屏幕开关广播
 */
public class NEScreenStateObserver {

    public enum ScreenStateEnum {
        SCREEN_ON,
        SCREEN_OFF
    }

    private final Context context;

    private final List<Observer<ScreenStateEnum>> observers = new ArrayList<>();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two actions in the filter arrive, so anything that is not screen-on is
            // screen-off.
            ScreenStateEnum state = Intent.ACTION_SCREEN_ON.equals(intent.getAction())
                    ? ScreenStateEnum.SCREEN_ON : ScreenStateEnum.SCREEN_OFF;
            ObserverUtils.notifyObservers(observers, state);
        }
    };

    public NEScreenStateObserver(Context context) {
        // The application context is kept so that this object does not hold on to the context
        // passed in.
        this.context = context.getApplicationContext();
    }

    public void observeScreenStateObserver(Observer<ScreenStateEnum> observer, boolean register) {
        boolean wasEmpty = observers.isEmpty();
        ObserverUtils.registerObservers(observers, observer, register);
        // These two actions reach only receivers registered in code, which is why registration
        // follows the observer count instead of a manifest entry.
        if (wasEmpty && !observers.isEmpty()) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(receiver, filter);
        } else if (!wasEmpty && observers.isEmpty()) {
            context.unregisterReceiver(receiver);
        }
    }
}
