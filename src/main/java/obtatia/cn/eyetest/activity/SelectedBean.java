package obtatia.cn.eyetest.activity;

/**
 * One choice in a selectable list: its text, whether it is ticked and its position.
 */
public class SelectedBean {

    private String name;
    private boolean selected;
    private int position;

    public SelectedBean(String name, boolean selected, int position) {
        this.name = name;
        this.selected = selected;
        this.position = position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
