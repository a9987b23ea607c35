/*
 * Holds one side-menu row: display values are written through setters, and only the tab the row
 * stands for is read back, through getTabsObject.
 */
package com.zallavio.pokken_tournament.objects;

/**
 * One row of the side menu, built by BaseMenuActivity for each stored tab.
 */
public class MenuEntryObject {
    private String icon;
    private String title;
    private String parent;
    private boolean show_header;
    private int color;
    private int colorLight;
    /**
     * Stays null until setTabsObject runs; show_header, color and colorLight likewise keep false
     * and 0 when no setter is called.
     */
    private TabsObject tabsObject;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setShow_header(boolean show_header) {
        this.show_header = show_header;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setColorLight(int colorLight) {
        this.colorLight = colorLight;
    }

    public TabsObject getTabsObject() {
        return tabsObject;
    }

    public void setTabsObject(TabsObject tabsObject) {
        this.tabsObject = tabsObject;
    }
}
