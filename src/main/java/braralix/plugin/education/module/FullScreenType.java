/*
 * Maps the two states to the integer values 0 and 1 that getValue hands out.
 */
package braralix.plugin.education.module;

/**
 * 房间扩展字段 fullScreenType 的取值
 */
public enum FullScreenType {
    CLOSE(0),
    OPEN(1);

    private int value;

    FullScreenType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
