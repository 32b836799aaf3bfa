/*
 * Generic one-method callback for events of type T; since it extends Serializable, every
 * implementation is marked serializable.
 */
package braralix.plugin.player.receiver;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    /**
     * 事件通知回调。在注册Observer时，指定相应的泛型，即可接收相应的通知。
     * @param t
     */
    void onEvent(T t);
}
