/*
 * Shows a list of picture entries as an auto-advancing banner pager with a row of indicator dots,
 * and turns taps on a page into navigation. init builds one image page per entry, the matching
 * dots, an adapter and a Handler. The Handler moves forward one page every five seconds and wraps
 * to the first, while the page-change listener pauses it during a drag, reschedules it when paging
 * settles and moves the focus dot. A short touch counts as a tap and goes to
 * SingleTouch.openPicEntry, which resolves the entry's link and starts an activity.
 */
package com.ralbenex.library.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.ralbenex.api.entity.AppHomeInfoEntity;
import com.ralbenex.app.R;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.constants.AndroidConfig;
import com.ralbenex.newactivity.login.LoginActivity;
import com.ralbenex.utils.LogUtils;
import com.alnofen.youdai.util.Utils;
import com.alnofen.youdai.webactivity.InviteFriendsActivity;
import com.alnofen.youdai.webactivity.SlideshowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：广告轮播图控件
 */
public class BannerView extends ViewPager {

    /**
     * The list passed to init, kept by reference both for the same-list check in init and for
     * looking up the tapped entry.
     */
    private List<AppHomeInfoEntity.PicEntity> picList = null;// 图片url列表
    private List<View> list = null;
    /**
     * One dot per page, in page order, so onPageSelected can index it with the page position.
     */
    List<ImageView> imageViewList = null; // 小圆点列表
    /**
     * The banner's parent, which receives the dot row; init needs the banner to already have a
     * parent.
     */
    private ViewGroup viewGroup = null;
    /**
     * Created and added to the parent on the first init only; later calls empty and refill it, so
     * the parent never gets a second row.
     */
    private LinearLayout linearLayout = null;
    private Context context = null;
    /**
     * The only message code the Handler reacts to; other codes are ignored.
     */
    public static final int NEXT_VIEW = 100;
    /**
     * Created by init, so until init runs it stays null and the attach and detach hooks do
     * nothing.
     */
    Handler handler = null;

