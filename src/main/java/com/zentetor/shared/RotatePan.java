/*
 * Draws a prize wheel of panNum equal sectors, each with an alternating fill, an icon and a text
 * label, and turns it by drag, fling or an animated spin to a target sector. setRotatePan must run
 * before the first draw: it sets the count, the sector angles and the paints, and it loads the
 * resources through checkPanState, which consumes the TypedArray read in the constructor. All
 * rotation goes through the shared InitAngle field. The gesture listener, the fling scroller read
 * in computeScroll, and the spin animator each write it and request a redraw. When a spin
 * finishes, the parent LuckPanLayout is given the sector index worked out by queryPosition.
 */
package com.zentetor.shared;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.zentetor.utlis.Logger;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p/>
 * Description: 幸运大转盘，支持偶数项和奇数项的转盘，可拖动、惯性滑动，并可旋转到指定位置
 */

public class RotatePan extends View {
    /**
     * Open from the constructor until checkPanState reads it and recycles it, so it can serve only
     * one setRotatePan call.
     */
    private TypedArray typedArray;  // 获得的自定义属性
    /**
     * Holds fling inertia. onFling starts it with the angle as its Y coordinate, and computeScroll
     * copies each frame's Y back into the rotation.
     */
    private ScrollerCompat scroller;

    private Paint dPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 深色画笔
    private Paint sPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 浅色画笔
    private Paint dPaint7 = new Paint(Paint.ANTI_ALIAS_FLAG); // 第一区块的颜色
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 文字画笔
    /**
     * Multiplied by the number of whole turns in startRotate, so each turn adds this many
     * milliseconds to a spin.
     */
    private static final long ONE_WHEEL_TIME = 500; // 滚一项的时间
    /**
     * Divides drag distance and fling velocity, so a 4 px tangential drag turns the wheel by one
     * degree.
     */
    public static final int FLING_VELOCITY_DOWNSCALE = 4; // 对速度缩小

    /**
     * Start angle of the first sector in degrees. Gestures, the scroller, the animator and onDraw
     * all write it, and setRotate and queryPosition bring it back into 0–359.
     */
    private int InitAngle = 0;  // 初始角度
    private int radius = 0; // 半径

    private int panNum = 0; // 区域数量
    /**
     * Equals 360 / panNum by integer division, for example 60 for six sectors or 51 for seven.
     */
    private int verPanRadius; // 每一项的角度

    private String[] strs; // 文字暂时不支持自定义颜色，有需要可以直接修改画笔属性
    private Bitmap[] images;
    /**
     * Icons indexed by sector. setRotatePan appends to this list, and setImages replaces it.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Read once in the constructor. onMeasure sizes the wheel from these values, not from the
     * parent's measure specs.
     */
    private int screenHeight, screenWidth;
    private Context context;
    private GestureDetectorCompat mDetector;  // 识别触摸手势（惯性滑动）
    private int diffRadius; // 半项的角度


