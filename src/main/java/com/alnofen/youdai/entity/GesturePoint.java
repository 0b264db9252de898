/*
 * Models one cell of the nine-point gesture grid: its bounding box, a center derived from that
 * box, its index and the ImageView that draws it. Setting the state also swaps the view's
 * background among the normal, pressed and wrong drawables, so the stored state and the look
 * change together. Equality and hashing use only the four edges and the view, not the center,
 * index or state.
 */
package com.alnofen.youdai.entity;

import android.widget.ImageView;

import com.ralbenex.app.R;

/**
 * 九宫格的九个点
 */
public class GesturePoint
{
	private int leftX; // 每个小方格左上角的X点
	private int rightX; // 每个小方格右下角的X点
	private int topY;  // 每个小方格左上角的Y点
	private int bottomY; // 每个小方格右下角的Y点
    private int centerX;
    private int centerY;
    // 当前画线点的状态,0：默认状态，1：手指按下状态，2：密码错误状态
    private int state;
    // 当前点的图片指针
    private ImageView imageView;
    //当前点的索引值
    private int index;
    
    
    
	/**
	 * The center is the integer midpoint, truncated, so leftX 10 and rightX 21 give centerX 15;
	 * the edge setters below do not recompute it, only setCenterX and setCenterY change it.
	 */
	public GesturePoint(int leftX, int rightX, int topY, int bottomY,
			ImageView imageView,int index)
	{
		super();
		this.leftX = leftX;
		this.rightX = rightX;
		this.topY = topY;
		this.bottomY = bottomY;
		this.imageView=imageView;
		this.centerX=(leftX+rightX)/2;
		this.centerY=(topY+bottomY)/2;
        this.index=index;
	}
    public int getLeftX()
    {
        return leftX;
    }
    public void setLeftX(int leftX)
    {
        this.leftX = leftX;
    }
    public int getRightX()
    {
        return rightX;
    }
    public void setRightX(int rightX)
    {
        this.rightX = rightX;
    }
    public int getTopY()
    {
        return topY;
    }
    public void setTopY(int topY)
    {
        this.topY = topY;
    }
    public int getBottomY()
    {
        return bottomY;
    }
    public void setBottomY(int bottomY)
    {
        this.bottomY = bottomY;
    }
    public ImageView getImageView()
    {
        return imageView;
    }
    public void setImageView(ImageView imageView)
    {
        this.imageView = imageView;
    }
    public int getCenterX()
    {
        return centerX;
    }
    public void setCenterX(int centerX)
    {
        this.centerX = centerX;
    }
    public int getCenterY()
    {
        return centerY;
    }
    public void setCenterY(int centerY)
    {
        this.centerY = centerY;
    }
    public int getState()
    {
        return state;
    }
    /**
     * The state is stored before the background changes; values other than 0, 1 and 2 are stored
     * but leave the background as it was, and states 0 to 2 need a non-null imageView.
     */
    public void setState(int state)
    {
        this.state = state;
        // 不同的状态显示不同的颜色
        switch (state)
        {
        case 0:
            imageView.setBackgroundResource(R.drawable.gesture_node_normal);
            break;
        case 1:
            imageView.setBackgroundResource(R.drawable.gesture_node_pressed);
            break;
        case 2:
            imageView.setBackgroundResource(R.drawable.gesture_node_wrong);
            break;

        default:
            break;
        }
    }
    public int getIndex()
    {
        return index;
    }
    public void setIndex(int index)
    {
        this.index = index;
    }
	/**
	 * Mixes bottomY, the view's hash, leftX, rightX and topY with multiplier 31, the same fields
	 * equals compares, so equal points hash alike; state is left out, so changing it does not move
	 * a point within a hash set.
	 */
	@Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + bottomY;
        result = prime
                * result
                + ((imageView == null) ? 0 : imageView.hashCode());
        result = prime * result + leftX;
        result = prime * result + rightX;
        result = prime * result + topY;
        return result;
    }
    /**
     * Compares exact classes, so an instance of a subclass never equals a plain GesturePoint.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        GesturePoint other = (GesturePoint) obj;
        if (bottomY != other.bottomY)
            return false;
        if (imageView == null) {
            if (other.imageView != null)
                return false;
        } else if (!imageView.equals(other.imageView))
            return false;
        if (leftX != other.leftX)
            return false;
        if (rightX != other.rightX)
            return false;
        if (topY != other.topY)
            return false;
        return true;
    }
    /**
     * Prints only the four edges, not the center, index or state.
     */
    @Override
	public String toString() {
		return "Point [leftX=" + leftX + ", rightX=" + rightX + ", topY="
				+ topY + ", bottomY=" + bottomY + "]";
	}
}
