/*
 * Plain data holder for one hot word. TagListView shows name as the text and draws checked tags in
 * red and the rest in dark grey.
 */
package com.ba.torrotec.ui.view;

/** One hot word shown in a TagListView. */
public class Tag {
    private int id;
    private boolean checked;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
