/*
 * Holds one row's icon, title and counter; the title-only constructor marks a group header, with
 * icon -1 and no counter.
 */
package gr.zenvitra.www.myrtk;

/**
 * One row of the COGO list: a group header (title only) or a tool with icon, title and counter.
 */
public class Model {
    private int icon;
    private String title;
    private String counter;
    /**
     * Set only by the title-only constructor; the three-argument one leaves it false.
     */
    boolean isGroupHeader = false;

    public Model(String title) {
        this(-1, title, null);
        isGroupHeader = true;
    }

    public Model(int icon, String title, String counter) {
        this.icon = icon;
        this.title = title;
        this.counter = counter;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getCounter() {
        return counter;
    }
}
