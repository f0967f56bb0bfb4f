/*
 * Draws the ImageView's content clipped to a circle, on top of a slightly larger white disc that
 * shows as a thin ring. onSizeChanged drops the cached clip path so that the next onDraw builds it
 * once for the new size. Each draw paints the disc, saves the canvas, clips to the path, fills the
 * clip white, runs the normal ImageView drawing and restores the canvas.
 */
package com.torrotec.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView2 extends ImageView {
	/**
	 * Cached circular clip; null means onDraw must rebuild it before clipping.
	 */
	Path clipPath; //剪裁区域
	Paint paint;
	public PaintFlagsDrawFilter drawFilter;
	public CircleImageView2(Context context, AttributeSet attrs, int defStyleAttr) {
	    super(context, attrs, defStyleAttr);
	    init();
	}
	public CircleImageView2(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    init();
	}
	public CircleImageView2(Context context) {
	    super(context);
	    init();
	}
	public void init(){
		// Applied to the canvas during the clipped drawing so the bitmap and edges are drawn with
		// anti-aliasing and bitmap filtering turned on.
		drawFilter=new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
			
		paint=new Paint();
		//抗锯齿
		paint.setAntiAlias(true);
		paint.setFilterBitmap (true);
		// Opaque white, used only for the ring disc drawn outside the clip.
		paint.setColor(0xffffffff);
		
		
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		//新的大小重新生成剪裁区域
		clipPath = null;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// Centre and radius both come from the measured size minus 3; a 100x100 view gives centre
		// (48.5, 48.5), clip radius 48.5 and ring disc radius 48.5 + 1.5 = 50.
		float height=getMeasuredHeight()-3;
	    float width=getMeasuredWidth()-3;
	    
	    if(clipPath==null){
	    	
	    clipPath = new Path();
		//添加一个圆形的剪切区域
	    clipPath.addCircle(width/2, height/2, (float)Math.min(width/2, height/(double)2),Path.Direction.CCW);
		
		clipPath.close();
	    }
	    // Drawn before the clip is set so the 1.5-pixel margin beyond the clip circle stays
	    // visible as a white ring.
	    canvas.drawCircle(width/2, height/2, Math.min(width/2, height/2)+1.5f, paint);
		// The count is taken before save so restoreToCount removes the clip, leaving the canvas as
		// it was received.
		int saveCount = canvas.getSaveCount();
		//先保存当前图层
		canvas.save();
	    //设置抗锯齿
	   
	    canvas.setDrawFilter(drawFilter);
	    //设置剪切区域
		canvas.clipPath(clipPath);
		//加上抗锯齿
		canvas.setDrawFilter(drawFilter);
		//剪切区域内先铺白色底色
		canvas.drawColor(0XFFFFFFFF);
		//执行原来的绘制
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}

}
