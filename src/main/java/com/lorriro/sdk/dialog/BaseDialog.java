/*
 * Dialog with a fixed theme that can show a given view centered at full height and 90% of the
 * display width. It checks the activity lifecycle before showing or dismissing, and it can test
 * whether a touch falls outside its window.
 */
package com.lorriro.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.lorriro.sdk.quavator.R;

/**
 * show only acts when the context resolves to an activity that is not finishing. dismiss also acts
 * while an activity given as the context finishes, until it is destroyed. Otherwise the call is
 * silently ignored.
 */
public class BaseDialog extends Dialog {

    /**
     * Kept so the owning activity can be looked up again on each show and dismiss.
     */
    private Context context;

    public BaseDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
    }

    public void show(View view){

        Window window = getWindow();
        // Without a window, the view is not set and nothing is shown.
        if (window == null) return;

        window.setContentView(view);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        //宽度为屏幕的90%
        params.width = (int) (window.getDecorView().getResources().getDisplayMetrics().widthPixels * 0.9);
        // On a display 1080 pixels wide, the width becomes 972 px; the changed params only take
        // effect once written back here.
        window.setAttributes(params);

        // This goes through the overridden show, so the activity check still applies.
        show();
    }

    @Override
    public void show(){

        Activity activity = ActivityUtils.getActivityByContext(context);

        if(activity!=null){
            if(!activity.isFinishing()){
                super.show();
            }
        }
    }

    @Override
    public void dismiss(){
        // If the context is already an Activity, it is used directly without a lookup.
        Activity activity = context instanceof Activity ? (Activity) context : ActivityUtils.getActivityByContext(context);

        if(activity!=null){
            if(!activity.isDestroyed()){
                super.dismiss();
            }
        }
    }

    /**
     * 点击了Dialog以外的区域
     */
    public boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final Window window = getWindow();
        if (window == null) {
            return false;
        } else {
            final View decorView = getWindow().getDecorView();
            // The coordinates are relative to the window, so a slop margin widens the inside area:
            // with a slop of 16 and a decor width of 500, any x from -16 to 516 counts as inside.
            return (x < -slop) || (y < -slop)
                    || (x > (decorView.getWidth() + slop))
                    || (y > (decorView.getHeight() + slop));
        }
    }
}
