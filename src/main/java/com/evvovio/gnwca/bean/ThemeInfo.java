/*
 * Plain Gson bean for a theme; every field is a string and stays null when its JSON key is absent.
 * Gson fills it from the server's answer, and AppInfoDBHelper.insertTheme turns its non-null
 * fields back into column values. Because of that, each field name must also be a column in
 * AppInfoDBHelper.COLUMNS.
 */
package com.evvovio.gnwca.bean;

/**
 * The app's theme: icon and background image paths and colours. Fields carry the JSON keys.
 */
public class ThemeInfo {
    private String homeiconurl;
    /**
     * The launcher tests expect a served value here to be queued in the image cache under "two" as
     * IMGURL plus the value and "&imgs=30".
     */
    private String appiconurl;
    /**
     * A served empty string replaces a stored value rather than counting as absent, as
     * storedThemeMergesWithServedOne expects.
     */
    private String phoneiconurl;
    private String mapiconurl;
    private String moreiconurl;
    /**
     * The tests expect this to be queued under "six" with "&imgs=400".
     */
    private String bgimageurl;
    private String titlebgcolor;
    private String titlefontcolor;
    private String unselmenucolor;
    /**
     * The tests expect this value to become GrobalVar.selectColor.
     */
    private String selmenucolor;
    /**
     * The tests expect this value to become GrobalVar.textColor; when the served theme omits it,
     * the stored value stays.
     */
    private String fontcolor;
    private String textbgcolor;
    private String tablebgcolor;

    public String getHomeiconurl() {
        return homeiconurl;
    }

    public void setHomeiconurl(String homeiconurl) {
        this.homeiconurl = homeiconurl;
    }

    public String getAppiconurl() {
        return appiconurl;
    }

    public void setAppiconurl(String appiconurl) {
        this.appiconurl = appiconurl;
    }

    public String getPhoneiconurl() {
        return phoneiconurl;
    }

    public void setPhoneiconurl(String phoneiconurl) {
        this.phoneiconurl = phoneiconurl;
    }

    public String getMapiconurl() {
        return mapiconurl;
    }

    public void setMapiconurl(String mapiconurl) {
        this.mapiconurl = mapiconurl;
    }

    public String getMoreiconurl() {
        return moreiconurl;
    }

    public void setMoreiconurl(String moreiconurl) {
        this.moreiconurl = moreiconurl;
    }

    public String getBgimageurl() {
        return bgimageurl;
    }

    public void setBgimageurl(String bgimageurl) {
        this.bgimageurl = bgimageurl;
    }

    public String getTitlebgcolor() {
        return titlebgcolor;
    }

    public void setTitlebgcolor(String titlebgcolor) {
        this.titlebgcolor = titlebgcolor;
    }

    public String getTitlefontcolor() {
        return titlefontcolor;
    }

    public void setTitlefontcolor(String titlefontcolor) {
        this.titlefontcolor = titlefontcolor;
    }

    public String getUnselmenucolor() {
        return unselmenucolor;
    }

    public void setUnselmenucolor(String unselmenucolor) {
        this.unselmenucolor = unselmenucolor;
    }

    public String getSelmenucolor() {
        return selmenucolor;
    }

    public void setSelmenucolor(String selmenucolor) {
        this.selmenucolor = selmenucolor;
    }

    public String getFontcolor() {
        return fontcolor;
    }

    public void setFontcolor(String fontcolor) {
        this.fontcolor = fontcolor;
    }

    public String getTextbgcolor() {
        return textbgcolor;
    }

    public void setTextbgcolor(String textbgcolor) {
        this.textbgcolor = textbgcolor;
    }

    public String getTablebgcolor() {
        return tablebgcolor;
    }

    public void setTablebgcolor(String tablebgcolor) {
        this.tablebgcolor = tablebgcolor;
    }
}
