/*
 * A TextView that switches between a selected look and an unselected look, each made of a compound
 * image, a text, a text size and a color. The two-argument constructor reads both looks from XML
 * attributes and fills gaps from the other look or from the view's own text. It then applies the
 * current look through initStatus. setSelectStatus later swaps looks by calling initStatus again,
 * and setDrawables places the image on the side chosen by Position.
 */
package com.ralbenex.library.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.autils.QtydAndroidUtil;

public class ImageTextView extends TextView {

    //选择状态
    public static final int UNSELECTED = 0;
    public static final int SELECTED = 1;

    //Drawable显示位置
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int TOP = 3;
    public static final int BUTTON = 4;

    /**
     * Only SELECTED (1) and UNSELECTED (0) produce a look; any other value makes initStatus change
     * nothing and makes isSelected return false.
     */
    private int SelectStatus = 1;//选择状态
    /**
     * One of LEFT, RIGHT, TOP or BUTTON, and TOP (3) by default; any other value makes
     * setDrawables show no image.
     */
    private int Position = 3;//显示位置
    private String ItemId = "";//id

    private int SelectedImage = 0;
    private String SelectedText = "";
    private float SelectedTextSize = 12;
    private int SelectedTextColor = 0;

    private int UnSelectedImage = 0;
    private String UnSelectedText = "";
    private float UnSelectedTextSize = 12;
    private int UnSelectedTextColor = 0;

    private Drawable selectedDrawable = null;//选中的Drawable
    private Drawable unselectedDrawable = null;//未选中的Drawable


    public ImageTextView(Context context) {
        super(context);
    }

    public ImageTextView(Context context, AttributeSet attr) {
        super(context, attr);
        // Attributes are read by index from the styleable array: 0 is the position, 1 the status
        // and 2 the id. Indexes 3 to 6 are the selected image, text, size and color, and 7 to 10
        // are the same for the unselected look.
        TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.x);
        SelectStatus = ta.getInt(1, SELECTED);
        Position = ta.getInt(0, TOP);
        ItemId = ta.getString(2);

        SelectedImage = ta.getResourceId(3, 0);
        if (SelectedImage != 0) {
            selectedDrawable = getResources().getDrawable(SelectedImage);
            // setCompoundDrawables uses the drawable's existing bounds, so each drawable gets its
            // minimum size here.
            selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(), selectedDrawable.getMinimumHeight());
        }
        SelectedText = ta.getString(4);
        if (SelectedText == null || SelectedText.equals("")) {
            SelectedText = this.getText().toString();
        }
        SelectedTextSize = ta.getDimension(5, this.getTextSize());
        SelectedTextColor = ta.getColor(6, 0xff000000);

        UnSelectedImage = ta.getResourceId(7, 0);
        if (UnSelectedImage != 0) {
            unselectedDrawable = getResources().getDrawable(UnSelectedImage);
            unselectedDrawable.setBounds(0, 0, unselectedDrawable.getMinimumWidth(), unselectedDrawable.getMinimumHeight());
        }
        UnSelectedText = ta.getString(8);
        if (UnSelectedText == null || UnSelectedText.equals("")) {
            UnSelectedText = SelectedText;
        }
        // This is read before the px2sp conversion below, so a missing unselected size copies the
        // selected size in pixels and both are converted exactly once.
        UnSelectedTextSize = ta.getDimension(9, SelectedTextSize);
        UnSelectedTextColor = ta.getColor(10, 0xff000000);

        ta.recycle();

        //字体换算
        SelectedTextSize = QtydAndroidUtil.px2sp(SelectedTextSize);
        UnSelectedTextSize = QtydAndroidUtil.px2sp(UnSelectedTextSize);

        this.setGravity(Gravity.CENTER);//设置文字居中

        //加载状态
        initStatus();
    }

    /**
     * Like the one-argument constructor, this one reads no attributes and does not call
     * initStatus, so all fields keep their defaults.
     */
    public ImageTextView(Context context, AttributeSet attr, int defstyle) {
        super(context, attr, defstyle);
    }

    public void setSelectStatus(int status) {
        // The look is re-applied only on an actual change, so repeated calls with the same status
        // do nothing.
        if (SelectStatus != status) {
            SelectStatus = status;
            initStatus();
        }
    }

    @Override
    public boolean isSelected() {
        return SelectStatus == SELECTED;
    }

    public String getItemId() {
        return ItemId;
    }

    public void initStatus() {
        if (SelectStatus == SELECTED) {
            setDrawables(selectedDrawable);
            setText(SelectedText);
            setTextSize(SelectedTextSize);
            setTextColor(SelectedTextColor);

        } else if (SelectStatus == UNSELECTED) {
            setDrawables(unselectedDrawable);
            setText(UnSelectedText);
            setTextSize(UnSelectedTextSize);
            setTextColor(UnSelectedTextColor);
        }
    }

    public void setDrawables(Drawable drawable) {
        // A null drawable, as when a look has no image, leaves the compound drawables already set
        // in place, so the previous look's image stays visible.
        if (drawable != null) {

            if (Position == LEFT) {
                this.setCompoundDrawables(drawable, null, null, null);

            } else if (Position == TOP) {
                this.setCompoundDrawables(null, drawable, null, null);

            } else if (Position == RIGHT) {
                this.setCompoundDrawables(null, null, drawable, null);

            } else if (Position == BUTTON) {
                this.setCompoundDrawables(null, null, null, drawable);
            }
        }
    }
}
