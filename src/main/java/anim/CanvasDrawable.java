/*
 * Anything that can paint itself onto a supplied Canvas.
 */
package anim;

import android.graphics.Canvas;

public interface CanvasDrawable {

    void draw(Canvas canvas);


}
