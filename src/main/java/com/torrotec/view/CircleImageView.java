/*
 * An ImageView that draws its picture cropped to a circle, with a ring border around it. Every
 * image setter and every size change converts the image to a Bitmap and calls setup. setup builds
 * a BitmapShader, computes the border and image radii from the view size, and calls
 * updateShaderMatrix to center-crop the bitmap into the inner square. onDraw then only draws two
 * circles with the prepared paints. isReady and pendingSetup hold back setup while the superclass
 * constructor may still be setting an image, before this class has read its XML attributes.
 */
package com.torrotec.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ba.torrotec.StyleAttrs;

/**
 * 圆形图像类
 *
 */
public class CircleImageView extends ImageView {

    /**
     * This is the only scale type supported, because updateShaderMatrix does its own center crop.
     * getScaleType always reports it, and setScaleType rejects any other value.
     */
    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * Used as the fallback when the XML does not set a border width; DEFAULT_BORDER_WIDTH is the
     * field's initial value. Both are 1 px.
     */
    private static final int DEFAULT_BORDER_SIZE = 1;
    private static final int DEFAULT_BORDER_WIDTH = 1;
    private static final int DEFAULT_BORDER_COLOR = Color.parseColor("#e2bf86");

    //图片半径
    private float imageRadius;
    //边框半径
    private float borderRadius;

    /**
     * Rebuilt on every setup so that it always wraps the current bitmap.
     */
    private BitmapShader mBitmapShader;
    private Bitmap bitmap;
    /**
     * Copied from the bitmap in setup for use in updateShaderMatrix.
     */
    private int bitmapWidth;
    private int bitmapHeight;

    //图片矩形边界
    private final RectF imageBounds = new RectF();
    //展示矩形边界
    private final RectF viewBounds = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    /**
     * 图像画笔
     */
    private final Paint mBitmapPaint = new Paint();
    /**
     * 边框画笔
     */
    private final Paint borderPaint = new Paint();
    //边框颜色
    private int borderColor = DEFAULT_BORDER_COLOR;
    //边框尺寸
    private int borderWidth = DEFAULT_BORDER_WIDTH;

    /**
     * Stays false until a constructor has finished. setup calls made before then only set
     * pendingSetup.
     */
    private boolean isReady;
    private boolean pendingSetup;

    /**
     * This constructor reads no attributes and does not run a pending setup, so the border keeps
     * its field defaults.
     */
    public CircleImageView(Context context) {
        super(context);
        isReady = true;
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Calls super directly because this class's setScaleType only checks the value and never
        // passes it on.
        super.setScaleType(DEFAULT_SCALE_TYPE);

        //获取定义在xml的属性值
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleAttrs.Styleable.CircleImageView, defStyleAttr, 0);
        //获取边框宽
        borderWidth = ta.getDimensionPixelSize(0, DEFAULT_BORDER_SIZE);
        //获取边框颜色
        borderColor = ta.getColor(1, DEFAULT_BORDER_COLOR);
        //回收ta
        ta.recycle();

        // The XML values are read before the deferred setup runs, so that setup uses the
        // configured border width.
        isReady = true;
        //初始化
        if (pendingSetup) {
            setup();
            pendingSetup = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Passing CENTER_CROP does nothing here; every other value throws.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no drawable, nothing is drawn, not even the border.
        if (getDrawable() == null) {
            return;
        }
        //画圆背景
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius, mBitmapPaint);
        //画圆边框
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // viewBounds and both radii depend on the view size. Before layout the width is 0, so
        // setup has to run again once the real size is known.
        setup();
    }

    /**
     * 获取边框颜色
     */
    public int getBorderColor() {
        return borderColor;
    }

    /**
     * 设置边框颜色
     */
    public void setBorderColor(int borderColor) {
        //颜色一样返回
        if (borderColor == this.borderColor) {
            return;
        }
        this.borderColor = borderColor;
        // Changing the color does not change the geometry, so the paint is updated and redrawn
        // without a full setup.
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    /**
     * 获取边框宽
     */
    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * 设置边框宽
     */
    public void setBorderWidth(int borderWidth) {
        //宽一致返回
        if (borderWidth == this.borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        // The border width changes both radii and the shader offset, so the full setup is needed.
        setup();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        setup();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = toBitmap(drawable);
        setup();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = toBitmap(getDrawable());
        setup();
    }

    /**
     * Drawable转换成Bitmap
     */
    private Bitmap toBitmap(Drawable drawable) {
        //Drawable转换成Bitmap
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                // A ColorDrawable has no intrinsic size, so it is drawn into a 1×1 bitmap that the
                // shader matrix scales up to fill the circle.
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                // Any other drawable without an intrinsic size gives null, which makes setup
                // return early.
                return null;
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            // If the bitmap cannot be allocated, null is returned and the view keeps its previous
            // shader.
            return null;
        }
    }

    /**
     * 初始化
     */
    private void setup() {
        if (isReady == false) {
            pendingSetup = true;
            return;
        }
        //图像为空？
        if (null == bitmap) {
            // A null bitmap leaves the paints and radii unchanged from the last successful setup.
            return;
        }

        //创建图像着色器
        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        //设置画笔
        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setShader(mBitmapShader);

        //边框画笔
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        viewBounds.set(0, 0, getWidth(), getHeight());
        //边框半径
        borderRadius = Math.min((viewBounds.height() - borderWidth) / 2.0f, (viewBounds.width() - borderWidth) / 2.0f);

        imageBounds.set(borderWidth, borderWidth, viewBounds.width() - borderWidth, viewBounds.height() - borderWidth);
        // In the same example imageBounds is (4,4)–(96,96), 92 wide, so imageRadius is 46. The
        // image therefore ends where the inner edge of the stroke begins.
        imageRadius = Math.min(imageBounds.height() / 2.0f, imageBounds.width() / 2.0f);

        //更新着色器矩阵
        updateShaderMatrix();
        invalidate();
    }

    //着色器更新矩阵
    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        //处理矩阵
        shaderMatrix.set(null);

        //图片宽高比大于图片边界的宽高比时，按边界高度缩放并水平居中
        if (bitmapWidth * imageBounds.height() > imageBounds.width() * bitmapHeight) {
            // For a 200×100 bitmap in 92×92 bounds, 200·92 > 92·100. The scale becomes 92/100 =
            // 0.92, giving a scaled width of 184, so dx = (92 − 184)·0.5 = −46 to center it.
            scale = imageBounds.height() / bitmapHeight;
            dx = (imageBounds.width() - bitmapWidth * scale) * 0.5f;
        } else {  //否则按边界宽度缩放并垂直居中
            scale = imageBounds.width() / bitmapWidth;
            dy = (imageBounds.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // dx and dy are relative to imageBounds, so borderWidth is added to move the result into
        // view coordinates. The cast truncates toward zero: −46 + 0.5 = −45.5 becomes −45, and −45
        // + 4 = −41.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);

        //把着色器的Matrix提交
        mBitmapShader.setLocalMatrix(shaderMatrix);
    }

}
