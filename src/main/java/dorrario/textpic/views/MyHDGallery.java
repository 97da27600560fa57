/*
 * Gallery subclass whose overrides all call straight through to Gallery, except onSingleTapUp.
 * After the normal tap handling, that method runs the gallery's down handling once more.
 */
package dorrario.textpic.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

public class MyHDGallery extends  Gallery{


	/**
	 * Used when the gallery is inflated from layout XML with attributes.
	 */
	public MyHDGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Used when the gallery is created in code without attributes.
	 */
	public MyHDGallery(Context context) {
		super(context);
	}

    /**
     * The key, scroll, fling, menu and accessibility overrides below add no behaviour of their
     * own. Any change made in them alters how the stock gallery responds.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        return super.showContextMenuForChild(originalView);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        super.setUnselectedAlpha(unselectedAlpha);
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setCallbackDuringFling(boolean shouldCallback) {
        super.setCallbackDuringFling(shouldCallback);
    }

    @Override
    public boolean showContextMenu() {
        return super.showContextMenu();
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        return super.performAccessibilityAction(action, arguments);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return super.onDown(e);
    }

    @Override
    public void onShowPress(MotionEvent e) {
        super.onShowPress(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The tap result from Gallery is kept and returned. The result of onDown is dropped, so
        // only its effect on the gallery's state matters.
        final boolean selectTaken = super.onSingleTapUp(e);
                onDown(e);
                return selectTaken;
    }


}
