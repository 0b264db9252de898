/*
 * ListView adapter for investment items. Each row shows the name, term, annual rate and remaining
 * amount, plus an invest button whose text and colors follow the item's state code. A ViewHolder
 * is created once per inflated row, stored as the row tag and rebound on every getView, so each
 * bind must reset everything a recycled row may still show. Each bind also rebuilds and starts a
 * wave animation whose water level rises to the item's invested percentage. Tapping the button
 * opens the detail screen unless the item's publish time is still more than a second away.
 */
package com.ralbenex.newadapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.gelitenight.waveview.library.WaveView;
import com.ralbenex.activity.main.InvestDetailActivity;
import com.ralbenex.api.entity.BorrowInfoEntity;
import com.ralbenex.app.R;
import com.alnofen.youdai.util.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public  class HsdHomeFragmentAdapter extends BaseAdapter {

    private List<BorrowInfoEntity> mList;
    /**
     * Border width passed to WaveView on every bind; it stays 0 because nothing here changes it.
     */
    private int mBorderWidth = 0;

    public HsdHomeFragmentAdapter(List<BorrowInfoEntity> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return  mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return  position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BorrowInfoEntity entity = mList.get(position);
        // Inflation and view lookup happen only for new rows; recycled rows reuse the holder
        // stored in their tag.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homefragment_list, parent,false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ((ViewHolder)convertView.getTag()).bind(entity);
        return convertView;
    }


     /**
      * Extends RecyclerView.ViewHolder only to hold view references; the ListView never sees it,
      * because it lives in the row tag.
      */
     class ViewHolder  extends RecyclerView.ViewHolder{
         WaveView waveView;
         TextView signTypeText;//标种类
         TextView dateText;//周期
         TextView aprText;//年化
         TextView moneyText;
         TextView tagsText;
         Button investButton;
         private Context context;
         /**
          * One set per holder; rebuilding it cancels the previous set, so a recycled row never
          * runs two animations.
          */
         private AnimatorSet animatorSet;

         BorrowInfoEntity entity;


         public ViewHolder(View itemView) {
             super(itemView);
             signTypeText = (TextView) itemView.findViewById(R.id.signtype);
             dateText = (TextView) itemView.findViewById(R.id.date);
             moneyText = (TextView) itemView.findViewById(R.id.money);
             investButton = (Button) itemView.findViewById(R.id.btn);
             waveView = (WaveView) itemView.findViewById(R.id.waveview);
             aprText = (TextView) itemView.findViewById(R.id.apr);
             tagsText = (TextView) itemView.findViewById(R.id.tags);
         }
         void bind(final BorrowInfoEntity entity) {
             // The context is taken from the row's view and used both for colors and for starting
             // activities.
             context = waveView.getContext();
             waveView.setBorder(mBorderWidth, R.color.orange_lig);
             waveView.setShapeType(WaveView.ShapeType.CIRCLE);
             waveView.setWaveColor(context.getResources().getColor(R.color.wave),
                     context.getResources().getColor(R.color.wave));
             // invent_percent is a percentage string, so "45" gives a target level of 0.45; a
             // non-numeric string throws NumberFormatException.
             startWaveAnimation(Float.parseFloat(entity.invent_percent) / 100.0F);
             waveView.setShowWave(true);
             // startWaveAnimation always assigns a new set just before this, so the start runs on
             // every bind.
             if (animatorSet != null) {
                 animatorSet.start();
             }
             this.entity =entity;
             signTypeText.setText(entity.borrow_name);
             dateText.setText(entity.loan_period.num + "天");//期限
             // An apr containing "+" also shows the tags label, and the longer its text, the
             // smaller the font: 7 characters or fewer gives 27sp, 8 gives 25sp, 9 gives 22sp, 10
             // gives 20sp and 11 gives 18sp. For example, "8.5+1.5" (7 characters) is drawn at
             // 27sp, while longer strings set no size.
             if (entity.apr.toString().contains("+")) {
                 int length = entity.apr.toString().length();
                 if (length <= 7) {
                     aprText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
                 }
                 if (length == 8) {
                     aprText.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
                 }
                 if (length == 9) {
                     aprText.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
                 }
                 if (length == 10) {
                     aprText.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                 }
                 if (length == 11) {
                     aprText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                 }
                 tagsText.setVisibility(View.VISIBLE);//显示奖励标签
             } else {
                 // Rates without "+" get the largest size and hide the tags label.
                 aprText.setTextSize(TypedValue.COMPLEX_UNIT_SP,35);//年化利率
                 tagsText.setVisibility(View.GONE);//隐藏奖励标签
             }

             aprText.setText(entity.apr + "%");
             // The balance string is parsed as a double and rounded half-up to whole units, so
             // "12345.6" shows as "12346元".
             double amount = Double.valueOf(entity.invest_balance);//金额
             BigDecimal decimalValue = new BigDecimal(amount).setScale(0, BigDecimal.ROUND_HALF_UP);
             moneyText.setText( decimalValue + "元");
             String state = entity.real_state;
             // Only state "2" gets the active colors; every other code shares the grey style
             // below.
             if (state.equals("2")) { // a recycled row may still show another state
                 investButton.setText("立即投资");
                 investButton.setBackgroundResource(R.color.hsd);
                 investButton.setTextColor(context.getResources().getColor(R.color.white));
             } else {
                 if (state.equals("3")) {//金额满
                     investButton.setText("已满标");
                 } else if (state.equals("0")) {//等待审核
                     investButton.setText("等待审核");
                 } else if (state.equals("1")) { //审核失败
                     investButton.setText("审核失败");
                 } else if (state.equals("4")) {//流标
                     investButton.setText("已流标");
                 } else if (state.equals("5")) { //" 还款中";投资按钮显示为“还款中”
                     investButton.setText("还款中");
                 } else if (state.equals("6")) { //"已还款";投资按钮显示为“已还款”
                     investButton.setText("已还款");
                 } else if (state.equals("7")) { //"满标待审";投资按钮显示为“满标待审”
                     investButton.setText("满标待审");
                 }
                 // Codes outside "0" to "7" set no text, so the button keeps its previous label
                 // but still gets the grey style.
                 investButton.setBackgroundResource(R.drawable.sybuttonbg_gray_new);
                 investButton.setTextColor(context.getResources().getColor(R.color.grgray));
             }
             // A fresh listener is set on each bind; it reads the holder's entity field, which was
             // updated above.
             investButton.setOnClickListener(new View.OnClickListener() {

                 public void onClick(View v) {
                     openDetail();
                 }
             });
            }


         /**
          * 打开投资详情
          */
         void openDetail() {
             // publish_time is in seconds. The result is that time minus the current epoch seconds
             // minus 1, because the difference of the two back-to-back clock reads divides to 0.
             // For example, an item publishing 5 seconds from now gives 4 and is blocked with the
             // toast.
             long SeverTime = (entity.publish_time - System.currentTimeMillis() / 1000L) - (System.currentTimeMillis() - System.currentTimeMillis()) / 1000L - 1L;
             if (SeverTime > 0L) {
                 Utils.showToast(context, "项目还未开始，敬请期待！");
             } else {
                 Intent intent = new Intent();
                 intent.setClass(context, InvestDetailActivity.class);
                 // Extras carry the item id, remaining balance and total loan amount as
                 // serializable values.
                 Bundle bundle = new Bundle();
                 bundle.putSerializable("borrow_id", entity.id);
                 bundle.putSerializable("yve", entity.invest_balance);
                 bundle.putSerializable("ze", entity.loan_amount);
                 intent.putExtras(bundle);
                 context.startActivity(intent);

             }
         }


        /**
         * Builds three animators that play together: a wave shift looping every second, a
         * 10-second decelerating rise from 0 to progress, and an amplitude bouncing between 0.0001
         * and 0.05 every 5 seconds. The set is only built here; bind is what starts it.
         */
        void startWaveAnimation(float progress) {
            List<Animator> animators = new ArrayList<>();

            ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
            waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
            waveShiftAnim.setDuration(1000);
            waveShiftAnim.setInterpolator(new LinearInterpolator());
            animators.add(waveShiftAnim);

            ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", 0f, progress);
            waterLevelAnim.setDuration(10000);
            waterLevelAnim.setInterpolator(new DecelerateInterpolator());
            animators.add(waterLevelAnim);

            ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", 0.0001f, 0.05f);
            amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
            amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
            amplitudeAnim.setDuration(5000);
            amplitudeAnim.setInterpolator(new LinearInterpolator());
            animators.add(amplitudeAnim);

            // The old set is cancelled first; otherwise the infinite shift and amplitude animators
            // from the previous bind would keep running on the same WaveView.
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animators);
        }

     }
}
