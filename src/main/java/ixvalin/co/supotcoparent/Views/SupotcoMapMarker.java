/*
 * Renders a pin-shaped map marker scaled to the view: a filled outline, a stroked ring in its
 * head, and a bitmap drawn at the view's centre. The two-argument constructor reads the colours
 * from attributes, and init then copies them into the two paints. setMarkerBackgroundColor and
 * setForeGroundColor each update one paint and call invalidate. onDraw rebuilds the paths from
 * fixed drawing coordinates each time and fits them to the view with a single matrix that keeps
 * their proportions.
 */
package ixvalin.co.supotcoparent.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ixvalin.co.supotcoparent.R;

public class SupotcoMapMarker extends View {

    private int backGroundColor;
    private int foreGroundColor;
    List<Path> paths = new ArrayList<>();
    Path bodyPath;
    Path dotPath;
    /**
     * Ring bounds in drawing units, a 100-unit square whose circle has centre (132, 135) and
     * radius 50.
     */
    RectF arcRect;
    Matrix scaleMatrix;
    Paint paint;
    private Paint paint2;

    public SupotcoMapMarker(Context context) {
        super(context);
        init(context);
    }

    /**
     * Colours come from the SupotcoMapMarker styleable. The defaults are #4180e0 and white. The
     * other constructors leave both fields at 0.
     */
    public SupotcoMapMarker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SupotcoMapMarker);
        try {
            backGroundColor = a.getColor(R.styleable.SupotcoMapMarker_markerBackgroundColor, Color.parseColor("#4180e0"));
            foreGroundColor = a.getColor(R.styleable.SupotcoMapMarker_markerForegroundColor, Color.WHITE);
        } finally {
            a.recycle();
        }
        // The order matters: init reads backGroundColor and foreGroundColor, so they must already
        // hold the attribute values.
        init(context);
    }

    public SupotcoMapMarker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        arcRect = new RectF(82, 85, 182, 185);
        scaleMatrix = new Matrix();
        bodyPath = new Path();
        bodyPath.setFillType(Path.FillType.EVEN_ODD);
        dotPath = new Path();
        dotPath.setFillType(Path.FillType.EVEN_ODD);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backGroundColor);
        paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setStyle(Paint.Style.FILL);
        paint2.setColor(foreGroundColor);
        paint2.setDither(true);
        // Yellow and STROKE override the foreground colour and FILL set just before, so the ring
        // stays a 3-pixel yellow outline until setForeGroundColor changes it.
        paint2.setColor(Color.YELLOW);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeJoin(Paint.Join.ROUND);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint2.setStrokeWidth(3);
    }

    @Override
    public void onDraw(Canvas c) {
        // start from empty paths so repeated draws don't stack scaled copies
        bodyPath.reset();
        bodyPath.setFillType(Path.FillType.EVEN_ODD);
        dotPath.reset();
        dotPath.setFillType(Path.FillType.EVEN_ODD);
        // The outline starts at the bottom tip (132, 416), goes up the left side, over the head
        // and down the right side to the same tip.
        bodyPath.moveTo(132, 416);
        bodyPath.cubicTo(123, 370, 107, 332, 87, 297);
        bodyPath.cubicTo(72, 270, 55, 246, 39, 221);
        bodyPath.cubicTo(33, 212, 29, 203, 24, 194);
        bodyPath.cubicTo(14, 177, 5, 156, 6, 130);
        bodyPath.cubicTo(6, 104, 14, 83, 25, 66);
        bodyPath.cubicTo(42, 38, 72, 15, 112, 9);
        bodyPath.cubicTo(145, 4, 176, 12, 197, 25);
        bodyPath.cubicTo(215, 36, 229, 49, 239, 66);
        bodyPath.cubicTo(250, 83, 258, 103, 258, 129);
        bodyPath.cubicTo(259, 143, 256, 155, 253, 166);
        bodyPath.cubicTo(250, 176, 245, 185, 241, 194);
        bodyPath.cubicTo(232, 212, 221, 229, 210, 246);
        bodyPath.cubicTo(177, 296, 146, 347, 132, 416);
        dotPath.arcTo(arcRect, 0, 360);


        // Example fit: a 265 by 200 view gives min(265/265, 200/412) ≈ 0.485, so the pin is about
        // 129 wide and 200 tall, moved right about 68 pixels.
        RectF drawableRect = new RectF(0, 0, 265, 412);
        RectF viewRect = new RectF(0, 0, getWidth(), getHeight());
        scaleMatrix.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.CENTER);
        // Scaling the path points keeps the canvas at identity, so the 3-pixel ring stroke is not
        // scaled with the drawing.
        bodyPath.transform(scaleMatrix);
        dotPath.transform(scaleMatrix);
        // The last cubic already ends at the starting tip, so close only marks the contour as
        // closed.
        bodyPath.close();
        c.drawPath(bodyPath, paint);
        c.drawPath(dotPath, paint2);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_placeholder_400);
        c.save();
        c.translate(getWidth() / 2, getHeight() / 2);
        // Translating to the view centre, then drawing at minus half the bitmap's size, centres
        // it; all of these are integer halves.
        c.drawBitmap(bmp, -bmp.getWidth() / 2, -bmp.getHeight() / 2, null);
        c.restore();
    }

    public void setMarkerBackgroundColor(int mColor) {
        backGroundColor = mColor;
        paint.setColor(backGroundColor);
        invalidate();
    }

    /**
     * Replaces the ring colour, including the yellow set in init, and requests a redraw.
     */
    public void setForeGroundColor(int mColor) {
        foreGroundColor = mColor;
        paint2.setColor(foreGroundColor);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width;
        int height;

        //Measure Width
        int desiredWidth = 255;
        int desiredHeight = 412;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        // EXACTLY uses the parent's size, AT_MOST caps 255 at it, and UNSPECIFIED gives 255. For
        // example, AT_MOST 300 gives 255.
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(desiredWidth, widthSize);
        } else {
            //Be whatever you want
            width = desiredWidth;
        }

        //Measure Height

        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(desiredHeight, heightSize);
        } else {
            //Be whatever you want
            height = desiredHeight;
        }

        //MUST CALL THIS
        setMeasuredDimension(width, height);
    }
}
