/*
 * Draws a map pin: a closed outline filled with one colour and stroked 9 units wide in black, with
 * a filled black circle in its head. Each onDraw passes a fixed 200 by 200 target to render.
 * render scales the canvas down from the drawing units, resets and sets up the reusable paints,
 * then draws the body and the circle, each inside its own save/restore pair. init builds the
 * paints, paths and matrices once, behind a flag, and render calls it first, so drawing works
 * whichever constructor made the view.
 */
package ixvalin.co.supotcoparent.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class NewMapMarker extends View {
    /**
     * The size of the drawing, in the units of its paths: the pin with its 9-unit outline.
     * render() divides the requested size by these, so the drawing fills the requested size.
     */
    public static final float WIDTH = 265.0F;
    public static final float HEIGHT = 422.0F;
    /**
     * Four x,y pairs that render maps in place through a matrix on every call, so the array holds
     * the last mapping's output rather than these starting zeros.
     */
    private static final float[] ORIGIN_POINTS = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
    /**
     * Corners of the circle's bounding box, clockwise from top-left: x 89.75 to 178.24 and y
     * 78.256 to 166.746, which is centre (133.995, 122.501) and radius 44.245.
     */
    private static final float[] CIRCLE_BOUNDS_POINTS = new float[]{89.75001F, 78.256004F, 178.24002F, 78.256004F, 178.24002F, 166.746F, 89.75001F, 166.746F};
    /**
     * The same box with its left and top edges moved to 0, giving a 178.24 by 166.746 rectangle at
     * the origin.
     */
    private static final float[] BOX_POINTS = new float[]{0.0F, 0.0F, 178.24002F, 0.0F, 178.24002F, 166.746F, 0.0F, 166.746F};
    private Typeface typeface;
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint highlightStrokePaint;
    private Paint highlightPaint;
    private Matrix canvasMatrix;
    private Path bodyPath;
    private Matrix bodyMatrix;
    private Path circlePath;
    private Matrix circleMatrix;
    private Matrix boxMatrix;
    /**
     * Set by init on its first run so that later calls allocate nothing.
     */
    private boolean inited;

    /**
     * This constructor and the three-argument one do not call init; render calls it before first
     * use.
     */
    public NewMapMarker(Context context) {
        super(context);
    }

    public NewMapMarker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public NewMapMarker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The target is 200 by 200 whatever size onMeasure gave, so the drawing is scaled by
        // 200/265 ≈ 0.755 across and 200/422 ≈ 0.474 down.
        render(canvas, 200, 200);
    }

    private void init() {
        if (!this.inited) {
            this.inited = true;
            this.fillPaint = new Paint();
            this.strokePaint = new Paint();
            this.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
            this.highlightPaint = new Paint();
            this.highlightStrokePaint = new Paint();
            this.bodyPath = new Path();
            this.bodyMatrix = new Matrix();
            this.circlePath = new Path();
            this.circleMatrix = new Matrix();
            this.boxMatrix = new Matrix();
        }

    }

    /**
     * Draws the pin scaled to w by h pixels at the canvas origin. The outer save pairs with the
     * final restore, so the scale does not reach the caller's canvas.
     */
    public void render(Canvas canvas, int w, int h) {
        this.init();
        canvas.save();
        // The int sizes are divided by float constants, so this is float division: w = 265 gives a
        // scale of exactly 1.
        canvas.scale(w / WIDTH, h / HEIGHT);
        // Both paints are reset on every call, so a colour or width left from an earlier render
        // cannot carry over.
        this.fillPaint.reset();
        this.fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setTypeface(Typeface.DEFAULT);
        this.strokePaint.reset();
        this.strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setTypeface(Typeface.DEFAULT);
        this.fillPaint.setColor(Color.BLACK);
        this.strokePaint.setStrokeWidth(1.0F);
        this.strokePaint.setStrokeCap(Paint.Cap.BUTT);
        this.strokePaint.setStrokeJoin(Paint.Join.MITER);
        this.strokePaint.setStrokeMiter(4.0F);
        this.strokePaint.setPathEffect(null);
        this.fillPaint.setTextSize(16.0F);
        this.strokePaint.setTextSize(16.0F);
        this.fillPaint.setTypeface(this.typeface);
        this.strokePaint.setTypeface(this.typeface);
        this.fillPaint.setStrikeThruText(false);
        this.fillPaint.setUnderlineText(false);
        this.strokePaint.setStrikeThruText(false);
        this.strokePaint.setUnderlineText(false);
        canvas.translate(0.0F, 0.0F);
        // The matrix is taken after the scale, so it holds the w/WIDTH and h/HEIGHT factors.
        this.canvasMatrix = canvas.getMatrix();
        canvas.save();
        this.highlightPaint.reset();
        // The highlight paints start as copies of the base paints. The stroke then widens to 9
        // units with a miter limit of 10.
        this.highlightPaint.set(this.fillPaint);
        this.highlightPaint.setColor(-33024);
        this.highlightStrokePaint.reset();
        this.highlightStrokePaint.set(this.strokePaint);
        this.highlightStrokePaint.setColor(Color.BLACK);
        this.highlightStrokePaint.setStrokeWidth(9.0F);
        this.highlightStrokePaint.setStrokeMiter(10.0F);
        // Resetting first keeps each render from adding a second outline to the path. The outline
        // starts at the tip (132.883, 416.83), runs up the left side, over the top and down the
        // right side back to the tip.
        this.bodyPath.reset();
        this.bodyPath.moveTo(132.88301F, 416.83F);
        this.bodyPath.cubicTo(123.52701F, 370.90298F, 107.03201F, 332.685F, 87.05201F, 297.26297F);
        this.bodyPath.cubicTo(72.23201F, 270.98798F, 55.06501F, 246.73596F, 39.180008F, 221.25696F);
        this.bodyPath.cubicTo(33.877007F, 212.75195F, 29.301006F, 203.76596F, 24.206007F, 194.93896F);
        this.bodyPath.cubicTo(14.018006F, 177.28796F, 5.757006F, 156.82396F, 6.282005F, 130.27696F);
        this.bodyPath.cubicTo(6.795005F, 104.33996F, 14.296005F, 83.53396F, 25.113007F, 66.522964F);
        this.bodyPath.cubicTo(42.904007F, 38.54396F, 72.70501F, 15.603962F, 112.69001F, 9.574963F);
        this.bodyPath.cubicTo(145.38301F, 4.644963F, 176.035F, 12.972963F, 197.77101F, 25.683964F);
        this.bodyPath.cubicTo(215.53401F, 36.070965F, 229.28902F, 49.943962F, 239.74402F, 66.29597F);
        this.bodyPath.cubicTo(250.65701F, 83.36197F, 258.17203F, 103.52496F, 258.803F, 129.82297F);
        this.bodyPath.cubicTo(259.125F, 143.29697F, 256.919F, 155.77397F, 253.811F, 166.12396F);
        this.bodyPath.cubicTo(250.666F, 176.59996F, 245.60701F, 185.35696F, 241.106F, 194.71196F);
        this.bodyPath.cubicTo(232.32F, 212.97096F, 221.30501F, 229.70096F, 210.25F, 246.44096F);
        this.bodyPath.cubicTo(177.32301F, 296.302F, 146.41801F, 347.152F, 132.88301F, 416.83F);
        this.bodyPath.close();
        this.bodyMatrix.reset();
        // Inverse times the matrix is the identity whenever the scale is invertible, that is, when
        // w and h are non-zero, so the points keep their values.
        this.canvasMatrix.invert(this.bodyMatrix);
        this.bodyMatrix.preConcat(this.canvasMatrix);
        this.bodyMatrix.mapPoints(ORIGIN_POINTS);
        this.bodyPath.setFillType(Path.FillType.WINDING);
        // The fill is drawn before the stroke, so the 9-unit outline lies on top of the fill's
        // edge, with 4.5 units inside the path and 4.5 outside.
        canvas.drawPath(this.bodyPath, this.highlightPaint);
        canvas.drawPath(this.bodyPath, this.highlightStrokePaint);
        canvas.restore();
        canvas.save();
        // Four cubic quarter-arcs approximate the circle; each control point sits 24.436 units
        // from its end, about 0.5523 of the 44.245 radius.
        this.circlePath.reset();
        this.circlePath.moveTo(133.99501F, 78.256004F);
        this.circlePath.cubicTo(158.43085F, 78.256004F, 178.24002F, 98.06517F, 178.24002F, 122.50101F);
        this.circlePath.cubicTo(178.24002F, 146.93684F, 158.43085F, 166.746F, 133.99501F, 166.746F);
        this.circlePath.cubicTo(109.55917F, 166.746F, 89.75001F, 146.93684F, 89.75001F, 122.50101F);
        this.circlePath.cubicTo(89.75001F, 98.06517F, 109.55917F, 78.256004F, 133.99501F, 78.256004F);
        this.circlePath.close();
        this.circleMatrix.reset();
        this.canvasMatrix.invert(this.circleMatrix);
        this.circleMatrix.preConcat(this.canvasMatrix);
        this.circleMatrix.mapPoints(CIRCLE_BOUNDS_POINTS);
        // fillPaint is still black here, so the circle is black with no outline.
        canvas.drawPath(this.circlePath, this.fillPaint);
        canvas.restore();
        this.boxMatrix.reset();
        this.canvasMatrix.invert(this.boxMatrix);
        this.boxMatrix.preConcat(this.canvasMatrix);
        this.boxMatrix.mapPoints(BOX_POINTS);
        // This restore ends the save taken before the scale.
        canvas.restore();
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


        // Example: AT_MOST 300 gives min(255, 300) = 255, EXACTLY 100 gives 100, and UNSPECIFIED
        // gives 255.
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