    public BannerView(Context context) {
        super(context);
        this.context = context;
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private float downX = 0;
    private float downY = 0;

    /**
     * ScaleType		是	ImageView.ScaleType	图片填充方式
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public List<ImageView> getImageViewList() {
        return imageViewList;
    }

    /**
     * Click handler used by onTouchEvent; a subclass set through setSingleTouch changes what a tap
     * does, and null turns taps off.
     */
    private SingleTouch singleTouch = new SingleTouch();

    public void setSingleTouch(SingleTouch singleTouch) {
        this.singleTouch = singleTouch;
    }

    /**
     * 单击事件处理类
     */

    public class SingleTouch {
        public SingleTouch() {
            super();
        }

        public void openPicEntry(int position, List<AppHomeInfoEntity.PicEntity> picEntities) {
            try {
                // An out-of-range position or a null entry returns without doing anything, as does
                // a blank href below.
                if (picEntities == null || picEntities.size() <= position || picEntities.get(position) == null) {
                    return;
                }

                String href = picEntities.get(position).href;
                String remind_name = picEntities.get(position).remind_name;
                if (TextUtils.isEmpty(href) || TextUtils.isEmpty(href.trim())) {
                    return;
                }

                // Relative links are joined to MOBILE_BASE_URL with exactly one slash, so both
                // "/a" and "a" become MOBILE_BASE_URL + "/a". Any href starting with "http" is
                // kept as it is, even one like "httpx" that isHttpUrl later rejects.
                if (!href.startsWith("http")) {
                    if (href.startsWith("/")) {
                        href = AndroidConfig.MOBILE_BASE_URL + href;
                    } else {
                        href = AndroidConfig.MOBILE_BASE_URL + "/" + href;
                    }
                }

                // Any link containing "invite" is routed by login state: logged-out users get the
                // login screen and logged-in users the invite screen, and the href itself is not
                // passed on.
                if (!UserFacade.getInstance().isLoggedIn() && href.contains("invite")) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else if (href.contains("invite")) {
                    context.startActivity(new Intent(context, InviteFriendsActivity.class));
                } else {
                    LogUtils.debug("href====" + href);
                    if(isHttpUrl(href)) {
                        Intent intent = new Intent(context, SlideshowActivity.class);
                        intent.putExtra("href", href);
                        intent.putExtra("remind_name", remind_name);
                        // The push extra is true only for links containing SharingActivities.
                        if (href.contains("SharingActivities")) {
                            intent.putExtra("push", true);
                        } else {
                            intent.putExtra("push", false);
                        }
                        context.startActivity(intent);
                    } else {
                        LogUtils.debug("href====" + href + " is not a true url ");
                    }
                }

            } catch (Exception e) {
                // Any exception from the lookup or from starting an activity is printed and
                // swallowed, so a bad entry never propagates out of the touch handler.
                e.printStackTrace();
            }
        }

        /**
         * 判断是否为http或https地址
         */
        private boolean isHttpUrl(String url) {
            if(url != null) {
                if( url.trim().length() > 0
                    && (url.startsWith("http://") || url.startsWith("https://"))) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 初始化轮播图片和小圆点，并开始自动切换
     */
    @SuppressLint("HandlerLeak")
    public void init(List<AppHomeInfoEntity.PicEntity> picList) {
        // If this is the same list object as last time, nothing is rebuilt; a new list, even one
        // with equal contents, rebuilds the pages, dots, adapter, handler and listener.
        if(picList == this.picList) {
            return;
        }
        this.picList = picList;
        // getParent must already be non-null here, because the dot row is added to it below.
        viewGroup = (ViewGroup) getParent();
        // --添加选项卡的图片,图片url初始化
        list = new ArrayList<View>();//viewPager轮播的图片集合
        for(AppHomeInfoEntity.PicEntity picModle: this.picList){
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(getContext()).load(picModle.url).placeholder(R.drawable.jiazaizhong).into(imageView);
            list.add(imageView);
        }
        // An empty list still yields one placeholder page and therefore one dot, so the adapter
        // never reports zero pages.
        if(list.size() == 0){
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.jiazaizhong);
            list.add(imageView);
        }
        // --设置适配器
        CustomPagerAdapter adapter = new CustomPagerAdapter(list);
        setAdapter(adapter);

        // --创建下载地小圆点集合
        imageViewList = new ArrayList<ImageView>(); // 创建小圆点集合
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(context);
            // Dots are 20 by 20 pixels, with a left gap of spToPxGlobal(5).
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, // width
                    20);// heigh
            params.setMargins(Utils.spToPxGlobal(5), 0, 0, 0);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.banner_dian_blur);//小圆点默认
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViewList.add(imageView);
        }
        if(imageViewList.size() > 0){//下标为0的小圆点默认显示focus
            imageViewList.get(0).setImageResource(R.drawable.banner_dian_focus);
        }
        // -- 添加小圆点
        if(linearLayout == null){
            linearLayout = new LinearLayout(context);
            viewGroup.addView(linearLayout);
        }
        linearLayout.removeAllViews();
        // In a RelativeLayout the row is placed below the banner by its id. In both branches the
        // negative top margin pulls the row up so the dots overlap the banner's bottom edge.
        if(viewGroup instanceof RelativeLayout){
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.BELOW, getId());
            lp.topMargin = -Utils.spToPxGlobal(15);
            linearLayout.setLayoutParams(lp);
        }else{
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);;
            lp.topMargin = -Utils.spToPxGlobal(15);
            linearLayout.setLayoutParams(lp);
        }
        linearLayout.setGravity(Gravity.CENTER);// 设置线性布局的位置居中显示，设置对齐方式
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);// 设置布局的显示方式--水平方法
        // 添加小圆点
        for (ImageView imgView : imageViewList) {
            linearLayout.addView(imgView);
        }
        // --处理消息
        handler = new Handler() {
            // The handler does not reschedule itself; the next tick is queued by
            // onPageScrollStateChanged when the page change it caused settles to idle. With a
            // single page, setCurrentItem(0) changes nothing, so ticking stops.
            @Override
            public void handleMessage(Message msg) {
                int page = 0;

                switch (msg.what) {
                    case NEXT_VIEW:
                        page = getCurrentItem();
                        // Wrap-around example: with three pages and page 2 showing, 2 + 1 >= 3, so
                        // the pager goes back to page 0.
                        if (page + 1 >= getAdapter().getCount()) {// 表示跳到第一张图片
                            page = 0;
                            setCurrentItem(page);// 0
                        } else {// 自增一张图片
                            page = page + 1;
                            setCurrentItem(page);
                        }
                        break;
                }
            }
        };

        // -- 总页面改变监听器
        setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                // State 0 is idle and queues the next tick after five seconds. State 1 is dragging
                // and drops any pending tick so the banner does not jump under the finger. Other
                // states change nothing.
                switch (arg0) {
                    case 0:// 固定了
                        handler.sendEmptyMessageDelayed(NEXT_VIEW, 5000);
                        break;
                    case 1:// 拖拽着
                        handler.removeMessages(NEXT_VIEW);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int posiont) {
                for (ImageView imgView : imageViewList) {
                    imgView.setImageResource(R.drawable.banner_dian_blur);
                }
                // Positions match dot indices because the dots and the pages are both built from
                // list.size().
                imageViewList.get(posiont).setImageResource(R.drawable.banner_dian_focus);
            }
        });

        //触发自动切换
        handler.removeMessages(NEXT_VIEW);
        // Starts the first five-second tick; each later tick is queued by the listener above.
        handler.sendEmptyMessageDelayed(NEXT_VIEW, 5000);
    }

    /**
     * Serves the prebuilt page views directly: instantiateItem adds the view to the pager and
     * returns it as the page key. That is why isViewFromObject compares by identity and
     * destroyItem removes the view at that position.
     */
    private class CustomPagerAdapter extends PagerAdapter {

        private List<View> pageViews;

        public CustomPagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down and up are handled here. The event is always passed on to ViewPager
        // afterwards, so swiping still works.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;

            case MotionEvent.ACTION_UP: {
                float deltaY = Math.abs(downY - event.getY());
                float deltaX = Math.abs(downX - event.getX());
                // Under 100 pixels of travel on both axes counts as a tap. For example, moving 40
                // px sideways and 20 px down opens the current page, while 120 px sideways does
                // not.
                if (deltaY < 100 && deltaX < 100) {// 应该为单击事件
                    // 方法跳转到其他界面准备
                    if (singleTouch != null) {
                        singleTouch.openPicEntry(getCurrentItem(), picList);
                    }
                }
            }
            break;

            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the five-second countdown on reattach, since detaching cancelled it.
        if (handler != null) {
            handler.removeMessages(NEXT_VIEW);
            handler.sendEmptyMessageDelayed(NEXT_VIEW, 5000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending ticks are dropped so the handler does not keep paging a view that has left the
        // window.
        if (handler != null) {
            handler.removeMessages(NEXT_VIEW);
        }
        super.onDetachedFromWindow();
    }
}