    // 加载并校验转盘的文字和图标资源
    private void checkPanState(Context context) {
        Logger.getLogger().d("start load luckpan resources ...");
        if (panNum == 0) { // 如果，代码加载没有就读取一下xml中的设置
            // Index 2 of the obtained attributes gives the count only when setRotatePan passed 0.
            panNum = typedArray.getInteger(2, 0); // 区域数量
        }

        // Only the presence of this attribute is checked. When no labels were passed, strs falls
        // back to six built-in labels.
        if (typedArray.getResourceId(1, -1) == -1) { // 文字资源
            throw new RuntimeException("Can't find pan name.");
        } else {
            if (strs == null) {
                strs = new String[]{"积分200", "代金券", "现金红包", "拍立得", "代金券", "积分80"};
            }
        }

        int iconId = typedArray.getResourceId(0, -1); // 图标资源
        if (iconId == -1) {
            throw new RuntimeException("Can't find pan icon.");
        } else {
            String[] icon = context.getResources().getStringArray(iconId);
            List<Integer> list = new ArrayList<>();
            int resId;
            for (int i = 0; i < icon.length; i++) {
                resId = context.getResources().getIdentifier(icon[i], "mipmap", context.getPackageName());
                list.add(resId);
            }
            // When no images were passed, six fixed drawables are decoded, so this fallback passes
            // the length check below only when panNum is 6.
            if (images == null) {
                Integer[] a = {R.drawable.jf_choujt3, R.drawable.jf_choujt4, R.drawable.jf_choujt5, R.drawable.jf_choujt6, R.drawable.jf_choujt7, R.drawable.jf_choujt1};
                images = new Bitmap[a.length];
                for (int j = 0; j < a.length; j++) {
                    Bitmap bm = BitmapFactory.decodeResource(context.getResources(), a[j]);
                    images[j] = bm;
                }
            }
        }
        Logger.getLogger().d(Arrays.toString(images));

        // This is reached only when both resource attributes exist, so the length checks below
        // throw after the array has been recycled.
        typedArray.recycle();


        if (strs == null || images == null) {
            throw new RuntimeException("Can't find string or icon resources.");
        }

        // onDraw indexes strs and the icon list once per sector, so panNum 6 with five labels
        // fails here instead of during drawing.
        if (strs.length != panNum || images.length != panNum) {
            throw new RuntimeException("The string length or icon length  isn't equals panNum.");
        }

        Logger.getLogger().d("load luckpan resources successfully -_- ~");
    }

    public RotatePan(Context context) {
        this(context, null);
    }

