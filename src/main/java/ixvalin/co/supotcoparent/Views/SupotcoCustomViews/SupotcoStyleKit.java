/*
 * Draws a fixed vector shape, designed in a 240 by 120 unit space, onto a canvas in a
 * caller-supplied colour. The four-argument method asks resizingBehaviorApply where that design
 * space lands in the target frame, transforms the canvas to match, fills one even-odd path and
 * restores the canvas. The two-argument overload draws at design size.
 */
package ixvalin.co.supotcoparent.Views.SupotcoCustomViews;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

class SupotcoStyleKit {

    //// Drawing Methods
    public static void drawSupotcopus(Canvas canvas, int color) {
        // The frame equals the design rectangle, so resizingBehaviorApply returns it unchanged and
        // the shape draws at scale 1 from the origin.
        drawSupotcopus(canvas, new RectF(0, 0, 240, 120), ResizingBehavior.AspectFit, color);
    }
    public static void drawSupotcopus(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        //// General Declarations
        canvas.save();

        //// Resize to Target Frame
        RectF supotcopusRect = new RectF(0, 0, 240, 120);
        // Example from a 480 by 120 view with AspectFill: the resized rectangle is (0, -60, 480,
        // 180), so the shape is doubled and its top and bottom 60 pixels fall outside the view.
        RectF resizedSupotcopusRect = resizingBehaviorApply(resizing, supotcopusRect, targetFrame);
        canvas.translate(new PointF(resizedSupotcopusRect.left, resizedSupotcopusRect.top).x, new PointF(resizedSupotcopusRect.left, resizedSupotcopusRect.top).y);
        // Maps the 240 by 120 design units onto the resized rectangle; the two factors match for
        // the aspect behaviours, but Stretch can give unequal factors that distort the shape.
        canvas.scale(resizedSupotcopusRect.width() / 240, resizedSupotcopusRect.height() / 120);

        //// Characters
        {
            //// Symbol
            {
                //// Symbol Drawing
                RectF symbolRect = new RectF(79.52F, 2.49F, 160.47F, 118.88F);
                Path symbolPath = new Path();
                symbolPath.moveTo(141.41F, 37.1F);
                symbolPath.cubicTo(138.34F, 37.11F, 136.28F, 39.13F, 136.33F, 42.1F);
                symbolPath.cubicTo(136.37F, 44.9F, 138.6F, 47.16F, 141.26F, 47.11F);
                symbolPath.cubicTo(144.15F, 47.05F, 146.36F, 44.81F, 146.36F, 41.94F);
                symbolPath.cubicTo(146.36F, 39.48F, 143.92F, 37.09F, 141.41F, 37.1F);
                symbolPath.close();
                symbolPath.moveTo(93.67F, 42.03F);
                symbolPath.cubicTo(93.66F, 45.13F, 95.52F, 46.94F, 98.76F, 46.96F);
                symbolPath.cubicTo(101.37F, 46.98F, 103.57F, 44.93F, 103.63F, 42.43F);
                symbolPath.cubicTo(103.7F, 39.4F, 101.62F, 37.13F, 98.75F, 37.13F);
                symbolPath.cubicTo(95.51F, 37.12F, 93.68F, 38.87F, 93.67F, 42.03F);
                symbolPath.close();
                symbolPath.moveTo(104.72F, 98.16F);
                symbolPath.cubicTo(101.57F, 101.13F, 98.6F, 104.32F, 95.24F, 107.02F);
                symbolPath.cubicTo(91.12F, 110.32F, 86.26F, 109.76F, 83.68F, 106.14F);
                symbolPath.cubicTo(80.9F, 102.24F, 81.77F, 97.33F, 85.99F, 94.24F);
                symbolPath.cubicTo(91.43F, 90.25F, 95.13F, 85.06F, 97.02F, 78.63F);
                symbolPath.cubicTo(97.23F, 77.91F, 96.75F, 76.6F, 96.15F, 76.11F);
                symbolPath.cubicTo(86.43F, 68.32F, 80.61F, 58.55F, 79.65F, 45.88F);
                symbolPath.cubicTo(78.82F, 35F, 81.97F, 25.43F, 88.72F, 17.23F);
                symbolPath.cubicTo(100.81F, 2.56F, 121.45F, -1.85F, 138.63F, 7.14F);
                symbolPath.cubicTo(149.98F, 13.08F, 157.06F, 22.49F, 159.6F, 35.05F);
                symbolPath.cubicTo(161.65F, 45.16F, 160.12F, 54.78F, 154.72F, 63.7F);
                symbolPath.cubicTo(151.6F, 68.86F, 147.62F, 73.19F, 142.67F, 76.66F);
                symbolPath.cubicTo(142.19F, 77.01F, 141.96F, 78.29F, 142.17F, 78.96F);
                symbolPath.cubicTo(144.19F, 85.39F, 147.97F, 90.55F, 153.34F, 94.65F);
                symbolPath.cubicTo(156.91F, 97.37F, 157.72F, 100.15F, 156.54F, 103.8F);
                symbolPath.cubicTo(154.85F, 109F, 148.41F, 111.02F, 144.18F, 107.55F);
                symbolPath.cubicTo(140.95F, 104.9F, 137.91F, 102.03F, 134.38F, 99.47F);
                symbolPath.cubicTo(135.56F, 101.26F, 136.53F, 103.22F, 137.95F, 104.79F);
                symbolPath.cubicTo(141.46F, 108.68F, 141.68F, 114.02F, 138.21F, 116.91F);
                symbolPath.cubicTo(134.38F, 120.1F, 129.03F, 119.36F, 125.86F, 115.18F);
                symbolPath.cubicTo(124.66F, 113.6F, 123.36F, 112.09F, 122.31F, 110.41F);
                symbolPath.cubicTo(121.31F, 108.82F, 120.58F, 107.05F, 119.65F, 105.21F);
                symbolPath.cubicTo(117.97F, 108F, 116.56F, 110.8F, 114.72F, 113.28F);
                symbolPath.cubicTo(111.55F, 117.53F, 107.89F, 120.53F, 102.52F, 117.86F);
                symbolPath.cubicTo(97.93F, 115.57F, 97.09F, 108.52F, 100.73F, 104.85F);
                symbolPath.cubicTo(102.51F, 103.06F, 103.4F, 100.39F, 104.69F, 98.12F);
                symbolPath.cubicTo(104.78F, 98.09F, 104.86F, 98.05F, 104.95F, 98.02F);
                symbolPath.cubicTo(104.91F, 98.01F, 104.85F, 97.99F, 104.83F, 98F);
                symbolPath.cubicTo(104.79F, 98.05F, 104.76F, 98.11F, 104.72F, 98.16F);
                symbolPath.close();
                Paint symbolPaint = new Paint();
                // Even-odd filling leaves the areas inside the two small loops, which lie within
                // the large outline, unpainted.
                symbolPath.setFillType(Path.FillType.EVEN_ODD);
                symbolPaint.setStyle(Paint.Style.FILL);
                symbolPaint.setColor(color);
                canvas.drawPath(symbolPath, symbolPaint);
            }
        }

        // Undoes the translate and scale made since the save at the top, so the caller's canvas
        // transform is unchanged afterwards.
        canvas.restore();
    }

