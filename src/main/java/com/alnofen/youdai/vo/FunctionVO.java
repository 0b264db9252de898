package com.alnofen.youdai.vo;

/**
 * One entry of a function grid: its name, an image address or an icon resource (an icon-font
 * string), "1" to highlight it, and an optional icon colour as decimal red/green/blue ("" = none).
 */
public class FunctionVO {

    private final String name;
    private final String imageUrl;
    private final String highlight;
    private final int iconRes;
    private final String red;
    private final String green;
    private final String blue;

    public FunctionVO(String name, String imageUrl, String highlight, int iconRes) {
        this(name, imageUrl, highlight, iconRes, "", "", "");
    }

    public FunctionVO(String name, String imageUrl, String highlight, int iconRes, String red, String green, String blue) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.highlight = highlight;
        this.iconRes = iconRes;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getHighlight() {
        return highlight;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getRed() {
        return red;
    }

    public String getGreen() {
        return green;
    }

    public String getBlue() {
        return blue;
    }
}
