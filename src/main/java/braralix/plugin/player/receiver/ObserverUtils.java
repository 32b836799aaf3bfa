/*
 * Static helpers over a list that the caller owns and that these methods keep no state for.
 * registerObservers adds or removes one entry, and notifyObservers hands the same event to each
 * entry in turn.
 */
package braralix.plugin.player.receiver;

import java.util.ArrayList;
import java.util.List;

/**
 * 观察者注册、通知封装类
 */

public class ObserverUtils {

    /**
     * 通知Observer
     *
     * @param t 通知参数
     */
    public static <T> void notifyObservers(List<Observer<T>> observers, T t) {
        if (observers == null || observers.isEmpty()) {
            return;
        }

        // copyOnWriteObservers
        List<Observer<T>> copyOnWriteObservers = new ArrayList<>(observers.size());
        // Loops over a snapshot, so an observer that registers or unregisters inside onEvent does
        // not change this pass and does not trigger a ConcurrentModificationException from an
        // ArrayList.
        copyOnWriteObservers.addAll(observers);
        // 通知observer
        for (Observer<T> o : copyOnWriteObservers) {
            o.onEvent(t);
        }
    }

    /**
     * 注册或者解注册observer
     *
     * @param observer 观察者
     * @param register true: 表示注册observer;  false: 表示解注册observer
     */
    public static <T> void registerObservers(List<Observer<T>> observers,
                                             Observer<T> observer, boolean register) {
        if (observers == null || observer == null) {
            return;
        }

        if (register) {
            observers.add(observer);
        } else {
            // remove takes out only the first equal entry; an observer added twice is notified
            // twice and needs two removals.
            observers.remove(observer);
        }
    }

}
