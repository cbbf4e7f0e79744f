/*
 * Holds one mutable string resource id, read and set through a getter and setter.
 */
package feedback;

/**
 * What an error check or a hint tells the player: the id of its string resource.
 */
public final class Message {
    private int resId;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
