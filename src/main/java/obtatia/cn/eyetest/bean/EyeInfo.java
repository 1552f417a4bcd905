package obtatia.cn.eyetest.bean;

/**
 * One optotype shown on the pad: its direction (0-3, quarter turns) and whether it is the one selected.
 */
public class EyeInfo {

    private int direction;
    private boolean select;

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
