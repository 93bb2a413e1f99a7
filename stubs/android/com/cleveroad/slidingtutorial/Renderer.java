// Stand-in for the sliding tutorial library (com.cleveroad.slidingtutorial): draws one element
// of the page indicator.
package com.cleveroad.slidingtutorial;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public interface Renderer {

    void draw(Canvas canvas, RectF elementBounds, Paint paint);

    class Factory {

        /**
         * Unlike the library, this stub's Factory offers circles only, no squares.
         */
        public static Renderer newCircleRenderer() {
            return new Renderer() {
                @Override
                public void draw(Canvas canvas, RectF elementBounds, Paint paint) {
                    float radius = Math.min(elementBounds.width(), elementBounds.height()) / 2f;
                    canvas.drawCircle(elementBounds.centerX(), elementBounds.centerY(), radius, paint);
                }
            };
        }
    }
}
