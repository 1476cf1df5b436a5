/*
 * Plain holder for one selectable row: code and name are fixed at construction, and only the
 * selected flag can change, through setSelected.
 */
package gr.zenvitra.www.myrtk;

/**
 * One reference file in FILEREFERENCE's list: its code, its name and whether it is ticked.
 */
public class Ref_files {
    private String code;
    private String name;
    private boolean selected;

    public Ref_files(String code, String name, boolean selected) {
        this.code = code;
        this.name = name;
        this.selected = selected;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
