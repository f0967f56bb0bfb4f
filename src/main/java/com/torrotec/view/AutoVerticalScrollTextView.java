/*
 * A ViewSwitcher that holds two identical rows and slides between them vertically. Each row has an
 * image, an account label and a text label. init registers the switcher as its own factory, so
 * ViewSwitcher builds both rows through makeView, and then installs a pair of
 * VerticalScrollAnimation objects as the in and out animations. Each showNext plays both
 * animations together for 700 ms. resetAnimations (and prepareNextView, which delegates to it)
 * puts that pair back if other animations were set in between.
 */
package com.torrotec.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ba.torrotec.R;
import com.vellator.jh.wall.ui.ext.image.CustomImageView;
import com.vellator.jh.wall.util.DisplayUtil;

/**
 * 纵向滚动TextView
 */
public class AutoVerticalScrollTextView extends ViewSwitcher implements ViewSwitcher.ViewFactory {
    private Context mContext;
    //这是ViewSwitcher淡出第一个View和淡入第二个View时使用的转场动画
    private VerticalScrollAnimation inAnimation;
    /**
     * Both animations are created with slideFromBottom true, so the leaving row and the entering
     * row move in the same direction.
     */
    private VerticalScrollAnimation outAnimation;

    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be assigned before init runs, because setFactory immediately calls makeView twice
        // and makeView reads mContext.
        this.mContext = context;
        init();
    }

    private void init() {
        // ViewSwitcher calls makeView twice here and keeps exactly those two layouts as its
        // children.
        setFactory(this);
        inAnimation = createAnimation(true, true);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Each createAnimation call returns a new instance, so the in and out animations keep
        // separate state and separate cached sizes.
        outAnimation = createAnimation(false, true);

        //实例化进出的动画类
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }

    /**
     * 创建跑马灯的动画
     *
     * @param enterAnimation  true为进入动画, false为淡出动画
     * @param slideFromBottom 滑动方向
     */
    private VerticalScrollAnimation createAnimation(boolean enterAnimation, boolean slideFromBottom) {
        final VerticalScrollAnimation animation = new VerticalScrollAnimation(enterAnimation, slideFromBottom);
        //设置时长
        animation.setDuration(700L);
        //动画结束后不保持View的状态
        animation.setFillAfter(false);
        //动画变化插值器
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    @Override
    public void showNext() {
        //切换下一个View时调用
        super.showNext();
    }

    @Override
    public View makeView() {//放在核心显示view
        // Each call builds a fresh row: a 25 dp square image, a white account label with 5 dp left
        // padding, and a single-line text that is cut with an ellipsis at the end when too long.
        LinearLayout layout = new LinearLayout(mContext);
        layout.setGravity(Gravity.CENTER_VERTICAL);

        CustomImageView itemImage = new CustomImageView(mContext);

        //id用来区分是哪儿个imageView
        itemImage.setId(11);
        itemImage.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext, 25), DisplayUtil.dip2px(mContext, 25)));

        TextView accountText = new TextView(mContext);
        accountText.setPadding(DisplayUtil.dip2px(mContext, 5), 0, 0, 0);
        accountText.setTextSize(14);
        accountText.setTextColor(Color.WHITE);
        //id用来区分是哪儿个TextView
        accountText.setId(12);

        TextView txtText = new TextView(mContext);
        // The ids 11, 12 and 13 are the same in both rows, so findViewById on either child returns
        // that child's own copy.
        txtText.setId(13);

        txtText.setPadding(DisplayUtil.dip2px(mContext, 3), DisplayUtil.dip2px(mContext, 1), 0, 0);
        txtText.setSingleLine(true);
        txtText.setTextSize(14);
        txtText.setSingleLine(true);
        txtText.setEllipsize(TextUtils.TruncateAt.END);
        txtText.setTextColor(mContext.getResources().getColor(R.color.white));

        layout.addView(itemImage);
        layout.addView(accountText);
        layout.addView(txtText);

        return layout;

    }

    /**
     * Readies the hidden row before the caller fills it (getNextView) and shows it (showNext).
     */
    public void prepareNextView() {
        resetAnimations();
    }

    /**
     * 重置出入动画
     */
    public void resetAnimations() {
        // The animations are compared by reference; they are only set again when something else
        // replaced them through setInAnimation or setOutAnimation.
        if (getInAnimation() != inAnimation) {
            setInAnimation(inAnimation);
        }

        if (getOutAnimation() != outAnimation) {
            setOutAnimation(outAnimation);
        }
    }

    /**
     * 纵向滚动动画
     */
    class VerticalScrollAnimation extends Animation {
        /**
         * Created in initialize rather than in the constructor, and used only to build a vertical
         * translation for each frame.
         */
        private Camera camera;  //Camera能对三维空间的物体操作
        private final boolean isEntering;  //进入或淡出
        private final boolean isDownward;  //滑动方向
        private float viewHeight;
        private float viewWidth;

        public VerticalScrollAnimation(final boolean isEntering, final boolean isDownward) {
            this.isEntering = isEntering; //true is in, false is out
            this.isDownward = isDownward;
        }

        @Override
        public void initialize(final int width, final int height, final int parentWidth, final int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            this.camera = new Camera();
            // getHeight and getWidth are not Animation methods, so this inner class calls them on
            // the enclosing switcher. The slide distance is therefore the switcher's height, not
            // the width and height parameters.
            this.viewHeight = getHeight();
            this.viewWidth = getWidth();
        }

        @Override
        protected void applyTransformation(final float interpolatedTime, final Transformation t) { //插值器表明了动画的行为运动
            final float height = viewHeight;
            final float width = viewWidth;
            final Camera camera = this.camera;
            final int direction = this.isDownward ? 1 : -1;
            final Matrix matrix = t.getMatrix();

            camera.save();
            if (isEntering) {
                // With height 100 and direction 1, the offset goes from -100 at t=0 to -50 at
                // t=0.5 and to 0 at t=1. The exit branch goes from 0 to 100, so the two rows
                // always stay exactly one height apart.
                camera.translate(0.0f, direction * viewHeight * (interpolatedTime - 1.0f), 0.0f); // enter
            } else {
                camera.translate(0.0f, direction * viewHeight * interpolatedTime, 0.0f); // exit
            }

            //获取camera的转移矩阵
            camera.getMatrix(matrix);
            // Undoes the translate so the next frame starts again from the saved camera state
            // instead of adding to this frame's offset.
            camera.restore();
            // 在矩阵前乘以坐标系
            matrix.preTranslate(-width, -height);
            // 在矩阵后乘以坐标系
            matrix.postTranslate(width, height);
        }
    }

}