    public RotatePan(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotatePan(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // 获得屏幕高度, 以及宽度
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        mDetector = new GestureDetectorCompat(context, new RotatePanGestureListener());
        scroller = ScrollerCompat.create(context);

        // Kept open until setRotatePan calls checkPanState, which reads it and recycles it.
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.luckpan);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's specs are ignored and the wheel is a square. With a 1080 px short side and
        // 38dp as 114 px, the side is 1080 − 228 = 852 px.
        int widthMinusSize = Math.min(screenWidth, screenHeight);
        int panSize = widthMinusSize - (Utils.dip2px(context, 38)) * 2;
        setMeasuredDimension(panSize, panSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int contentWidth = getWidth() - paddingLeft - paddingRight;
        int contentHeight = getHeight() - paddingTop - paddingBottom;
        radius = Math.min(contentWidth, contentHeight) / 2;

        // Bounding oval shared by the sector arcs and the label paths.
        RectF rectF = new RectF(getPaddingLeft(), getPaddingTop(), contentWidth, contentHeight);

        // 从初始角度开始绘制每一份
        int curStartAngle;

        // When panNum is a multiple of 4, sectors start at InitAngle. Otherwise they start half a
        // sector earlier, so with 6 sectors and InitAngle 60 the first arc spans 30° to 90°.
        if (panNum % 4 == 0) {
            curStartAngle = InitAngle;
        } else {
            curStartAngle = InitAngle - diffRadius;
        }
        Logger.getLogger().d(String.valueOf(curStartAngle));

        for (int i = 0; i < panNum; i++) {
            if (panNum % 2 == 0) {
                if (i % 2 == 0) {
                    canvas.drawArc(rectF, curStartAngle, verPanRadius, true, dPaint);
                } else {
                    canvas.drawArc(rectF, curStartAngle, verPanRadius, true, sPaint);
                }
            } else {
                // With an odd count, the last index is also even, so sector 0 gets a third colour
                // to avoid two dark sectors meeting at the wrap-around.
                if (i == 0) {
                    canvas.drawArc(rectF, curStartAngle, verPanRadius, true, dPaint7);
                } else if (i % 2 == 0 && i != 0) {
                    canvas.drawArc(rectF, curStartAngle, verPanRadius, true, dPaint);
                } else {
                    canvas.drawArc(rectF, curStartAngle, verPanRadius, true, sPaint);
                }
            }
            curStartAngle = curStartAngle + verPanRadius;
        }

        for (int i = 0; i < panNum; i++) {
            // Each icon is placed from the running InitAngle, shifted half a sector for multiples
            // of 4. drawIcon adds one more sector to that angle.
            drawIcon(contentWidth / 2, contentHeight / 2, radius, panNum % 4 == 0 ? InitAngle + diffRadius : InitAngle, i, canvas);
            // This loop and the label loop together add 2 × panNum × verPanRadius to InitAngle.
            // When panNum divides 360 that is two full turns (6 × 60 × 2 = 720), so the drawn
            // rotation is unchanged modulo 360.
            InitAngle = InitAngle + verPanRadius;
        }

        // 如果有需要，可以设置文字
        for (int i = 0; i < panNum; i++) {
            int offsetCircle, startMode;
            // For multiples of 4 a label starts diffRadius × 7/4 past InitAngle. Otherwise it
            // starts one half sector past, for example InitAngle + 30 with six sectors.
            if (panNum % 4 == 0) {
                offsetCircle = InitAngle + diffRadius;
                startMode = diffRadius * 3 / 4;
            } else {
                offsetCircle = InitAngle;
                startMode = diffRadius;
            }
            // radius * 2 is the wheel diameter, from which drawText derives the arc length of one
            // sector.
            drawText(offsetCircle + startMode, strs[i], radius * 2, textPaint, canvas, rectF);
            InitAngle = InitAngle + verPanRadius;
        }
    }

    private void drawText(float startAngle, String string, int totalWidth, Paint mPaint, Canvas mCanvas, RectF oval) {
        Path path = new Path();
        // The path is this sector's stretch of the oval, so the text follows the rim clockwise
        // from startAngle.
        path.addArc(oval, startAngle, verPanRadius);
        float textWidth = mPaint.measureText(string);
        float hOffset;

        if (panNum % 4 == 0) { // 绘制的文字居中
            // totalWidth × π / panNum is one sector's arc length, and half of it is the arc
            // midpoint, about 209 px for diameter 800 and 6 sectors. This branch starts the text
            // at that point, while the other branch subtracts half the text width.
            hOffset = (float) (totalWidth * Math.PI / panNum / 2);
        } else { // 绘制正对奇数等分
            hOffset = (float) (totalWidth * Math.PI / panNum / 2 - textWidth / 2);
        }
        // A positive vOffset moves the text off the clockwise arc toward the centre, here by a
        // twelfth of the diameter: 800 / 2 / 6 = 66 px.
        int vOffset = totalWidth / 2 / 6;
        mCanvas.drawTextOnPath(string, path, hOffset, vOffset, mPaint);
    }

    private void drawIcon(int xx, int yy, int totalWidth, float startAngle, int position, Canvas mCanvas) {
        // onDraw passes radius as totalWidth, so the icon box is sized from a sixth of the radius.
        int bitWidth = totalWidth / 6; // 图片占整个转盘的 1 / 6

        int imgWidth = bitWidth;  // 设置图片宽度
        // The icon centre lies on the ray one sector past startAngle.
        float angle = (float) Math.toRadians(verPanRadius + startAngle);
        // The distance is computed with integer division: radius 400 gives 200 + 33 = 233 px from
        // the centre, inside the ring where the labels sit.
        double distance = totalWidth / 2 + totalWidth / 12;
        float x = (float) (xx + Math.cos(angle) * distance);
        float y = (float) (yy + distance * Math.sin(angle));
        // 确定绘制图片的位置
        RectF rectF = new RectF(x - imgWidth * 2 / 3, y - imgWidth * 2 / 3,
                x + imgWidth * 2 / 3, y + imgWidth * 2 / 3);

        Bitmap bitmap = null;
        // The null check covers setImages(null). A non-empty list shorter than panNum throws on
        // get.
        if (bitmaps != null && bitmaps.size() > 0) {
            bitmap = bitmaps.get(position);
        }
        if (bitmap != null) {
            // A null source rect scales the whole bitmap into the icon box.
            mCanvas.drawBitmap(bitmap, null, rectF, null);
        }
    }

    public void setImages(List<Bitmap> bitmaps) {
        // The caller's list is stored by reference, so later changes to it appear on the next
        // draw, and setRotatePan appends to it.
        this.bitmaps = bitmaps;
        invalidate();
    }

    /**
     * No length check runs here, yet onDraw reads one entry per sector.
     */
    public void setStr(String... string) {
        strs = string;
        invalidate();
    }

    /**
     * 旋转到指定位置，position 小于 0 时随机旋转
     *
     * @param position 目标位置
     */
    protected void startRotate(int position) {
        int offsetAngle = 0;

        // 随机旋转的圈数
        int remainder = (int) (Math.random() * 12) + 4;

        // A negative position spins a random 4 to 15 turns plus 0 to 359 degrees.
        if ((position < 0)) {
            offsetAngle = (int) (Math.random() * 360);
        } else {
            // queryPosition also brings InitAngle into 0–359.
            int curPosition = queryPosition();
            // For a higher target the wheel travels 360 minus the gap and one turn fewer. Going
            // from 1 to 3 with 60° sectors travels 360 − 120 = 240 degrees.
            if (position > curPosition) {
                offsetAngle = (position - curPosition) * verPanRadius;
                remainder = remainder - 1;
                offsetAngle = 360 - offsetAngle;
            } else if (position < curPosition) {
                offsetAngle = (curPosition - position) * verPanRadius;
            } else if (position == curPosition) {
                offsetAngle = 0;
            }
        }

        // 计算旋转的持续时间
        long duration = ONE_WHEEL_TIME * (remainder + offsetAngle / 360);
        // The duration uses the offset before whole turns are added, and offsetAngle / 360 is 0
        // for any offset below 360. So 7 turns plus 240° last 3500 ms.
        offsetAngle += remainder * 360;
        // 找到初始角，固定系数
        offsetAngle = (offsetAngle + InitAngle) - (offsetAngle + InitAngle) % 360 % verPanRadius + diffRadius;
        // Runs from the raw current angle, and each frame stores the value modulo 360.
        ValueAnimator animator = ValueAnimator.ofInt(InitAngle, offsetAngle);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int anglex = (int) animation.getAnimatedValue();
                // Adding 360 before the second modulo maps negative values into 0–359 as well.
                InitAngle = (anglex % 360 + 360) % 360;
                ViewCompat.postInvalidateOnAnimation(RotatePan.this);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Only when the parent has an end listener is the start button re-enabled and the
                // landed sector reported. The cast requires the parent to be a LuckPanLayout.
                if (((LuckPanLayout) getParent()).getAnimationEndListener() != null) {
                    ((LuckPanLayout) getParent()).setStartBtnEnable(true);
                    ((LuckPanLayout) getParent()).setDelayTime(500);
                    ((LuckPanLayout) getParent()).getAnimationEndListener().endAnimation(queryPosition());
                }
            }
        });
        animator.start();
    }

    private int queryPosition() {
        InitAngle = (InitAngle % 360 + 360) % 360;
        // Gives the sector index under the angle, for example 150° with 60° sectors gives 2. With
        // exactly four sectors, one is added.
        int i = InitAngle / verPanRadius;
        int curPosition = panNum == 4 ? (i + 1) : i;
        return calculateAngle(curPosition);
    }

    /**
     * 对所有的大转盘的位置有一个统一的算法
     */
    private int calculateAngle(int curPosition) {
        // Mirrors the index around panNum / 2, so for 6 sectors 0→3, 1→2, 2→1, 3→0, 4→5 and 5→4.
        return curPosition >= 0 && curPosition <= panNum / 2 ? panNum / 2 - curPosition : panNum - curPosition + panNum / 2;
    }

    /**
     * 在动画过程中，如果关闭了窗口，那么动画还可能持续
     */
    @Override
    protected void onDetachedFromWindow() {
        clearAnimation();
        // 转盘转的时候 activity切换 可能会 流失
        if (getParent() instanceof LuckPanLayout) {
            ((LuckPanLayout) getParent()).getHandler().removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector consumes an event, the view two levels up is told to stop intercepting
        // the rest of the gesture. This requires at least two ancestors.
        if (mDetector.onTouchEvent(event)) {
            getParent().getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Maps any angle into 0–359, for example −30 → 330 and 725 → 5.
     */
    public void setRotate(int rotation) {
        InitAngle = (rotation % 360 + 360) % 360;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        // While a fling runs, each frame's scroller Y becomes the angle, and setRotate's redraw
        // request triggers the next computeScroll.
        if (scroller.computeScrollOffset()) {
            setRotate(scroller.getCurrY());
        }
        super.computeScroll();
    }

    /**
     * Returns the vector's length, signed by its dot product with (−y, x), the perpendicular of
     * the touch point relative to the centre. A point at (100, 0) moving down by 10 gives dot 1000
     * and a result of +10.
     */
    private float vectorToScalarScroll(float dx, float dy, float x, float y) {
        //get the length of the vector
        float l = (float) Math.sqrt(dx * dx + dy * dy);
        //decide if the scalar should be negative or positive by finding
        //the dot product of the vector perpendicular to (x,y).
        float crossX = -y;
        float crossY = x;
        float dot = (crossX * dx + crossY * dy);
        float sign = Math.signum(dot);
        return l * sign;
    }

    private class RotatePanGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float pivotX = (getLeft() + getRight()) * 0.5f;
            float pivotY = (getTop() + getBottom()) * 0.5f;
            float curVelocity = vectorToScalarScroll(distanceX, distanceY, e2.getX() - pivotX, e2.getY() - pivotY);
            // onScroll distances are the previous position minus the current one, so the
            // subtraction turns the wheel with the finger. A scalar of −40 gives InitAngle + 10.
            int dx = InitAngle - ((int) curVelocity) / FLING_VELOCITY_DOWNSCALE;
            setRotate(dx);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float pivotX = (getLeft() + getRight()) * 0.5f;
            float pivotY = (getTop() + getBottom()) * 0.5f;
            float curVelocity = vectorToScalarScroll(velocityX, velocityY, e2.getX() - pivotX, e2.getY() - pivotY);
            // 速度缩小 FLING_VELOCITY_DOWNSCALE 倍，降低每一次旋转的角度
            scroller.abortAnimation();
            // Flings with the angle as Y, the velocity reduced fourfold and unbounded limits, and
            // computeScroll applies the decaying value.
            scroller.fling(0, InitAngle, 0, ((int) curVelocity) / FLING_VELOCITY_DOWNSCALE, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
            return true;
        }

    }

    public void setRotatePan(int panNum, String[] strs, Bitmap[] images) {

        // A count of 0 lets checkPanState take the count from the XML attribute.
        this.panNum = panNum;
        this.strs = strs;
        this.images = images;

        // Runs before the angles below are computed. If a count of 0 remained after it, the
        // integer divisions would throw ArithmeticException.
        checkPanState(context);

        // 设置初始角度
        InitAngle = 360 / this.panNum;

        // Integer division leaves a gap when 360 isn't a multiple of panNum: 7 sectors get 51°
        // each, covering 357°, and diffRadius is 25.
        verPanRadius = 360 / this.panNum;
        diffRadius = verPanRadius / 2;

        // 设置默认绘制背景
        dPaint.setColor(getResources().getColor(R.color.color_fbc6a9));
        sPaint.setColor(getResources().getColor(R.color.color_ffdecc));
        dPaint7.setColor(getResources().getColor(R.color.color_fef9f7));

        // 初始化文字样式
        textPaint.setColor(Color.RED);
        textPaint.setTextSize(Utils.dip2px(context, 16));
        // SimpleOnGestureListener.onDown returns false, so the detector doesn't consume
        // ACTION_DOWN. Being clickable makes super.onTouchEvent accept it, which keeps the later
        // move events arriving.
        setClickable(true);
        // Appends instead of replacing, so icons set earlier through setImages stay first, and the
        // first panNum entries are the ones drawn.
        for (int i = 0; i < this.panNum; i++) {
            bitmaps.add(this.images[i]);
        }
    }
}