    //// Abstract Methods
    public static RectF resizingBehaviorApply(ResizingBehavior behavior, RectF rect, RectF target) {
        // A null target fails the equality test and then returns the source rectangle as is; an
        // identical target also needs no resizing.
        if (rect.equals(target) || target == null) {
            return rect;
        }

        // Stretch takes the target exactly, ignoring the source's aspect ratio.
        if (behavior == ResizingBehavior.Stretch) {
            return target;
        }

        PointF scales = new PointF();
        // Per-axis ratios of target to source size; for a 480 by 120 target over the 240 by 120
        // design these are 2 and 1.
        scales.x = Math.abs(target.width() / rect.width());
        scales.y = Math.abs(target.height() / rect.height());

        float resizeScale;
        switch (behavior) {
            case AspectFill: {
                // The larger ratio makes the content cover the whole target, cropping along the
                // other axis; 2 in the example.
                resizeScale = Math.max(scales.x, scales.y);
                break;
            }
            case AspectFit: {
                // The smaller ratio keeps all content visible, leaving margins on the other axis;
                // 1 in the example.
                resizeScale = Math.min(scales.x, scales.y);
                break;
            }
            case Center: {
                resizeScale = 1.0F;
                break;
            }
            default: {
                resizeScale = 0.0F;
                break;
            }
        }

        PointF size = new PointF(Math.abs(rect.width() * resizeScale), Math.abs(rect.height() * resizeScale));
        // Starts from a zero-size rectangle at the target's centre; the negative inset then grows
        // it by half the size on each side, so the result is centred on the target.
        RectF targetRect = new RectF(target.centerX(), target.centerY(), target.centerX(), target.centerY());
        // With size 480 by 240 and centre (240, 60) this gives (0, -60, 480, 180).
        targetRect.inset(-size.x / 2, -size.y / 2);
        return targetRect;
    }

    //// Enums

    public enum ResizingBehavior {
        AspectFit, //!< The content is proportionally resized to fit into the target rectangle.
        AspectFill, //!< The content is proportionally resized to completely fill the target rectangle.
        Stretch, //!< The content is stretched to match the entire target rectangle.
        Center //!< The content is centered in the target rectangle, but it is NOT resized.
    }

}
