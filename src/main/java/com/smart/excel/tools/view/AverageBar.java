/*
 * Draws a horizontal track with evenly spaced dots, number labels under them and one larger
 * highlighted dot for the selected step. Colours, the step count and whether end dots appear come
 * from XML attributes read in init; sizes are fixed in dp and sp. A touch-down picks a step,
 * stores it in clickIndex, gives the listener that step's label value and redraws. setClickIndex
 * sets the same state from code without notifying the listener.
 */
package com.smart.excel.tools.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.smart.excel.tools.R;

public class AverageBar extends View {
    private Paint mPaint;
    private int circleColor; //圆点的颜色
    private int backgroundColor = Color.GRAY; //线的颜色
    private float barHeight; //线的高度
    /**
     * Holds the x position of the last touch-down in pixels.
     */
    private float thumbSeekDistance = 0;
    private float bigCircleRadius; //大圆点的半径
    private float circleRadius;  //中心小圆点的半径
    /**
     * Step index in drawing numbering, where labels show one less. -1 means nothing has been
     * chosen yet, and onDraw then highlights the first drawn step.
     */
    private int clickIndex = -1;
    private int selectCircleColor; //选中圆点的颜色
    private float textSize; //文字大小
    private int textColor; //文字颜色
    RectF rectF;
    private int averageCount; //平均分段个数
    private boolean hasSideCircle; //是否有两端的圆点

    public AverageBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AverageBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes come from the average_bar styleable, and the array is recycled once they are
        // read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.average_bar);
        circleColor = array.getColor(R.styleable.average_bar_average_circleColor, Color.parseColor("#227345"));
        selectCircleColor = array.getColor(R.styleable.average_bar_average_selectCircleColor, Color.WHITE);
        backgroundColor = array.getColor(R.styleable.average_bar_average_backgroundColor, Color.parseColor("#227345"));
        textColor = array.getColor(R.styleable.average_bar_average_textColor, Color.BLACK);
        averageCount = array.getInt(R.styleable.average_bar_average_averageCount, 5);
        hasSideCircle = array.getBoolean(R.styleable.average_bar_average_hasSideCircle, false);
        array.recycle();
        mPaint = new Paint();
        rectF = new RectF();
        barHeight = QMUIDisplayHelper.dpToPx(4); //线和圆点的高度一致
        textSize = QMUIDisplayHelper.sp2px(context, 11);
        circleRadius = barHeight; //线和圆点的高度一致

        // With the 4 dp track, the selected dot's radius is 8 dp.
        bigCircleRadius = circleRadius * 2; //大圆点的半径
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Remember that the y axis is growing down
        int width = getMeasuredWidth();

        // Moves the track and dots down by half the selected dot's radius, which is 4 dp with
        // these sizes.
        float offsetHeight = bigCircleRadius / 2;

        //辅助变量
        float dis = 0;

        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(3);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        //默认颜色,clear Shader
        mPaint.setColor(Color.TRANSPARENT);
        mPaint.setShader(null);

        mPaint.setColor(backgroundColor);
        mPaint.setStyle(Paint.Style.FILL);
        rectF.set(0 + dis, 0 + offsetHeight, width - dis, barHeight + offsetHeight);
        // The corner radius equals the track height, so the track ends are fully rounded.
        canvas.drawRoundRect(rectF, barHeight, barHeight, mPaint);

        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShader(null);
        //画圆点
        int start = hasSideCircle ? 0 : 1;
        // Without side dots, i runs 1..averageCount-1; with them, it runs 0..averageCount.
        // Labels show i-1, so 5 steps without side dots give labels 0..3.
        int end = hasSideCircle ? averageCount : averageCount - 1;
        Rect rect = new Rect();
        for (int i = start; i <= end; i++) {
            // Each dot sits i whole steps in, plus one small radius. The step width comes from
            // integer division: width 1003 with 5 steps gives 200, so dot 2 is at 400 plus the
            // radius. An averageCount of 0 would divide by zero here.
            float x = getWidth() / averageCount * i + circleRadius;

            mPaint.setColor(circleColor);

            canvas.drawCircle(x, circleRadius / 2 + offsetHeight, circleRadius, mPaint);
            String str = "" + (i - 1);
            mPaint.setTextSize(textSize);
            mPaint.getTextBounds(str, 0, str.length(), rect);
            mPaint.setColor(textColor);
            // Each label is centred under its dot and drawn below the selected dot's full
            // diameter.
            canvas.drawText(str, x - rect.width() / 2, offsetHeight + bigCircleRadius * 2 + rect.height(), mPaint);
        }

        //画选中的圆点
        int movePosition = clickIndex == -1 ? start : clickIndex;

        mPaint.setColor(selectCircleColor);
        // This is drawn last, so the highlight covers the regular dot at the same position.
        canvas.drawCircle(getWidth() / averageCount * movePosition + circleRadius, circleRadius / 2 + offsetHeight, bigCircleRadius, mPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int mHeight;
        int mWidth = 0;
        // An UNSPECIFIED width leaves 0. AT_MOST takes all the room it is offered.
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                mWidth = widthSize;
                break;
            case MeasureSpec.EXACTLY:
                mWidth = widthSize;
                break;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                // A wrap-content height fits the selected dot's diameter plus twice the text size.
                mHeight = (int) (bigCircleRadius * 2 + textSize * 2);
                Log.i("-->", "ddd" + mHeight);
                break;
            case MeasureSpec.EXACTLY:
                mHeight = heightSize;
                break;
            // An UNSPECIFIED height measures as 0.
            default:
                mHeight = 0;
                break;
        }
        //最后都要调用这个方法，系统才会去计算
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            // Only the press selects a step. Moves and releases are consumed but ignored, and
            // returning true keeps the rest of the gesture coming to this view.
            case MotionEvent.ACTION_DOWN:
                thumbSeekDistance = x;
                judeBound(thumbSeekDistance);
                break;
        }
        return true;
    }

    private OnSeekClickListener listener;

    /**
     * Finds the step whose centre, step i at i step widths as drawn, lies strictly within half a
     * step of x. Example: width 1000, 5 steps, no side dots. Then x=450 falls in 300..500, selects
     * i=2, and the listener gets 1. A miss changes nothing.
     */
    private void judeBound(float x) {
        int stepCentreX = 0;
        int start = hasSideCircle ? 0 : 1;
        int end = hasSideCircle ? averageCount : averageCount - 1;
        //每一段的段距离
        float stepWidth = getWidth() / averageCount;
        for (int i = start; i <= end; i++) {
            // Hit centres have no circleRadius offset, unlike the drawn dots, so each hit zone
            // sits one small radius to the left of its dot.
            stepCentreX = (int) (stepWidth * i);
            if (x < stepCentreX + stepWidth / 2 && x > stepCentreX - stepWidth / 2) {
                clickIndex = i;
                if (listener != null) {
                    listener.getSelectIndex(i - 1);
                }
                invalidate();
                break;
            }
        }
    }


    /**
     * Receives the label value of the tapped step, which is the drawing index minus one.
     */
    public interface OnSeekClickListener {
        void getSelectIndex(int index);
    }

    /**
     * Takes a drawing index (label value plus one), not the value the listener receives, and does
     * not call the listener.
     */
    public void setClickIndex(int index) {
        this.clickIndex = index;
        invalidate();
    }

    public void setListener(OnSeekClickListener listener) {
        this.listener = listener;
    }
}
