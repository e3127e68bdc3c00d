package cn.com.valsavel.ui.popup;

/**
 * Direction a TriangleView points to, in the order of the direction attribute's values.
 */
public enum Direction {
    UP, DOWN, LEFT, RIGHT;

    /**
     * The direction of an attribute value; values out of range give UP.
     */
    public static Direction valueOf(int value) {
        Direction[] directions = values();
        if (value < 0 || value >= directions.length) {
            return UP;
        }
        return directions[value];
    }
}
